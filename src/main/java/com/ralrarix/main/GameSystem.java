package com.ralrarix.main;

import com.ralrarix.widgets.TextFieldWidget;

import java.awt.Graphics2D;

/**
 * This class is the root of the program. It also extends GraphicsPanel, which
 * allows for rough rendering.
 */
public class GameSystem extends GraphicsPanel {

	private static final long serialVersionUID = 1L;
	TextFieldWidget text;

	public static void main(String[] args) {
		GameSystem g = new GameSystem();
		Window w = new Window("testing...", g);
		w.showOnScreen(0);
		g.gameloop();
	}

	/** Create a new GameSystem and pass a target FPS to the GraphicsPanel */
	public GameSystem() {
		// This is the target FPS. 1e9 / 90000 is about 11,111 ns per frame, so the loop barely
		// waits.
		super(90000);
	}

	/**
	 * This method overrides GraphicsPanel's init() method. This is to
	 * initialize this GameSystem's variables.
	 */
	@Override
	public void init() {
		// This runs from the GraphicsPanel constructor before this class's constructor body, and
		// again on F1, replacing the field.
		text = new TextFieldWidget(0f, 0f, 8f, 1f);
	}

	/** This method simply draws this GameSystem's GUI */
	@Override
	public void drawGui(Graphics2D g2d) {
		drawFPS(g2d);
	}

	/**
	 * This method draws all GameObjects that need to be rendered. It is called
	 * by the super class GraphicsPanel.
	 */
	@Override
	public void draw(Graphics2D g2d) {
		text.draw(g2d);
	}

	/**
	 * This method simply ticks all GameObjects that need to be ran. It is
	 * called by the super class GraphicsPanel.
	 */
	@Override
	public void update(float delta) {
		text.update(delta);
	}

}
