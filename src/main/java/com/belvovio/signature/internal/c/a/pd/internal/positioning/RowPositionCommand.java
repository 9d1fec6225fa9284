/*
 * Parses an "&a#R" escape into a possibly fractional row count and a relative flag, converts rows
 * to a distance using the page's row height and moves the composer vertically. toString formats
 * the number with the base class's rowFormat and restores a '+' where parse found one.
 */
package com.belvovio.signature.internal.c.a.pd.internal.positioning;

import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.util.PCLCalculator;

public class RowPositionCommand extends PositionCommandBase {
    // Fields
    public static final String CODE = "&aR";
    public static final String TEMPLATE = "&a#R";

    private float value;
    private boolean relative = false;

    @Override
    public int parse(String code) {
        code = code.substring(2, code.length() - 1);
        // "+2.5" yields 2.5 with relative left as it was; "2.5" yields 2.5 with relative set; "-1"
        // yields -1 with relative unchanged.
        if (code.indexOf('+') > -1) { // relative
            value = Float.parseFloat(code.substring(1));
        } else {
            value = Float.parseFloat(code);
            if (value >= 0) {
                relative = true;
            }
        }
        return 0;
    }

    @Override
    public void apply(PclComposer composer) {
        // Values must lie strictly between -32768 and 32768, and 0 is applied only when relative
        // is true.
        if (value > Short.MIN_VALUE && value < 32768 && (value != 0 || relative)) {
            composer.moveVertical(PCLCalculator.fromRows(value, composer.getPageSettings().getRowHeight()), relative);
        }
    }

    @Override
    public String toString() {
        String value = rowFormat.format(this.value);
        // Re-adds the '+' for positive non-relative values, so "&a+2R" prints back with its sign,
        // with digits as rowFormat produces them.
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
