package com.ralrarix.main;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;

/**
 * Drives a GraphicsPanel that is not on screen: the pointer is placed where
 * the camera reads it, events go through the listeners the panel registered,
 * and each step runs one frame.
 */
public class Input {

	/**
	 * Sets the pointer directly instead of sending a move event, then runs one 0.01 s frame so the
	 * camera and widgets read it.
	 */
	public static void point(GraphicsPanel panel, float x, float y) {
		GraphicsPanel.camera.mousex = x;
		GraphicsPanel.camera.mousey = y;
		panel.tick(0.01f);
	}

	public static void mouse(GraphicsPanel panel, int id) {
		Camera c = GraphicsPanel.camera;
		// The event is placed at the pointer, truncated to whole pixels, with button 1.
		panel.dispatchEvent(new MouseEvent(panel, id, 0, 0, (int) c.mousex,
				(int) c.mousey, 1, false, MouseEvent.BUTTON1));
		panel.tick(0.01f);
	}

	public static void click(GraphicsPanel panel, float x, float y) {
		point(panel, x, y);
		mouse(panel, MouseEvent.MOUSE_PRESSED);
		mouse(panel, MouseEvent.MOUSE_RELEASED);
	}

	public static void wheel(GraphicsPanel panel, int rotation) {
		Camera c = GraphicsPanel.camera;
		// Negative rotation zooms in and positive zooms out, one unit per notch.
		panel.dispatchEvent(new MouseWheelEvent(panel, MouseEvent.MOUSE_WHEEL,
				0, 0, (int) c.mousex, (int) c.mousey, 0, false,
				MouseWheelEvent.WHEEL_UNIT_SCROLL, 1, rotation));
		panel.tick(0.01f);
	}

	/** The focus manager drops key events for a panel not on screen */
	public static void key(GraphicsPanel panel, int id, int code, char c) {
		// Unlike the pointer helpers, no frame runs after a key; callers tick when they need one.
		KeyEvent e = new KeyEvent(panel, id, 0, 0, code, c);
		for (KeyListener l : panel.getKeyListeners()) {
			// Any id other than typed or pressed is delivered as a release.
			if (id == KeyEvent.KEY_TYPED) {
				l.keyTyped(e);
			} else if (id == KeyEvent.KEY_PRESSED) {
				l.keyPressed(e);
			} else {
				l.keyReleased(e);
			}
		}
	}

	public static void type(GraphicsPanel panel, String text) {
		for (char c : text.toCharArray()) {
			// Typed characters carry VK_UNDEFINED, as AWT's own KEY_TYPED events do.
			key(panel, KeyEvent.KEY_TYPED, KeyEvent.VK_UNDEFINED, c);
		}
	}
}
