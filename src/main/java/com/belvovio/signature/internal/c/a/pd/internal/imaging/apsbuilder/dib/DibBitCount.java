/*
 * Registers a fixed set of named short constants with the shared Enum registry, so they can be
 * looked up by name or value. The private constructor keeps the class from being instantiated.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.apsbuilder.dib;

public final class DibBitCount extends com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Enum
{
    
    private DibBitCount()
    {
        
    }
    
    static
    {
        com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Enum.register(new DibBitCountValues());
    }

    public static final short BIT_COUNT_0 = 0;
    public static final short BIT_COUNT_1 = 1;
    /**
     * The suffix is a position, not the value: BIT_COUNT_2 holds 4 and BIT_COUNT_6 holds 32.
     */
    public static final short BIT_COUNT_2 = 4;
    public static final short BIT_COUNT_3 = 8;
    public static final short BIT_COUNT_4 = 16;
    public static final short BIT_COUNT_5 = 24;
    public static final short BIT_COUNT_6 = 32;


    private static final class DibBitCountValues
            extends com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Enum.SimpleEnum
    {
        DibBitCountValues()
        {
            super(DibBitCount.class, Short.class);
            // These names and values must match the public constants above, since both describe
            // the same set.
            addConstant("BIT_COUNT_0", 0);
            addConstant("BIT_COUNT_1", 1);
            addConstant("BIT_COUNT_2", 4);
            addConstant("BIT_COUNT_3", 8);
            addConstant("BIT_COUNT_4", 16);
            addConstant("BIT_COUNT_5", 24);
            addConstant("BIT_COUNT_6", 32);
        }
    }
}
