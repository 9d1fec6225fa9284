/*
 * Names the platform identifier values as int constants and registers their display names with the
 * Enum registry when the class loads. The private constructor means it is never instantiated.
 */
package com.belvovio.signature.internal.array;

import com.belvovio.signature.internal.c.a.i.system.Enum;

public final class PlatformID extends Enum
{
	public static final int WIN32S = 0;
	public static final int WIN32_WINDOWS = 1;
	public static final int WIN32_NT = 2;
	public static final int WIN_CE = 3;
	public static final int UNIX = 4;
	public static final int XBOX = 5;
	public static final int MAC_OSX = 6;
	/**
	 * Values 7 and 8 have constants here but no name registered in the static block.
	 */
	public static final int RESERVED_7 = 7;
	public static final int RESERVED_8 = 8;
	
	private PlatformID()
    {
    }

    static
    {
        Enum.register(new SimpleEnum(PlatformID.class, java.lang.Integer.class) {{
            addConstant("Win32S", 0);
            addConstant("Win32Windows", 1);
            addConstant("Win32NT", 2);
            addConstant("WinCE", 3);
            addConstant("Unix", 4);
            addConstant("Xbox", 5);
            addConstant("MacOSX", 6);
        }});
    }
}
