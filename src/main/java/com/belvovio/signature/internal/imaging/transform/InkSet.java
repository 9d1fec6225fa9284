/*
 * Ink set values registered with the shared Enum registry and kept as int constants; TiffIfdReader
 * starts from CMYK and needs it for its CMYK profile.
 */
package com.belvovio.signature.internal.imaging.transform;

import com.belvovio.signature.internal.core.port.imaging.system.Enum;

public final class InkSet extends Enum {
	private static final class InkSetConstants extends SimpleEnum {
		InkSetConstants() {
			super(InkSet.class, Integer.class);
			addConstant("Cmyk", 1l);
			addConstant("NotCmyk", 2l);
		}
	}
	static {
		register(new InkSetConstants());
	}

	private InkSet() {
	}

	public static final int CMYK = 1;
	public static final int NOT_CMYK = 2;
}
