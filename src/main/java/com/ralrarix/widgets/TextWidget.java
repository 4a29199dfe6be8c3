/*
 * A text label whose draw measures the string with a graphics context's font, stores width and
 * height in grid units and draws the text on the bottom edge of its bounds. Measuring before any
 * draw falls back to a 10 by 10 box.
 */
package com.ralrarix.widgets;

import com.ralrarix.main.Camera;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

public class TextWidget extends StaticWidget
{
	public TextWidget(String text,float x,float y)
	{
		// The first width is half the character count by integer division, e.g. 5 characters give
		// 2, until draw measures the string.
		super(x,y,text.length()/2,1);
		this.text = text;
		fill = false;
		shadow = false;
		border = false;
		selectable = false;
	}
	
	@Override
	public void update(float delta) 
	{
		super.update(delta);
	}

	@Override
	public void draw(Graphics2D g2d) 
	{
		super.draw(g2d);
		if(TextWidget.g2d == null)
			TextWidget.g2d = g2d;
		Rectangle2D.Float stringBounds = this.getStringBounds(text);
			 
		this.width = stringBounds.width/Camera.GRIDSIZE;
		this.height = stringBounds.height/Camera.GRIDSIZE;
		g2d.setColor(altColor ? altFontColor : fontColor);
		g2d.drawString(text, this.bounds().x, this.bounds().y+this.bounds().height);
	}
	
	public Rectangle2D.Float getStringBounds(String str)
	{
		if(g2d != null)
			return new Rectangle2D.Float((int)this.bounds().x,(int)this.bounds().y,g2d.getFontMetrics().stringWidth(str),10);
		else
			return new Rectangle2D.Float((int)this.bounds().x,(int)this.bounds().y,10,10);
	}
	
	public String text;
	// first graphics context seen in draw, kept for measuring text
	static Graphics2D g2d;
}
