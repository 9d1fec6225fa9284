/*
 * Declares the compositing operators as byte constants and, when the class loads, registers their
 * names with EnumBase so that "Source" maps to 0 and "Over" to 1, matching SOURCE and OVER.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.compositing;

import com.belvovio.signature.internal.c.a.pd.internal.l59h.EnumBase;

/**
*
    * Compositing operator.
 
*/
public final class CompositeOperator extends EnumBase
{
    private static final class OperatorRegistrar extends ConstantBinding
    {
        OperatorRegistrar()
        {
            super(CompositeOperator.class, Byte.class);
        }

        void addValue(String name, int value)
        {
            super.addConstant(name, value);
        }

    }

    static
    {
        OperatorRegistrar registrar = new OperatorRegistrar();
        registrar.addValue("Source", 0);
        registrar.addValue("Over", 1);
        register(registrar);
    }

    public static final byte SOURCE = 0;
    public static final byte OVER = 1;

    /**
     * Private constructor, so the class is used only through its constants and its registration.
     */
    private CompositeOperator()
    {
    }
}
