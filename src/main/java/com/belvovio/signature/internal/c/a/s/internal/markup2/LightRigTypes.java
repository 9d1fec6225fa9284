/*
 * Maps between the 27 names in a fixed table and their positions: parse asks the table for the
 * index of a name, and toName asks for the name stored at an index. The order of the names fixes
 * the integers, so inserting a name shifts every later index.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class LightRigTypes {
	private static final NameTable names = new NameTable(new String[] { "balanced", "brightRoom", "chilly", "contrasting", "flat", "flood", "freezing", "glow", "harsh",
			"legacyFlat1", "legacyFlat2", "legacyFlat3", "legacyFlat4", "legacyHarsh1", "legacyHarsh2", "legacyHarsh3", "legacyHarsh4", "legacyNormal1",
			"legacyNormal2", "legacyNormal3", "legacyNormal4", "morning", "soft", "sunrise", "sunset", "threePt", "twoPt"

	});

	public static int parse(String name) {
		return names.indexOf(name);
	}

	public static String toName(int index) {
		return names.nameAt(index);
	}
}
