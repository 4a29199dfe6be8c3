package com.ralrarix.main;

/**
 * These are thin wrappers over the standard output and error streams.
 */
public class Console {
	/**
	 * logs an output to system out
	 */
	public static void log(Object out) {
		System.out.println(out);
	}

	/**
	 * logs an error to system err
	 */
	public static void err(Object out) {
		System.err.println(out);
	}
}
