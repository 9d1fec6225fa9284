/*
 * Parses an SC command into four scale values, a scale type and an optional reference point. On
 * render it hands these to the plotter as FilterSettings, or switches scaling off. A command with
 * no parameters leaves values null, and render treats that as the request to disable scaling. The
 * reference point is read and passed on only when the type is Isotropic; with any other type
 * render calls setScale without it. toString rebuilds the command text from the same fields.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pclcommands;

import com.belvovio.signature.internal.c.a.pd.internal.hpgl.FilterSettings;
import com.belvovio.signature.internal.c.a.pd.internal.hpgl.ScaleType;
import com.belvovio.signature.internal.c.a.pd.internal.hpgl.ScaleTypeConverter;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;

import java.util.StringTokenizer;

/**
 * HP-GL-2 Scale command
 */
public class ScaleCommand extends com.belvovio.signature.internal.c.a.pd.internal.hpglbase.HpglCommand {
    public static final String COMMAND_CODE = "SC";

    /**
     * Null until parse sees parameters or setValues is called.
     */
    private float[] values;
    private ScaleType mode = ScaleType.Anisotropic;
    /**
     * -1 means no reference point; toString checks referenceX for this value before writing both
     * coordinates.
     */
    private float referenceX = -1.0f;
    private float referenceY = -1.0f;

    /**
     * Parses parameters.
     *
     * @param command - Command string
     */
    @Override
    public int parse(String command) {
        if (command.length() > COMMAND_CODE.length()) {
            StringTokenizer stringTokenizer = new StringTokenizer(command.substring(COMMAND_CODE.length()), ", +");

            // Exactly four numbers are required; with fewer tokens StringTokenizer.nextToken
            // throws NoSuchElementException.
            values = new float[4];
            for (int i = 0; i < 4; i++) {
                values[i] = Float.parseFloat(stringTokenizer.nextToken());
            }

            if (stringTokenizer.hasMoreTokens()) {
                // Without this fifth token, mode keeps its Anisotropic default and render uses
                // setScale.
                mode = ScaleTypeConverter.fromValue(Integer.parseInt(stringTokenizer.nextToken()));
            }

            if (stringTokenizer.hasMoreTokens()) {
                // With any other type, tokens after the fifth are ignored; with Isotropic, both
                // coordinates must follow or nextToken throws.
                if (mode.equals(ScaleType.Isotropic)) {
                    referenceX = Float.parseFloat(stringTokenizer.nextToken());
                    referenceY = Float.parseFloat(stringTokenizer.nextToken());
                }
            }
        }
        return 0;
    }

    @Override
    public void render(PclComposer composer) {
        if (values == null) {
            composer.getPlotter().setScalingEnabled(false);
        } else
        {
            if (mode.equals(ScaleType.Isotropic)) {
                composer.getPlotter().setIsotropicScale(new FilterSettings(values, mode, referenceX, referenceY));
            } else
            {
                composer.getPlotter().setScale(new FilterSettings(values, mode));
            }
        }
    }

    /**
     * Convert command to string
     */
    @Override
    public String toString() {
        StringBuilder result = new StringBuilder(COMMAND_CODE);
        if (values != null) {
            for (float value : values) {
                result.append(formatFloat(value, null));
                result.append(',');
            }
            result.deleteCharAt(result.length() - 1);
            if (mode != null) {
                result.append(',');
                // The type is written as its enum ordinal, after the four values once their
                // trailing comma is removed.
                result.append(mode.ordinal());
            }
            if (referenceX != -1.0f) {
                result.append(',');
                result.append(formatFloat(referenceX, null));
                result.append(',');
                result.append(formatFloat(referenceY, null));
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
     * Get scale values
     *
     * @return Scale values array
     */
    public float[] getValues() {
        return values;
    }

    /**
     * Set scale values
     *
     * @param values new scale values
     */
    public void setValues(float[] values) {
        this.values = values;
    }

    public ScaleType getMode() {
        return mode;
    }

    public void setMode(ScaleType mode) {
        this.mode = mode;
    }

    public float getReferenceX() {
        return referenceX;
    }

    public void setReferenceX(float referenceX) {
        this.referenceX = referenceX;
    }

    public float getReferenceY() {
        return referenceY;
    }

    public void setReferenceY(float referenceY) {
        this.referenceY = referenceY;
    }
}
