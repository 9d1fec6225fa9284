/*
 * Declares three integer digit-shape constants and registers their display names with the shared
 * Enum registry when the class loads.
 */
package com.belvovio.signature.internal.core.platform.runtime.internal.globalization;

public final class DigitShapes extends com.belvovio.signature.internal.core.platform.runtime.system.Enum {
	public static final int CONTEXT = 0;
	public static final int NONE = 1;
	public static final int NATIVE_NATIONAL = 2;

	static {
		// Each registered name carries the same number as its constant above, e.g.
		// "NativeNational" is 2, so values added or changed must be updated in both places.
		com.belvovio.signature.internal.core.platform.runtime.system.Enum.register(new com.belvovio.signature.internal.core.platform.runtime.system.Enum.SimpleEnum(
				DigitShapes.class, Integer.class) {
			{
				addConstant("Context", 0L);
				addConstant("None", 1L);
				addConstant("NativeNational", 2L);
			}
		});
	}
}
