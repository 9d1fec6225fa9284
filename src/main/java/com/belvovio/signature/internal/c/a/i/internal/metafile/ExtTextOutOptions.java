/*
 * Declares integer flags for extended text output and registers each one by name with the Enum
 * base class, with Integer as the value type. Every value is a distinct power of two, so several
 * options can be combined with bitwise OR into one int and tested with bitwise AND.
 */
package com.belvovio.signature.internal.c.a.i.internal.metafile;

import com.belvovio.signature.internal.c.a.i.system.Enum;

final class ExtTextOutOptions extends Enum {
    public final static int EtoOpaque = 2;
    public final static int EtoClipped = 4;
    public final static int EtoGlyphIndex = 16;
    public final static int EtoRtlReading = 128;

    public final static int EtoNumericsLocal = 1024;
    public final static int EtoNumericsLatin = 2048;

    public final static int EtoPdy = 8192;

    static {
        register(new ExtTextOutOptionsRegistry());
    }

    /**
     * The constructor is private and nothing in the class calls it, so the type only serves as a
     * holder of the constants.
     */
    private ExtTextOutOptions() {
    }

    private static final class ExtTextOutOptionsRegistry extends SimpleEnum {
        ExtTextOutOptionsRegistry() {
            super(ExtTextOutOptions.class, Integer.class);
            addConstant("EtoOpaque", EtoOpaque);
            addConstant("EtoClipped", EtoClipped);
            addConstant("EtoGlyphIndex", EtoGlyphIndex);
            addConstant("EtoRtlReading", EtoRtlReading);
            addConstant("EtoNumericsLocal", EtoNumericsLocal);
            addConstant("EtoNumericsLatin", EtoNumericsLatin);
            addConstant("EtoPdy", EtoPdy);
        }
    }
}
