/*
 * Parses a WU command's unit flag and switches the pen settings' relative width units on or off on
 * render. It then always calls setPenWidth with 0.0f, -1 and true, whatever the flag was.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pclcommands;

import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;

public class WeightUnit extends com.belvovio.signature.internal.c.a.pd.internal.hpglbase.HpglCommand {
    public static final String COMMAND_CODE = "WU";

    /**
     * -1 means no flag was given; render then leaves the unit setting unchanged.
     */
    int value = -1;

    /**
     * Parses parameters.
     *
     * @param command - Command string
     */
    @Override
    public int parse(String command) {
        if (command.length() > COMMAND_CODE.length()) {
            // Only the first character is read and it must be a digit, e.g. "WU1" gives 1; a
            // non-digit makes Integer.parseInt throw NumberFormatException.
            value = Integer.parseInt(String.valueOf(command.charAt(COMMAND_CODE.length())));
            hasParameters = true;
        }
        return 0;
    }

    @Override
    public void render(PclComposer composer) {
        // Values other than 0 and 1, including the -1 default, leave the unit setting as it was,
        // but the pen width call below still runs.
        if (value == 0) {
            composer.getPlotter().getPenSettings().setRelativeWidthUnits(false);
        } else {
            if (value == 1) {
                composer.getPlotter().getPenSettings().setRelativeWidthUnits(true);
            }
        }
        composer.getPlotter().setPenWidth(0.0f, -1, true);
    }

    /**
     * Convert command to string
     */
    @Override
    public String toString() {
        if (hasParameters) {
            return COMMAND_CODE + value + ";";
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
     * Get value
     */
    public int getValue() {
        return value;
    }

    /**
     * Set value
     */
    public void setValue(int value) {
        this.value = value;
    }
}
