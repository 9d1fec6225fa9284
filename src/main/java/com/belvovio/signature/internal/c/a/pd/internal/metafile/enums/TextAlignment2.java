package com.belvovio.signature.internal.c.a.pd.internal.metafile.enums;

/**
 Used by the text specification.

 **/
public final class TextAlignment2 extends com.belvovio.signature.internal.c.a.pd.internal.enumeration.EnumBase
{
    /**
     * The registered table is named TextAlignmentTable while the class is TextAlignment2. Lookups
     * go through the class literal passed to the table, not through the table's name.
     */
    static
    {
        register(new com.belvovio.signature.internal.c.a.pd.internal.metafile.enums.TextAlignment2.TextAlignmentTable());
    }
    /** 
     The text has no alignment.

  **/
    public static final int NoAlign = 0;
    /** 
     The text is aligned to the left.

  **/
    public static final int Left = 1;
    /** 
     The text is aligned on the text centerline (default).

  **/
    public static final int Center = 2;
    /** 
     The text is aligned to the right.

  **/
    public static final int Right = 3;
    /** 
     The text in the cell is justified on the left and right margins.

  **/
    public static final int FullJustify = 4;
    /** 
     The text in the cell is justified on the left and right margins and the last line of text will be justified.

  **/
    public static final int ForceJustify = 5;
    
    
    private TextAlignment2()
    {
    }
    
    private static final class TextAlignmentTable extends ConstantBinding
    {
        public TextAlignmentTable()
        {
            super(TextAlignment2.class, Integer.class);
            // Codes run 0 to 5 without gaps. A code added above without a matching addConstant
            // line is missing from the registered table.
            addConstant("NoAlign", 0L);
            addConstant("Left", 1L);
            addConstant("Center", 2L);
            addConstant("Right", 3L);
            addConstant("FullJustify", 4L);
            addConstant("ForceJustify", 5L);
        }
    }
}
