package com.belvovio.signature.internal.c.a.pd.internal.metafile.enums;

/**
 * Codes 0 to 3 are bound by the same names in the table below, so any renumbering must change both
 * places.
 */
public final class PathPointType extends com.belvovio.signature.internal.c.a.pd.internal.enumeration.EnumBase
{
    static
    {
        register(new PathPointTypeTable());
    }
    /**
     * Value 0. BezierSupport is the second knot of a curve and BezierTo the third, so a curve
     * segment is BezierSupport followed by BezierTo.
     */
    public static final int MoveTo = 0;
    /** 
     Is used for straight line.

  **/
    public static final int LineTo = 1;
    /** 
     Specifies third bezier knot. First knot is a last point of the line or curve. Second point is third knot of previous
     bezier record.

  **/
    public static final int BezierTo = 2;
    /** 
     Specifies second bezier knot. First knot is a last point of the line or curve.

  **/
    public static final int BezierSupport = 3;
    
    private PathPointType()
    {
    }
    
    private static final class PathPointTypeTable extends ConstantBinding
    {
        public PathPointTypeTable()
        {
            super(PathPointType.class, Integer.class);
            addConstant("MoveTo", 0L);
            addConstant("LineTo", 1L);
            addConstant("BezierTo", 2L);
            addConstant("BezierSupport", 3L);
        }
    }
}
