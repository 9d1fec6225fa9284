package com.belvovio.signature.internal.c.a.pd.internal.raster5;

import com.belvovio.signature.internal.c.a.pd.internal.l90if.PclCommand;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.util.PCLCalculator;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;

public class PclFloatVerticalCommand extends PclCommand {

    public static final String prefix = "*tV";
    public static final String template = "*t#V";
    /**
     * -1 means unset. execute applies only values greater than -1, after
     * PCLCalculator.convertUnits.
     */
    private float value = -1;

    @Override
    public int parse(final String string) {
        // The number may carry a fraction, so "*t12.5V" gives 12.5. A bare "*tV" throws
        // NumberFormatException.
        final String section = string.substring(2, string.length() - 1);
        value = Float.parseFloat(section);
        return 0;
    }

    @Override
    public void execute(final PclComposer pclComposer) {
        if (value > -1) {
            pclComposer.getRasterState().setVertical(PCLCalculator.convertUnits(value));
        }
    }

    @Override
    public String toString() {
        // numberFormat comes from PclCommand and decides how the float is written.
        String numString = numberFormat.format(value);
        StringBuilder builder = new StringBuilder(ESCAPE
                + template.replace("#", numString));
        return builder.toString();
    }

    @Override
    public String getPrefix() {
        return prefix;
    }

    public float getValue() {
        return value;
    }

    public void setValue(final float value) {
        this.value = value;
    }
}
