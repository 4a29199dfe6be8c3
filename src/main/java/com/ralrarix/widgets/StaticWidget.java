/*
 * A DynamicWidget that starts unmovable, shadowless and unselectable; subclasses turn features
 * back on.
 */
package com.ralrarix.widgets;

public class StaticWidget extends DynamicWidget
{
	public StaticWidget(float x,float y,float width,float height)
	{
		super(x,y,width,height);
		moveable = false;
		shadow = false;
		selectable = false;
	}
}
