package com.belvovio.signature.internal.c.a.pd.internal.pclcommands;

import com.belvovio.signature.internal.c.a.pd.internal.hpgl.DashPattern;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;

import java.util.StringTokenizer;

/**
 * HP-GL and HP-GL-2 User Defined Line (UL) command
 */
public class UserDefinedLine extends com.belvovio.signature.internal.c.a.pd.internal.hpglbase.HpglCommand {
    public static final String COMMAND_CODE = "UL";

    /**
     * Stores number of line pattern
     */
    private int patternIndex = 0;

    /**
     * Stores the dash array of the pattern
     */
    private float[] dashArray;

    /**
     * Parses parameters.
     *
     * @param command - Command string
     */
    @Override
    public int parse(String command) {

        if (command.length() > COMMAND_CODE.length()) {
            StringTokenizer stringTokenizer = new StringTokenizer(command.substring(COMMAND_CODE.length()), ", +");
            // The first number is the pattern index. It is mandatory once any text follows "UL".
            patternIndex = Integer.parseInt(stringTokenizer.nextToken());
            if (stringTokenizer.hasMoreTokens()) {
                // countTokens counts only the remaining tokens, so the array holds just the
                // lengths after the index. For example, "UL1,50,50" gives index 1 and {50, 50}.
                dashArray = new float[stringTokenizer.countTokens()];
                int index = 0;
                while (stringTokenizer.hasMoreTokens()) {
                    dashArray[index] = Float.parseFloat(stringTokenizer.nextToken());
                    index++;
                }
            }
            hasParameters = true;
        }
        return 0;
    }

    @Override
    public void render(PclComposer composer) {
        // A bare "UL" resets every pattern to its default.
        if (!hasParameters) {
            DashPattern.resetPatterns();
        } else {
            // Only indices -8..-1 and 1..8 are acted on. Zero and anything beyond ±8 are silently
            // ignored.
            if (patternIndex == 0 || patternIndex <= -9 || patternIndex >= 9) {
                return;
            }
            // An index given without lengths restores only that pattern.
            if (dashArray == null || dashArray.length == 0) {
                DashPattern.restorePattern(patternIndex);
            } else {
                DashPattern.registerPattern(patternIndex, dashArray);
            }
        }
    }

    /**
     * Convert command to string
     */
    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder(COMMAND_CODE);
        if (hasParameters) {
            stringBuilder.append(patternIndex);
            // The lengths follow the index comma-separated, matching the parsed form.
            if (dashArray != null) {
                for (int i = 0; i < dashArray.length; i++) {
                    stringBuilder.append(',');
                    stringBuilder.append(formatFloat(dashArray[i], null));
                }
            }
        }
        stringBuilder.append(';');

        return stringBuilder.toString();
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
     * Get pattern index
     *
     * @return Pattern index
     */
    public int getPatternIndex() {
        return patternIndex;
    }

    /**
     * Set pattern index
     *
     * @param patternIndex new pattern index
     */
    public void setPatternIndex(int patternIndex) {
        this.patternIndex = patternIndex;
    }

    /**
     * Get dash patterns
     *
     * @return dash patterns array
     */
    public float[] getDashArray() {
        return dashArray;
    }

    /**
     * Set dash patterns
     *
     * @param dashArray new dash patterns array
     */
    public void setDashArray(float[] dashArray) {
        this.dashArray = dashArray;
    }
}
