/*
 * Parses a combined "*b" sequence whose parts are a number followed by one of the letters m, y, w
 * or v. parse fills one field per part. execute then applies the compression mode and vertical
 * value to the composer's raster state before starting a data transfer for w and for v. toString
 * writes the set parts back in a fixed order. Each field's starting value marks it as absent: -10
 * for m and y, -1 for w and v.
 */
package com.belvovio.signature.internal.c.a.pd.internal.raster5;

import com.belvovio.signature.internal.c.a.pd.internal.l90if.PclCommand;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;

public class PclCompositeStateCommand extends PclCommand {

    public static final String prefix = "*b";
    private int mValue = -10;
    private int wValue = -1;
    private int vValue = -1;
    private int yValue = -10;

    @Override
    public int parse(final String string) {
        // Digits build up until a letter closes the part. Other characters such as '.' or '-' are
        // dropped, so parsed numbers are never negative. For "*b2m10Y" the section "2m10Y" sets
        // mValue 2 and then yValue 10.
        final String section = string.substring(2);
        StringBuilder builder = new StringBuilder();
        for (char item : section.toCharArray()) {
            if (Character.isLetter(item)) {
                parseToken(item, builder);
                builder = new StringBuilder();
            } else if (Character.isDigit(item))
                builder.append(item);
        }

        // Returns the w count if one was parsed, otherwise the v count, otherwise 0.
        if (wValue > -1)
            return wValue;
        if (vValue > -1)
            return vValue;
        return 0;
    }

    @Override
    public void execute(final PclComposer pclComposer) {
        // Each part has its own accepted range: m from 0 to 5, y from 1 to 32767, and w and v from
        // 0 to 32767. Out-of-range parts are skipped and do not stop the others.
        if (mValue > -1 && mValue < 6)
            pclComposer.getRasterState().setCompressionMode(mValue);
        if (yValue > 0 && yValue < 32768)
            pclComposer.getRasterState().setVertical(yValue);
        // The compression and vertical settings are applied before the transfers. Each of w and v
        // that is in range starts its own transfer of getData().
        if (wValue > -1 && wValue < 32768)
            pclComposer.transferRasterData(getData(), wValue, true);
        if (vValue > -1 && vValue < 32768)
            pclComposer.transferRasterData(getData(), vValue, true);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder(PclCommand.ESCAPE);
        builder.append(prefix);

        // Parts are written in the order m, y, w, v, whatever order they were parsed in. For
        // mValue 2 and wValue 100 the result is ESCAPE followed by "*b2m100W".
        if (mValue != -10) {
            builder.append(mValue);
            builder.append("m");
        }
        if (yValue != -10) {
            builder.append(yValue);
            builder.append("y");
        }
        if (wValue != -1) {
            builder.append(wValue);
            builder.append("w");
        }
        if (vValue != -1) {
            builder.append(vValue);
            builder.append("v");
        }
        // The final part letter is upper-cased to end the sequence, as in the single-part
        // commands' templates.
        char endChar = builder.charAt(builder.length() - 1);
        if (Character.isLowerCase(endChar))
            builder.replace(builder.length() - 1, builder.length(), String.valueOf(Character.toUpperCase(endChar)));
        return builder.toString();
    }

    private void parseToken(final char item, final StringBuilder builder) {
        // A letter with no digits before it leaves every field unchanged.
        if (builder.length() == 0)
            return;
        // Letters other than y, m, w and v are skipped.
        switch (item) {
            case 'Y':
            case 'y':
                yValue = Integer.parseInt(builder.toString());
                break;
            case 'M':
            case 'm':
                mValue = Integer.parseInt(builder.toString());
                break;
            case 'W':
            case 'w':
                wValue = Integer.parseInt(builder.toString());
                break;
            case 'V':
            case 'v':
                vValue = Integer.parseInt(builder.toString());
                break;
        }
    }

    @Override
    public String getPrefix() {
        return prefix;
    }

    public int getMValue() {
        return mValue;
    }

    public void setMValue(final int mValue) {
        this.mValue = mValue;
    }

    public int getWValue() {
        return wValue;
    }

    public void setWValue(final int wValue) {
        this.wValue = wValue;
    }

    public int getYValue() {
        return yValue;
    }

    public void setYValue(final int value) {
        yValue = value;
    }
}
