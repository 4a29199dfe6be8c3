/*
 * A mutable two-component float vector: add and both mult overloads change this vector in place,
 * while inverse returns a new one.
 */
package com.ralrarix.math;

public class Vector
{
	public Vector(float x,float y)
	{
		this.x = x;
		this.y = y;
	}
	
	public Vector()
	{
		this(0,0);
	}
	
	public void add(Vector v)
	{
		this.x += v.x;
		this.y += v.y;
	}
	
	public void mult(Vector v)
	{
		this.x *= v.x;
		this.y *= v.y;
	}
	
	public void mult(float scalar)
	{
		this.x *= scalar;
		this.y *= scalar;
	}
	
	public Vector inverse()
	{
		// Float division, so a zero component gives infinity instead of throwing.
		return new Vector(1 / this.x, 1 / this.y);
	}

	public float x;
	public float y;
}
