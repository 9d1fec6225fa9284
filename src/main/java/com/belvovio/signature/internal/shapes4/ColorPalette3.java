package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.runtime.system.collections.IndexedMap;

class ColorPalette3 {
	private IndexedMap colorMap;
	/**
	 * Index layout: with isDefault, the 14 fixed colors take 0-13. After them come either 56
	 * built-in entries or the given entries in order. The map therefore never ends up empty.
	 */
	ColorPalette3(IndexedMap paletteEntries, boolean isDefault) {
		this.colorMap = new IndexedMap();
		int initIndex = 0;

		if (isDefault) {
			this.colorMap.put(initIndex++, 0xFF);/*red*/
			this.colorMap.put(initIndex++, 0xFF00);/*green*/
			this.colorMap.put(initIndex++, 0xFF0000);/*blue*/
			this.colorMap.put(initIndex++, 0xFFFF);/*yellow*/
			this.colorMap.put(initIndex++, 0xFF00FF);/*magenta*/
			this.colorMap.put(initIndex++, 0xFFFF00);/*cyan*/
			this.colorMap.put(initIndex++, 0x80);/*dark red*/
			this.colorMap.put(initIndex++, 0x8000);/*dark green*/
			this.colorMap.put(initIndex++, 0x800000);/*dark blue*/
			this.colorMap.put(initIndex++, 0x8080);/*dark yellow*/
			this.colorMap.put(initIndex++, 0x800080);/*dark magenta*/
			this.colorMap.put(initIndex++, 0x808000);/*dark cyan*/
			this.colorMap.put(initIndex++, 0xc0c0c0);/*grey*/
			this.colorMap.put(initIndex++, 0x808080);/*dark grey*/
		}

		// A null or empty list selects the built-in set. With isDefault that gives 70 entries in
		// all.
		if (paletteEntries == null || paletteEntries.size() == 0) {
			this.colorMap.put(initIndex++, 0xFF9999);/*periwinkle*/
			this.colorMap.put(initIndex++, 0x663399);/*plum*/
			this.colorMap.put(initIndex++, 0xCCFFFF);/*light yellow*/
			this.colorMap.put(initIndex++, 0xFFFFCC);/*light cyan*/
			this.colorMap.put(initIndex++, 0x660066);/*dark purple*/
			this.colorMap.put(initIndex++, 0x8080FF);/*coral*/
			this.colorMap.put(initIndex++, 0xCC6600);/*ocean blue*/
			this.colorMap.put(initIndex++, 0xFFCCCC);/*ice blue*/
			this.colorMap.put(initIndex++, 0x800000);/*dark blue*/
			this.colorMap.put(initIndex++, 0xFF00FF);/*magenta*/
			this.colorMap.put(initIndex++, 0x00FFFF);/*yellow*/
			this.colorMap.put(initIndex++, 0xFFFF00);/*cyan*/
			this.colorMap.put(initIndex++, 0x800080);/*violet*/
			this.colorMap.put(initIndex++, 0x000080);/*dark red*/
			this.colorMap.put(initIndex++, 0x808000);/*teal*/
			this.colorMap.put(initIndex++, 0xFF0000);/*blue*/
			this.colorMap.put(initIndex++, 0xFFCC00);/*sky blue*/
			this.colorMap.put(initIndex++, 0xFFFFCC);/*light cyan*/
			this.colorMap.put(initIndex++, 0xCCFFCC);/*light green*/
			this.colorMap.put(initIndex++, 0x99FFFF);/*light yellow*/
			this.colorMap.put(initIndex++, 0xFFCC99);/*pale blue*/
			this.colorMap.put(initIndex++, 0xCC99FF);/*rose*/
			this.colorMap.put(initIndex++, 0xFF99CC);/*lavender*/
			this.colorMap.put(initIndex++, 0x99CCFF);/*tan*/
			this.colorMap.put(initIndex++, 0xFF6633);/*light blue*/
			this.colorMap.put(initIndex++, 0xCCCC33);/*aqua*/
			this.colorMap.put(initIndex++, 0x00CC99);/*lime*/
			this.colorMap.put(initIndex++, 0x00CCFF);/*gold*/
			this.colorMap.put(initIndex++, 0x0099FF);/*light orange*/
			this.colorMap.put(initIndex++, 0x0066FF);/*orange*/
			this.colorMap.put(initIndex++, 0x996666);/*blue-grey*/
			this.colorMap.put(initIndex++, 0x969696);/*light grey*/
			this.colorMap.put(initIndex++, 0x663300);/*dark blue*/
			this.colorMap.put(initIndex++, 0x669933);/*sea green*/
			this.colorMap.put(initIndex++, 0x003300);/*dark green*/
			this.colorMap.put(initIndex++, 0x003333);/*olive green*/
			this.colorMap.put(initIndex++, 0x003399);/*brown*/
			this.colorMap.put(initIndex++, 0x663399);/*plum*/
			this.colorMap.put(initIndex++, 0x993333);/*indigo*/
			this.colorMap.put(initIndex++, 0x333333);/*dark grey*/
			this.colorMap.put(initIndex++, 0x000000);/*black*/
			this.colorMap.put(initIndex++, 0xFFFFFF);/*white*/
			this.colorMap.put(initIndex++, 0xFF);/*red*/
			this.colorMap.put(initIndex++, 0xFF00);/*green*/
			this.colorMap.put(initIndex++, 0xFF0000);/*blue*/
			this.colorMap.put(initIndex++, 0xFFFF);/*yellow*/
			this.colorMap.put(initIndex++, 0xFF00FF);/*magenta*/
			this.colorMap.put(initIndex++, 0xFFFF00);/*cyan*/
			this.colorMap.put(initIndex++, 0x80);/*dark red*/
			this.colorMap.put(initIndex++, 0x8000);/*dark green*/
			this.colorMap.put(initIndex++, 0x800000);/*dark blue*/
			this.colorMap.put(initIndex++, 0x8080);/*dark yellow*/
			this.colorMap.put(initIndex++, 0x800080);/*dark magenta*/
			this.colorMap.put(initIndex++, 0x808000);/*dark cyan*/
			this.colorMap.put(initIndex++, 0xC0C0C0);/*grey*/
			this.colorMap.put(initIndex++, 0x808080);/*dark grey*/
		} else {
			for (int i = 0; i < paletteEntries.size(); ++i) {
				this.colorMap.put(initIndex++, paletteEntries.get(i));
			}
		}
	}

	// entries are stored as 0xBBGGRR
	Color getColor(int index) {
		// Indices wrap around. With 70 entries, index 70 maps to 0 and 75 maps to 5.
		int rgb = (Integer) this.colorMap.get(index % this.colorMap.size());
		// Low byte is red. For example, 0x8080 gives R=0x80, G=0x80, B=0.
		return Color.fromArgb(rgb & 0xFF, (rgb & 0xFF00) >> 8, (rgb & 0xFF0000) >> 16);
	}

	private void putColor(int rgbColor, int index) {
		this.colorMap.put(index, rgbColor);
	}

	/**
	 * Overwrites entries in the same 0xBBGGRR packing. With isDefault it starts at 14, leaving the
	 * 14 fixed colors untouched. A null or empty array changes nothing.
	 */
	void loadPalette(Color[] palette, boolean isDefault) {
		if (palette == null || palette.length == 0) {
			return;
		}

		int index = 0;
		if (isDefault) {
			index = 14;
		}

		for (int i = 0; i < palette.length; ++i) {
			// R=0x12, G=0x34, B=0x56 is stored as 0x563412.
			putColor((palette[i].getR() & 0xFF) + ((palette[i].getG() & 0xFF) << 8) + ((palette[i].getB() & 0xFF) << 16), index++);
		}

	}
}
