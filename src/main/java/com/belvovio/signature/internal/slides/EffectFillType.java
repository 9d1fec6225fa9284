/*
 * Defines the effect fill codes as int constants and registers each name with its value in the
 * Enum registry when the class loads.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.ms.System.Enum;

public final class EffectFillType extends Enum {

	/**
	 * NotDefined uses -1, so 0 is a real value (Remove) rather than an unset marker.
	 */
	public static final int NotDefined = -1;
	public static final int Remove = 0;
	public static final int Freeze = 1;
	public static final int Hold = 2;
	public static final int Transition = 3;
    
	private EffectFillType() {}
	
	static
    {
        Enum.register(new Enum.EnumBase(EffectFillType.class, Integer.class)
        {
            { 
                addConstant("NotDefined", -1L);
                addConstant("Remove", 0L);
                addConstant("Freeze", 1L);
                addConstant("Hold", 2L);
                addConstant("Transition", 3L);
            }
        });
    }
}
