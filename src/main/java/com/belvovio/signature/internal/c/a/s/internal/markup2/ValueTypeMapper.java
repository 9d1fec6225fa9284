/*
 * Maps value type names to integer codes and back through one name table built with a leading 1
 * and three names.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

/**
 * Value Type Mapper
 */
public class ValueTypeMapper {

	private static final NameTable TYPE_NAMES = new NameTable(1, new String[] { "text", "date", "dateTime" });

	public static int parseValueType(final String value) {
		// A name absent from the table yields 0 rather than an index, giving callers one code for
		// every unrecognised value.
		return TYPE_NAMES.contains(value) ? TYPE_NAMES.indexOf(value) : 0;
	}

	public static String formatValueType(final int valueType) {
		return TYPE_NAMES.nameAt(valueType);
	}
}
