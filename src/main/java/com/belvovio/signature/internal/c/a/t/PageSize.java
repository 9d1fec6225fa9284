package com.belvovio.signature.internal.c.a.t;

import com.belvovio.signature.internal.core.bundled.project.private_.ms.System.Enum;

/**
 * Specifies size of page.
 */
public final class PageSize extends Enum {

    private PageSize() {
    }

    /**
     * Specifies a Letter paper size.
     */
    public static final int Letter = 0;

    /**
     * Specifies a Ledger paper size.
     */
    public static final int Ledger = 1;

    /**
     * Specifies an A0 paper size.
     */
    public static final int A0 = 2;

    /**
     * Specifies an A1 paper size.
     */
    public static final int A1 = 3;

    /**
     * Specifies an A2 paper size.
     */
    public static final int A2 = 4;

    /**
     * Specifies an A3 paper size.
     */
    public static final int A3 = 5;

    /**
     * Specifies an A4 paper size.
     */
    public static final int A4 = 6;

    /**
     * Specifies page size defined in current view.
     */
    public static final int DefinedInView = 7;

    static {
        register(new ConstantTable(PageSize.class, Integer.class) {
            {
                AddConstant(StringDecoder.decode(new byte[]{}), Letter);
                AddConstant(StringDecoder.decode(new byte[]{}), Ledger);
                AddConstant(StringDecoder.decode(new byte[]{}), A0);
                AddConstant(StringDecoder.decode(new byte[]{}), A1);
                AddConstant(StringDecoder.decode(new byte[]{}), A2);
                AddConstant(StringDecoder.decode(new byte[]{}), A3);
                AddConstant(StringDecoder.decode(new byte[]{}), A4);
                AddConstant(StringDecoder.decode(new byte[]{}), DefinedInView);
            }
        });
    }
}
