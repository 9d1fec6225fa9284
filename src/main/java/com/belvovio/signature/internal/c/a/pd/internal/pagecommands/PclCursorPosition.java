/*
 * Reads an "&a…P" command as one value, or in relative mode as a row-and-column pair, and on write
 * passes those values to the composer's rotation. The mode is set at construction, and parse,
 * write and toString all branch on it.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pagecommands;

import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;
import com.belvovio.signature.internal.c.a.pd.internal.pclCommand.PclCommandBase;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PclCursorPosition extends PclCommandBase {
    public static final String PREFIX = "&aP";
    public static final String FORMAT = "&a#P";

    /**
     * Each group allows zero to three digits, so "&ap5P" still matches, with an empty row group,
     * giving row 0 and column 5.
     */
    public static final Pattern POSITION_PATTERN = Pattern.compile("&a([0-9]?[0-9]?[0-9]?)p([0-9]?[0-9]?[0-9]?)P");

    /**
     * Only column starts at -1, which write treats as no column given; row starts at 0.
     */
    private int row, column = -1;
    private boolean relative;

    public PclCursorPosition() {
    }

    public PclCursorPosition(boolean relative) {
        this.relative = relative;
    }

    @Override
    public int parse(String input) {
        if (relative) {
            Matcher matcher = POSITION_PATTERN.matcher(input);
            if (!matcher.matches())
                return 0;

            this.row = parseValue(matcher.group(1));
            if (matcher.groupCount() > 1)
                column = parseValue(matcher.group(2));
        } else
            this.row = parseValue(input.substring(2, input.length() - 1));
        return 0;
    }

    // An empty value counts as 0.
    private int parseValue(String val) {
        return val.length() == 0 ? 0 : Integer.parseInt(val);
    }

    @Override
    public void write(PclComposer composer) {
        // Zero and any multiple of 90 pass, negatives included, so a default instance sets
        // rotation 0.
        if (row % 90 == 0)
            composer.setRotation(row);

        // Runs second, so a column value overrides any rotation the row just set.
        if (relative && column != -1)
            composer.setRotation(column);
    }

    @Override
    public String toString() {
        if (relative)
            return ESCAPE + FORMAT.replace("#", String.valueOf(row) + "p" + String.valueOf(column));
        return ESCAPE + FORMAT.replace("#", String.valueOf(row));
    }

    @Override
    public String getPrefix() {
        return PREFIX;
    }

    public int getRow() {
        return row;
    }

    public void setRow(int row) {
        this.row = row;
    }
}
