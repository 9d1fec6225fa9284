package com.belvovio.signature.internal.c.a.pd.internal.raster5;

import com.belvovio.signature.internal.c.a.pd.internal.l90if.PclCommand;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;

/**
 * Handles "*t#R", which sets the raster resolution when the number is one of the six sizes defined
 * on PclFontStateCommand.
 */
public class PclResolutionCommand extends PclCommand {

    public static final String prefix = "*tR";
    public static final String template = "*t#R";

    private int value;

    @Override
    public int parse(final String string) {
        // "*t300R" gives 300. A bare "*tR" throws NumberFormatException on the empty section.
        final String section = string.substring(2, string.length() - 1);
        value = Integer.parseInt(section);
        return 0;
    }

    @Override
    public void execute(final PclComposer pclComposer) {
        // The same list as the r part of PclFontStateCommand, so both paths accept exactly the
        // same resolutions. Any other value, such as 72, leaves the current resolution unchanged.
        if (value == PclFontStateCommand.SIZE_75
                || value == PclFontStateCommand.SIZE_100
                || value == PclFontStateCommand.SIZE_150
                || value == PclFontStateCommand.SIZE_200
                || value == PclFontStateCommand.SIZE_300
                || value == PclFontStateCommand.SIZE_600) {
            pclComposer.getRasterState().setResolution(value);
        }
    }

    @Override
    public String toString() {
        return ESCAPE + template.replace("#", String.valueOf(value));
    }

    @Override
    public String getPrefix() {
        return prefix;
    }

    public int getValue() {
        return value;
    }

    public void setValue(final int value) {
        this.value = value;
    }
}
