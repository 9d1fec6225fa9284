/*
 * Defines seven integer operand codes, 0 through 6, as constants on a class that cannot be
 * instantiated. When the class is first initialized, it registers their name and value pairs with
 * the shared Enum registry. The codes are plain ints, so nothing here rejects a value outside 0 to
 * 6.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.wmf.consts;

/**
 * Operands of WMF ternary raster operations.
 */
public final class WmfTernaryRasterOperationOperand extends com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Enum
{
    /**
     * The constructor is private so that only the static constants are used.
     */
    private WmfTernaryRasterOperationOperand() {}

    
    public final static int D = 0x00;
    
    public final static int P = 0x01;
    
    public final static int S = 0x02;
    
    public final static int a = 0x03;
    
    public final static int n = 0x04;
    
    public final static int o = 0x05;
    
    public final static int x = 0x06;

    static
    {
        // Registration runs once, in the static initializer, when the class is loaded.
        com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Enum.register(new TernaryOperandValues());
    }

    private static final class TernaryOperandValues extends com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Enum.SimpleEnum
    {
        TernaryOperandValues()
        {
            super(WmfTernaryRasterOperationOperand.class, Integer.class);
            // Each name string matches its field name, and there is one addValue call per
            // constant.
            addValue("D", D);
            addValue("P", P);
            addValue("S", S);
            addValue("a", a);
            addValue("n", n);
            addValue("o", o);
            addValue("x", x);
        }
    }
}
