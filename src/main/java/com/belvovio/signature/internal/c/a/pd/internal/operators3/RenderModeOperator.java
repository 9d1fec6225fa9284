/*
 * Parses one number and, on apply, runs the matching pattern-manager action. 0 deletes all
 * patterns, 1 deletes temporary ones and 2 deletes the current one. 4 and 5 mark the current
 * pattern as temporary or not. This mapping matches the q group of CompositeStateOperator.
 * toString rebuilds the command text.
 */
package com.belvovio.signature.internal.c.a.pd.internal.operators3;

import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;

public class RenderModeOperator extends com.belvovio.signature.internal.c.a.pd.internal.l90if.PclCommand {
    private int value;

    public static final String PREFIX_FORMAT = "*c#Q";
    public static final String PREFIX = "*cQ";

    public RenderModeOperator() {
    }

    @Override
    public int parse(String data) {
        // Takes the text between the two prefix characters and the trailing letter, so "*c1Q"
        // gives 1. An empty or non-numeric middle throws NumberFormatException.
        String paramPart = data.substring(2, data.length() - 1);
        value = Integer.parseInt(paramPart);
        return 0;
    }

    @Override
    public void apply(PclComposer composer) {
        // The value 3, negative values and values above 5 fall through with no effect.
        switch (value) {
            case 0:
                composer.getPatternManager().deleteAllPatterns();
                break;
            case 1:
                composer.getPatternManager().deleteTemporaryPatterns();
                break;
            case 2:
                composer.getPatternManager().deleteCurrentPattern();
                break;
            case 4:
                composer.getPatternManager().setCurrentPatternTemporary(true);
                break;
            case 5:
                composer.getPatternManager().setCurrentPatternTemporary(false);
                break;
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
