/*
 * Holds the number from a "&p#X" escape for round-tripping through toString, while apply forwards
 * the command's inherited data to the composer unchanged.
 */
package com.belvovio.signature.internal.c.a.pd.internal.formatting2;

import com.belvovio.signature.internal.c.a.pd.internal.l90if.PclCommand;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;

public class PageOffsetCommand extends PclCommand {
    // Fields
    public static final String CODE = "&pX";
    public static final String TEMPLATE = "&p#X";

    private int value;

    @Override
    public int parse(String code) {
        // Returns the parsed number itself rather than 0, e.g. "&p12X" gives 12; a non-numeric
        // value throws NumberFormatException.
        value = Integer.parseInt(code.substring(2, code.length() - 1));
        return value;
    }

    @Override
    public void apply(PclComposer composer) {
        // Output comes from getData(), not from the parsed value.
        composer.writeData(getData());
    }

    @Override
    public String toString() {
        return Prefix + TEMPLATE.replace("#", String.valueOf(value));
    }

    @Override
    public String getCode() {
        return CODE;
    }

    // Properties
    public int getValue() {
        return this.value;
    }

    public void setValue(int v) {
        this.value = v;
    }
}
