/*
 * Parses a font-management escape of the form "*c#S" into an integer mode and, when applied, turns
 * that mode into a call on the composer's font manager. toString rebuilds the escape from the same
 * template, so parse, apply and toString all share the single mode field.
 */
package com.belvovio.signature.internal.c.a.pd.internal.formatting2;

import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;

public class ClipModeCommand extends FormatCode {
    // Fields
    public static final String CODE = "*cS";
    public static final String TEMPLATE = "*c#S";

    /**
     * Starts at -1 so an instance that was never parsed or set matches no case in apply and does
     * nothing.
     */
    private int mode = -1;

    @Override
    public int parse(String code) {
        // Drops the two-character "*c" prefix and the trailing terminator, e.g. "*c5S" leaves "5";
        // a bare "*cS" leaves nothing, which the next line maps to mode 0.
        code = code.substring(2, code.length() - 1);
        if (code.length() == 0) mode = 0;
        else
            mode = Integer.parseInt(code);
        return 0;
    }

    @Override
    public void apply(PclComposer composer) {
        // Only modes 0, 1, 2, 4 and 5 reach the font manager; 3 and any other value fall through
        // with no effect, e.g. mode 5 calls setPermanent(true).
        switch (mode) {
            case 0:
                composer.getFontManager().deleteAllFonts();
                break;
            case 1:
                composer.getFontManager().deleteFonts(false);
                break;
            case 2:
                composer.getFontManager().deleteCurrent();
                break;
            case 4:
                composer.getFontManager().setPermanent(false);
                break;
            case 5:
                composer.getFontManager().setPermanent(true);
                break;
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
