/*
 * Vertical alignment values, registered by name with the shared Enum registry and also kept as int
 * constants; the class can only be used from inside its package.
 */
package com.belvovio.signature.internal.core.port.imaging.internal.elements;

import com.belvovio.signature.internal.core.port.imaging.system.Enum;

final class VerticalAlignment2 extends Enum {

	private VerticalAlignment2() {
	}

	private static final class VerticalAlignmentConstants extends SimpleEnum {
		VerticalAlignmentConstants() {
			super(VerticalAlignment2.class, Integer.class);
			addConstant("Top", 0l);
			addConstant("Center", 1l);
			addConstant("Bottom", 2l);
		}
	}

	static {
		register(new VerticalAlignmentConstants());
	}

	/**
	 * These ints must match the registered values 0 through 2.
	 */
	public static final int TOP = 0;
	public static final int CENTER = 1;
	public static final int BOTTOM = 2;
}
