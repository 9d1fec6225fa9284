package com.belvovio.signature.internal.c.a.pd.internal.raster5;

import com.belvovio.signature.internal.c.a.pd.internal.l90if.PclCommand;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;

/**
 * Handles "*r#S", which sets the raster state's width to the parsed number when executed.
 */
public class PclRasterWidthCommand extends PclCommand {

    public static final String prefix = "*rS";
    public static final String template = "*r#S";
    /**
     * Starting at -1 makes execute a no-op until parse or setValue supplies a number of 0 or more.
     */
    private int value = -1;

    @Override
    public int parse(final String string) {
        // "*r640S" gives 640. A bare "*rS" has an empty section and throws NumberFormatException.
        final String section = string.substring(2, string.length() - 1);
        value = Integer.parseInt(section);
        return 0;
    }

    @Override
    public void execute(final PclComposer pclComposer) {
        if (value > -1) {
            pclComposer.getRasterState().setWidth(value);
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
