package com.belvovio.signature.internal.c.a.ms.System.Net.Security;

import com.belvovio.signature.internal.c.a.ms.System.Enum;

/**
 * This indicates whether the operation must be signed, encrypted, or not protected.
 */
public final class ProtectionLevel extends Enum
{
	/**
	 * No protection.
	 */
	public static final int None = 0;

	/**
	 * Integrity protection.
	 */
	public static final int Sign = 1;

	/**
	 * Confidentiality and integrity protection.
	 */
	public static final int EncryptAndSign = 2;

	/**
	 * Private so that no instance is ever created; only the int constants are used.
	 */
	private ProtectionLevel() /* Enum type */ { }
	
	static
	{
		// The constant names and values must stay in step with the int fields above. Because the
		// enum is a SimpleEnum, the values are treated as a plain list of choices, not as
		// combinable flags.
		register(new SimpleEnum(ProtectionLevel.class, Integer.class)
        { void addConstant(String name, long value) { c(name, value); } {
				addConstant("None", 0L);
				addConstant("Sign", 1L);
				addConstant("EncryptAndSign", 2L);
        }});
	}
}
