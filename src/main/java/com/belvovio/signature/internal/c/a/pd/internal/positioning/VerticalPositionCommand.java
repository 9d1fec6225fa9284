/*
 * Parses an "&a#V" escape into a decipoint amount and a relative flag through the base class's
 * parseValue, converts decipoints with PCLCalculator and moves the composer vertically. toString
 * uses the base numberFormat and restores the '+' sign.
 */
package com.belvovio.signature.internal.c.a.pd.internal.positioning;

import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.util.PCLCalculator;

public class VerticalPositionCommand extends PositionCommandBase {
    // Fields
    public static final String CODE = "&aV";
    public static final String TEMPLATE = "&a#V";

    private float value;
    private boolean relative = false;

    @Override
    public int parse(String code) {
        code = code.substring(2, code.length() - 1);
        // A '+' prefix is skipped before parseValue and leaves relative as it was; an unsigned
        // non-negative value sets relative, while a negative one leaves it unchanged.
        if (code.indexOf('+') > -1) { // relative
            value = parseValue(code.substring(1));
        } else {
            value = parseValue(code);
            if (value >= 0) {
                relative = true;
            }
        }
        return 0;
    }

    @Override
    public void apply(PclComposer composer) {
        // Only values strictly between -32768 and 32768 are applied, and 0 only when relative is
        // true.
        if (value > Short.MIN_VALUE && value < 32768 && (value != 0 || relative)) {
            // The cast to int drops any fraction toward zero before conversion, so 7.5 decipoints
            // become 7 and -7.5 become -7.
            composer.moveVertical(PCLCalculator.fromDecipoints((int) value), relative);
        }
    }

    @Override
    public String toString() {
        String value = numberFormat.format(this.value);
        // Positive non-relative values get their '+' back, mirroring the '+' form that parse
        // reads.
        if (!relative && this.value > 0) {
            value = "+" + value;
        }
        return Prefix + TEMPLATE.replace("#", value);
    }

    @Override
    public String getCode() {
        return CODE;
    }

    // Properties
    public float getValue() {
        return this.value;
    }

    public void setValue(float value) {
        this.value = value;
    }

    public boolean isRelative() {
        return this.relative;
    }

    public void setRelative(boolean relative) {
        this.relative = relative;
    }
}
