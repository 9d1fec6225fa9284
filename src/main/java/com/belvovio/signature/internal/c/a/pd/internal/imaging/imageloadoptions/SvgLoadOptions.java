/*
 * SVG load options carrying a default width and height, both plain integers that start at 0 until
 * set.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.imageloadoptions;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.LoadOptions;

public class SvgLoadOptions extends LoadOptions
{
	/**
	 * The default image width
	 */
	private int defaultWidth;

	public int getDefaultWidth() {
		return this.defaultWidth;
	}

	/**
	 * No range check: any int, including zero or a negative value, is stored as given.
	 */
	public void setDefaultWidth(int value) {
		this.defaultWidth = value;
	}

	/**
	 * The default image height
	 */
	private int defaultHeight;

	public int getDefaultHeight() {
		return this.defaultHeight;
	}

	public void setDefaultHeight(int value) {

		this.defaultHeight = value;
	}

}
