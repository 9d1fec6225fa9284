/*
 * Parses a height in decipoints from a "*c#V" command and sets the fill area's height on write,
 * converted through PCLCalculator.fromDecipoints.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pclFill;

import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.util.PCLCalculator;
import com.belvovio.signature.internal.c.a.pd.internal.pclCommand.PclCommandBase;

public class PclFillVerticalSize extends PclCommandBase {
    public static final String PREFIX = "*cV";
    public static final String FORMAT = "*c#V";

    private float value;

    @Override
    public int parse(String input) {
        // Float parsing keeps fractions, so "*c7.5V" stores 7.5.
        value = Float.parseFloat(input.substring(2, input.length() - 1));
        return 0;
    }

    @Override
    public void write(PclComposer composer) {
        // Values outside 0 to 32768, both exclusive, are ignored; unlike the horizontal command,
        // this one leaves the fill area's position untouched.
        if (value > 0 && value < 32768)
            composer.getFillArea().setHeight(PCLCalculator.fromDecipoints(value));
    }

    @Override
    public String toString() {
        String token = formatValue(value, NUMBER_FORMAT);
        return ESCAPE + FORMAT.replace("#", token);
    }

    @Override
    public String getPrefix() {
        return PREFIX;
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }
}
