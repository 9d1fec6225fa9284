/*
 * Registers the names LittleEndian (0) and BigEndian (1) with the Enum registry, so they can be
 * looked up by name or by value.
 */
package com.belvovio.signature.internal.c.a.i.internal.endianio;

import com.belvovio.signature.internal.c.a.i.system.Enum;

final class Endianness  extends Enum
{

    public static final int LITTLE_ENDIAN = 0;
    public static final int BIG_ENDIAN = 1;
 
    static 
    {
    	// Runs once, when the class is initialised, so the constants are registered before any
    	// lookup through this type.
    	register(new EndiannessEnumDefinition());
    }
 
    private static final class EndiannessEnumDefinition extends Enum.SimpleEnum
    {
		EndiannessEnumDefinition()
		{
			super(Endianness.class, Integer.class);
		     
	        addConstant("LittleEndian", (long)LITTLE_ENDIAN);
	        addConstant("BigEndian", (long)BIG_ENDIAN);
		}
    }
    
    private Endianness()
    {
    }
}
