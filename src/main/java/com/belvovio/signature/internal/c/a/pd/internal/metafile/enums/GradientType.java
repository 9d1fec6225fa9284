/*
 * Names four gradient shapes as int codes 0 to 3 and registers a binding table so that each name
 * maps to its code.
 */
package com.belvovio.signature.internal.c.a.pd.internal.metafile.enums;

public final class GradientType extends com.belvovio.signature.internal.c.a.pd.internal.enumeration.EnumBase
{
    static
    {
        // Registration sits in the static initializer, so it runs when the class is first
        // initialized.
        register(new GradientTypeTable());
    }
    
    public static final int Linear = 0;
    public static final int Elliptical = 1;
    public static final int Conical = 2;
    public static final int Rectangular = 3;
    
    private GradientType()
    {
    }
    
    private static final class GradientTypeTable extends ConstantBinding
    {
        public GradientTypeTable()
        {
            super(GradientType.class, Integer.class);
            addConstant("Linear", 0L);
            addConstant("Elliptical", 1L);
            addConstant("Conical", 2L);
            addConstant("Rectangular", 3L);
        }
    }
}
