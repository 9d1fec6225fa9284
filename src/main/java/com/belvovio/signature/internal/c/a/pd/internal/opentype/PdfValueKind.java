/*
 * Three integer constants for value kinds, registered with EnumBase together with their display
 * names.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

final class PdfValueKind extends EnumBase
{
    public static final int NAME = 0; // name

    public static final int INT = 1; // int

    public static final int REAL = 2; // real


    static {
        EnumBase.register(new EnumBase.EnumDefinition(PdfValueKind.class, Integer.class) {
            {
                addValue("Name", NAME);
                addValue("Int", INT);
                addValue("Real", REAL);
            }
        } );
    }

    /**
     * The private constructor means the class is used only for its constants.
     */
    private PdfValueKind()
    {
    }
}
