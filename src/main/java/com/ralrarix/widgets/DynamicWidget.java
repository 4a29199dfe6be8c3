/*
 * Gives a widget mouse interaction and a boxed look. Each update tests hover, claims focus on a
 * press, and when the widget is moveable and focused it drags it by keeping the offset between its
 * origin and the mouse recorded before the press. Drawing paints an optional shadow offset by z,
 * then fill and border, each in its alternate colour when the matching alt flag is set, before the
 * children. Subclasses set those alt flags in their own update after calling this one.
 */
package com.ralrarix.widgets;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.geom.Rectangle2D;

public class DynamicWidget extends Widget
{
	public DynamicWidget(float x,float y,float width,float height)
	{
		super(x,y,width,height);
		shadow = true;            
		borderStroke =new BasicStroke( borderWidth);
		selectable = true;
		moveable = false;
	}
	
	public boolean mouseInBounds()
	{
		// Fixed widgets are tested against screen mouse coordinates, others against camera-local
		// ones.
		return bounds().contains(fixed ? camera.getMouse() : camera.getLocalMouse());
	}
	
	@Override
	public void update(float delta) 
	{
		// Copies the parent's fixed flag before the visibility check, so hidden widgets still
		// follow it.
		if(getParent() != null)
			this.fixed = getParent().fixed;
		if(!this.visible)
			return;
		super.update(delta);
		hover = mouseInBounds();
		if(hover)
		{
			camera.guiHover = true;
			if(selectable && !childHover())
			{
				camera.game.setCustomCursor(hoverCursor);
			}
		}
		if(hover && camera.leftMouseDown)
		{
			increaseAccess();
			z = dragElevation;
			// Focus is taken if nothing holds it, if the holder is lower in access order and no
			// child here is hovered, or if the holder is not hovered or has a hovered child.
			if(selectable && (focused == null || ((focused.accessZ < accessZ && !this.childHover()) || !focused.hover || focused.childHover())))
				focused = this;
				
		}
		else
			z = elevation;
			
		// Recorded only while not pressed, so a drag keeps the grab point: x 100 with mouse at 130
		// gives diffX -30.
		if(hover && !camera.leftMouseDown && selectable && !this.camera.pan)
		{
			Point m = camera.getLocalMouse();
			diffX = (int)(x-m.x);
			diffY = (int)(y-m.y);
		}
		
		if(focused == this)
		{
			// A press outside drops focus unless a drag is under way.
			if(camera.leftMouseDown && !hover && !moving)
				focused = null;
			if(hover && this.moveable && camera.leftMouseDown)
			{
				moving = true;
			}
			if(this.moving && !camera.leftMouseDown)
				moving = false;
			if(moving)
			{
				Point m = this.camera.getLocalMouse();
				this.x = m.x+diffX;
				this.y = m.y+diffY;
				camera.guiHover = true;
			}
		}
	}

	@Override
	public void draw(Graphics2D g2d) 
	{
		if(shadow)
		{
			g2d.setColor(altShadow ? altShadowColor : shadowColor);
			Rectangle2D.Float shadow = bounds();
			shadow.setRect(bounds().x+ z, bounds().y+ z,bounds().width, bounds().height);
			g2d.fill(shadow);
		}
		if(fill)
		{
			g2d.setColor(altFill ? altFillColor : fillColor);
			g2d.fill( bounds());
		}
		if(border)
		{
			g2d.setStroke( borderStroke);
			g2d.setColor(altBorder ? altBorderColor : borderColor);
			g2d.draw( bounds());
		}
		super.draw(g2d);
	}	
	
	@Override
	public void delete() 
	{
		super.delete();
		focused = null;
	}
	
	@Override
	public void setTheme(String tag, boolean cascade)
	{
		super.setTheme(tag, cascade);
		setBorderWidth(borderWidth);
	}
	
	public void setBorderWidth(int width)
	{
		this.borderWidth = width;
		this.borderStroke = new BasicStroke(width);
	}
	
	BasicStroke borderStroke;
	
	int diffX;
	int diffY;
}
