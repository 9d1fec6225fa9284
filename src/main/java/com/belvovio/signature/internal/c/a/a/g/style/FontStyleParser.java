/*
 * Turns a font style name into integer style flags: parseStyleFlags splits the name into words at
 * capital letters and ORs together the value each word gets from parseStyleName, which checks the
 * styleValues table first and then tries to parse the word as a FontStyle2 enum name.
 */
package com.belvovio.signature.internal.c.a.a.g.style;

import com.belvovio.signature.internal.c.a.a.g.imaging2.FontStyle2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.CharHelper;
import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.core.port.base.runtime.EnumBase;

import java.util.HashMap;

public final class FontStyleParser {
	/**
	 * Bold is 1 and Italic 2, so combinations OR together to 3; Regular and Normal add nothing.
	 */
	public static final HashMap<String, Integer> styleValues = new HashMap<String, Integer>(10);

	static {
		styleValues.put("Bold Italic", 3);
		styleValues.put("Regular", 0);
		styleValues.put("Bold", 1);
		styleValues.put("Italic", 2);
		styleValues.put("Normal", 0);
		styleValues.put("Negreta", 1);    //Catalan "Bold"
		styleValues.put("Bol", 1);
	}

	public static int parseStyleFlags(String styleName) {
		int fontStyle = 0;
		StringBuilder sb = new StringBuilder(styleName.length());
		ItemList2<String> styles = new ItemList2<String>();

		// split the name into words at each upper-case letter
		for (int i = 0, ln = styleName.length(); i < ln; i++) {
			char c = styleName.charAt(i);
			// The sb.length() check keeps a leading capital from producing an empty first word;
			// BoldItalic splits into Bold and Italic, giving 1 | 2 = 3.
			if (CharHelper.isUpperCase(c) && sb.length() > 0) {
				styles.addItem(sb.toString());
				sb = new StringBuilder(styleName.length());
			}
			sb.append(c);
		}

		styles.addItem(sb.toString());

		for (int i = 0, ln = styles.size(); i < ln; i++) {
			if (i == 0) {
				fontStyle = parseStyleName(styles.get_Item(i));
			} else {
                fontStyle |= parseStyleName(styles.get_Item(i));
			}
		}

		return fontStyle;
	}

	public static int parseStyleName(String name) {
		if (styleValues.containsKey(name)) {
			return styleValues.get(name);
		}

		// Any RuntimeException from the enum parse yields 0, so an unrecognized word adds no
		// flags.
		try {
			return Long.valueOf(EnumBase.parse(FontStyle2.class, name)).intValue();
		} catch (RuntimeException e) {
			return 0;
		}
	}
}
