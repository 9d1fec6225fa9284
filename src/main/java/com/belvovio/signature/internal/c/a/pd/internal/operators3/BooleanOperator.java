/*
 * Parses a command made of a two-character prefix, a number and a closing letter, and keeps the
 * number. On apply it sets the composer's pattern transparency: 0 makes patterns transparent and
 * any other value makes them opaque. toString rebuilds the command text from the stored value.
 */
package com.belvovio.signature.internal.c.a.pd.internal.operators3;

import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;

public class BooleanOperator extends com.belvovio.signature.internal.c.a.pd.internal.l90if.PclCommand {
    private int value;

    public static final String PREFIX_FORMAT = "*v#O";
    public static final String PREFIX = "*vO";

    public BooleanOperator() {
    }

    @Override
    public int parse(String data) {
        // Drops the two prefix characters and the final letter, so "*v1O" yields "1". An empty or
        // non-numeric middle makes parseInt throw NumberFormatException.
        String paramPart = data.substring(2, data.length() - 1);
        value = Integer.parseInt(paramPart);
        return 0;
    }

    @Override
    public void apply(PclComposer composer) {
        if (value == 0) {
            composer.getPatternManager().setPatternTransparent(true);
        } else {
            composer.getPatternManager().setPatternTransparent(false);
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
