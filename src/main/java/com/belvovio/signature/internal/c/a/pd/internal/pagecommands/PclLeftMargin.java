/*
 * Holds a left margin parsed from an "&a#M" command and stores it in the composer's page state
 * when written.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pagecommands;

import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;
import com.belvovio.signature.internal.c.a.pd.internal.pclCommand.PclCommandBase;

public class PclLeftMargin extends PclCommandBase {
    public static final String PREFIX = "&aM";
    public static final String FORMAT = "&a#M";

    /**
     * The -10 start sits below the check in write, so an instance that was never parsed or set
     * changes nothing.
     */
    private int margin = -10;

    @Override
    public int parse(String input) {
        // For "&a10M" the digits between the two-character prefix and the final letter give 10.
        margin = Integer.parseInt(input.substring(2, input.length() - 1));
        return 0;
    }

    @Override
    public void write(PclComposer composer) {
        if (margin > -1)
            composer.getPageState().setLeftMargin(margin);
    }

    @Override
    public String toString() {
        return ESCAPE + FORMAT.replace("#", String.valueOf(margin));
    }

    @Override
    public String getPrefix() {
        return PREFIX;
    }

    public int getMargin() {
        return margin;
    }

    public void setMargin(int margin) {
        this.margin = margin;
    }
}
