/*
 * Defines the extra-sample kinds as int constants 0–2 and registers matching names with Enum under
 * Integer; unlike the 1-based sets, 0 is a named value, Unspecified.
 */
package com.belvovio.signature.internal.c.a.i.internal.tiff2;

import com.belvovio.signature.internal.thirdparty.imaging.core.system.Enum;

public final class ExtraSamplesType extends Enum {
	public static final int UNSPECIFIED = 0;
	public static final int ASSOCIATED = 1;
	public static final int UNASSOCIATED = 2;

	private ExtraSamplesType() {
	}

	static {
		Enum.register(new Enum.SimpleEnum(ExtraSamplesType.class, Integer.class) {
			{
				this.addConstant("Unspecified", 0L);
				this.addConstant("Associated", 1L);
				this.addConstant("Unassociated", 2L);
			}
		});
	}
}
