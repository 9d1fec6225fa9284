/*
 * Parses one number and, on apply, makes it the current pattern id in the composer's pattern
 * manager when it lies from 1 to 32767. toString rebuilds the command text.
 */
package com.belvovio.signature.internal.c.a.pd.internal.operators3;

import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;

public class GrayOperator extends com.belvovio.signature.internal.c.a.pd.internal.l90if.PclCommand {
    private int value;

    public static final String PREFIX_FORMAT = "*c#G";
    public static final String PREFIX = "*cG";

    public GrayOperator() {
    }

    @Override
    public int parse(String data) {
        // Takes the characters between the two-character prefix and the final letter, so "*c5G"
        // gives 5. An empty middle throws NumberFormatException.
        String paramPart = data.substring(2, data.length() - 1);
        value = Integer.parseInt(paramPart);
        return 0;
    }

    @Override
    public void apply(PclComposer composer) {
        // 0 and negative values leave the current pattern id unchanged.
        if (value > 0 && value < 32768) {
            composer.getPatternManager().setCurrentPatternId(value);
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
