/*
 * Callback base: subclasses place a single action in act().
 */
package com.ralrarix.widgets;

public abstract class WidgetAction {

	public abstract void act();
	
}
