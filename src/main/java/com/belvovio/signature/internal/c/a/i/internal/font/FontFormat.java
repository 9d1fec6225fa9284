/*
 * Holds the lowercase, hyphenated names of font formats as string constants, so callers compare
 * against a single spelling of each.
 */
package com.belvovio.signature.internal.c.a.i.internal.font;

public final class FontFormat {
	public static final String TRUEDOC_PFR = "truedoc-pfr";
	public static final String EMBEDDED_OPENTYPE = "embedded-opentype";
	public static final String TYPE_1 = "type-1";
	public static final String TRUETYPE = "truetype";
	public static final String OPENTYPE = "opentype";
	public static final String TRUETYPE_GX = "truetype-gx";
	public static final String SPEEDO = "speedo";
	public static final String INTELLIFONT = "intellifont";

	/**
	 * The constructor is private, so no instance can be made and callers read the static fields
	 * directly.
	 */
	private FontFormat() {
	}
}
