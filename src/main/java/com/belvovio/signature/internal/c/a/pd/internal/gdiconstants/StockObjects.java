/*
 * Holds nineteen stock object values as int fields, each being Integer.MIN_VALUE plus a small
 * offset. On class initialization it registers a binding that repeats each under the same name as
 * its field. Because every value has the top bit set, the numbers are all negative as Java ints.
 */
package com.belvovio.signature.internal.c.a.pd.internal.gdiconstants;

import com.belvovio.signature.internal.c.a.pd.internal.enums.EnumBase;

/**
 * The Stock Objects enum.
 */
public final class StockObjects extends EnumBase {
    /**
     * -2147483648 is 0x80000000, and each following value adds one: WHITE_BRUSH has offset 0 and
     * DC_PEN has -2147483648 + 19 = -2147483629, offset 19.
     */
    public static final int WHITE_BRUSH = -2147483648; /*WHITE_BRUSH*/
    public static final int LTGRAY_BRUSH = -2147483647; /*LTGRAY_BRUSH*/
    public static final int GRAY_BRUSH = -2147483646; /*GRAY_BRUSH*/
    public static final int DKGRAY_BRUSH = -2147483645; /*DKGRAY_BRUSH*/
    public static final int BLACK_BRUSH = -2147483644; /*BLACK_BRUSH*/
    public static final int NULL_BRUSH = -2147483643; /*NULL_BRUSH*/
    /**
     * Pens take offsets 6 to 8, right after the brushes at 0 to 5.
     */
    public static final int WHITE_PEN = -2147483642; /*WHITE_PEN*/
    public static final int BLACK_PEN = -2147483641; /*BLACK_PEN*/
    public static final int NULL_PEN = -2147483640; /*NULL_PEN*/
    /**
     * The offsets jump from 8 (NULL_PEN) to 10 (OEM_FIXED_FONT), so no field here has offset 9.
     */
    public static final int OEM_FIXED_FONT = -2147483638; /*OEM_FIXED_FONT*/
    public static final int ANSI_FIXED_FONT = -2147483637; /*ANSI_FIXED_FONT*/
    public static final int ANSI_VAR_FONT = -2147483636; /*ANSI_VAR_FONT*/
    public static final int SYSTEM_FONT = -2147483635; /*SYSTEM_FONT*/
    public static final int DEVICE_DEFAULT_FONT = -2147483634; /*DEVICE_DEFAULT_FONT*/
    /**
     * DEFAULT_PALETTE sits at offset 15, between the fonts at 10 to 14 and 16 to 17.
     */
    public static final int DEFAULT_PALETTE = -2147483633; /*DEFAULT_PALETTE*/
    public static final int SYSTEM_FIXED_FONT = -2147483632; /*SYSTEM_FIXED_FONT*/
    public static final int DEFAULT_GUI_FONT = -2147483631; /*DEFAULT_GUI_FONT*/
    /**
     * DC_BRUSH and DC_PEN, at offsets 18 and 19, are the last two values.
     */
    public static final int DC_BRUSH = -2147483630; /*DC_BRUSH*/
    public static final int DC_PEN = -2147483629; /*DC_PEN*/

    static {
        // Runs once, on class initialization; the fields are inlined constants, so reading one
        // elsewhere does not run this.
        register(new StockObjectConstants());
    }

    private StockObjects() {
    }

    private static final class StockObjectConstants extends ConstantBinding {
        StockObjectConstants() {
            // Integer.class is the value type, and the long literals below all lie in the int
            // range, starting exactly at Integer.MIN_VALUE.
            super(StockObjects.class, Integer.class);
            // Each value & 0x7FFFFFFF yields its offset; for example, -2147483636 (ANSI_VAR_FONT)
            // & 0x7FFFFFFF is 12.
            addConstant("WHITE_BRUSH", -2147483648L);
            addConstant("LTGRAY_BRUSH", -2147483647L);
            addConstant("GRAY_BRUSH", -2147483646L);
            addConstant("DKGRAY_BRUSH", -2147483645L);
            addConstant("BLACK_BRUSH", -2147483644L);
            addConstant("NULL_BRUSH", -2147483643L);
            addConstant("WHITE_PEN", -2147483642L);
            addConstant("BLACK_PEN", -2147483641L);
            addConstant("NULL_PEN", -2147483640L);
            addConstant("OEM_FIXED_FONT", -2147483638L);
            addConstant("ANSI_FIXED_FONT", -2147483637L);
            addConstant("ANSI_VAR_FONT", -2147483636L);
            addConstant("SYSTEM_FONT", -2147483635L);
            addConstant("DEVICE_DEFAULT_FONT", -2147483634L);
            addConstant("DEFAULT_PALETTE", -2147483633L);
            addConstant("SYSTEM_FIXED_FONT", -2147483632L);
            addConstant("DEFAULT_GUI_FONT", -2147483631L);
            addConstant("DC_BRUSH", -2147483630L);
            addConstant("DC_PEN", -2147483629L);
        }
    }
}
