/*
 * Takes a dot count from a "*c#A" command and, on write, sets the fill area's width after
 * converting the dots at the page resolution.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pclFill;

import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.util.PCLCalculator;
import com.belvovio.signature.internal.c.a.pd.internal.pclCommand.PclCommandBase;

public class PclFillArea extends PclCommandBase {
    public static final String PREFIX = "*cA";
    public static final String FORMAT = "*c#A";

    private int value;

    @Override
    public int parse(String input) {
        // Integer.parseInt rejects decimal input such as "*c1.5A" with NumberFormatException.
        value = Integer.parseInt(input.substring(2, input.length() - 1));
        return 0;
    }

    @Override
    public void write(PclComposer composer) {
        // Only 1 to 32767 is applied; 0, negatives and larger values leave the width unchanged.
        // The resolution is truncated to an int before conversion.
        if (value > 0 && value < 32768)
            composer.getFillArea().setWidth(PCLCalculator.fromDots(value, (int) composer.getPageState().getResolution()));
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
