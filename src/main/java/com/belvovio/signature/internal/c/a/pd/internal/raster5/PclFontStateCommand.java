package com.belvovio.signature.internal.c.a.pd.internal.raster5;

import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.l90if.PclCommand;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.util.PCLCalculator;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;

/**
 * Parses a "*t" sequence whose parts are a number followed by k, h, v or r. execute sends h and v
 * through PCLCalculator.convertUnits into the raster state's horizontal and vertical values. It
 * passes r on as the resolution only when r is one of six fixed sizes. toString rebuilds the
 * sequence. The constant UNSET marks parts that are absent, and the SIZE constants are also read
 * by PclResolutionCommand.
 */
public class PclFontStateCommand extends PclCommand {

    /**
     * The value -10 lies below anything parse can produce, because parse keeps only digits.
     */
    public static final int UNSET = -10;
    public static final int SIZE_75 = 75;
    public static final int SIZE_100 = 100;
    public static final int SIZE_150 = 150;
    public static final int SIZE_200 = 200;
    public static final int SIZE_300 = 300;
    public static final int SIZE_600 = 600;
    public static final String prefix = "*t";
    private int kValue = UNSET;
    /**
     * These fields are floats but are filled through Integer.parseInt, so parsed values are whole
     * numbers.
     */
    private float hValue = UNSET;
    private float vValue = UNSET;
    private int rValue = UNSET;

    @Override
    public String getPrefix() {
        return prefix;
    }

    public int getKValue() {
        return kValue;
    }

    public void setKValue(final int value) {
        kValue = value;
    }

    public float getVValue() {
        return vValue;
    }

    void setVValue(final float value) {
        vValue = value;
    }

    public float getHValue() {
        return hValue;
    }

    public void setHValue(final int value) {
        hValue = value;
    }

    public int getRValue() {
        return rValue;
    }

    public void setRValue(final int value) {
        rValue = value;
    }

    @Override
    public int parse(final String string) {
        // Digits build up until a letter closes the part, and every other character is dropped.
        // For "*t300R" rValue becomes 300. A letter with nothing before it changes no field.
        final String section = string.substring(2);
        StringBuilder builder = new StringBuilder();
        for (char item : section.toCharArray()) {
            if (Character.isLetter(item)) {
                parseToken(item, builder);
                builder = new StringBuilder();
            } else if (Character.isDigit(item)) {
                builder.append(item);
            }
        }
        // Always returns 0, unlike the "*b" composite command, which returns its w or v count.
        return 0;
    }

    @Override
    public void execute(final PclComposer pclComposer) {
        // Any value parse can produce (0 or more) passes this check, and only the UNSET default of
        // -10 fails it.
        if (hValue > UNSET)
            pclComposer.getRasterState().setHorizontal(PCLCalculator.convertUnits(hValue));
        if (vValue > UNSET)
            pclComposer.getRasterState().setVertical(PCLCalculator.convertUnits(vValue));
        // Only 75, 100, 150, 200, 300 and 600 are applied, so for example r of 72 leaves the
        // resolution unchanged. kValue is never read here and only appears in toString.
        if (rValue == SIZE_75
                || rValue == SIZE_100
                || rValue == SIZE_150
                || rValue == SIZE_200
                || rValue == SIZE_300
                || rValue == SIZE_600)
            pclComposer.getRasterState().setResolution(rValue);
    }

    @Override
    public String toString() {

        TextBuilder2 text = new TextBuilder2(PclCommand.ESCAPE);
        text.append(prefix);

        // Parts are written in the order k, h, v, r. A float part is appended through
        // TextBuilder2's float overload, and k and r go through appendInt.
        if (kValue != UNSET) {
            text.appendInt(kValue);
            text.append("k");
        }
        if (hValue != UNSET) {
            text.append(hValue);
            text.append("h");
        }
        if (vValue != UNSET) {
            text.append(vValue);
            text.append("v");
        }
        if (rValue != UNSET) {
            text.appendInt(rValue);
            text.append("r");
        }
        // When the last character is a lower-case part letter, it is replaced with its upper-case
        // form so that the sequence ends like "*t300R".
        char endChar = text.charAt(text.length() - 1);
        if (Character.isLowerCase(endChar))
            text.replace(endChar, Character.toUpperCase(endChar), text.length() - 1, 1);
        return text.toString();
    }

    private void parseToken(final char item, final StringBuilder builder) {
        if (builder.length() == 0)
            return;
        switch (item) {
            case 'K':
            case 'k':
                kValue = Integer.parseInt(builder.toString());
                break;
            case 'H':
            case 'h':
                hValue = Integer.parseInt(builder.toString());
                break;
            case 'V':
            case 'v':
                vValue = Integer.parseInt(builder.toString());
                break;
            case 'R':
            case 'r':
                rValue = Integer.parseInt(builder.toString());
                break;
        }
    }
}
