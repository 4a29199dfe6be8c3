/*
 * A single-line text input: a clipped container holds a TextWidget that slides sideways to keep
 * the caret in view. Update enters edit mode when the field is focused and leaves it on a press
 * outside. In edit mode the first frame of a press maps the mouse x to a caret index, and the
 * caret blinks whenever accumulated delta passes 0.75. The editing methods insert at or delete
 * before the caret and then move it, and each caret move re-slides the text.
 */
package com.ralrarix.widgets;

import java.awt.Cursor;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.geom.Rectangle2D;

public class TextFieldWidget extends StaticWidget
{
	public TextFieldWidget(float x,float y,float width,float height)
	{
		super(x, y, width+0.5f, height);
		this.clip = true;
		shadow = true;
		container = new ContainerWidget(0,0,width,height);
		container.clip=true;
		container.selectable = false;
		container.halign = CENTER_ALIGN;
		text = new TextWidget("", 5, 0);
		text.valign = MIDDLE_ALIGN;
		container.addChild(text);
		this.addChild(container);
		hoverCursor = Cursor.TEXT_CURSOR;
		selectable = true;
		setText("");
	}
	
	@Override
	public void update(float delta)
	{
		super.update(delta);
		if(focused == this)
			edit = true;
		if(camera.leftMouseDown && !this.mouseInBounds())
			edit = false;
		altBorder = edit;
		if(edit)
		{ 
			if(camera.leftMouseDown)
			{
				if(!primed)
				{
					Point m = camera.getLocalMouse();
					if(fixed)
						m = camera.getMouse();
					// Mouse x measured from the field's left edge, less the container offset.
					float diff = m.x-bounds().x-container.x;
					int clickpos = getText().length();
					for(int i=0;i<getText().length();i++)
					{
						Rectangle2D.Float textWidth = text.getStringBounds(getText().substring(0, i));
						// The first prefix whose width reaches the click, with the leftward text
						// shift added, sets the caret; with no match it stays at the end. Prefix
						// widths 0, 6, 12 with diff 10 stop at i=2, giving 0; i-2 can go negative,
						// and setCaretPosition clamps it to 0.
						if(textWidth.width >= diff+Math.abs(text.x))
						{
							clickpos = i-2;
							break;
						}
					}
					setCaretPosition(clickpos);
				}
				// primed limits caret placement to the first frame of each press.
				primed = true;
			}
			if(primed && !camera.leftMouseDown)
			{
				primed = false;
			}
			toggleCaret+=delta;
			if(toggleCaret > 0.75f)
			{
				showCaret =  !showCaret;
				toggleCaret = 0;
			}
		}
	}
	
	@Override
    public void draw(Graphics2D g2d)
	{
        super.draw(g2d);
        text.fill = false;
        // The substring is bounded because setText does not move the caret, which can then sit
        // past the end.
        Rectangle2D.Float cpos = text.getStringBounds(getText().substring(0, Math.min(getText().length(),caretPosition)));
        if(edit && showCaret)
        {
        	// Empty text has no prefix to measure, so the caret is drawn at the text offset inside
        	// the container.
        	if(this.text.text.length() > 0)
        		g2d.fillRect((int)(this.text.bounds().x+cpos.width), (int) container.bounds().y+3, 1, (int)container.bounds().height-6);
        	else
        		g2d.fillRect((int)(this.text.x+container.bounds().x), (int) container.bounds().y+3, 1, (int)container.bounds().height-6);
        }
	}
	
	public String getText()
	{
		return this.text.text == null ? "" : this.text.text;
	}
	
	public void setText(String text)
	{
		this.text.text = text;
	}
	
	/**
	 * Appends when the caret is at or past the end, inserts mid-text or at the start otherwise,
	 * then moves the caret on by the inserted length and returns the new text.
	 */
	public String insertTextAtCaret(String text)
	{
		if(this.caretPosition >= this.getText().length())
        {
			this.setText(getText()+text);
        }else if (this.caretPosition < this.getText().length() && this.caretPosition > 0)
        {
        	this.setText(getText().substring(0, caretPosition)+text+getText().substring(caretPosition));
        } else if(this.caretPosition == 0)
        	this.setText(text+getText());
        this.moveCaret(text.length());
        return this.getText();
	}
	
	/**
	 * Removes the character before the caret and moves it left; at position 0 nothing changes.
	 */
	public String backspace()
	{
		if(this.caretPosition > 0)
		{
			if(this.caretPosition >= this.getText().length())
	        {
				this.setText(getText().substring(0, this.caretPosition-1));
	        }else if (this.caretPosition < this.getText().length())
	        {
	        	this.setText(this.getText().substring(0, this.caretPosition-1)+this.getText().substring(this.caretPosition));
	        }
			this.moveCaretLeft();
		}
		return this.getText();
	}
	
	public void setCaretPosition(int pos)
	{
		caretPosition = Math.max(0,Math.min(pos,getText().length()));
		Rectangle2D.Float cpos = text.getStringBounds(getText().substring(0, Math.min(getText().length(),caretPosition)));
		// Keeps the caret inside the container: past the right edge the text shifts left by the
		// overflow, and left of the visible start it shifts so the caret sits near the left edge.
		// A 150-wide prefix in a 100-wide container with x 5 sets x to -49.
		if(cpos.width > container.bounds().width-text.x)
	        	text.x = -Math.max(0, cpos.width-container.bounds().width)+1;
	    else if (cpos.width < -text.x){
	        	text.x = -Math.max(0, cpos.width)+2;
	    }
	}
	
	public void moveCaret(int offs)
	{
		this.setCaretPosition(caretPosition+offs);
	}
	
	public void moveCaretRight()
	{
		this.moveCaret(1);
	}
	
	public void moveCaretLeft()
	{
		this.moveCaret(-1);
	}
	
	public void setTextScroll(int scroll)
	{
		this.textScroll = Math.max(0,Math.min(scroll, this.getText().length()));
	}
	
	public void resetCaretTime()
	{
		showCaret = true;
		this.toggleCaret = 0;
	}
	
	public TextWidget text;
	boolean edit;
	
	/**
	 * Index between characters, 0 being before the first; clamped to the text length whenever it
	 * is set.
	 */
	private int caretPosition;
	private int textScroll;
	
	float toggleCaret = 0;
	
	boolean showCaret = true;
	
	ContainerWidget container;
	
	boolean primed = false;

}
