/*
 * Base for PCL values, holding the shared escape-sequence text, locale-fixed number formats and
 * helpers that turn floats into text and back. Subclasses supply lookupIndex, execute, toString
 * and getName.
 */
package com.belvovio.signature.internal.c.a.pd.internal.elements;

import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

public abstract class PclValue implements PclCommand {
    public static final String ESC_SEQUENCE;
    public static final String ESC;

    static {
        ESC_SEQUENCE = "<ESC>";
        ESC = new String(new byte[]{27});

    }

    public static void setEscapeSequence(String escapeSequence) {
        PclValue.escapeSequence = escapeSequence;
    }

    /**
     * Static and shared by every PclValue, so setEscapeSequence changes it for all instances. Its
     * initializer reads ESC_SEQUENCE, which the static block above has already assigned because
     * static initializers run in textual order.
     */
    protected static String escapeSequence = ESC_SEQUENCE;
    public static final NumberFormat US_FORMAT;
    public static NumberFormat FORMAT_2DP;
    public static NumberFormat FORMAT_4DP;

    static {
        US_FORMAT = NumberFormat.getInstance(Locale.US);
        PclValue.FORMAT_2DP = NumberFormat.getInstance(Locale.ENGLISH);
        PclValue.FORMAT_4DP = NumberFormat.getInstance(Locale.ENGLISH);
        PclValue.FORMAT_2DP.setMaximumFractionDigits(2);
        PclValue.FORMAT_2DP.setGroupingUsed(false);
        PclValue.FORMAT_4DP.setMaximumFractionDigits(4);
        PclValue.FORMAT_4DP.setGroupingUsed(false);
    }

    public abstract int lookupIndex(final String p0);

    public boolean isRaw() {
        return false;
    }

    public boolean isSpecial() {
        return false;
    }

    private byte[] data;
    public boolean enabled = false;

    public abstract void execute(final PclComposer p0);

    @Override
    public abstract String toString();

    public abstract String getName();

    public byte[] getData() {
        return this.data;
    }

    public void setData(final byte[] data) {
        this.data = data;
    }

    /**
     * Whole numbers lose their fraction: 3.0f gives "3.0", which ends in ".0", so the result is
     * "3", and zero, including -0.0f, gives "0". Other values use the given format, so 1.23456f
     * with FORMAT_2DP gives "1.23". A null format keeps the String.valueOf text.
     */
    protected String formatFloat(final float value, final NumberFormat format) {
        String string = String.valueOf(value);
        if (string.endsWith(".0") || value == 0.0f) {
            string = String.valueOf((int) value);
        } else if (format != null) {
            string = format.format(value);
        } else if (string.length() == 0) {
            string = "0";
        }
        return string;
    }

    protected float parseFloat(final String string) {
        try {
            // Parsing uses US conventions from the start of the string, and a ParseException is
            // rethrown unchecked.
            return PclValue.US_FORMAT.parse(string).floatValue();
        } catch (ParseException ex) {
            throw new RuntimeException("Exception's caught: ", ex);
        }
    }
}
