package com.belvovio.signature.internal.c.a.pd.internal.pclcommands;

import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;

/**
 * HP-GL and HP-GL-2 Transparency Mode (TR) command
 */
public class TransparencyMode extends com.belvovio.signature.internal.c.a.pd.internal.hpglbase.HpglCommand {
    public static final String COMMAND_CODE = "TR";

    /**
     * Defaults to 1, so a bare "TR" turns transparency on.
     */
    int mode = 1;

    /**
     * Parses parameters.
     *
     * @param command - Command string
     */
    @Override
    public int parse(String command) {
        if (command.length() > COMMAND_CODE.length()) {
            // Only the single character after "TR" is read, so "TR0" gives 0 and later characters
            // are ignored. A non-digit throws NumberFormatException.
            mode = Integer.parseInt(String.valueOf(command.charAt(COMMAND_CODE.length())));
            hasParameters = true;
        }
        return 0;
    }

    @Override
    public void render(PclComposer composer) {
        // Any non-zero value enables transparency, not only 1.
        composer.getPlotter().setTransparencyMode(mode != 0);
    }

    /**
     * Convert command to string
     */
    @Override
    public String toString() {
        if (hasParameters) {
            return COMMAND_CODE + mode + ";";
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
     * Get transparency mode
     *
     * @return Transparency mode
     */
    public int getMode() {
        return mode;
    }

    /**
     * Set transparency mode
     *
     * @param mode new transparency mode
     */
    public void setMode(int mode) {
        this.mode = mode;
    }
}
