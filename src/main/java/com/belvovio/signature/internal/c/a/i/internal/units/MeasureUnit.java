/*
 * Enum-style set of five int measurement-unit codes, 1 to 5. The static initializer registers
 * their display names with the Enum base so values can be mapped to names.
 */
package com.belvovio.signature.internal.c.a.i.internal.units;

import com.belvovio.signature.internal.c.a.i.system.Enum;

public final class MeasureUnit extends Enum {
	static {
		register(new MeasureUnitNames());
	}

	/**
	 * Callers use only the static int codes, never instances.
	 */
	private MeasureUnit() {
	}

	public static final int INCHES = 1;
	public static final int CENTIMETERS = 2;
	public static final int POINTS = 3;
	public static final int PICAS = 4;
	public static final int COLUMNS = 5;

	private static final class MeasureUnitNames extends Enum.SimpleEnum {
		MeasureUnitNames() {
			super(MeasureUnit.class, Integer.class);

			addConstant("Inches", INCHES);
			addConstant("Centimeters", CENTIMETERS);
			addConstant("Points", POINTS);
			addConstant("Picas", PICAS);
			addConstant("Columns", COLUMNS);
		}
	}
}
