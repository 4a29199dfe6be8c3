/*
 * Routes typed characters and arrow keys to the focused TextFieldWidget, if there is one. keyTyped
 * appends every typed character to a static buffer shared by all instances, whose last entry
 * getMostRecentKey returns. It then inserts the character at the caret or applies backspace, while
 * keyPressed moves the caret for the left and right arrows. Each edit or caret move calls
 * resetCaretTime.
 */
package com.ralrarix.main;

import com.ralrarix.widgets.TextFieldWidget;
import com.ralrarix.widgets.Widget;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;

public class Keyboard implements KeyListener {

	private static ArrayList<Character> keyBuffer = new ArrayList<Character>();

	public static Character getMostRecentKey() {
		// Returns null until a character has been typed.
		return keyBuffer.size() > 0 ? keyBuffer.get(keyBuffer.size() - 1)
				: null;
	}

	@Override
	public void keyTyped(KeyEvent e) {
		char c = e.getKeyChar();
		keyBuffer.add(c);
		if (Widget.focused instanceof TextFieldWidget) {
			TextFieldWidget focused = (TextFieldWidget) Widget.focused;
			focused.resetCaretTime();
			if (c != '\b') {
				focused.insertTextAtCaret(c + "");
			} else {
				focused.backspace();
			}
		}

	}

	@Override
	public void keyPressed(KeyEvent e) {
		int key = e.getKeyCode();
		if (Widget.focused instanceof TextFieldWidget) {
			TextFieldWidget focused = (TextFieldWidget) Widget.focused;
			switch (key) {
			case KeyEvent.VK_LEFT:
				focused.moveCaretLeft();
				focused.resetCaretTime();
				break;
			case KeyEvent.VK_RIGHT:
				focused.moveCaretRight();
				focused.resetCaretTime();
				break;
			}
		}
	}

	@Override
	public void keyReleased(KeyEvent e) {


	}

}
