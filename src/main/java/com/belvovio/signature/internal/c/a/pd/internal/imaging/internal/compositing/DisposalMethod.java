/*
 * Declares three frame disposal methods as byte constants and registers their names with EnumBase
 * when the class loads: "None" as 0, "Background" as 1 and "Previous" as 2.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.compositing;

import com.belvovio.signature.internal.c.a.pd.internal.l59h.EnumBase;

/**
*
    * Disposal method.
 
*/
public final class DisposalMethod extends EnumBase
{
    private static final class DisposalMethodRegistrar extends ConstantBinding
    {
        DisposalMethodRegistrar()
        {
            super(DisposalMethod.class, Byte.class);

            // Registration happens in the constructor, so creating the registrar in the static
            // block binds all three names; these values must stay in step with NONE, BACKGROUND
            // and PREVIOUS.
            addConstant("None", ((Long)((long)0)).longValue());
            addConstant("Background", ((Long)((long)1)).longValue());
            addConstant("Previous", ((Long)((long)2)).longValue());
        }
    }

    static
    {
        register(new DisposalMethodRegistrar());
    }

    public static final byte NONE = 0;
    public static final byte BACKGROUND = 1;
    public static final byte PREVIOUS = 2;

    private DisposalMethod()
    {
    }
}
