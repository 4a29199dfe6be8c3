package com.ralrarix.main;

import com.ralrarix.widgets.TextFieldWidget;
import com.ralrarix.widgets.Widget;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JPanel;

/**
 * This is a utility class for writing games with very simple graphics. It
 * creates a camera, registers the input listeners and runs the game's main
 * loop. This must be extended to run an instance of your game.
 */
public abstract class GraphicsPanel extends JPanel implements KeyListener {

	private static final long serialVersionUID = 1L;
	private static Cursor hand = new Cursor(Cursor.HAND_CURSOR);
	private static Cursor def = new Cursor(Cursor.DEFAULT_CURSOR);
	/**
	 * The camera is static. Each new panel replaces it, and Widget's camera too.
	 */
	public static Camera camera;
	public static boolean debugDraw;
	boolean paused = false;
	boolean gameRunning = true;
	long lastFpsTime;
	float targetFPS = 120;
	float fps = targetFPS;
	float frames;
	Widget root; // root of all gui
	private boolean changedCursor;

	public GraphicsPanel(int targetFPS) {
		this.targetFPS = targetFPS;
		setFocusable(true);

		addKeyListener(this);
		addKeyListener(new Keyboard());

		camera = new Camera(this, 0, 0);
		Widget.setCamera(camera);
		addMouseWheelListener(camera);
		addMouseMotionListener(camera);
		addMouseListener(camera);

		setDoubleBuffered(true);

		// init() runs before subclass field initializers, so a subclass field with an initializer
		// overwrites whatever init assigned to it.
		init();
	}

	public void setCustomCursor(int c) {
		this.setCursor(Cursor.getPredefinedCursor(c));
		changedCursor = true;
	}

	public void resetCursor() {
		this.setCursor(Cursor.getDefaultCursor());
	}

	public abstract void init();

	public void gameloop() {
		// This is the nanoseconds per frame. At 120 FPS it is 8,333,333.
		long targetGameTime = (long) (1 / (targetFPS / 1000000000f)), frameStartTime, previousTime, elapsed, realDeltaTime;
		float gameTimeFactor = .000000001f, gameDeltaTime, frames = 0;
		previousTime = frameStartTime = System.nanoTime();
		elapsed = System.nanoTime();
		while (gameRunning) {

			// calculate FPS
			if (++frames > 0) {
				if (System.nanoTime() - elapsed > 1000000000) {
					fps = frames;
					frames = 0;
					elapsed = System.nanoTime();
				}
			}

			realDeltaTime = System.nanoTime() - previousTime;

			// Logic code
			gameDeltaTime = realDeltaTime * gameTimeFactor;

			tick(gameDeltaTime);

			int w = getWidth();
			int h = getHeight();

			// fall back to a default size while the panel has no size yet
			paintImmediately(0, 0, w > 0 ? w : 1280, h > 0 ? h : 720);

			// Controlling how fast the loop runs

			previousTime = frameStartTime;

			frameStartTime = System.nanoTime();

			// This is a busy wait that keeps a core spinning until the frame time has passed.
			while (System.nanoTime() - frameStartTime < targetGameTime)
				;
		}
	}

	/** Instructs the gameloop to gracefully terminate */
	public void stop() {
		gameRunning = false;
	}

	/**
	 * Part of Java graphics pipeline, calls all draw methods, which should not
	 * be called by user.
	 */
	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		Graphics2D g2d = (Graphics2D) g;

		// The grid is drawn in screen space, the world with the camera transform, and the GUI last
		// without it.
		camera.drawGrid(g2d);
		camera.bind(g2d);
		draw(g2d);
		camera.unbind(g2d);
		drawGui(g2d);

	}

	/** Draws the current FPS near the top right corner */
	public void drawFPS(Graphics2D g2d) {
		g2d.setColor(Color.black);
		g2d.drawString(fps + " fps", getWidth() - 100, 15);
	}

	/**
	 * User defined method to draw GUI elements that should not be affected by
	 * camera
	 */
	public abstract void drawGui(Graphics2D g2d);

	/**
	 * User defined method to draw static and dynamic physical world game
	 * elements that should be affected by camera
	 */
	public abstract void draw(Graphics2D g2d);

	/**
	 * User defined method to update static and dynamic physical world game
	 * elements that should be affected by camera
	 */
	public abstract void update(float delta);

	/** Called once per frame. Calls update */
	public void tick(float delta) {
		// While paused, the camera still moves and update() is still called, but with zero delta.
		if (paused)
			delta = 0;

		camera.tick(delta);

		// These are reset before update() so widgets can set them there. The camera reads them on
		// the next tick.
		camera.guiHover = false;
		camera.canZoom = true;
		update(delta);
		// Cleared after update(), so widgets see one wheel value for exactly one tick.
		camera.scroll = 0;

		// reset cursor if still
		if (!changedCursor)
			resetCursor();
		changedCursor = false;

	}

	/**
	 * Responsible for pause, reset, and debug toggle.
	 */
	@Override
	public void keyReleased(KeyEvent e) {
		int key = e.getKeyCode();
		switch (key) {
		case KeyEvent.VK_F1:
			// reset the game
			init();
			paused = true;
			break;
		case KeyEvent.VK_R:
			// The R and space toggles are ignored while a text field has focus, so they can be
			// typed.
			if (!(Widget.focused instanceof TextFieldWidget))
				debugDraw = !debugDraw;
			break;
		case KeyEvent.VK_SPACE:
			if (!(Widget.focused instanceof TextFieldWidget))
				paused = !paused;
			break;
		}
		
	}

	@Override
	public void keyPressed(KeyEvent e) {
		
	}

	@Override
	public void keyTyped(KeyEvent e) {
		
	}

	
}
