/*
 * Parses a top margin from an "&l#E" command and stores it in the composer's page state on write.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pagecommands;

import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;
import com.belvovio.signature.internal.c.a.pd.internal.pclCommand.PclCommandBase;

public class PclTopMargin extends PclCommandBase {
    public static final String PREFIX = "&lE";
    public static final String FORMAT = "&l#E";

    private int margin;

    @Override
    public int parse(String input) {
        // A three-character input such as "&lE" carries no digits; mapping it to 0 avoids parsing
        // an empty string, which would throw.
        if (input.length() == 3) {
            margin = 0;
        } else {
            String lpi = input.substring(2, input.length() - 1);

            // Fractional values are cut to whole numbers by the int cast, so "&l2.9E" gives 2.
            if (lpi.indexOf('.') > -1) {
                margin = (int) Float.parseFloat(lpi);
            } else {
                margin = Integer.parseInt(lpi);
            }
        }

        return 0;
    }

    @Override
    public void write(PclComposer composer) {
        composer.getPageState().setTopMargin(margin);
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
