/*
 * Declares four integer MatrixOrder values and registers each one under its name in the Enum
 * registry.
 */
package com.belvovio.signature.internal.c.a.i.internal.metafile;

import com.belvovio.signature.internal.c.a.i.system.Enum;

final class MatrixOrder extends Enum
{
    public final static int Identity = 1;
    public final static int LeftMultiply = 2;
    public final static int RightMultiply = 3;
    public final static int Set = 4;
    
    /**
     * Registration runs when the class is initialized. Reading one of the int constants does not
     * trigger it on its own, because Java inlines constant fields where they are used.
     */
    static
    {
        Enum.register(new MatrixOrderValues());
    }
    
    private MatrixOrder()
    {
    }
    
    private final static class MatrixOrderValues extends SimpleEnum
    {
        MatrixOrderValues()
        {
            super(MatrixOrder.class, Integer.class);
            
            addConstant("Identity", Identity);
            addConstant("LeftMultiply", LeftMultiply);
            addConstant("RightMultiply", RightMultiply);
            addConstant("Set", Set);
        }
    }
}
