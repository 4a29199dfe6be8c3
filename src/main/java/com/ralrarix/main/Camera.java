/*
 * Tracks a 2D view offset (its own x and y) and a zoom factor, driven by mouse input. The listener
 * callbacks only record button flags, press positions and pending wheel zoom. tick() is called
 * once per frame: it reads the pointer's position relative to the panel, turns a left-drag into a
 * target offset, eases x and y toward that target, and applies any pending zoom. bind() and
 * unbind() wrap world drawing in a translate-then-scale transform, and drawGrid() draws a
 * screen-space grid that shifts with the offset.
 */
package com.ralrarix.main;

import com.ralrarix.math.Vector;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.geom.AffineTransform;

import javax.swing.event.MouseInputListener;

public class Camera extends Vector implements MouseWheelListener,
		MouseInputListener {
	public static final int GRIDSIZE = 24;
	public static Color GRIDCOLOR = new Color(125, 125, 125, 100);
	private static final BasicStroke GRIDSTROKE = new BasicStroke(1);
	public static final BasicStroke RESETSTROKE = new BasicStroke(1);

	public GraphicsPanel game;
	private Vector velocity;

	public boolean pan;
	public float mousex, mousey;
	public float zoomDelta;

	/**
	 * World-space mouse position; it is only current after updateTrueCoords().
	 */
	float trueMouseX, trueMouseY;
	private float startx, starty;
	/**
	 * Position that tick() eases x and y toward.
	 */
	public float targetx, targety;
	public float lastx, lasty;
	AffineTransform oldXForm;
	public boolean leftMouseDown, rightMouseDown, middleMouseDown;
	public boolean leftMouseUp, rightMouseUp, middleMouseUp;
	public float scroll;
	public boolean lmd, rmd, mmd;
	public boolean canZoom = true;
	public boolean guiHover;
	public boolean requestPan;
	boolean zooming;

	public Camera(GraphicsPanel parent, float x, float y) {
		super(x, y);
		velocity = new Vector(0f, 0f);
		game = parent;
	}

	public Camera(GraphicsPanel parent) {
		this(parent, 0, 0);
	}

	public float getX() {
		return this.x;
	}

	public float getY() {
		return this.y;
	}

	public float zoom = 1f;

	public void drawGrid(Graphics2D g2d) {

		float gsize = GRIDSIZE * zoom;
		// The extra lines cover the partial cells at the edges that the modulo shift below
		// exposes.
		int vertLines = (int) (game.getWidth() / gsize + 2), horLines = (int) (game
				.getHeight() / gsize + 3), off;

		// vertical lines
		g2d.setStroke(GRIDSTROKE);
		g2d.setColor(GRIDCOLOR);

		for (int i = 0; i < vertLines; i++) {
			// For example, with gsize 24 and x = 30 the lines fall at -6, 18, 42 and so on; a
			// negative x gives a negative remainder, so the lines shift right instead.
			off = (int) (i * gsize - (x % gsize));
			g2d.drawLine(off, 0, off, game.getHeight());
		}

		// horizontal
		for (int i = 0; i < horLines; i++) {
			off = (int) (i * gsize - (y % gsize));
			g2d.drawLine(0, off, game.getWidth(), off);
		}

		g2d.setStroke(RESETSTROKE);
		g2d.setColor(Color.black);

	}

	public void bind(Graphics2D g2d) {

		oldXForm = g2d.getTransform();

		// A world point p lands at p*zoom - offset, so x and y are screen-pixel offsets;
		// updateTrueCoords() inverts this.
		g2d.translate(-x, -y);
		g2d.scale(zoom, zoom);
	}

	public void unbind(Graphics2D g2d) {
		g2d.setTransform(oldXForm);
	}

	public void cleanUp() {
		System.out.println(this);
	}

	public void tick(float delta) {

		if (requestPan && !guiHover)
			pan = true;

		// mouse coords
		if (game.isDisplayable() && game.getParent().isDisplayable()
				&& game.getParent().isVisible() && game.isShowing()) {
			// getLocationOnScreen needs the component to be showing, so the pointer is read only
			// under the checks above.
			Point m = MouseInfo.getPointerInfo().getLocation(), w = game
					.getLocationOnScreen();
			mousex = m.x - w.x;
			mousey = m.y - w.y;
		}

		updateTrueCoords();

		// Panning
		if (pan) {
			// The drag target is the offset at press time minus the mouse movement since then; a
			// 50px drag right from lastx 100 gives 50, so the content follows the cursor.
			targetx = -(mousex - startx) + lastx;
			targety = -(mousey - starty) + lasty;
		}

		// Each tick covers 20% of the remaining gap regardless of delta: a 100px gap closes by 20,
		// then 16, and so on.
		velocity.x = .2f * (targetx - x);
		velocity.y = .2f * (targety - y);

		// apply velocity
		add(velocity);

		// Button Maintanence
		leftMouseDown = lmd;
		rightMouseDown = rmd;
		middleMouseDown = mmd;

		// Zoom
		if (zoomDelta != 0)
			zoom(zoomDelta);

	}

	public int roundTo(double number, int target) {
		// Rounds to the nearest multiple of target: roundTo(37, 24) computes 37/24 ≈ 1.54, which
		// rounds to 2, giving 48.
		return (int) (target * Math.round(number / target));
	}

	float maxZoom = 1.2f;
	public float minZoom = .25f;

	public void zoom(float delta) {
		if (canZoom) {
			updateTrueCoords();

			float old = zoom;
			zoom += delta;

			zoom = Math.min(maxZoom, Math.max(minZoom, zoom));

			// The screen position of trueMouse is trueMouse*zoom - x, so moving x by
			// -trueMouse*scaleChange keeps it fixed; with trueMouse 100 and zoom going from 1 to
			// 1.1, targetx grows by 10.
			float scaleChange = old - zoom;

			// keep the point under the mouse in place while zooming
			targetx -= trueMouseX * scaleChange;
			targety -= trueMouseY * scaleChange;

			// The position snaps to the target so that zooming does not ease.
			x = targetx;
			y = targety;

		}
		// Pending zoom is discarded even when canZoom blocked it.
		zoomDelta = 0;
	}

	public void setZoomLimits(float minZoom, float maxZoom) {
		this.minZoom = minZoom;
		this.maxZoom = maxZoom;
	}

	public Point getLocalMouse() {
		updateTrueCoords();
		return new Point((int) trueMouseX, (int) trueMouseY);
	}

	public Point getMouse() {
		return new Point((int) mousex, (int) mousey);
	}

	public void updateTrueCoords() {
		trueMouseX = (mousex + x) / zoom;
		trueMouseY = (mousey + y) / zoom;
	}

	@Override
	public void mouseWheelMoved(MouseWheelEvent e) {
		// One wheel notch gives ±1/15; the clamp at ±0.8/6 (2/15) caps each event at two notches'
		// worth.
		float delta = -e.getWheelRotation() / 15f;
		delta = Math.min(Math.max(delta, -.8f / 6f), .8f / 6f);
		scroll = delta;
		zoomDelta = delta;

	}

	@Override
	public void mouseDragged(MouseEvent e) {
		if (lmd)
			requestPan = true;
	}

	@Override
	public void mouseMoved(MouseEvent e) {
	}

	@Override
	public void mouseClicked(MouseEvent e) {
	}

	@Override
	public void mouseEntered(MouseEvent e) {
	}

	@Override
	public void mouseExited(MouseEvent e) {
	}

	@Override
	public void mousePressed(MouseEvent e) {
		if (e.getButton() == MouseEvent.BUTTON1) {
			// Records the press point and current offset as the drag baseline.
			lmd = true;
			startx = e.getX();
			starty = e.getY();
			lastx = x;
			lasty = y;
			requestPan = true;
		}
		if (e.getButton() == MouseEvent.BUTTON2)
			mmd = true;
		if (e.getButton() == MouseEvent.BUTTON3)
			rmd = true;
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		// Releasing any button ends panning.
		pan = false;
		requestPan = false;
		if (e.getButton() == MouseEvent.BUTTON1)
			lmd = false;
		if (e.getButton() == MouseEvent.BUTTON2)
			mmd = false;
		if (e.getButton() == MouseEvent.BUTTON3)
			rmd = false;
	}

}
