/*
 * Defines three integer codes telling whether a URI must be absolute, relative, or either (0), and
 * registers them by name as a simple non-flag enum with the shared Enum registry.
 */
package com.belvovio.signature.internal.array;

/**
 * <p>UriKind class.</p>
 *
 */
public final class UriKind extends com.belvovio.signature.internal.common.api.interop.system.Enum {

	/**
	 * Field RelativeOrAbsolute.
	 */
    public static final int RELATIVE_OR_ABSOLUTE = 0;

	/**
	 * Field Absolute.
	 */
    public static final int ABSOLUTE = 1;

	/**
	 * Field Relative.
	 */
    public static final int RELATIVE = 2;

	
	static {
		// Registration happens only when this class initializes, since reading the compile-time
		// constants does not load it.
		com.belvovio.signature.internal.common.api.interop.system.Enum.register(new SimpleEnum(UriKind.class, Integer.class) {
			{
				addConstant("RelativeOrAbsolute", (long) RELATIVE_OR_ABSOLUTE);
				addConstant("Absolute", (long) ABSOLUTE);
				addConstant("Relative", (long) RELATIVE);
			}
		});
	}
}
