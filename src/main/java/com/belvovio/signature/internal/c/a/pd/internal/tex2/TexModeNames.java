/*
 * Turns a mode code into readable text. The hundreds digit of the absolute value chooses vertical,
 * horizontal or math, and the sign chooses the variant. The text is built in one static
 * StringBuilder that is cleared at the start of each call.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tex2;

class TexModeNames {
    private static final StringBuilder buffer = new StringBuilder();

    static final int NoMode = 0;
    static final int Vertical = 1;
    static final int Horizontal = 102;
    static final int DisplayMath = 203;
    static final int InternalVertical = -1;
    static final int RestrictedHorizontal = -102;
    static final int InternalMath = -203;

    static String modeName(int mode) {
        if (mode == NoMode)
            return "no mode";
        buffer.setLength(0);
        // Worked examples: -102 gives 1 and is negative, so restricted horizontal mode. 203 gives
        // 2 and is positive, so display math mode. -203 gives plain math mode. 350 gives 3 and
        // falls to no mode.
        switch (Math.abs(mode) / 100) {
            case 0:
                if (mode < NoMode)
                    buffer.append("internal ");
                buffer.append("vertical");
                break;
            case 1:
                if (mode < NoMode)
                    buffer.append("restricted ");
                buffer.append("horizontal");
                break;
            case 2:
                if (mode > NoMode)
                    buffer.append("display ");
                buffer.append("math");
                break;
            default:
                buffer.append("no");
                break;
        }
        buffer.append(" mode");
        return buffer.toString();
    }
}
