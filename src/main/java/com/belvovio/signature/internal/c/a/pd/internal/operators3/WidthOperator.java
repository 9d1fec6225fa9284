/*
 * Parses a count and, on apply, passes the inherited getData() content to the pattern manager as a
 * new pattern when the count is 1 to 32767. parse returns the count to its caller, unlike the
 * other single-value operators here, which all return 0. toString rebuilds the command text.
 */
package com.belvovio.signature.internal.c.a.pd.internal.operators3;

import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;

public class WidthOperator extends com.belvovio.signature.internal.c.a.pd.internal.l90if.PclCommand {
    private int value;

    public static final String PREFIX_FORMAT = "*c#W";
    public static final String PREFIX = "*cW";

    public WidthOperator() {
    }

    @Override
    public int parse(String data) {
        String paramPart = data.substring(2, data.length() - 1);
        value = Integer.parseInt(paramPart);
        // For example "*c12W" returns 12. Zero or a negative count is returned unchanged, but
        // apply then adds nothing.
        return value;
    }

    @Override
    public void apply(PclComposer composer) {
        if (value > 0 && value < 32768) {
            composer.getPatternManager().addPattern(getData());
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(COMMAND_START);
        sb.append(PREFIX_FORMAT.replace("#", String.valueOf(value)));
        return sb.toString();
    }

    @Override
    public String getCode() {
        return PREFIX;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
