/*
 * Parses the value of an "&l#D" command and copies it into the page state's line spacing on write.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pagecommands;

import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;
import com.belvovio.signature.internal.c.a.pd.internal.pclCommand.PclCommandBase;

public class PclLineSpacing extends PclCommandBase {
    public static final String PREFIX = "&lD";
    public static final String FORMAT = "&l#D";

    private int value;

    @Override
    public int parse(String input) {
        String lpi = input.substring(2, input.length() - 1);
        // A decimal value is cut toward zero by the int cast, so "&l7.5D" stores 7; empty or
        // non-numeric text throws NumberFormatException.
        if (lpi.indexOf('.') > -1)
            value = (int) Float.parseFloat(lpi);
        else
            value = Integer.parseInt(lpi);
        return 0;
    }

    @Override
    public void write(PclComposer composer) {
        // Applied without any range check, so zero or negative values reach the page state too.
        composer.getPageState().setLineSpacing(value);
    }

    @Override
    public String toString() {
        return ESCAPE + FORMAT.replace("#", String.valueOf(value));
    }

    @Override
    public String getPrefix() {
        return PREFIX;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
