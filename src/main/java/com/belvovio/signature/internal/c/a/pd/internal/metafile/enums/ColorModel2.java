package com.belvovio.signature.internal.c.a.pd.internal.metafile.enums;

/**
 * Invalid is 0, so an int field that is never assigned reads as Invalid rather than as a real
 * model.
 */
public final class ColorModel2 extends com.belvovio.signature.internal.c.a.pd.internal.enumeration.EnumBase
{
    static
    {
        register(new com.belvovio.signature.internal.c.a.pd.internal.metafile.enums.ColorModel2.ColorModelTable());
    }
    /** 
     Invalid color model.

  **/
    public static final int Invalid = 0;
    /** 
     Pantone color model.

  **/
    public static final int Pantone = 1;
    /** 
     CMYK where values range is from 0 to 100.

  **/
    public static final int CMYK = 2;
    /** 
     CMYK where values range is from 0 to 255.

  **/
    public static final int CMYK255 = 3;
    /** 
     CMY where values range is from 0 to 100.

  **/
    public static final int CMY = 4;
    /** 
     RGB color model.

  **/
    public static final int RGB = 5;
    /** 
     HSB color model.

  **/
    public static final int HSB = 6;
    /** 
     HLS color model.

  **/
    public static final int HLS = 7;
    /** 
     BW - black white. BW color model.

  **/
    public static final int BW = 8;
    /** 
     Gray color - Shade of Gray.

  **/
    public static final int Gray = 9;
    /** 
     YIQ255 where values range is from 0 to 255.

  **/
    public static final int YIQ255 = 10;
    /** 
     LAB color model.

  **/
    public static final int LAB = 11;
    /** 
     BGR color model.

  **/
    public static final int BGR = 12;
    /** 
     LAB255 where values range is from 0 to 255.

  **/
    public static final int LAB255 = 13;
    
    private ColorModel2()
    {
    }
    
    /**
     * The table is named ColorModelTable, not after ColorModel2. Its fourteen entries must match
     * the fields 0 to 13 one for one.
     */
    private static final class ColorModelTable extends ConstantBinding
    {
        public ColorModelTable()
        {
            super(ColorModel2.class, Integer.class);
            addConstant("Invalid", 0L);
            addConstant("Pantone", 1L);
            addConstant("CMYK", 2L);
            addConstant("CMYK255", 3L);
            addConstant("CMY", 4L);
            addConstant("RGB", 5L);
            addConstant("HSB", 6L);
            addConstant("HLS", 7L);
            addConstant("BW", 8L);
            addConstant("Gray", 9L);
            addConstant("YIQ255", 10L);
            addConstant("LAB", 11L);
            addConstant("BGR", 12L);
            addConstant("LAB255", 13L);
        }
    }
}
