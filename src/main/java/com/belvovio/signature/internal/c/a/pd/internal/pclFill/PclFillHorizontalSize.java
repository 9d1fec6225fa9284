/*
 * Parses a width in decipoints from a "*c#H" command, and on write sets the fill area's width and
 * moves the area's origin to the current cursor position.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pclFill;

import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.util.PCLCalculator;
import com.belvovio.signature.internal.c.a.pd.internal.pclCommand.PclCommandBase;

public class PclFillHorizontalSize extends PclCommandBase {
    public static final String PREFIX = "*cH";
    public static final String FORMAT = "*c#H";

    private float value;

    @Override
    public int parse(String input) {
        value = Float.parseFloat(input.substring(2, input.length() - 1));
        return 0;
    }

    @Override
    public void write(PclComposer composer) {
        // The width is set only for values above 0 and below 32768; a fractional value such as
        // "*c7.5H" is kept as a float.
        if (value > 0 && value < 32768)
            composer.getFillArea().setWidth(PCLCalculator.fromDecipoints(value));

        // Runs whatever the value, so even an ignored width still anchors the fill area at the
        // cursor as it stands when this command is written.
        composer.getFillArea().setX(composer.getPageState().getCursorPosition().x);
        composer.getFillArea().setY(composer.getPageState().getCursorPosition().y);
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
