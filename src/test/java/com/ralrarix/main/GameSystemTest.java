/*
 * Exercises GameSystem both inside a real Window and off screen through Input, which sets the
 * camera's pointer and runs one tick per step. The window test needs a display, because it waits
 * for real focus and a closing event. GraphicsPanel.camera, GraphicsPanel.debugDraw and the
 * keyboard's last key are static, so every GameSystem built here shares them.
 */
package com.ralrarix.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;

import javax.swing.SwingUtilities;

import org.junit.Test;

public class GameSystemTest {

	@Test
	public void startShowsTheGameInAFocusedWindowAndClosingEndsTheLoop() throws Exception {
		final GameSystem g = new GameSystem();
		final Window w = new Window("testing...", g);
		w.showOnScreen(0);
		// Focus arrives later on the event thread, so this polls up to 50 times at 100 ms, about
		// five seconds, before the focus assertions.
		for (int i = 0; i < 50 && !g.isFocusOwner(); i++) {
			Thread.sleep(100);
		}
		assertEquals("testing...", w.getTitle());
		assertSame(w, SwingUtilities.getWindowAncestor(g));
		assertTrue(g.isShowing());
		assertTrue(g.isFocusOwner());

		// gameloop only returns once stopped, so it runs on its own thread. The closing event
		// below reaches Window's listener, which calls stop, and join then waits up to five
		// seconds for the loop to end.
		Thread loop = new Thread(new Runnable() {
			@Override
			public void run() {
				g.gameloop();
			}
		});
		loop.start();
		Thread.sleep(500);
		assertTrue(loop.isAlive());
		w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING));
		loop.join(5000);
		assertFalse(loop.isAlive());
		// DISPOSE_ON_CLOSE disposes the frame on closing, so it is no longer displayable.
		assertFalse(w.isDisplayable());
	}

	@Test
	public void dragOnEmptyWorldPansAndEases() {
		GameSystem g = new GameSystem();
		Camera c = GraphicsPanel.camera;
		Input.point(g, 300, 300);
		Input.mouse(g, MouseEvent.MOUSE_PRESSED);
		Input.point(g, 350, 320);
		// The pan target is the press point minus the pointer: 300 - 350 = -50 and 300 - 320 =
		// -20.
		assertEquals(-50, c.targetx, 0.001);
		assertEquals(-20, c.targety, 0.001);
		// The camera eases toward its target each tick, so after one frame it lies strictly
		// between 0 and -50, and 100 more frames bring it within 0.01.
		assertTrue(c.x < 0 && c.x > -50);
		for (int i = 0; i < 100; i++) {
			Input.point(g, 350, 320);
		}
		assertEquals(-50, c.x, 0.01);
		// After the release, pointer moves no longer change the target.
		Input.mouse(g, MouseEvent.MOUSE_RELEASED);
		Input.point(g, 500, 500);
		assertEquals(-50, c.targetx, 0.001);
	}

	@Test
	public void pressOverAWidgetDoesNotPan() {
		GameSystem g = new GameSystem();
		// A widget lies under (20,10), so the press goes to it and the camera never starts
		// panning.
		Input.point(g, 20, 10);
		Input.mouse(g, MouseEvent.MOUSE_PRESSED);
		Input.point(g, 200, 200);
		assertFalse(GraphicsPanel.camera.pan);
		assertEquals(0, GraphicsPanel.camera.targetx, 0);
	}

	@Test
	public void wheelZoomsAboutThePointerWithinTheLimits() {
		GameSystem g = new GameSystem();
		Camera c = GraphicsPanel.camera;
		Input.point(g, 400, 300);
		// One negative step raises zoom from 1 to 1 + 1/15. The offset is shifted so the world
		// point under the pointer stays put: (400 + x) / zoom still gives 400.
		Input.wheel(g, -1);
		assertEquals(1 + 1 / 15f, c.zoom, 0.0001);
		assertEquals(400, (400 + c.x) / c.zoom, 0.01);
		assertEquals(300, (300 + c.y) / c.zoom, 0.01);

		// Five more steps would pass 1.1 and twenty steps of 3 would fall below 0.5, so zoom ends
		// at each bound.
		c.setZoomLimits(0.5f, 1.1f);
		for (int i = 0; i < 5; i++) {
			Input.wheel(g, -1);
		}
		assertEquals(1.1f, c.zoom, 0.0001);
		for (int i = 0; i < 20; i++) {
			Input.wheel(g, 3);
		}
		assertEquals(0.5f, c.zoom, 0.0001);
	}

	@Test
	public void gameKeysPauseResetAndToggleDebug() {
		final float[] delta = new float[1];
		// Records the delta that tick hands to update.
		GameSystem g = new GameSystem() {
			private static final long serialVersionUID = 1L;

			@Override
			public void update(float d) {
				delta[0] = d;
				super.update(d);
			}
		};
		g.tick(0.5f);
		assertEquals(0.5f, delta[0], 0);

		// Each space release toggles pause: while paused, tick passes 0 to update, and the second
		// release restores the full 0.5.
		Input.key(g, KeyEvent.KEY_RELEASED, KeyEvent.VK_SPACE, ' ');
		g.tick(0.5f);
		assertEquals(0, delta[0], 0);
		Input.key(g, KeyEvent.KEY_RELEASED, KeyEvent.VK_SPACE, ' ');
		g.tick(0.5f);
		assertEquals(0.5f, delta[0], 0);

		Object field = g.text;
		// F1 replaces the text object, and the next tick passes 0 again.
		Input.key(g, KeyEvent.KEY_RELEASED, KeyEvent.VK_F1, KeyEvent.CHAR_UNDEFINED);
		assertNotSame(field, g.text);
		g.tick(0.5f);
		assertEquals(0, delta[0], 0);

		boolean debug = GraphicsPanel.debugDraw;
		// Releasing R flips the static debug-drawing flag.
		Input.key(g, KeyEvent.KEY_RELEASED, KeyEvent.VK_R, 'r');
		assertEquals(!debug, GraphicsPanel.debugDraw);
	}

	@Test
	public void lastTypedKeyIsKept() {
		GameSystem g = new GameSystem();
		// Each typed character is recorded, and only the last, q, is reported.
		Input.type(g, "kq");
		assertEquals(Character.valueOf('q'), Keyboard.getMostRecentKey());
	}
}
