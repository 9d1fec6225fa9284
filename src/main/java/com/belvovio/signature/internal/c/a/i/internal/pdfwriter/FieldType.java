/*
 * Enumerates form field types as the ints 0 to 3: check boxes return 0, text fields 1 and list
 * boxes 2.
 */
package com.belvovio.signature.internal.c.a.i.internal.pdfwriter;

import com.belvovio.signature.internal.c.a.i.system.Enum;

final class FieldType extends Enum {
    static {
        Enum.register(new FieldTypeValues());
    }

    public final static int BUTTON = 0;
    public final static int TEXT = 1;
    public final static int CHOICE = 2;
    public final static int SIGNATURE = 3;

    private FieldType() {
    }
    private final static class FieldTypeValues extends Enum.SimpleEnum {
        FieldTypeValues() {
            super(FieldType.class, Integer.class);
            // The names are the PDF /FT values for button, text, choice and signature fields.
            addConstant("Btn", 0L);
            addConstant("Tx", 1L);
            addConstant("Ch", 2L);
            addConstant("Sig", 3L);
        }
    }
}
