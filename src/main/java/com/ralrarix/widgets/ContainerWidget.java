/*
 * A non-selectable widget, used by the text field to hold and clip its text.
 */
package com.ralrarix.widgets;

public class ContainerWidget extends Widget
{
	public ContainerWidget(float x,float y,float width,float height)
	{
		super(x,y,width,height);
		selectable = false;
	}
}
