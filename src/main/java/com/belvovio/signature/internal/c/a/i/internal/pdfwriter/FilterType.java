/*
 * Defines the integer codes for the stream compression filters that PdfStreamObject.createFilter
 * switches on. It also registers each code's name with the shared Enum registry, so a code can be
 * matched to its name.
 */
package com.belvovio.signature.internal.c.a.i.internal.pdfwriter;

import com.belvovio.signature.internal.bundled.library.core.system.Enum;

public final class FilterType extends Enum {
    public static final int None = 0;
    public static final int Rle = 1;
    public static final int Lzw = 2;
    public static final int Flate = 3;

    static {
        // Runs once, when the class is first initialized, before any name lookup can find these
        // constants.
        Enum.register(new FilterTypeRegistry());
    }

    private FilterType() {
    }

    private static final class FilterTypeRegistry extends Enum.SimpleEnum {
        FilterTypeRegistry() {
            super(FilterType.class, Integer.class);
            addConstant("None", None);
            addConstant("Rle", Rle);
            addConstant("Lzw", Lzw);
            addConstant("Flate", Flate);
        }
    }
}
