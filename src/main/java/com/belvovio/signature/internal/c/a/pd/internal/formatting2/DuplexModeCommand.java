/*
 * Reads a numeric mode from an "&d#D" escape and, when applied, switches underlining on in the
 * composer for any mode of zero or more; toString writes the mode back through the template.
 */
package com.belvovio.signature.internal.c.a.pd.internal.formatting2;

import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;

public class DuplexModeCommand extends FormatCode {
    // Fields
    public static final String CODE = "&dD";
    public static final String TEMPLATE = "&d#D";

    private int mode;

    @Override
    public int parse(String code) {
        try {
            // Reads the digits between the two-character prefix and the terminator; a missing or
            // non-numeric value, as in "&dD", is caught below and stored as 0.
            mode = Integer.parseInt(code.substring(2, code.length() - 1));
        } catch (NumberFormatException e) {
            mode = 0;
        }
        return 0;
    }

    @Override
    public void apply(PclComposer composer) {
        // Only negative modes, which can come only through setMode, leave the composer untouched.
        if (mode > -1) {
            composer.setUnderline(true);
        }
    }

    @Override
    public String toString() {
        return Prefix + TEMPLATE.replace("#", String.valueOf(mode));
    }

    @Override
    public String getCode() {
        return CODE;
    }

    // Properties
    public int getMode() {
        return this.mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
