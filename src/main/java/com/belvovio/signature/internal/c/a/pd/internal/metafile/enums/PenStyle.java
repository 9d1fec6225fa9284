/*
 * Defines pen style codes as byte values and registers them through a ConstantSet table, unlike
 * the ConstantBinding tables of the sibling enums.
 */
package com.belvovio.signature.internal.c.a.pd.internal.metafile.enums;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ConstantsMarker;

@ConstantsMarker
public final class PenStyle extends com.belvovio.signature.internal.c.a.pd.internal.enumeration.EnumBase
{
    static
    {
        register(new PenStyleTable());
    }
    /** 
     Pen does nothing.

  **/
    public static final byte None = 1;
    /** 
     Solid pen.

  **/
    public static final byte Solid = 2;
    /** 
     Dashed pen.

  **/
    public static final byte Dashed = 4;
    /** 
     Pen does its reverse pass first.

  **/
    public static final byte BehindFill = 16;
    /** 
     Pen changes its width coordinates to device space.

  **/
    public static final byte ScalePen = 32;
    
    private PenStyle()
    {
    }
    
    private static final class PenStyleTable extends ConstantSet
    {
        public PenStyleTable()
        {
            super(PenStyle.class, Byte.class);
            // Each value is a single distinct bit (1, 2, 4, 16, 32), so styles can be OR-ed
            // together; for example Solid with BehindFill gives 18, and bit value 8 is not
            // assigned.
            addConstant("None", 1L);
            addConstant("Solid", 2L);
            addConstant("Dashed", 4L);
            addConstant("BehindFill", 16L);
            addConstant("ScalePen", 32L);
        }
    }
}
