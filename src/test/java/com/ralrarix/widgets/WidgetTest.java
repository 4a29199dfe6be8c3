/*
 * Checks widget behaviour by driving panels off screen with Input, where each pointer move, click,
 * wheel step or key is followed by a frame. Panel is a minimal GraphicsPanel whose root
 * ContainerWidget is drawn and updated every frame, so widgets added to root get hover, press and
 * scroll handling. render paints a panel into a 1280x720 image so pixel colours can be checked.
 * Widget.focused, the camera and the theme registry are static, so focus is reset before each test
 * and themes are cleared around their test.
 */
package com.ralrarix.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ralrarix.main.Camera;
import com.ralrarix.main.Console;
import com.ralrarix.main.GameSystem;
import com.ralrarix.main.GraphicsPanel;
import com.ralrarix.main.Input;
import com.ralrarix.math.Vector;
import com.ralrarix.widgets.style.Theme;
import com.ralrarix.widgets.style.ThemeController;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics2D;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.CubicCurve2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Before;
import org.junit.Test;

public class WidgetTest {

	/** A game as the README's example writes one: a root widget drawn and updated */
	static class Panel extends GraphicsPanel {
		private static final long serialVersionUID = 1L;
		ContainerWidget root;

		Panel() {
			super(60);
		}

		@Override
		public void init() {
			// root must exist as soon as the constructor returns, because the tests add children
			// to p.root right after new Panel().
			root = new ContainerWidget(0, 0, 40, 30);
		}

		@Override
		public void drawGui(Graphics2D g2d) {
		}

		@Override
		public void draw(Graphics2D g2d) {
			root.draw(g2d);
		}

		@Override
		public void update(float delta) {
			root.update(delta);
		}
	}

	/**
	 * Action for widgets whose clicks are not checked.
	 */
	static final WidgetAction NOTHING = new WidgetAction() {
		@Override
		public void act() {
		}
	};

	/**
	 * setSize gives the panel the size that paint lays out for, and paint draws into the image
	 * instead of onto a screen.
	 */
	static BufferedImage render(GraphicsPanel panel) {
		BufferedImage image = new BufferedImage(1280, 720, BufferedImage.TYPE_INT_RGB);
		panel.setSize(1280, 720);
		panel.paint(image.createGraphics());
		return image;
	}

	static boolean white(BufferedImage image, int x, int y) {
		return image.getRGB(x, y) == Color.white.getRGB();
	}

	@Before
	public void noFocus() {
		// Otherwise focus left over from one test would carry into the next.
		Widget.focused = null;
	}

	@Test
	public void textFieldEditsAtTheCaret() {
		GameSystem g = new GameSystem();
		render(g);
		// Hovering the field switches the panel cursor to the text cursor. Clicking it makes the
		// field Widget.focused and turns on its alternate border.
		Input.point(g, 100, 12);
		assertEquals(Cursor.TEXT_CURSOR, g.getCursor().getType());
		Input.click(g, 100, 12);
		TextFieldWidget field = (TextFieldWidget) Widget.focused;
		assertTrue(field.altBorder);
		assertEquals("", field.getText());
		String start = "hello world this is a great day";
		Input.type(g, start);
		boolean debug = GraphicsPanel.debugDraw;
		// While the field has focus, releasing R does not toggle debug drawing.
		Input.key(g, KeyEvent.KEY_RELEASED, KeyEvent.VK_SPACE, ' ');
		Input.key(g, KeyEvent.KEY_RELEASED, KeyEvent.VK_R, 'r');
		assertEquals("typing r toggled debug drawing", debug, GraphicsPanel.debugDraw);

		// Q goes in near 100 px and backspace removes it, restoring start. One press of left then
		// puts L one place before where Q was.
		int caret = typeQAfterClick(g, field, 100);
		Input.type(g, "\b");
		assertEquals(start, field.getText());
		Input.key(g, KeyEvent.KEY_PRESSED, KeyEvent.VK_LEFT, KeyEvent.CHAR_UNDEFINED);
		Input.type(g, "L");
		assertEquals(caret - 1, field.getText().indexOf('L'));

		// 100 left presses leave the caret at index 0. Backspace there changes nothing, and A is
		// inserted at the front.
		for (int i = 0; i < 100; i++) {
			Input.key(g, KeyEvent.KEY_PRESSED, KeyEvent.VK_LEFT, KeyEvent.CHAR_UNDEFINED);
		}
		String text = field.getText();
		Input.type(g, "\b");
		assertEquals(text, field.getText());
		Input.type(g, "A");
		assertEquals("A" + text, field.getText());
		// With the caret at the start, the text sits at a positive x. After moving to the end, it
		// is shifted to a negative x.
		assertTrue(field.text.x > 0);
		for (int i = 0; i < 100; i++) {
			Input.key(g, KeyEvent.KEY_PRESSED, KeyEvent.VK_RIGHT, KeyEvent.CHAR_UNDEFINED);
		}
		Input.type(g, "Z");
		assertEquals("A" + text + "Z", field.getText());
		assertTrue("long text shifts left", field.text.x < 0);

		assertTrue(field.showCaret);
		// The caret blinks: one 0.8 s tick hides it and the next shows it again.
		g.tick(0.8f);
		assertFalse(field.showCaret);
		g.tick(0.8f);
		assertTrue(field.showCaret);

		// A click away from every widget clears focus and the alternate border.
		Input.click(g, 600, 600);
		assertFalse(field.altBorder);
		assertNull(Widget.focused);

		// Repeats the click check for a field nested in a container at (240,96). The caret must be
		// placed from the click relative to the field itself, not the panel.
		Panel p = new Panel();
		ContainerWidget offset = new ContainerWidget(240, 96, 10, 2);
		p.root.addChild(offset);
		offset.addChild(field = new TextFieldWidget(0, 0, 8, 1));
		field.setText(start);
		typeQAfterClick(p, field, 100);
	}

	/** Clicks the field x pixels from its left edge and types Q where the caret lands */
	static int typeQAfterClick(GraphicsPanel panel, TextFieldWidget field, int x) {
		// The 12 px y offset lands the click inside the one-cell, 24 px field. The caret is the
		// index where Q lands. The text before it must measure within 24 px of the click, so a
		// click 100 px in leaves about 100 px of text to its left.
		String text = field.getText();
		Rectangle2D.Float b = field.bounds();
		Input.click(panel, b.x + x, b.y + 12);
		Input.type(panel, "Q");
		int caret = field.getText().indexOf('Q');
		int width = TextWidget.g2d.getFontMetrics().stringWidth(text.substring(0, caret));
		assertTrue("caret at " + width + "px for a click at " + x + "px", Math.abs(width - x) < 24);
		return caret;
	}

	@Test
	public void buttonRunsItsActionOnceOnRelease() {
		Panel p = new Panel();
		final int[] runs = new int[1];
		ButtonWidget b = new ButtonWidget("Go", 24, 24, 4, 1, new WidgetAction() {
			@Override
			public void act() {
				runs[0]++;
			}
		});
		p.root.addChild(b);
		// (40,36) is inside the 4x1-cell button at (24,24), which spans 24 to 120 and 24 to 48, so
		// it shows its hover fill and text colour. The action runs on release, not on press.
		// Moving in and out runs nothing, and a press followed by a release off the button runs
		// nothing either.
		Input.point(p, 40, 36);
		assertTrue(b.altFill && b.textWidget.altColor);
		Input.mouse(p, MouseEvent.MOUSE_PRESSED);
		assertEquals(0, runs[0]);
		Input.mouse(p, MouseEvent.MOUSE_RELEASED);
		assertEquals(1, runs[0]);
		Input.point(p, 40, 36);
		Input.point(p, 400, 400);
		assertEquals(1, runs[0]);
		assertFalse(b.altFill);

		Input.point(p, 40, 36);
		Input.mouse(p, MouseEvent.MOUSE_PRESSED);
		Input.point(p, 400, 400);
		Input.mouse(p, MouseEvent.MOUSE_RELEASED);
		assertEquals("released away from the button", 1, runs[0]);
	}

	@Test
	public void selectOpensPicksAndCloses() {
		Panel p = new Panel();
		final SelectWidget s = new SelectWidget(24, 24, 6);
		p.root.addChild(s);
		s.setOptions(new String[] { "a", "b", "c" });
		final String[] picked = new String[1];
		s.setSelectAction(new WidgetAction() {
			@Override
			public void act() {
				picked[0] = s.getSelection();
			}
		});
		// The first option starts selected and the list is hidden. (50,36) hits the select and
		// opens the list, and (60,90) lands on option b.
		assertEquals("a", s.getSelection());
		assertFalse(s.container.visible);

		Input.click(p, 50, 36);
		assertTrue(s.container.visible);
		Input.click(p, 60, 90);
		assertEquals("b", s.getSelection());
		assertEquals("b", picked[0]);
		assertEquals("b", s.textWidget.text);
		assertFalse(s.container.visible);

		Input.click(p, 50, 36);
		assertTrue(s.container.visible);
		// Clicking away closes the list and keeps the selection.
		Input.click(p, 600, 600);
		assertFalse(s.container.visible);
		assertEquals("b", s.getSelection());
	}

	@Test
	public void wheelOverAListScrollsItAndZoomsTheWorldOnceThePointerLeaves() {
		Panel p = new Panel();
		SelectWidget s = new SelectWidget(24, 24, 6);
		p.root.addChild(s);
		s.setOptions(new String[] { "1", "2", "3", "4", "5", "6", "7", "8" });
		Camera c = GraphicsPanel.camera;

		// a wheel step over the world, at a zoom limit, must not reach the list later
		c.setZoomLimits(1, 1);
		Input.point(p, 600, 600);
		Input.wheel(p, 1);
		// Restores limits so zoom can change again once the pointer leaves the list.
		c.setZoomLimits(0.25f, 1.2f);
		Input.click(p, 50, 36);
		Input.point(p, 60, 90);
		Input.point(p, 60, 90);
		assertEquals(0, s.scroll.y, 0);

		// Over the list, one step scrolls by 20 px and leaves zoom at 1. Scrolling stops at 8 rows
		// of 24 plus 5 = 197, less a 120 px view, so scroll.y ends at -77.
		Input.wheel(p, 1);
		assertEquals(-20, s.scroll.y, 0.001);
		assertEquals(1, c.zoom, 0);
		for (int i = 0; i < 10; i++) {
			Input.wheel(p, 1);
		}
		assertEquals(-(8 * 24 + 5 - 120), s.scroll.y, 0.001);
		// Scrolled to the bottom, the bar shows the track colour near its top (165,55) and the
		// thumb colour at (165,160).
		BufferedImage image = render(p);
		assertEquals(s.scroll.trackColor.getRGB(), image.getRGB(165, 55));
		assertEquals(s.scroll.scrollColor.getRGB(), image.getRGB(165, 160));

		// Once the pointer has left the list, a step zooms the world out by 1/15.
		Input.point(p, 600, 600);
		Input.point(p, 600, 600);
		Input.wheel(p, 1);
		assertEquals(1 - 1 / 15f, c.zoom, 0.0001);
	}

	@Test
	public void themesColourWidgetsAndUnknownTagsKeepTheOldTheme() {
		// The registry is static, so it is cleared before and after to keep "thick" from other
		// tests.
		ThemeController.clear();
		ThemeController.addTheme("thick", new Theme() {
			@Override
			public void set() {
				properties.put("fill", Color.red);
				properties.put("border_width", 4);
			}
		});
		ButtonWidget b = new ButtonWidget("b", 0, 0, 2, 1, NOTHING);
		// setTheme(name) themes only the button, so its text keeps a white fill. Passing true also
		// themes the children.
		b.setTheme("thick");
		assertEquals(Color.red, b.fillColor);
		assertEquals(Color.white, b.textWidget.fillColor);
		assertEquals(4, b.borderStroke.getLineWidth(), 0);
		b.setTheme("thick", true);
		assertEquals(Color.red, b.textWidget.fillColor);

		TextFieldWidget field = new TextFieldWidget(0, 0, 4, 1);
		// An unknown name prints an error to System.err and keeps the previous theme, and drawing
		// afterwards must still work.
		field.setTheme("thick");
		PrintStream err = System.err;
		ByteArrayOutputStream e = new ByteArrayOutputStream();
		System.setErr(new PrintStream(e));
		try {
			field.setTheme("nope");
		} finally {
			System.setErr(err);
		}
		assertEquals("Theme nope not found!", e.toString().trim());
		assertSame(ThemeController.getTheme("thick"), field.getTheme());
		field.draw(new BufferedImage(200, 50, BufferedImage.TYPE_INT_RGB).createGraphics());

		ThemeController.clear();
		assertNull(ThemeController.getTheme("thick"));
	}

	@Test
	public void topmostClickedWidgetTakesFocusAndMoveableOnesFollowTheDrag() {
		Panel p = new Panel();
		DynamicWidget d = new DynamicWidget(200, 200, 4, 4);
		d.moveable = true;
		p.root.addChild(d);
		ButtonWidget b = new ButtonWidget("b", 0, 0, 2, 1, NOTHING);
		d.addChild(b);

		// The 2x1 button sits at d's origin, covering 200 to 248 and 200 to 224. So it is the
		// topmost widget at (210,210), while at (250,250) only d is under the pointer.
		Input.click(p, 210, 210);
		assertSame(b, Widget.focused);

		Input.point(p, 250, 250);
		Input.mouse(p, MouseEvent.MOUSE_PRESSED);
		assertSame(d, Widget.focused);
		// Dragging by (50,20) moves d by the same amount, from 200 to 250 and 220, and does not
		// pan the camera. After the release, d stops following the pointer.
		Input.point(p, 300, 270);
		assertEquals(250, d.x, 0);
		assertEquals(220, d.y, 0);
		assertEquals(0, GraphicsPanel.camera.targetx, 0);
		Input.mouse(p, MouseEvent.MOUSE_RELEASED);
		Input.point(p, 350, 350);
		assertEquals(250, d.x, 0);

		// Clicking empty space clears focus, and delete removes d from its parent's children.
		Input.click(p, 900, 600);
		assertNull(Widget.focused);
		d.delete();
		assertFalse(p.root.children.contains(d));
	}

	@Test
	public void boundsAlignInsideTheParentAndSnap() {
		ContainerWidget parent = new ContainerWidget(24, 48, 10, 4);
		Widget w = new Widget(2, 3, 2, 1);
		parent.addChild(w);
		// x and y are pixel offsets from the parent, while width and height count 24 px cells: (24
		// + 2, 48 + 3, 2 * 24, 1 * 24). Centred, x is 24 + (240 - 48) / 2 + 2 = 122 and y is 48 +
		// (96 - 24) / 2 + 3 = 87. Right and bottom aligned, they are 24 + 240 - 48 + 2 = 218 and
		// 48 + 96 - 24 + 3 = 123. Snapping moves these to 216 and 120, which are multiples of 24.
		assertEquals(new Rectangle2D.Float(26, 51, 48, 24), w.bounds());
		w.halign = Widget.CENTER_ALIGN;
		w.valign = Widget.MIDDLE_ALIGN;
		assertEquals(new Rectangle2D.Float(122, 87, 48, 24), w.bounds());
		w.halign = Widget.RIGHT_ALIGN;
		w.valign = Widget.BOTTOM_ALIGN;
		assertEquals(new Rectangle2D.Float(218, 123, 48, 24), w.bounds());
		w.snap = true;
		assertEquals(new Rectangle2D.Float(216, 120, 48, 24), w.bounds());
	}

	@Test
	public void hiddenChildrenAndChildrenOutsideTheViewAreNeitherDrawnNorUpdated() {
		Panel p = new Panel();
		ContainerWidget view = new ContainerWidget(0, 0, 4, 2);
		view.clip = true;
		p.root.addChild(view);
		ScrollWidget scroll = new ScrollWidget(view);
		view.addChild(scroll);
		DynamicWidget inside = new DynamicWidget(0, 0, 1, 1);
		DynamicWidget below = new DynamicWidget(0, 96, 1, 1);
		DynamicWidget hidden = new DynamicWidget(48, 0, 1, 1);
		hidden.visible = false;
		scroll.addChild(inside);
		scroll.addChild(below);
		scroll.addChild(hidden);

		// The view clips to 96x48. below, at y = 96, lies outside the view, and hidden is
		// invisible. So neither gets hover or leaves white pixels, while inside does both.
		Input.point(p, 12, 108);
		assertFalse(below.hover);
		Input.point(p, 60, 12);
		assertFalse(hidden.hover);
		Input.point(p, 12, 12);
		assertTrue(inside.hover);

		BufferedImage image = render(p);
		assertTrue(white(image, 12, 12));
		assertFalse(white(image, 12, 108));
		assertFalse(white(image, 60, 12));
		assertEquals(5, scroll.getYMax(), 0);
	}

	@Test
	public void helpers() {
		// (2,4) + (1,1) = (3,5), times (2,3) gives (6,15), and halving gives (3,7.5). inverse
		// takes the reciprocal of each component.
		Vector v = new Vector(2, 4);
		v.add(new Vector(1, 1));
		v.mult(new Vector(2, 3));
		v.mult(0.5f);
		assertEquals(3, v.x, 0);
		assertEquals(7.5f, v.y, 0);
		Vector i = v.inverse();
		assertEquals(1 / 3f, i.x, 0);
		assertEquals(1 / 7.5f, i.y, 0);

		PrintStream out = System.out, err = System.err;
		ByteArrayOutputStream o = new ByteArrayOutputStream(), e = new ByteArrayOutputStream();
		System.setOut(new PrintStream(o));
		System.setErr(new PrintStream(e));
		try {
			Console.log("to out");
			Console.err("to err");
		} finally {
			System.setOut(out);
			System.setErr(err);
		}
		assertEquals("to out", o.toString().trim());
		assertEquals("to err", e.toString().trim());

		// Both control points sit at the middle x, one at the start y and one at the end y: (50,0)
		// and (50,50). The sharp curve's bounds reach 1.5 px beyond the endpoints in y.
		CubicCurve2D.Float b = Widget.getBezier(0, 0, 100, 50);
		assertEquals(50, b.ctrlx1, 0);
		assertEquals(0, b.ctrly1, 0);
		assertEquals(50, b.ctrlx2, 0);
		assertEquals(50, b.ctrly2, 0);
		assertEquals(new Rectangle2D.Double(0, -1.5, 100, 53), Widget.getSharpBezier(0, 0, 100, 50).getBounds2D());

		BufferedImage curve = new BufferedImage(120, 60, BufferedImage.TYPE_INT_ARGB);
		BufferedImage sharp = new BufferedImage(120, 60, BufferedImage.TYPE_INT_ARGB);
		Widget.drawBezier(curve.createGraphics(), 0, 0, 100, 50);
		Widget.drawSharpBezier(sharp.createGraphics(), 0, 0, 100, 50);
		// The smooth curve passes through (50,25) but not (50,5). The sharp variant does cover
		// (50,5) and (75,50).
		assertNotEquals(0, curve.getRGB(50, 25));
		assertEquals(0, curve.getRGB(50, 5));
		assertNotEquals(0, sharp.getRGB(50, 5));
		assertNotEquals(0, sharp.getRGB(75, 50));
	}
}
