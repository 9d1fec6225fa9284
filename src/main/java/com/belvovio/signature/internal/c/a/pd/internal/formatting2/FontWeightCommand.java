/*
 * Parses a "(s#B" escape into a signed stroke weight and applies it to the composer's font
 * selection both as a bold on/off switch and as the numeric weight.
 */
package com.belvovio.signature.internal.c.a.pd.internal.formatting2;

import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;

public class FontWeightCommand extends FormatCode {
    // Fields
    public static final String CODE = "(sB";
    public static final String TEMPLATE = "(s#B";

    public static final int MIN_WEIGHT = -7;
    public static final int MAX_WEIGHT = 7;

    private int weight;

    @Override
    public int parse(String code) {
        checkPrefix(code);
        code = code.substring(2, code.length() - 1);
        // An empty value, as in "(sB", means weight 0; otherwise plus signs are stripped before
        // parsing, so "(s+3B" yields 3 and "(s-2B" yields -2.
        if (code.length() == 0) weight = 0;
        else {
            if (code.indexOf('+') > -1) {
                code = code.replace("+", "");
            }
            weight = Integer.parseInt(code);
        }
        return 0;
    }

    @Override
    public void apply(PclComposer composer) {
        // Clamps into -7..7 and writes the result back to the field, so a weight of 9 becomes 7
        // and toString afterwards reports 7.
        if (weight < MIN_WEIGHT) weight = MIN_WEIGHT;
        else if (weight > MAX_WEIGHT) weight = MAX_WEIGHT;

        // Only positive weights turn bold on; 0 and negative weights turn it off.
        if (weight > 0) composer.getFontSelection().setBold(true, enabled);
        else composer.getFontSelection().setBold(false, enabled);

        composer.getFontSelection().setWeight(weight, isEnabled());
    }

    @Override
    public String toString() {
        return applyFlag(Prefix + TEMPLATE.replace("#", String.valueOf(weight)));
    }

    @Override
    public String getCode() {
        return CODE;
    }

    // Properties
    public int getWeight() {
        return this.weight;
    }

    public void setWeight(int value) {
        this.weight = value;
    }
}
