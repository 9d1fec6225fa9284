/*
 * Holds integer codes 0 to 2 for string alignment. They are mirrored name by name into a
 * SimpleEnum registrar, which the static initializer passes to Enum.register.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emfplus.consts;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Enum;

public final class EmfPlusStringAlignment extends Enum {
	public static final int StringAlignmentNear = 0;
	public static final int StringAlignmentCenter = 1;
	public static final int StringAlignmentFar = 2;

	private EmfPlusStringAlignment() {
	}

	static {
		Enum.register(new StringAlignmentRegistrar());
	}

	private static final class StringAlignmentRegistrar extends SimpleEnum {
		StringAlignmentRegistrar() {
			super(EmfPlusStringAlignment.class, Integer.class);
			addConstant("StringAlignmentNear", 0L);
			addConstant("StringAlignmentCenter", 1L);
			addConstant("StringAlignmentFar", 2L);
		}
	}

}
