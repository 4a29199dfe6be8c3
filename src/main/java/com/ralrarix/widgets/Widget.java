/*
 * Maintains a tree of rectangular widgets whose pixel bounds are recomputed on demand from the
 * parent's bounds, the widget's own offset and its alignment; sizes are stored in grid cells and
 * scaled by Camera.GRIDSIZE. update() refreshes bounds, recurses into children, then reorders them
 * by accessZ through compareTo, while draw() paints children in list order inside an optional
 * clip. Style colors start from a default theme and are overwritten from ThemeController when a
 * tag is applied. Static helpers build and draw curved or right-angled connectors between two
 * points.
 */
package com.ralrarix.widgets;

import com.ralrarix.main.Camera;
import com.ralrarix.widgets.style.Theme;
import com.ralrarix.widgets.style.ThemeController;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics2D;
import java.awt.geom.Area;
import java.awt.geom.CubicCurve2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class Widget implements Comparable<Widget> {

	/**
	 * halign takes one of these three values and valign one of the next three; any other value
	 * leaves that coordinate at 0 in bounds().
	 */
	public static final int		LEFT_ALIGN 		= 0;
	public static final int		RIGHT_ALIGN 	= 3;
	public static final int		CENTER_ALIGN	= 2;

	public static final int 	TOP_ALIGN		= 0;
	public static final int		MIDDLE_ALIGN	= 2;
	public static final int		BOTTOM_ALIGN	= 3;

	/**
	 * Offset added to the parent's pixel position, or the absolute position for a root widget; not
	 * scaled by the grid.
	 */
	public float x, y;
	/**
	 * Size in grid cells; bounds() multiplies both by Camera.GRIDSIZE.
	 */
	public float width, height;

	/**
	 * addChild copies the parent's value into each new child.
	 */
	public boolean fixed;

	private Widget parent;
	public ArrayList<Widget> children = new ArrayList<Widget>();
	public boolean hover;
	public boolean clip = false;

	public boolean moveable;
	public boolean moving;

	/**
	 * One rectangle per widget, overwritten in place by each bounds() call, so a reference kept by
	 * a caller changes along with it.
	 */
	private Rectangle2D.Float bounds = new Rectangle2D.Float(0, 0, 1, 1);
	private Theme theme;
	
	// Camera shared by all widgets
	public static Camera camera;

	public int halign, valign;

	// Shall this widget be visible?
	public boolean visible = true;

	// Shall children only be updated while they lie within the parent's bounds?
	public boolean strictParenting;

	public String themeTag = "";
	
	public int hoverCursor = Cursor.HAND_CURSOR;

	// Constructor
	public Widget(float x, float y, float width, float height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		// Fallback theme holding only the default properties, so draw() can always read
		// border_width even if no tag is ever applied.
		theme = new Theme() {
			@Override
			public void set() { }
		};
	}
	/**
	 * If the tag is not registered, the tag is still stored but the fallback theme and default
	 * colors stay.
	 */
	public Widget(String themetag, float x, float y, float width, float height) {
		this(x, y, width, height);
		setTheme(themetag);
	}

	// Widget properties
	public boolean shadow = true;
	public boolean border = true;
	public boolean fill = true;
	public boolean hoverOutline = false;

	public int elevation = 0;
	public int dragElevation = 0;
	/**
	 * Copies elevation's initial value 0 when the object is built; later changes to elevation
	 * don't reach z.
	 */
	int z = elevation;
	
	public Color fillColor = Color.white;
	public Color altFillColor = Color.BLACK;
	public Color borderColor = Color.BLACK;
	public Color altBorderColor = Color.BLACK;
	public Color fontColor = Color.BLACK;
	public Color altFontColor = Color.WHITE;
	
	public Color shadowColor = new Color(2578);
	public Color altShadowColor = Color.black;
	public int borderWidth = 1;
	public int borderRadius = 0;

	public int paddingTop = 0;
	public int paddingLeft = 0;

	public boolean altFill;
	public boolean altBorder;
	public boolean altColor;
	public boolean altShadow;
	
	public boolean snap = false;

	/**
	 * Ordering key for compareTo; raised by increaseAccess and reset to 0 at the end of each
	 * update().
	 */
	int accessZ = 0;
	
	public boolean selectable = true;

	public static Widget focused;

	public void setTheme(String tag) {
		setTheme(tag, false);
	}
	public void setTheme(String tag, boolean cascade) {

		// Stored before the lookup, so themeTag holds the requested tag even when no theme is
		// found.
		this.themeTag = tag;

		if (ThemeController.getTheme(tag) == null) {
			System.err.println("Theme " + tag + " not found!");
			return;
		}

		theme = ThemeController.getTheme(tag);

		HashMap<String, Object> properties = theme.properties;

		// Only keys present in the map overwrite fields; a value of the wrong type throws
		// ClassCastException here.
		if (properties.containsKey("fill")) {
			fillColor = (Color) properties.get("fill");
		}
		if (properties.containsKey("alt_fill")) {
			altFillColor = (Color) properties.get("alt_fill");
		}
		if (properties.containsKey("border")) {
			borderColor = (Color) properties.get("border");
		}
		if (properties.containsKey("alt_border")) {
			altBorderColor = (Color) properties.get("alt_border");
		}
		if (properties.containsKey("color")) {
			fontColor = (Color) properties.get("color");
		}
		if (properties.containsKey("alt_color")) {
			altFontColor = (Color) properties.get("alt_color");
		}
		if (properties.containsKey("shadow")) {
			shadowColor = (Color) properties.get("shadow");
		}
		if (properties.containsKey("alt_shadow")) {
			altShadowColor = (Color) properties.get("alt_shadow");
		}
		if (properties.containsKey("border_width")) {
			borderWidth = (Integer) properties.get("border_width");
		}
		
		// Reached only when the theme was found, so a missing tag also stops the cascade.
		if (cascade) {
			for (Widget c : children) {
				c.setTheme(tag, true);
			}
		}

	}
	
	// All widgets use the same camera
	public static void setCamera(Camera cam) {
		camera = cam;
	}

	// Bounds is based on where parents is and where alignment is
	public Rectangle2D.Float bounds() {

		float bx = 0, by = 0, bw = 0, bh = 0;

		// Each parent.bounds() call recomputes the whole chain of ancestors, so cost grows with
		// depth.
		if (parent != null) {

			bw = width * Camera.GRIDSIZE;
			bh = height * Camera.GRIDSIZE;

			switch (halign) {
				case LEFT_ALIGN:
					bx = x + parent.bounds().x;
					break;
				case CENTER_ALIGN:
					// Example: bw 50, x 5, parent at x 100 with width 200 gives bx = 5 + 100 +
					// (200 - 50) / 2 = 180.
					bx = x + parent.bounds().x + (parent.bounds().width
							- bw) / 2;
					break;
				case RIGHT_ALIGN:
					bx = x + parent.bounds().x + parent.bounds().width - bw;
					break;
			}

			switch (valign) {
				case TOP_ALIGN:
					by = y + parent.bounds().y;
					break;
				case MIDDLE_ALIGN:
					by = y + parent.bounds().y + (parent.bounds().height - bh) / 2;
					break;
				case BOTTOM_ALIGN:
					by = y + parent.bounds().y + parent.bounds().height - bh;
					break;
			}

		} else {
			bx = x;
			by = y;
			bw = width * Camera.GRIDSIZE;
			bh = height * Camera.GRIDSIZE;
		}
		// Snapping applies to position only, after alignment; width and height stay unsnapped.
		if (snap) {
			bx = snapToGrid(bx);
			by = snapToGrid(by);
		}
			

		getBounds().setRect(bx, by, bw, bh);
		
		return getBounds();

	}
	
	/**
	 * Rounds to the nearest multiple of Camera.GRIDSIZE; Math.round sends exact halves upward.
	 */
	public float snapToGrid(float number) {
		return Camera.GRIDSIZE*Math.round(number/Camera.GRIDSIZE);
	}

	/**
	 * Children are walked from last to first, so a child that removes itself from this list during
	 * its update does not cause the following one to be skipped.
	 */
	public void update(float delta) {

		bounds();

		// If hidden, don't need to do any of this stuff
		if (isVisible()) {

			// Go through the children
            for (int i = children.size() - 1; i >= 0; i--) {
                Widget temp = children.get(i);

                if (!strictParenting || isWithinParent(temp)) {
                    temp.update(delta);
                }

            }

			// compareTo orders by ascending accessZ, so higher values end up later in the list:
			// drawn last, on top, and updated first.
			Collections.sort(children);

		}

		accessZ = 0;
	}
	
	public void draw(Graphics2D g2d) {

		// If hidden, don't need to do any of this stuff
		if (!isVisible()) {
			return;
		}

		// Clipping
		if (clip) {
			// Clip is inset by the theme's border_width, not the borderWidth field; e.g. x 10,
			// width 100, border 2 gives clip x 12, width 98. setClip replaces any clip already on
			// g2d, and setClip(null) below clears all clipping.
			g2d.setClip((int) bounds().x + (int) theme.properties.get("border_width"), (int) bounds().y
					+ (int) theme.properties.get("border_width"), (int) bounds().width
					- (int) theme.properties.get("border_width"), (int) bounds().height
					- (int) theme.properties.get("border_width"));
		}

		g2d.setColor(Color.BLACK);

		// Later children paint over earlier ones.
		for (int i = 0; i < children.size(); i++) {
			Widget temp = children.get(i);
			if (temp.visible) {
				temp.draw(g2d);
			}
		}

		// End clipping
		if (clip) {
			g2d.setClip(null);
		}

	}

	/**
	 * Needs a parent; calling it on a root throws NullPointerException.
	 */
	public void delete() {
		getParent().children.remove(this);
	}

	/**
	 * Removing from the previous parent first keeps the widget in only one children list;
	 * re-adding to the same parent moves it to the end.
	 */
	public void addChild(Widget widget) {
		if (widget.parent != null) {
			widget.parent.children.remove(widget);
		}
		widget.parent = this;
		widget.bounds();
		widget.fixed = fixed;
		// Runs after parent, bounds and fixed are set but before the widget is in children.
		widget.onParentSet();
		children.add(widget);
	}

	/**
	 * Empty hook for subclasses.
	 */
	public void onParentSet() {
		return;
	}

	public Widget getParent() {
		return parent;
	}

	/**
	 * Both control points sit at the horizontal midpoint, one at each end's height, so the curve
	 * leaves and enters horizontally; e.g. (0,0) to (100,50) gives controls (50,0) and (50,50).
	 */
	public static CubicCurve2D.Float getBezier(float x1, float y1, float x4,
			float y4) {
		float x2 = x1 + (x4 - x1) / 2;
		float y2 = y1;

		float x3 = x4 + (x1 - x4) / 2;
		float y3 = y4;

		CubicCurve2D.Float bezier = new CubicCurve2D.Float(x1, y1, x2, y2, x3,
				y3, x4, y4);

		return bezier;
	}

	/**
	 * Same route as drawSharpBezier but as a filled shape: three 3-px-thick rectangles, horizontal
	 * at y1 to the midpoint, vertical at the midpoint, horizontal at y4, each centered on the path
	 * by the 1.5 offsets.
	 */
	public static Area getSharpBezier(float x1, float y1, float x4, float y4) {
		float x2 = x1 + (x4 - x1) / 2;
		float y2 = y1;

		float x3 = x4 + (x1 - x4) / 2;
		float y3 = y4;

		Rectangle2D.Float line1 = new Rectangle2D.Float(Math.min(x1, x2), y1 - 1.5f,
				Math.abs(x2 - x1), 3);
		Rectangle2D.Float line2 = new Rectangle2D.Float(x2 - 1.5f, Math.min(y2, y3), 3,
				Math.abs(y3 - y2));
		Rectangle2D.Float line3 = new Rectangle2D.Float(Math.min(x4, x2), y4 - 1.5f,
				Math.abs(x2 - x4), 3);

		Area area = new Area(line1);
		area.add(new Area(line2));
		area.add(new Area(line3));

		return area;
	}

	/**
	 * Shared 3-px stroke; the draw helpers leave it set on g2d.
	 */
	static BasicStroke bz = new BasicStroke(3);

	public static void drawBezier(Graphics2D g2d, float x1, float y1, float x4,
			float y4) {
		g2d.setStroke(bz);

		CubicCurve2D.Float bezier = getBezier(x1, y1, x4, y4);

		g2d.draw(bezier);
	}

	/**
	 * Draws the right-angled route as three separate line segments.
	 */
	public static void drawSharpBezier(Graphics2D g2d, float x1, float y1,
			float x4, float y4) {
		g2d.setStroke(bz);

		float x2 = x1 + (x4 - x1) / 2;
		float y2 = y1;

		float x3 = x4 + (x1 - x4) / 2;
		float y3 = y4;

		Line2D.Float line1 = new Line2D.Float(x1, y1, x2, y2);
		Line2D.Float line2 = new Line2D.Float(x4, y4, x3, y3);
		Line2D.Float line3 = new Line2D.Float(x2, y2, x3, y3);

		Area area = new Area(line1);
		area.add(new Area(line2));
		area.add(new Area(line3));

		g2d.draw(line1);
		g2d.draw(line2);
		g2d.draw(line3);
	}

	public Rectangle2D.Float getBounds() {
		return bounds;
	}

	public void setBounds(Rectangle2D.Float bounds) {
		this.bounds = bounds;
	}

	public boolean isVisible() {
		
		// Visible only if its own flag and every ancestor are visible and, when the parent clips,
		// its bounds overlap the parent's.
		if (getParent() != null) {
			return  (visible &&
					getParent().isVisible() &&
					(isWithinParent() || !getParent().clip));
		} else {
			return visible;
		}
		
	}

	/**
	 * True only while every link up to the root is still in its parent's children list; the root
	 * itself counts as existing while visible.
	 */
	public boolean exists() {
		
		if (getParent() != null) {
			return (getParent().children.contains(this) && getParent().exists());
		} else {
			return isVisible();
		}
	}
	
	/**
	 * Overlap test, not containment: a widget partly outside still counts. Requires a parent.
	 */
	public boolean isWithinParent() {
		return bounds().intersects(getParent().bounds());
	}

	public boolean isWithinParent(Widget widget) {
		return widget.bounds().intersects(getParent().bounds());
	}

	public Theme getTheme() {
		return theme;
	}

	public void clearChildren() {
		children.clear();
	}

	@Override
	public int compareTo(Widget widget) {
		return (accessZ < widget.accessZ ? -1 : (accessZ == widget.accessZ ? 0
				: 1));
	}

	/**
	 * Raises this widget and each ancestor below the root; a widget whose parent is the root gets
	 * 2 per call. Example root→A→B from zero: B.increaseAccess leaves B at 1, A at 2, root at 0.
	 */
	public void increaseAccess() {
		accessZ += 1;

		if (getParent() != null) {
			if (getParent().getParent() == null) {
				accessZ += 1;
			} else getParent().increaseAccess();
		}
	}

	/**
	 * Largest y plus pixel height over visible children, snapped and converted to grid cells; 0
	 * when no child is visible.
	 */
	public float getYMax() {

		float ymax = 0;

		for (Widget w : children) {
			if (w.visible) {
				if (w.y + w.bounds().height > ymax) {
					ymax = w.y + w.bounds().height;
				}
			}
		}
		
		float grid = snapToGrid(ymax);

		return grid / Camera.GRIDSIZE;

	}
	
	// Whether any selectable child, or any descendant, is hovered
	public boolean childHover() {
		

		// A hovered child that isn't selectable doesn't count by itself, but its descendants are
		// still searched.
		for (Widget c : children) {
			if ((c.hover && c.selectable) || c.childHover()) {
				return true;
			}
		}

		return false;
		
	}

}
