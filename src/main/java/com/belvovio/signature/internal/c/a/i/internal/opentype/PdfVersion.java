/*
 * Declares fourteen integer codes, 0 to 13, for PDF/A, PDF/X and numbered PDF versions. Each code
 * is registered with the enum base class under a name identical to its field.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

public final class PdfVersion extends com.belvovio.signature.internal.thirdparty.ported.engine.system.Enum {
    public final static int PDF_A_1A = 0;
    public final static int PDF_A_1B = 1;
    public final static int PDF_A_2A = 2;
    public final static int PDF_A_2A2 = 3;
    public final static int PDF_A_2B = 4;
    public final static int PDF_A_3B = 5;
    public final static int PDF_A_3B2 = 6;
    public final static int v_1_3 = 7;
    public final static int v_1_4 = 8;
    public final static int v_1_5 = 9;
    public final static int v_1_6 = 10;
    public final static int v_1_7 = 11;
    public final static int PDF_X_1A = 12;
    public final static int PDF_X_3 = 13;

    static {
        // Each addConstant value must match the int field of the same name; adding a version needs
        // both a new field and a matching constant.
        register(new SimpleEnum(PdfVersion.class, Integer.class) {
            {
                this.addConstant("PDF_A_1A", 0L);
                this.addConstant("PDF_A_1B", 1L);
                this.addConstant("PDF_A_2A", 2L);
                this.addConstant("PDF_A_2A2", 3L);
                this.addConstant("PDF_A_2B", 4L);
                this.addConstant("PDF_A_3B", 5L);
                this.addConstant("PDF_A_3B2", 6L);
                this.addConstant("v_1_3", 7L);
                this.addConstant("v_1_4", 8L);
                this.addConstant("v_1_5", 9L);
                this.addConstant("v_1_6", 10L);
                this.addConstant("v_1_7", 11L);
                this.addConstant("PDF_X_1A", 12L);
                this.addConstant("PDF_X_3", 13L);
            }
        });
    }

    /**
     * The private constructor prevents instances from being created; the class exists only for its
     * constants.
     */
    private PdfVersion() {
    }
}
