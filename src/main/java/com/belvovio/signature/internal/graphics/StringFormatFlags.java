/*
 * Defines bit flags for text layout options as distinct powers of two, so they combine with
 * bitwise OR, and registers them by display name as a flagged enum. StringFormat2 stores such
 * combinations in formatFlags, and its toString passes this class to EnumExtensions to print them
 * by name.
 */
package com.belvovio.signature.internal.graphics;

import com.belvovio.signature.internal.compat.dotnet.runtime.internal.common.Flags;

@Flags
public final class StringFormatFlags extends com.belvovio.signature.internal.compat.dotnet.runtime.system.Enum {
	/**
	 * StringFormat2's predicates test these same bits as decimal literals, for example noWrap
	 * 0x1000 as 4096 and noClip 0x4000 as 16384.
	 */
	public static final int directionRightToLeft = 0x0001;
	public static final int directionVertical = 0x0002;
	/**
	 * displayFormatControl and noFontFallback have no matching predicate in StringFormat2.
	 */
	public static final int displayFormatControl = 0x0020;
	public static final int fitBlackBox = 0x0004;
	public static final int lineLimit = 0x2000;
	public static final int measureTrailingSpaces = 0x0800;
	public static final int noClip = 0x4000;
	public static final int noFontFallback = 0x0400;
	public static final int noWrap = 0x1000;
static {
	com.belvovio.signature.internal.compat.dotnet.runtime.system.Enum.register(new com.belvovio.signature.internal.compat.dotnet.runtime.system.Enum.FlaggedEnum(StringFormatFlags.class, Integer.class) {{
		addConstant("DirectionRightToLeft", directionRightToLeft);
		addConstant("DirectionVertical", directionVertical);
		addConstant("DisplayFormatControl", displayFormatControl);
		addConstant("FitBlackBox", fitBlackBox);
		addConstant("LineLimit", lineLimit);
		addConstant("MeasureTrailingSpaces", measureTrailingSpaces);
		addConstant("NoClip", noClip);
		addConstant("NoFontFallback", noFontFallback);
		addConstant("NoWrap", noWrap);
	}});
}
}
