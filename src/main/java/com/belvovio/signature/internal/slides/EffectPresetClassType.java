/*
 * Defines the effect preset class codes as int constants, numbered 0 to 5 in declaration order.
 * When the class loads, it registers each name with its value in the Enum registry. The private
 * constructor stops any instances from being made.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.ms.System.Enum;

public final class EffectPresetClassType extends Enum {

	public static final int Entrance = 0;
	public static final int Exit = 1;
	public static final int Emphasis = 2;
	public static final int Path = 3;
	public static final int MediaCall = 4;
	public static final int OLEActionVerbs = 5;
	
	private EffectPresetClassType() {}
	
	static
    {
        // The names and values passed to addConstant must match the fields above one for one.
        Enum.register(new Enum.EnumBase(EffectPresetClassType.class, Integer.class)
        {
            { 
                addConstant("Entrance", 0L);
                addConstant("Exit", 1L);
                addConstant("Emphasis", 2L);
                addConstant("Path", 3L);
                addConstant("MediaCall", 4L);
                addConstant("OLEActionVerbs", 5L);
            }
        });
    }	
}
