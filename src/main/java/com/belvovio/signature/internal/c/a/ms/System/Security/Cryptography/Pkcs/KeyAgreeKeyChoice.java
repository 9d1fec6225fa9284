/*
 * Defines the integer constants Unknown, EphemeralKey and StaticKey for how a key-agreement key is
 * chosen. A static block registers each name with its value in the shared Enum registry when the
 * class loads.
 */
package com.belvovio.signature.internal.c.a.ms.System.Security.Cryptography.Pkcs;

public final class KeyAgreeKeyChoice extends com.belvovio.signature.internal.c.a.ms.System.Enum
{
	/**
	 * Private, so the class serves only as a holder for its constants.
	 */
	private KeyAgreeKeyChoice()
	{
	}

	public static final int Unknown = 0;
	public static final int EphemeralKey = 1;
	public static final int StaticKey = 2;

	static {
		com.belvovio.signature.internal.c.a.ms.System.Enum.register(new com.belvovio.signature.internal.c.a.ms.System.Enum.SimpleEnum(KeyAgreeKeyChoice.class, Integer.class) {
			void addConstant(String name, long value) { c(name, value); } // the stand-in names this c
			{
				addConstant("Unknown", Unknown);
				addConstant("EphemeralKey", EphemeralKey);
				addConstant("StaticKey", StaticKey);
			}
		});
	}
}
