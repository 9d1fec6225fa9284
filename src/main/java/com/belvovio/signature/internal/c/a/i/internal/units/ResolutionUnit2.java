/*
 * Enum-style pair of int codes for pixels per inch (1) and pixels per centimeter (2), registered
 * with names through the Enum base.
 */
package com.belvovio.signature.internal.c.a.i.internal.units;

import com.belvovio.signature.internal.c.a.i.system.Enum;

public final class ResolutionUnit2 extends Enum {
	static {
		register(new ResolutionUnitNames());
	}

	private ResolutionUnit2() {
	}

	public static final int PX_PER_INCH = 1;
	public static final int PX_PER_CM = 2;

	private static final class ResolutionUnitNames extends Enum.SimpleEnum {
		ResolutionUnitNames() {
			super(ResolutionUnit2.class, Integer.class);

			addConstant("PxPerInch", PX_PER_INCH);
			addConstant("PxPerCm", PX_PER_CM);
		}
	}
}
