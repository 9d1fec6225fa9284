/*
 * Parses an SP command's pen number and selects that pen in the plotter's pen settings on render.
 * A bare "SP" keeps pen 1 and leaves hasParameters false, so it prints as "SP;" but still selects
 * pen 1.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pclcommands;

import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;

public class SelectPen extends com.belvovio.signature.internal.c.a.pd.internal.hpglbase.HpglCommand {
    public static final String COMMAND_CODE = "SP";

    int pen = 1;

    /**
     * Parses parameters.
     *
     * @param command - Command string
     */
    @Override
    public int parse(String command) {
        if (command.length() > COMMAND_CODE.length()) {
            // The whole remainder must be integer text, e.g. "SP3" gives pen 3; anything else
            // makes Integer.parseInt throw NumberFormatException.
            pen = Integer.parseInt(command.substring(COMMAND_CODE.length()));
            hasParameters = true;
        }
        return 0;
    }

    @Override
    public void render(PclComposer composer) {
        composer.getPlotter().getPenSettings().selectPen(pen);
    }

    /**
     * Convert command to string
     */
    @Override
    public String toString() {
        if (hasParameters) {
            return COMMAND_CODE + pen + ";";
        }

        return COMMAND_CODE + ";";
    }

    /**
     * Get keyword for command
     *
     * @return Command keyword
     */
    @Override
    public String getKeyword() {
        return COMMAND_CODE;
    }

    /**
     * Get pen number
     */
    public int getPen() {
        return pen;
    }

    /**
     * Set pen number
     */
    public void setPen(int pen) {
        this.pen = pen;
    }
}
