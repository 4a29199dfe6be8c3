/*
 * Scrollable content layer placed inside a parent and first sized to it. Each update grows its
 * height to reach the lowest child and, while the parent is hovered, turns camera scroll into a
 * vertical offset and disables camera zoom. Drawing adds a 7-pixel track and thumb on the right
 * edge when the content overflows, and otherwise resets the offset to 0.
 */
package com.ralrarix.widgets;

import com.ralrarix.main.Camera;

import java.awt.Color;
import java.awt.Graphics2D;

public class ScrollWidget extends StaticWidget
{
	public ScrollWidget(Widget parent)
	{
		super(0,0,parent.bounds().width/Camera.GRIDSIZE,parent.bounds().height/Camera.GRIDSIZE);
		shadow= false;
		fill = false;
		border = false;
		selectable = false;
		strictParenting = true;
	}

	@Override
	public void draw(Graphics2D g2d) 
	{
		super.draw(g2d);
		float bheight = Math.max(this.getParent().bounds().height * Math.max(0, (this.getParent().bounds().height / this.bounds().height)),10);
		float percentage = y/(this.bounds().height-(getParent().bounds().height/ bheight));
		if(bheight < this.getParent().bounds().height)
		{
			g2d.setColor(trackColor);
			g2d.fillRect((int)(this.bounds().x+this.bounds().width)-7, (int)this.getParent().bounds().y, 7, (int)this.getParent().bounds().height);
			g2d.setColor(scrollColor);
			g2d.fillRect((int)(this.bounds().x+this.bounds().width)-7, (int)(this.getParent().bounds().y-(percentage*this.getParent().bounds().height)), 7, (int)bheight);
		} else
		{
			y = 0;
		}
	}
	
	@Override
	public void update(float delta) 
	{
		super.update(delta);
		float ymax = this.getParent().bounds().height;
		for(Widget w : children)
		{
			if (w.y+w.bounds().height > ymax)
				ymax = w.y+w.bounds().height;
		}
		height = ymax/Camera.GRIDSIZE;
		// ymax becomes the overflow: a lowest child bottom of 300 in a parent 200 high leaves 100,
		// so y is clamped between -100 and 0.
		ymax -= this.getParent().bounds().height;
		if(this.getParent().hover)
		{
			camera.canZoom = false;
			// Each scroll unit moves 300; resetting scroll to 0 keeps the same input from being
			// applied again next frame.
			y += camera.scroll*300;
			camera.scroll = 0;
			y = Math.max(-ymax, Math.min(0,y));
		}
	}
	
	Color scrollColor = new Color(0x263238);
	Color trackColor = new Color(0xcfd8dc);

}
