package com.belvovio.signature.internal.c.a.ms.System.Net.Security;

import com.belvovio.signature.internal.c.a.ms.System.Enum;

/**
 * Determines whether mutual authentication is not requested, requested, or
 * required.
 */
public final class AuthenticationLevel extends Enum {
	/**
	 * Mutual authentication is not requested. In this case, only the client is
	 * authenticated.
	 */
	public static final int None = 0;

	/**
	 * Mutual authentication is requested. If the other party does not agree, a
	 * connection is established only for the client.
	 */
	public static final int MutualAuthRequested = 1;

	/**
	 * Mutual authentication is required. If the other party does not agree, a
	 * connection is not established.
	 */
	public static final int MutualAuthRequired = 2;

	/**
	 * Private so that no instance is ever created; only the int constants are used.
	 */
	private AuthenticationLevel() /* Enum type */
	{
	}

	static {
		// The constant names and values must stay in step with the int fields above, which run
		// from 0 to 2.
		register(new SimpleEnum(AuthenticationLevel.class, Integer.class) {
			void addConstant(String name, long value) { c(name, value); } // the stand-in names this c
			{
				addConstant("None", 0L);
				addConstant("MutualAuthRequested", 1L);
				addConstant("MutualAuthRequired", 2L);
			}
		});
	}
}
