/*
 * Parses a single-number command. On apply it sets the composer's source transparency: 0 makes the
 * source transparent, 1 makes it opaque, and other values are ignored. toString rebuilds the
 * command text only while the inherited outputEnabled flag is set, and otherwise returns an empty
 * string.
 */
package com.belvovio.signature.internal.c.a.pd.internal.operators3;

import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;

public class FlagOperator extends com.belvovio.signature.internal.c.a.pd.internal.l90if.PclCommand {
    private int value;

    public static final String PREFIX_FORMAT = "*v#N";
    public static final String PREFIX = "*vN";

    public FlagOperator() {
    }

    @Override
    public int parse(String data) {
        // A command without a number means 0
        if (data.length() == 3) {
            value = 0;
        } else {
            // Strips the two prefix characters and the trailing letter, so "*v1N" gives 1. A
            // non-numeric middle throws NumberFormatException.
            String paramPart = data.substring(2, data.length() - 1);
            value = Integer.parseInt(paramPart);
        }
        return 0;
    }

    @Override
    public void apply(PclComposer composer) {
        if ((value == 0) || (value == 1)) {
            if (value == 0) {
                composer.setSourceTransparent(true);
            } else {
                composer.setSourceTransparent(false);
            }
        }
    }

    @Override
    public String toString() {
        if (outputEnabled) {
            StringBuilder sb = new StringBuilder(COMMAND_START);
            sb.append(PREFIX_FORMAT.replace("#", String.valueOf(value)));
            return sb.toString();
        }
        return "";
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
