/*
 * Defines two length units, inches as 0 and meters as 1, and registers a table binding each name
 * to its code.
 */
package com.belvovio.signature.internal.c.a.pd.internal.metafile.enums;

public final class MeasureUnit extends com.belvovio.signature.internal.c.a.pd.internal.enumeration.EnumBase
{
    static
    {
        register(new MeasureUnitTable());
    }
    /** 
     Dimensions in inches.

  **/
    public static final int Inches = 0;
    /** 
     Dimensions in meters.

  **/
    public static final int Meters = 1;
    
    /**
     * The private constructor keeps the class from being instantiated, so it serves only as a
     * holder of constants.
     */
    private MeasureUnit()
    {
    }
    
    private static final class MeasureUnitTable extends ConstantBinding
    {
        public MeasureUnitTable()
        {
            super(MeasureUnit.class, Integer.class);
            addConstant("Inches", 0L);
            addConstant("Meters", 1L);
        }
    }
}
