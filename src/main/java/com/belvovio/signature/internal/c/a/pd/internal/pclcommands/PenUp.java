package com.belvovio.signature.internal.c.a.pd.internal.pclcommands;

import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;

import java.util.StringTokenizer;

/**
 * HP-GL and HP-GL-2 Pen-Up(PU) command
 */
public class PenUp extends com.belvovio.signature.internal.c.a.pd.internal.hpglbase.HpglCommand {
    /**
     * Command's code
     */
    public static final String COMMAND_CODE = "PU";

    float[] values;

    /**
     * Parses parameters.
     *
     * @param command - Command string
     */
    @Override
    public int parse(String command) {
        // A bare "PU" leaves values null, and render passes that null straight through to movePen.
        if (command.length() > COMMAND_CODE.length()) {
            // Commas, spaces and plus signs all separate numbers, so "PU10,20" and "PU10 20" parse
            // alike. A non-numeric token throws NumberFormatException.
            StringTokenizer stringTokenizer = new StringTokenizer(command.substring(COMMAND_CODE.length()), ", +");
            values = new float[stringTokenizer.countTokens()];
            int index = 0;
            while (stringTokenizer.hasMoreTokens()) {
                values[index++] = Float.parseFloat(stringTokenizer.nextToken());
            }
        }
        return 0;
    }

    @Override
    public void render(PclComposer composer) {
        composer.getPlotter().movePen(false, values);
    }

    /**
     * Convert command to string
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder(COMMAND_CODE);
        if (values != null) {
            for (float value : values) {
                builder.append(formatFloat(value, null));
                builder.append(',');
            }
            // Removes the comma after the last value, so the values come out comma-separated after
            // "PU".
            builder.deleteCharAt(builder.length() - 1);
        }
        builder.append(';');
        return builder.toString();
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
     * Gets the values.
     *
     * @return the values
     */
    public float[] getValues() {
        return values;
    }

    /**
     * Sets the values.
     *
     * @param value the new values
     */
    public void setValues(float[] value) {
        this.values = value;
    }
}
