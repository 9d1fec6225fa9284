package com.belvovio.signature.internal.c.a.pd.internal.metafile.enums;

/**
 * Unknown is 0, so an unassigned int reads as Unknown. That is distinct from NoFill, which is 1
 * and explicitly means an empty fill.
 */
public final class FillType extends com.belvovio.signature.internal.c.a.pd.internal.enumeration.EnumBase
{
    static
    {
        register(new FillTypeTable());
    }
    /** 
     Undefined meaning of fill.

  **/
    public static final int Unknown = 0;
    /** 
     Fill is empty.

  **/
    public static final int NoFill = 1;
    /** 
     Fill is one color.

  **/
    public static final int Uniform = 2;
    /** 
     Fill is gradient.

  **/
    public static final int Fountain = 3;
    /** 
     Fill is postscript.

  **/
    public static final int Postscript = 4;
    /** 
     Fill is two color pattern.

  **/
    public static final int TwoColorPattern = 5;
    /** 
     Fill is imported bitmap.

  **/
    public static final int ImportedBitmap = 6;
    /** 
     Fill is full color pattern.

  **/
    public static final int FullColorPattern = 7;
    /** 
     Fill is texture.

  **/
    public static final int Texture = 8;
    
    
    private FillType()
    {
    }
    
    /**
     * The names and codes 0 to 8 here must match the public fields exactly. Fountain is the code
     * used for gradient fills.
     */
    private static final class FillTypeTable extends ConstantBinding
    {
        public FillTypeTable()
        {
            super(FillType.class, Integer.class);
            addConstant("Unknown", 0L);
            addConstant("NoFill", 1L);
            addConstant("Uniform", 2L);
            addConstant("Fountain", 3L);
            addConstant("Postscript", 4L);
            addConstant("TwoColorPattern", 5L);
            addConstant("ImportedBitmap", 6L);
            addConstant("FullColorPattern", 7L);
            addConstant("Texture", 8L);
        }
    }
}
