/*
 * Converts between enum names and their integer values for a fixed set of drawing and text enum
 * types. The static methods look up a per-type helper in a shared table and delegate to its
 * parseValue or formatValue, which subclasses implement. The table is built once, on the first
 * lookup, under a lock.
 */
package com.belvovio.signature.internal.c.a.i.internal.annotationappearance;

import com.belvovio.signature.internal.shaded.lib.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.collections6.HashTable;
import com.belvovio.signature.internal.drawing.color.FontVariant;
import com.belvovio.signature.internal.drawing.color.PenAlignment;
import com.belvovio.signature.internal.c.a.i.internal.enumconverters.FontVariantType;
import com.belvovio.signature.internal.c.a.i.internal.enumconverters.GenericEnumMapper;
import com.belvovio.signature.internal.c.a.i.internal.enumconverters.LineAlignmentType;
import com.belvovio.signature.internal.c.a.i.internal.enumconverters.SlideShowActionType;
import com.belvovio.signature.internal.graphics.FontStyle2;
import com.belvovio.signature.internal.c.a.i.internal.hatch2.DashCap;
import com.belvovio.signature.internal.c.a.i.internal.hatch2.DashStyle;
import com.belvovio.signature.internal.shaded.lib.imaging.internal.hatch2.GradientMode;
import com.belvovio.signature.internal.shaded.lib.imaging.internal.hatch2.HatchStyle;
import com.belvovio.signature.internal.shaded.lib.imaging.internal.hatch2.LineJoin;
import com.belvovio.signature.internal.shaded.lib.imaging.internal.hatch2.StringAlignment;
import com.belvovio.signature.internal.c.a.i.internal.hatch2.WrapMode;
import com.belvovio.signature.internal.c.a.i.internal.text2.JumpAction;

public abstract class EnumHelper {
	/**
	 * Maps an enum Class to the helper that converts it; null until the first getHelper call fills
	 * it.
	 */
	private static HashTable helperCache;

	/**
	 * Parses a name into the enum's integer value; an unregistered type throws ArgumentException
	 * before any parsing.
	 */
	public static int toEnumValue(Class classType, String enumName) {
		EnumHelper helper = getHelper(classType);
		return helper.parseValue(enumName);
	}

	public static String toEnumName(Class enumType, int enumValue) {
		EnumHelper helper = getHelper(enumType);
		return helper.formatValue(enumValue);
	}

	protected abstract int parseValue(String name);

	protected abstract String formatValue(int value);

	// The registry of helpers per enum type is built on first use.
	private static synchronized EnumHelper getHelper(Class enumType) {
		// Eleven types are registered: eight use the generic mapper built from the class, while
		// JumpAction, PenAlignment and FontVariant have dedicated converters. Because the method
		// is synchronized, only one thread builds the table and no thread sees it half filled.
		if (helperCache == null) {
			helperCache = new HashTable();
			helperCache.put3(FontStyle2.class, new GenericEnumMapper(FontStyle2.class));
			helperCache.put3(StringAlignment.class, new GenericEnumMapper(StringAlignment.class));
			helperCache.put3(WrapMode.class, new GenericEnumMapper(WrapMode.class));
			helperCache.put3(DashCap.class, new GenericEnumMapper(DashCap.class));
			helperCache.put3(DashStyle.class, new GenericEnumMapper(DashStyle.class));
			helperCache.put3(LineJoin.class, new GenericEnumMapper(LineJoin.class));
			helperCache.put3(GradientMode.class, new GenericEnumMapper(GradientMode.class));
			helperCache.put3(HatchStyle.class, new GenericEnumMapper(HatchStyle.class));
			helperCache.put3(JumpAction.class, new SlideShowActionType());
			helperCache.put3(PenAlignment.class, new LineAlignmentType());
			helperCache.put3(FontVariant.class, new FontVariantType());
		}

		// Any other type, for example an enum not listed above, fails with a message naming the
		// type instead of returning null.
		if (!helperCache.containsKey(enumType)) {
			throw new ArgumentException(
					StringFormatter.format("Enum helper for type \'{0}\' is not found.", new Object[] { enumType }));
		} else {
			return (EnumHelper) helperCache.lookup(enumType);
		}
	}
}
