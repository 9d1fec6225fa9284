package com.belvovio.signature.internal.c.a.pd.internal.postscript2;

import com.belvovio.signature.internal.c.a.pd.internal.type1.PathConstructor;

import java.io.IOException;
import java.io.PrintStream;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * PS Path Type wrapper. Writing all data compatible with PostScript Path rules
 * into stream.
 */
public class PostScriptPathWriter extends PathConstructor {

    /**
     * Nonzero values closer to zero than 1e-14 are written as 0.0 instead of a signed zero or
     * rounding noise.
     */
    private static final double ZERO_EPSILON = Math.pow(10, -14);
    private PrintStream out;
    private boolean integerCoords;
    private String moveToOp;
    private String lineToOp;
    private String curveToOp;
    private String closePathOp;

    /**
     * Constructor based on a PrintStream. The output of this class will be
     * written to this PrintStream.
     *
     * @param out            the stream to write to
     * @param abbreviatedOps true if operands should be abbreviated, false if
     *                       they shall be written as text.
     * @param integerCoords  true if coordinates are integers and the decimal point and
     *                       any decimal places can be omitted.
     */
    public PostScriptPathWriter(PrintStream out, boolean abbreviatedOps, boolean integerCoords) {
        this.out = out;
        this.integerCoords = integerCoords;
        // The short names are not PostScript operators, so output that uses them needs matching
        // definitions in its prolog.
        if (abbreviatedOps) {
            moveToOp = "m";
            lineToOp = "l";
            curveToOp = "c";
            closePathOp = "h";
        } else {
            moveToOp = "moveto";
            lineToOp = "lineto";
            curveToOp = "curveto";
            closePathOp = "closepath";
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void moveTo(double x, double y) throws IOException {
        // Operands come before the operator (postfix). The base class is updated only after the
        // text is written.
        out.println(formatNumber(x) + " " + formatNumber(y) + " " + moveToOp);
        super.moveTo(x, y);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void lineTo(double x, double y) throws IOException {
        out.println(formatNumber(x) + " " + formatNumber(y) + " " + lineToOp);
        super.lineTo(x, y);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void curveTo(double x1, double y1, double x2, double y2, double x3, double y3) throws IOException {
        out.println(formatNumber(x1) + " " + formatNumber(y1) + " " + formatNumber(x2) + " " + formatNumber(y2) + " "
                + formatNumber(x3) + " " + formatNumber(y3) + "  " + curveToOp);
        super.curveTo(x1, y1, x2, y2, x3, y3);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void closePath() throws IOException {
        out.println(closePathOp);
        super.closePath();
    }

    /**
     * Formats a float number for output.
     *
     * @param d float to format
     * @return the formatted float
     */
    protected String formatNumber(double d) {
        if (integerCoords) {
            // The cast truncates toward zero: 2.9 gives "2" and -2.9 gives "-2".
            return Integer.toString((int) d);
        } else {
            if (Math.abs(d) > 0 && Math.abs(d) < ZERO_EPSILON) {
                d = 0;
            }
            // Locale.US keeps '.' as the decimal separator whatever the default locale is. With
            // pattern 0.0#####, 3 gives "3.0", 12345 gives "12345.0" (no grouping) and 1.23456789
            // gives "1.234568".
            return FIXED_FORMAT.format(d);
        }
    }

    private static final NumberFormat FIXED_FORMAT = NumberFormat.getNumberInstance(Locale.US);

    static {
        // If the instance is not a DecimalFormat, the pattern is not applied and only a warning
        // goes to stderr.
        if (FIXED_FORMAT instanceof DecimalFormat) {
            ((DecimalFormat) FIXED_FORMAT).applyPattern("0.0#####");
        } else {
            System.err.println(
                    "Unable to install fixedPrecision NumberFormat. " + "NumberFormat of incompatible class: "
                            + FIXED_FORMAT.getClass());
        }
    }
}
