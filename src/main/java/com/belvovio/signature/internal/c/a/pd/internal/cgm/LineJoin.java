/*
 * Holds four int codes for line joins, numbered 1 to 4, and registers the same name and number
 * pairs.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cgm;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

public final class LineJoin extends EnumBase {
	private LineJoin() {
	}

	/**
	 * Unspecified
	 */
	public static final int UNSPECIFIED = 1;
	/**
	 * Mitre
	 */
	public static final int MITRE = 2;
	/**
	 * Round
	 */
	public static final int ROUND = 3;
	/**
	 * Bevel
	 */
	public static final int BEVEL = 4;

	static {
		// Keep these pairs in step with the constants above when adding or renumbering a join.
		register(new EnumBuilder(LineJoin.class, Integer.class) {
			{
				addValue("UNSPECIFIED", 1L);
				addValue("MITRE", 2L);
				addValue("ROUND", 3L);
				addValue("BEVEL", 4L);
			}
		});
	}
}
