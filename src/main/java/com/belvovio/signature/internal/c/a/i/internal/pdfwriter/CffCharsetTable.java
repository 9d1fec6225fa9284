/*
 * Declares four int constants and, when the class is first initialized, registers their names and
 * values with the shared Enum registry through a SimpleEnum backed by Integer, so each number can
 * be looked up by its name.
 */
package com.belvovio.signature.internal.c.a.i.internal.pdfwriter;

public final class CffCharsetTable extends com.belvovio.signature.internal.c.a.i.system.Enum
{
    private CffCharsetTable()
    {
    }

    private static final class CffCharsetTableValues extends SimpleEnum
    {
        CffCharsetTableValues()
        {
            // Each name added below must keep the same value as its matching public int constant
            // further down.
            super(CffCharsetTable.class, Integer.class);
            addConstant("Type0_CompositeCID_FontType0_TopDICT", 0L);
            addConstant("Type0_CompositeCID_FontType0_OpenType", 1L);
            addConstant("Type0_CompositeCID_FontType2", 2L);
            addConstant("SimpleTrueType", 3L);
        }
    }

    public static final int TYPE0_COMPOSITE_CID_FONT_TYPE0_TOP_DICT = 0;
    public static final int TYPE0_COMPOSITE_CID_FONT_TYPE0_OPEN_TYPE = 1;
    public static final int TYPE0_COMPOSITE_CID_FONT_TYPE2 = 2;
    public static final int SIMPLE_TRUE_TYPE = 3;

    static
    {
        com.belvovio.signature.internal.c.a.i.system.Enum.register(new CffCharsetTableValues());
    }
}
