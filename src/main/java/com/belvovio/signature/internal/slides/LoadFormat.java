/*
 * Lists the presentation formats a load can name as int constants, from Auto 0 through Fodp 13
 * plus Unknown 255, and registers their names with Enum when the class loads.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.ms.System.Enum;
import com.belvovio.signature.internal.slides.ms.System.Enum.PlainEnumInfo;

public final class LoadFormat extends Enum {
    /**
     * Auto is 0, the first value, apart from the specific formats that follow.
     */
    public static final int Auto = 0;
    public static final int Ppt = 1;
    public static final int Pps = 2;
    public static final int Pptx = 3;
    public static final int Ppsx = 4;
    public static final int Odp = 5;
    public static final int Potx = 6;
    public static final int Pptm = 7;
    public static final int Ppsm = 8;
    public static final int Potm = 9;
    public static final int Otp = 10;
    public static final int Ppt95 = 11;
    public static final int Pot = 12;
    public static final int Fodp = 13;
    /**
     * Unknown sits at 255, leaving 14 to 254 unused, so code must not treat the values as one
     * contiguous range.
     */
    public static final int Unknown = 255;

    private LoadFormat() {
    }

    static {
        Enum.register(new LoadFormat.NamesConstructor());
    }

    private static class NamesConstructor extends PlainEnumInfo {
        NamesConstructor() {
            // Integer.class is the underlying type, so 255 fits without wrapping, as it would not
            // in a signed byte.
            super(LoadFormat.class, Integer.class);
            this.addConstant("Auto", Long.valueOf(0L));
            this.addConstant("Ppt", Long.valueOf(1L));
            this.addConstant("Pps", Long.valueOf(2L));
            this.addConstant("Pptx", Long.valueOf(3L));
            this.addConstant("Ppsx", Long.valueOf(4L));
            this.addConstant("Odp", Long.valueOf(5L));
            this.addConstant("Potx", Long.valueOf(6L));
            this.addConstant("Pptm", Long.valueOf(7L));
            this.addConstant("Ppsm", Long.valueOf(8L));
            this.addConstant("Potm", Long.valueOf(9L));
            this.addConstant("Otp", Long.valueOf(10L));
            this.addConstant("Ppt95", Long.valueOf(11L));
            this.addConstant("Pot", Long.valueOf(12L));
            this.addConstant("Fodp", Long.valueOf(13L));
            // Must stay in step with the Unknown field; a mismatch would make name lookup and the
            // constant disagree.
            this.addConstant("Unknown", Long.valueOf(255L));
        }
    }
}
