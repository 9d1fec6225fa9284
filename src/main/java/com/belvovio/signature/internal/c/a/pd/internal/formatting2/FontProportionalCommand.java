/*
 * Parses a "(s#P" escape into a mode and applies it as the fixed-pitch setting of the composer's
 * font selection, passing along the inherited enabled flag; toString re-creates the escape and
 * lets applyFlag adjust it.
 */
package com.belvovio.signature.internal.c.a.pd.internal.formatting2;

import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;

public class FontProportionalCommand extends FormatCode {
    // Fields
    public static final String CODE = "(sP";
    public static final String TEMPLATE = "(s#P";

    private int mode = 0;

    @Override
    public int parse(String code) {
        checkPrefix(code);
        mode = Integer.parseInt(code.substring(2, code.length() - 1));
        return 0;
    }

    @Override
    public void apply(PclComposer composer) {
        // Only mode 1 clears fixed pitch; 0 and every other value, including unexpected ones,
        // select fixed pitch.
        boolean mono = true;
        if (mode == 1) {
            mono = false;
        }
        composer.getFontSelection().setFixedPitch(mono, enabled);
    }

    @Override
    public String toString() {
        return applyFlag(Prefix + TEMPLATE.replace("#", String.valueOf(mode)));
    }

    @Override
    public String getCode() {
        return CODE;
    }

    // Properties
    public int getMode() {
        return this.mode;
    }

    public void setMode(int value) {
        this.mode = value;
    }
}
