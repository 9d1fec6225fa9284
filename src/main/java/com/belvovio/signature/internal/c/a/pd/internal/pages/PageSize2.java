package com.belvovio.signature.internal.c.a.pd.internal.pages;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

/**
 * This is an int-valued enum of page size presets. The actual dimensions are supplied by
 * CharClassifier.getPresetSize.
 */
public final class PageSize2 extends EnumBase {

    /**
     * A0 page size.
     */
    public static final int A0 = 0;
    /**
     * A1 page size.
     */
    public static final int A1 = 1;
    /**
     * A2 page size.
     */
    public static final int A2 = 2;

    /**
     * A3 page size.
     */
    public static final int A3 = 3;

    /**
     * A4 page size.
     */
    public static final int A4 = 4;

    /**
     * A5 page size.
     */
    public static final int A5 = 5;

    /**
     * A6 page size.
     */
    public static final int A6 = 6;

    /**
     * B5 page size.
     */
    public static final int B5 = 7;

    /**
     * Letter page size.
     */
    public static final int LETTER = 8;

    /**
     * Legal page size.
     */
    public static final int LEGAL = 9;

    /**
     * Ledger page size.
     */
    public static final int LEDGER = 10;

    /**
     * 11x17in page size.
     */
    public static final int P11X17 = 11;

    static {
        // The registered names and values must match the constants above one to one, covering 0 to
        // 11.
        EnumBase.register(new EnumBase.EnumDefinition(PageSize2.class, Integer.class) {
            {
                addMember("A0", 0L);
                addMember("A1", 1L);
                addMember("A2", 2L);
                addMember("A3", 3L);
                // A4 is the preset that getMediaBox applies when no MediaBox is found.
                addMember("A4", 4L);
                addMember("A5", 5L);
                addMember("A6", 6L);
                addMember("B5", 7L);
                addMember("Letter", 8L);
                addMember("Legal", 9L);
                addMember("Ledger", 10L);
                addMember("P11x17", 11L);
            }
        });
    }

    /**
     * The private constructor prevents instances. Only the int constants are used.
     */
    private PageSize2() {

    }

}
