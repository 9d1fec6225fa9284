/*
 * Horizontal alignment values, registered by name with the shared Enum registry and also kept as
 * int constants for direct use in code.
 */
package com.belvovio.signature.internal.core.port.imaging.internal.elements;

import com.belvovio.signature.internal.core.port.imaging.system.Enum;

public final class HorizontalAlignment2 extends Enum {

	private HorizontalAlignment2() {
	}

	private static final class HorizontalAlignmentConstants extends SimpleEnum {
		HorizontalAlignmentConstants() {
			super(HorizontalAlignment2.class, Integer.class);
			addConstant("Left", 0l);
			addConstant("Center", 1l);
			addConstant("Right", 2l);
			addConstant("Justify", 3l);
		}
	}

	static {
		register(new HorizontalAlignmentConstants());
	}

	/**
	 * These ints must match the values registered above, 0 through 3.
	 */
	public static final int LEFT = 0;
	public static final int CENTER = 1;
	public static final int RIGHT = 2;
	public static final int JUSTIFY = 3;
}
