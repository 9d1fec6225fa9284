/*
 * Reads a numeric resolution from a SET RESOLUTION job-control line and writes it back in the same
 * form through toString.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pjl.commands;

import com.belvovio.signature.internal.c.a.pd.internal.command.PjlCommand;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;

/**
 * This command sets the resolution for which all print data is formatted.
 */
public class SetResolutionCommand extends PjlCommand {

    public static final String KEYWORD = "RESOLUTION";
    public static final String TEMPLATE = "@PJL SET RESOLUTION=#";

    private int resolution;

    @Override
    public int parse(String token) {
        // The trimmed text after the first '=' is parsed, so "@PJL SET RESOLUTION = 600" gives
        // 600. A non-numeric value throws NumberFormatException.
        resolution = Integer.parseInt(token.substring(token.indexOf('=') + 1).trim());
        return 0;
    }

    @Override
    public void execute(PclComposer composer) {
        // nothing to render
    }

    @Override
    public String toString() {
        // Before parse or setResolution is called, the field is 0, so the line reads "@PJL SET
        // RESOLUTION=0".
        return TEMPLATE.replace("#", String.valueOf(resolution));
    }

    @Override
    public String getName() {
        return KEYWORD;
    }

    public int getResolution() {
        return resolution;
    }

    public void setResolution(int resolution) {
        this.resolution = resolution;
    }
}
