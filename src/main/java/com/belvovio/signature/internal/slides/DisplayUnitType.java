/*
 * Defines the display unit codes as int constants. When the class loads, it registers each name
 * with its value in the shared Enum registry, so codes can be mapped to and from names. The
 * private constructor means only the constants are used, never instances.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.ms.System.Enum;

public final class DisplayUnitType extends Enum {

	/**
	 * Codes run from None at 0 to CustomValue at 10 and are ordinals, so Thousands is 2.
	 */
	public static final int None = 0;
	public static final int Hundreds = 1;
	public static final int Thousands = 2;
	public static final int TenThousands = 3;
	public static final int HundredThousands = 4;
	public static final int Millions = 5;
	public static final int TenMillions = 6;
	public static final int HundredMillions = 7;
	public static final int Billions = 8;
	public static final int Trillions = 9;
	public static final int CustomValue = 10;
    
	private DisplayUnitType() {}
	
	static
    {
        // Each addConstant entry must match its field above; a new constant needs both.
        Enum.register(new Enum.EnumBase(DisplayUnitType.class, Integer.class)
        {
            { 
                addConstant("None", 0L);
                addConstant("Hundreds", 1L);
                addConstant("Thousands", 2L);
                addConstant("TenThousands", 3L);
                addConstant("HundredThousands", 4L);
                addConstant("Millions", 5L);
                addConstant("TenMillions", 6L);
                addConstant("HundredMillions", 7L);
                addConstant("Billions", 8L);
                addConstant("Trillions", 9L);
                addConstant("CustomValue", 10L);
            }
        });
    }
}
