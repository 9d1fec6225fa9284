/*
 * Defines the integer codes that pick an allocation strategy. The static initializer registers
 * each code with a display name through a SimpleEnum registrar, so the Enum base can turn a code
 * back into text, as AllocatorFactory does in its error message.
 */
package com.belvovio.signature.internal.core.graphics.imaging.internal.allocation;

public final class AllocationType extends com.belvovio.signature.internal.core.graphics.imaging.system.Enum
{
    static
    {
        register(new ConstantRegistrar());
    }

    private AllocationType()
    {
    }

    public static final int STANDARD = 0;
    public static final int EXACT = 1;
    public static final int EXACT_MAX_ALLOWED = 2;
    public static final int SMALL_OBJECT = 3;

    private final static class ConstantRegistrar extends SimpleEnum
    {
        ConstantRegistrar()
        {
            super(AllocationType.class, Integer.class);

            addConstant("Standard", STANDARD);
            addConstant("Exact", EXACT);
            addConstant("ExactMaxAllowed", EXACT_MAX_ALLOWED);
            addConstant("SmallObject", SMALL_OBJECT);
        }
    }
}
