/*
 * Defines byte codes 1 to 5 for the layer kinds and, when the class loads, registers each code
 * under its name with EnumBase through the nested binding.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage;

import com.belvovio.signature.internal.c.a.pd.internal.system.EnumBase;

public final class LayerKind extends EnumBase
{
	public final static byte REGULAR = 1;

	public final static byte TEXT = 2;

	public final static byte ADJUSTMENT = 3;

	public final static byte FILL = 4;

	public final static byte SMART_OBJECT = 5;

    static
    {
    	register(new LayerKindRegistrar());
    }

	private LayerKind() {
	}
    
    private static final class LayerKindRegistrar extends EnumBase.ConstantBinding
    {
        LayerKindRegistrar()
        {
            super(LayerKind.class, Byte.class);
            // Each name and number here must match the byte constant of the same meaning above.
            addConstant("Regular", 1L);
            addConstant("Text", 2L);
            addConstant("Adjustment", 3L);
            addConstant("Fill", 4L);
            addConstant("SmartObject", 5L);
        }
    }
}
