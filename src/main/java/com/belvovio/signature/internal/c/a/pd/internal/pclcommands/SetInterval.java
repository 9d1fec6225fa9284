/*
 * Parses an SI command's two sizes and applies them to the plotter's label settings and font on
 * render. render always turns relative sizing off. A command without parameters first restores the
 * default height, width scale and character width. A given second value, converted by
 * PCLCalculator.convertSize, becomes the font height, and a given first value becomes the
 * character width. toString prints only the values that differ from the -32769 sentinel.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pclcommands;

import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.util.PCLCalculator;

import java.util.StringTokenizer;

/**
 * HP-GL-2 SetInterval command
 */
public class SetInterval extends com.belvovio.signature.internal.c.a.pd.internal.hpglbase.HpglCommand {
    public static final String COMMAND_CODE = "SI";

    /**
     * -32769 means the value was not given; it fails render's range check, so the matching setting
     * is left alone.
     */
    private float first = -32769.0f;
    private float second = -32769.0f;

    /**
     * Parses parameters.
     *
     * @param command - Command string
     */
    @Override
    public int parse(String command) {
        if (command.length() > COMMAND_CODE.length()) {
            StringTokenizer stringTokenizer = new StringTokenizer(command.substring(COMMAND_CODE.length()), ", +");
            // Both numbers are required; a missing one makes nextToken throw
            // NoSuchElementException.
            first = Float.parseFloat(stringTokenizer.nextToken());
            second = Float.parseFloat(stringTokenizer.nextToken());
            hasParameters = true;
        }
        return 0;
    }

    @Override
    public void render(PclComposer composer) {
        composer.getPlotter().getLabelSettings().setRelativeSize(false);
        if (!hasParameters) {
            composer.getPlotter().getFont().setHeight(11.5f, composer.getPlotter().getSizeUnit()); //default value 
            composer.getPlotter().getLabelSettings().setWidthScale(1.0f); //default value (64/64 of a character's width)
            composer.getPlotter().getLabelSettings().setCharacterWidth(0.0f);
        }

        // Runs after the defaults above, so an explicit value overrides them; accepted values lie
        // strictly between -32769 and 32768.
        if (second > -32769.0f && second < 32768.0f) {
            float spacing = PCLCalculator.convertSize(second);
            composer.getPlotter().getFont().setHeight(spacing, composer.getPlotter().getSizeUnit());
        }

        if (first > -32769.0f && first < 32768.0f) {
            float spacing = PCLCalculator.convertSize(first);
            composer.getPlotter().getLabelSettings().setCharacterWidth(spacing);
        }
    }

    /**
     * Convert command to string
     */
    @Override
    public String toString() {
        StringBuilder result = new StringBuilder(COMMAND_CODE);
        if (hasParameters) {
            if (first > -32769.0f) {
                result.append(first);
                result.append(',');
            }
            if (second > -32769.0f) {
                result.append(second);
            }
            // Removes the comma left by first when second is absent, e.g. first 0.2 alone prints
            // "SI0.2;".
            if (result.charAt(result.length() - 1) == ',') {
                result.deleteCharAt(result.length() - 1);
            }
        }
        result.append(';');
        return result.toString();
    }

    /**
     * Get keyword for command
     *
     * @return Command keyword
     */
    @Override
    public String getKeyword() {
        return COMMAND_CODE;
    }

    /**
     * Gets the first.
     *
     * @return the first
     */
    public float getFirst() {
        return first;
    }

    /**
     * Sets the first.
     *
     * @param first the new first
     */
    public void setFirst(float first) {
        this.first = first;
    }

    /**
     * Gets the second.
     *
     * @return the second
     */
    public float getSecond() {
        return second;
    }

    /**
     * Sets the second.
     *
     * @param second the new second
     */
    public void setSecond(float second) {
        this.second = second;
    }
}
