/*
 * A clickable widget with a centred text label that runs its action when the left button is
 * pressed and then released over it, and switches label, fill and outline to their alternate
 * colours while hovered.
 */
package com.ralrarix.widgets;

import java.awt.Graphics2D;

public class ButtonWidget extends StaticWidget
{
	public ButtonWidget(String text,float x,float y,float width,float height,WidgetAction action)
	{
		super(x, y, width, height);
		this.action = action;
		this.textWidget = new TextWidget(text, 0, 0);
		this.textWidget.valign = MIDDLE_ALIGN;
		this.textWidget.halign = CENTER_ALIGN;
		this.addChild( this.textWidget);
		this.border=true;
		this.fill = true;
		this.hoverOutline = true;
		selectable = true;
	}
	
	@Override
	public void update(float delta) 
	{
		super.update(delta);
		// A press arms the button; clicked blocks arming on the first held frame after a click,
		// because it is only cleared further down.
		if(hover && camera.leftMouseDown && !clicked)
			primed = true;
		if(primed && !camera.leftMouseDown)
		{
			primed = false;
			// Fires only if the release still lands on the button; clearing hover also drops the
			// highlight set below this frame.
			if(this.hover)
			{
				clicked = true;
				this.action.act();
				this.hover = false;
			}
		}
		if(camera.leftMouseDown)
			clicked = false;
		this.textWidget.altColor = hover;
		this.altFill = hover;
		this.altBorder = (hover || focused == this) && hoverOutline;
	}
	
	@Override
	public void draw(Graphics2D g2d) 
	{
		super.draw(g2d);
	}
	
	public WidgetAction action;
	public TextWidget textWidget;

	boolean clicked = false;
	boolean primed = false;
}
