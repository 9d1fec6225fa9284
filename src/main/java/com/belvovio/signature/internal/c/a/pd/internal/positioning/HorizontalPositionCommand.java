/*
 * Parses a "*p#X" escape into a dot count and a relative flag, converts the dots with the page
 * resolution and moves the composer horizontally; toString restores the '+' sign so parsing and
 * printing round-trip.
 */
package com.belvovio.signature.internal.c.a.pd.internal.positioning;

import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.util.PCLCalculator;

public class HorizontalPositionCommand extends PositionCommandBase {
    // Fields
    public static final String CODE = "*pX";
    public static final String TEMPLATE = "*p#X";

    private int value;
    private boolean relative = false;

    @Override
    public int parse(String code) {
        code = code.substring(2, code.length() - 1);
        // With a '+', the number after it is read and relative is left as it was (false on a fresh
        // instance), e.g. "*p+30X" gives 30. Without one, "*p30X" gives 30 with relative set,
        // while "*p-30X" gives -30 and keeps relative false.
        if (code.indexOf('+') > -1) { // relative
            value = Integer.parseInt(code.substring(1));
        } else {
            value = Integer.parseInt(code);
            if (value >= 0) {
                relative = true;
            }
        }
        return 0;
    }

    @Override
    public void apply(PclComposer composer) {
        // Values of -32768 and below are ignored, as is a value of 0 when relative is false.
        if (value > Short.MIN_VALUE && (value != 0 || relative)) {
            // Converts the dot count with PCLCalculator.fromDots at the page resolution truncated
            // to int, and passes relative through unchanged.
            composer.moveHorizontal(PCLCalculator.fromDots((float) value, (int) composer.getPageSettings().getResolution()), relative);
        }
    }

    @Override
    public String toString() {
        String value = String.valueOf(this.value);
        // Adds '+' only when relative is false and the value is positive, matching the form parse
        // read: 30 non-relative prints "+30", and 30 relative prints "30".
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
    public int getValue() {
        return this.value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public boolean isRelative() {
        return this.relative;
    }

    public void setRelative(boolean relative) {
        this.relative = relative;
    }
}
