/*
 * Maps document info type names to integer codes and back through one name table built with a
 * leading 1 and six names.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

/**
 * DocInfo Type Map.
 */
public class DocInfoTypeMapper {

	private static final NameTable TYPE_NAMES = new NameTable(1,
			new String[] { "full", "path", "name", "name-and-extension", "area", "title" });

	public static int parseInfoType(final String infoType) {
		// A name absent from the table yields 0 rather than an index, so 0 is the result callers
		// get for any unrecognised type.
		return TYPE_NAMES.contains(infoType) ? TYPE_NAMES.indexOf(infoType) : 0;
	}

	public static String formatInfoType(final int infoType) {
		return TYPE_NAMES.nameAt(infoType);
	}
}
