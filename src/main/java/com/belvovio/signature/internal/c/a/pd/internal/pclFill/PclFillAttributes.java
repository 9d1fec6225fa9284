/*
 * Parses a combined "*c" fill command holding several number-letter pairs, applies each one that
 * was given to the composer's fill area, pattern id or fill pattern, and prints them back. Every
 * field uses -1 as not given: parse only overwrites fields whose letters appear, and write and
 * toString skip fields still at -1. Write and toString handle the parameters in a fixed order,
 * whatever their order in the input.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pclFill;

import com.belvovio.signature.internal.c.a.pd.internal.graphicsstate.PatternType;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.util.PCLCalculator;
import com.belvovio.signature.internal.c.a.pd.internal.pclCommand.PclCommandBase;

// Combined "*c" command: each numeric value is followed by its parameter letter (h, v, a, b, g, p).
public class PclFillAttributes extends PclCommandBase {
    public static final String PREFIX = "*c";

    private float hue = -1f;
    private float vertical = -1f;
    private float alpha = -1f;
    private float blue = -1f;
    private int green = -1;
    private int pattern = -1;

    public PclFillAttributes() {
    }

    @Override
    public int parse(String input) {
        StringBuilder token = new StringBuilder();
        // Skips the two prefix characters; for "*c300a200b5G" the loop sees "300a200b5G" and sets
        // alpha 300, blue 200 and green 5.
        String trunc = input.substring(2);
        for (char c : trunc.toCharArray()) {
            // A letter closes the current token, so digits after the last letter are dropped, and
            // characters that are neither letters, digits nor '.', such as '-', are ignored,
            // making "-5h" read as 5.
            if (Character.isLetter(c)) {
                parseAttribute(c, token);
                token = new StringBuilder();
            } else if (Character.isDigit(c) || c == '.')
                token.append(c);
        }
        return 0;
    }

    @Override
    public void write(PclComposer composer) {
        // The h and a values both set width, and v and b both set height; since a and b are
        // applied later, a dots value wins over a decipoint value given in the same command. Zero
        // passes every check here.
        if (hue > -1 && hue < 32768)
            composer.getFillArea().setWidth(PCLCalculator.fromDecipoints(hue));
        if (vertical > -1 && vertical < 32768)
            composer.getFillArea().setHeight(PCLCalculator.fromDecipoints(vertical));
        if (alpha > -1 && alpha < 32768)
            composer.getFillArea().setWidth(PCLCalculator.fromDots(alpha, (int) composer.getPageState().getResolution()));
        if (blue > -1 && blue < 32768)
            composer.getFillArea().setHeight(PCLCalculator.fromDots(blue, (int) composer.getPageState().getResolution()));
        if (green > -1 && green < 32768)
            composer.getFillSettings().setPatternId(green);
        // Only 0 to 5 index the pattern array; other values are ignored.
        if (pattern > -1 && pattern < 6)
            composer.setFillPattern(PatternType.getPatterns()[pattern]);
    }

    private void parseAttribute(char c, StringBuilder token) {
        // A letter with no digits before it, as in "*cP", reads as 0.
        String value = "0";
        if (token.length() != 0)
            value = token.toString();

        switch (c) {
            case 'h':
            case 'H':
                hue = Float.parseFloat(value);
                break;
            case 'v':
            case 'V':
                vertical = Float.parseFloat(value);
                break;
            case 'a':
            case 'A':
                alpha = Float.parseFloat(value);
                break;
            case 'b':
            case 'B':
                blue = Float.parseFloat(value);
                break;
            case 'g':
            case 'G':
                // Unlike the float parameters, g and p go through Integer.parseInt, so a decimal
                // token such as "2.5g" throws NumberFormatException.
                green = Integer.parseInt(value);
                break;
            case 'p':
            case 'P':
                pattern = Integer.parseInt(value);
                break;
        }
    }

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder(ESCAPE);
        result.append(PREFIX);

        if (hue != -1) {
            result.append(hue);
            result.append("h");
        }

        if (vertical != -1) {
            result.append(vertical);
            result.append("v");
        }

        if (alpha != -1) {
            result.append(alpha);
            result.append("a");
        }

        if (blue != -1) {
            result.append(blue);
            result.append("b");
        }

        if (green != -1) {
            result.append(green);
            result.append("g");
        }

        if (pattern != -1) {
            result.append(pattern);
            result.append("p");
        }

        // Uppercases the final parameter letter; with alpha 300 and blue 200 the output is ESCAPE
        // followed by "*c300.0a200.0B", since floats print with a decimal point.
        char lastChar = result.charAt(result.length() - 1);
        result.replace(result.length() - 1, result.length(), String.valueOf(Character.toUpperCase(lastChar)));

        return result.toString();
    }

    @Override
    public String getPrefix() {
        return PREFIX;
    }

    public float getHue() {
        return hue;
    }

    public void setHue(float hue) {
        this.hue = hue;
    }

    public float getVertical() {
        return vertical;
    }

    public void setVertical(float vertical) {
        this.vertical = vertical;
    }

    public float getAlpha() {
        return alpha;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public float getBlue() {
        return blue;
    }

    public void setBlue(float blue) {
        this.blue = blue;
    }

    public int getGreen() {
        return green;
    }

    public void setGreen(int green) {
        this.green = green;
    }

    public int getPattern() {
        return pattern;
    }

    public void setPattern(int pattern) {
        this.pattern = pattern;
    }
}
