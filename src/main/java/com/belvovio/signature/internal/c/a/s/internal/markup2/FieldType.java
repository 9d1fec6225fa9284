/*
 * Registers FieldType with the shared Enum registry as a plain enumeration backed by Integer, with
 * NotDefined at 0 and twelve f-prefixed kinds numbered 1 through 12.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

public final class FieldType extends com.belvovio.signature.internal.c.a.s.ms.System.Enum {
    static {
        com.belvovio.signature.internal.c.a.s.ms.System.Enum.register(new com.belvovio.signature.internal.c.a.s.ms.System.Enum.PlainEnumInfo(FieldType.class, Integer.class) {
            {
                addConstant("NotDefined", 0L);
                addConstant("fText", 1L);
                addConstant("fParagraph", 2L);
                addConstant("fSection", 3L);
                addConstant("fRuby", 4L);
                addConstant("fTable", 5L);
                addConstant("fTableColumn", 6L);
                addConstant("fTableRow", 7L);
                addConstant("fTableCell", 8L);
                addConstant("fGraphic", 9L);
                addConstant("fPresentation", 10L);
                addConstant("fDrawingPage", 11L);
                addConstant("fChart", 12L);
            }
        });
    }

    /**
     * Private, so code outside the class cannot create instances and works only with the
     * registered constants.
     */
    private FieldType() {
    }
}
