/*
 * A drop-down: a button whose action shows a hidden, clipped container below it that holds a
 * ScrollWidget list of option buttons. Picking an option puts its text on the button, hides the
 * list and runs the select action when one is set, so the button text is the selection. The list
 * also closes on a press outside both button and list, or when this widget is hidden.
 */
package com.ralrarix.widgets;

import com.ralrarix.main.Camera;

public class SelectWidget extends ButtonWidget
{
	public SelectWidget(float x, float y, float width) 
	{
		super("", x, y, width, 1,null);
		action = new WidgetAction() 
		{
			@Override
			public void act() 
			{
				openOptions();
			}
		};
		container = new StaticWidget(0, this.bounds().height+1, width,5);
		container.fixed = fixed;
		this.addChild(container);
		scroll = new ScrollWidget(container);
		scroll.fixed = fixed;
		container.addChild(scroll);
		container.clip = true;
		container.visible = false;
	}
	
	/**
	 * Needs a non-empty array, since the first option becomes the initial text; options are
	 * stacked one grid cell apart, and a second call adds buttons without removing the earlier
	 * ones.
	 */
	public void setOptions(String[] options)
	{
		textWidget.text = options[0];
		for(int i=0;i<options.length;i++)
		{
			final String o = options[i];
			ButtonWidget obutton = new ButtonWidget(o, 0, i*Camera.GRIDSIZE+5, container.width-0.25f, 1,new WidgetAction(){

				@Override
				public void act() 
				{
					setActiveOption(o);					
				}
				
			});
			obutton.border = false;
			obutton.fixed = this.fixed;
			obutton.halign = CENTER_ALIGN;
			scroll.addChild(obutton);
		}
	}
	
	@Override
	public void update(float delta) 
	{
		super.update(delta);
		if((!container.mouseInBounds() && !this.mouseInBounds() && camera.leftMouseDown) || this.visible == false)
			container.visible = false;
	}
	
	public void setActiveOption(String option)
	{
		textWidget.text = option;
		container.visible = false;
		if(selectAction != null)
			selectAction.act();
	}
	
	public void openOptions()
	{
		container.visible = true;
	}
	
	/**
	 * The constructor copied fixed before any parent was set, so it is copied again to the
	 * container and list here.
	 */
	@Override
	public void onParentSet() 
	{
		super.onParentSet();
		container.fixed = fixed;
		scroll.fixed = fixed;
	}
	
	public String getSelection()
	{
		return textWidget.text;
	}
	
	public void setSelectAction(WidgetAction action)
	{
		this.selectAction = action;
	}
	
	WidgetAction selectAction;
	StaticWidget container;
	ScrollWidget scroll;
}
