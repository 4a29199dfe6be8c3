package com.ralrarix.main;

import java.awt.Dimension;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

/**
 * The frame a GraphicsPanel is shown in. Closing it ends the panel's game
 * loop.
 */
public class Window extends JFrame {

	private static final long serialVersionUID = 1L;
	private GraphicsPanel panel;

	public Window(String title, final GraphicsPanel panel) {
		super(title);
		this.panel = panel;
		panel.setPreferredSize(new Dimension(1280, 720));
		add(panel);
		pack();
		// Disposing frees the frame without exiting the JVM; the listener below stops the loop, so
		// closing ends both.
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				panel.stop();
			}
		});
	}

	/** Shows this window on the given screen, or the first if there is none */
	public void showOnScreen(int screen) {
		GraphicsDevice[] screens = GraphicsEnvironment
				.getLocalGraphicsEnvironment().getScreenDevices();
		// A negative or too large index falls back to the first screen instead of throwing.
		GraphicsDevice device = screens[screen >= 0 && screen < screens.length ? screen : 0];
		Rectangle area = device.getDefaultConfiguration().getBounds();
		setLocation(area.x, area.y);
		setVisible(true);
		// Focus is asked for only after the frame is visible, since a component that is not
		// showing cannot take it.
		panel.requestFocusInWindow();
	}
}
