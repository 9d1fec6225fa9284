/*
 * Defines three integer codes for escape kinds and registers them, under their display names, as a
 * simple non-flag enum with the shared Enum registry.
 */
package com.belvovio.signature.internal.array;

/**
 * <p>UriEscapeType class.</p>
 *
 */
public final class UriEscapeType extends com.belvovio.signature.internal.common.api.interop.system.Enum {

	/**
	 * Field UriEscaped.
	 */
    public static final int URI_ESCAPED = 1;

	/**
	 * Field Unescaped.
	 */
    public static final int UNESCAPED = 2;

	/**
	 * Field SafeUnescaped.
	 */
    public static final int SAFE_UNESCAPED = 3;

	
	static {
		// The int fields are compile-time constants, so reading them does not initialize this
		// class; registration runs only when the class itself is initialized.
		com.belvovio.signature.internal.common.api.interop.system.Enum.register(new SimpleEnum(UriEscapeType.class, Integer.class) {
			{
				addConstant("UriEscaped", (long) URI_ESCAPED);
				addConstant("Unescaped", (long) UNESCAPED);
				addConstant("SafeUnescaped", (long) SAFE_UNESCAPED);
			}
		});
	}

	/**
	 * A private constructor blocks instances, so only the static codes are used.
	 */
	private UriEscapeType() {
	}
}
