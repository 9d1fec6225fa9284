package com.belvovio.signature.internal.c.a.i.internal.network;

import com.belvovio.signature.internal.array.FlagsAttribute;
import com.belvovio.signature.internal.compat.dotnet.runtime.system.Enum;

/**
 * Socket flag values that can be combined.
 */
@FlagsAttribute
public final class SocketFlags extends Enum
{
	private SocketFlags()
	{
	}

	/**
	 * Use no flags. Defined as 0x0.
	 */
	public final static int None = 0x0;

	/**
	 * Read flag.
	 */
	public final static int Read = 0x1;

	/**
	 * Ping flag.
	 */
	public final static int Ping = 0x4;
	
	static {
		// The registered names and values must match the constants above. As a flags enum,
		// combined values are allowed, e.g. Read | Ping is 5.
		Enum.register(new FlaggedEnum(SocketFlags.class, Integer.class){{
		addConstant("None",0);
		addConstant("Read",1);
		addConstant("Ping",4);
	}});
	}
}
