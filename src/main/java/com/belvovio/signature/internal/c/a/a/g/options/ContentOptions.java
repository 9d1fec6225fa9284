/*
 * Pairs a ColorSpace2 with a boolean flag, both fixed at construction; the one-argument
 * constructor sets the flag to false, and only the ColorSpace2 has a getter.
 */
package com.belvovio.signature.internal.c.a.a.g.options;

import com.belvovio.signature.internal.core.lib.base.graphics.imaging.ColorSpaceNames;
import com.belvovio.signature.internal.io2.ColorSpace2;

public class ContentOptions extends ColorSpaceNames {
	
	private final ColorSpace2 content;
	private final boolean strict;

	public ContentOptions(ColorSpace2 textureSource) {
		this(textureSource, false);
	}

	public ContentOptions(ColorSpace2 textureSource, boolean tile) {
		content = textureSource;
		strict = tile;
	}

	public ColorSpace2 getContent() {
		return content;
	}
}
