/*
 * Static registry mapping tags to themes; the first theme added under a tag is kept, later ones
 * ignored.
 */
package com.ralrarix.widgets.style;

import java.util.HashMap;

public class ThemeController {

	private static HashMap<String, Theme> themes = new HashMap<String, Theme>();
	
	public static Theme getTheme(String tag) {
		return themes.get(tag);
	}
	
	public static void addTheme(String tag, Theme theme) {
		if (!themes.containsKey(tag)) {
			themes.put(tag, theme);
		}
	}
	
	public static void clear() {
		themes.clear();
	}
}
