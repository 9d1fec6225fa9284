package com.belvovio.signature.internal.c.a.pd.internal.raster5;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.l90if.PclCommand;
import com.belvovio.signature.internal.c.a.pd.internal.graphics7.ColorSpaceLoader;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;

/**
 * Parses a "*r" sequence with parts f, s, t, a and U, each a number followed by its letter.
 * execute runs in a fixed order: it first sets a colour space built by ColorSpaceLoader for u
 * values -3, 1 or 3, then hands this command to the raster state's apply, and last starts the
 * raster when an a part was given. toString writes the set parts back. UNSET (-10) marks each
 * absent part.
 */
public class PclFullStateCommand extends PclCommand {

    public static final String prefix = "*r";
    public static final int UNSET = -10;
    private int fValue = UNSET;
    private int sValue = UNSET;
    private int tValue = UNSET;
    private int aValue = UNSET;
    private int uValue = UNSET;

    @Override
    public int parse(final String string) {
        // Only digits are collected between letters, so signs and other characters are dropped. A
        // letter with no digits before it changes nothing.
        final String section = string.substring(2);
        StringBuilder builder = new StringBuilder();
        for (char item : section.toCharArray()) {
            if (Character.isLetter(item)) {
                parseToken(item, builder);
                builder = new StringBuilder();
            } else if (Character.isDigit(item))
                builder.append(item);
        }
        return 0;
    }

    @Override()
    public void execute(final PclComposer pclComposer) {

        // Other u values, and the UNSET default, leave the composer's colour space as it was.
        if (uValue == -3 || uValue == 1 || uValue == 3) {
            pclComposer.setColorSpace(ColorSpaceLoader.createColorSpace(uValue));
        }

        // The raster state gets the whole command, so its f, s, t and a values are all visible to
        // apply before startRaster runs.
        pclComposer.getRasterState().apply(this);

        // Because parseToken clamps a, startRaster receives 0 or 1 for parsed input. Values set
        // through setAValue are passed on unchecked.
        if (aValue != UNSET)
            pclComposer.startRaster(aValue);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder(PclCommand.ESCAPE);

        builder.append(prefix);

        // Parts are written in the order f, s, t, a, U. For fValue 1 and aValue 1 the output is
        // ESCAPE followed by "*r1f1A".
        if (fValue != UNSET) {
            builder.append(fValue);
            builder.append("f");
        }
        if (sValue != UNSET) {
            builder.append(sValue);
            builder.append("s");
        }
        if (tValue != UNSET) {
            builder.append(tValue);
            builder.append("t");
        }
        if (aValue != UNSET) {
            builder.append(aValue);
            builder.append("a");
        }
        if (uValue != UNSET) {
            builder.append(uValue);
            // The u part is already upper-case, so a sequence that ends with it is left unchanged
            // by the step below.
            builder.append("U");
        }
        // A trailing lower-case letter is upper-cased to end the sequence.
        char endChar = builder.charAt(builder.length() - 1);
        if (Character.isLowerCase(endChar))
            builder.replace(builder.length() - 1, builder.length(), String.valueOf(Character.toUpperCase(endChar)));
        return builder.toString();
    }

    private void parseToken(final char item, final StringBuilder builder) {
        if (builder.length() == 0)
            return;
        switch (item) {
            case 'F':
            case 'f':
                fValue = Integer.parseInt(builder.toString());
                break;

            case 'T':
            case 't':
                tValue = Integer.parseInt(builder.toString());
                break;

            case 'S':
            case 's':
                sValue = Integer.parseInt(builder.toString());
                break;

            case 'A':
            case 'a': {
                // Any a above 1 becomes 0, so "*r3A" stores 0, while 0 and 1 are kept.
                aValue = Integer.parseInt(builder.toString());
                if (aValue > 1)
                    aValue = 0;
                break;
            }
            case 'U':
            case 'u':
                // The u number goes through IntParser instead of Integer.parseInt.
                uValue = IntParser.parse(builder.toString());
                break;
        }
    }

    @Override
    public String getPrefix() {
        return prefix;
    }

    public int getFValue() {
        return fValue;
    }

    public void setFValue(final int fValue) {
        this.fValue = fValue;
    }

    public int getTValue() {
        return tValue;
    }

    public void setTValue(final int tValue) {
        this.tValue = tValue;
    }

    public int getSValue() {
        return sValue;
    }

    public void setSValue(final int value) {
        sValue = value;
    }

    public int getAValue() {
        return aValue;
    }

    public void setAValue(final int aValue) {
        this.aValue = aValue;
    }
}
