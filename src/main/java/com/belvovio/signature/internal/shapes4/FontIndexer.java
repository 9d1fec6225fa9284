/*
 * Collects a workbook's distinct fonts and maps each font key to a position in that list.
 * buildFontIndex walks all the workbook's fonts. A font that matches a stored font by format and
 * scheme type reuses that font's index; any other font is appended. The first index recorded for a
 * key is kept.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.vendor.office.cells.base.system.collections.ListUtil;
import java.util.ArrayList;
import java.util.HashMap;

class FontIndexer {
	ArrayList fonts = new ArrayList();
	HashMap indexByKey = new HashMap();

	static FontIndexer buildFontIndex(Workbook wb) {
		FontIndexer result = new FontIndexer();

		for (Font style : (Iterable<Font>) wb.getWorksheets().getAllFonts()) {
			boolean added = false;

			// The linear search makes building quadratic in the number of fonts.
			for (int i = 0; i < result.fonts.size(); ++i) {
				Font fntStyle2 = (Font) result.fonts.get(i);
				if (style.isSameFormat(fntStyle2)
						&& style.getSchemeType() == fntStyle2.getSchemeType()) {
					added = true;
					// A key that is already mapped keeps its earlier index, even when this font
					// matched a different stored font.
					if (!result.indexByKey.containsKey(style.getFontKey())) {
						result.indexByKey.put(style.getFontKey(), Integer.valueOf(i));
					}
					break;
				}
			}

			if (!added) {
				int index = ListUtil.add(result.fonts, style);
				if (!result.indexByKey.containsKey(style.getFontKey())) {
					result.indexByKey.put(style.getFontKey(), Integer.valueOf(index));
				}
			}
		}

		return result;
	}
}
