package com.belvovio.signature.internal.c.a.pd.internal.raster5;

import com.belvovio.signature.internal.c.a.pd.internal.l90if.PclCommand;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;

/**
 * Handles "*r#T", which stores its number as the raster state's top value when executed.
 */
public class PclRasterTopCommand extends PclCommand {

    public static final String prefix = "*rT";
    public static final String template = "*r#T";
    private int value;

    @Override
    public int parse(final String string) {
        // "*r25T" gives 25. A bare "*rT" leaves an empty section, which Integer.parseInt rejects.
        final String section = string.substring(2, string.length() - 1);
        value = Integer.parseInt(section);
        return 0;
    }

    @Override
    public void execute(final PclComposer pclComposer) {
        // The field starts at 0, so an unparsed command still sets the top to 0. Only negative
        // values set through setValue are skipped.
        if (value > -1) {
            pclComposer.getRasterState().setTop(value);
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
