/*
 * Callback base: subclasses place their listening logic in listen().
 */
package com.ralrarix.widgets;

public abstract class WidgetActionListener {

	public abstract void listen();
	
}
