package com.belvovio.signature.internal.c.a.pd.internal.pclcommands;

import com.belvovio.signature.internal.c.a.pd.internal.command.BaseCommand;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;

import java.util.StringTokenizer;

/**
 * LT command defines a line type for solid and dashed lines. It contains three
 * parameters - line pattern, pattern length and adaptive mode.
 */
public class LineTypeCommand extends BaseCommand {

    /** The prefix of the command. */
    public static final String PREFIX = "LT"; //$NON-NLS-1$

    /** The selected line pattern. */
    private int lineType;

    /** The length of the line pattern. */
    private float lineScale = -1;

    /** Determines, whether or not gaps will be drawn. */
    private int lineAdaptive = -1;

    @Override
    public int parse(String input) {
        // Only the pattern is required. Scale and adaptive mode stay at -1 ("not given") when
        // missing.
        if (input.length() > 2) {
            StringTokenizer stringTokenizer = new StringTokenizer(input.substring(2), ", +"); //$NON-NLS-1$
            this.lineType = Integer.parseInt(stringTokenizer.nextToken());

            if (stringTokenizer.hasMoreTokens()) {
                this.lineScale = Float.parseFloat(stringTokenizer.nextToken());
            }

            if (stringTokenizer.hasMoreTokens()) {
                this.lineAdaptive = Integer.parseInt(stringTokenizer.nextToken());
                // Adaptive mode must be 0 or 1. Any other value aborts parsing with
                // IllegalArgumentException before parsed is set.
                if ((this.lineAdaptive < 0) || (this.lineAdaptive > 1)) {
                    throw new IllegalArgumentException();
                }
            }

            this.parsed = true;
        }

        return 0;
    }

    @Override
    public void render(PclComposer composer) {
        // An LT with no parameters removes the dash pattern.
        if (!this.parsed) {
            composer.getResources().setDashPattern(null);
        } else {
            // An existing pattern object is reused and only its index changes. Its earlier scale
            // and adjust settings remain unless this command gives new ones.
            if (composer.getResources().getDashPattern() == null) {
                com.belvovio.signature.internal.c.a.pd.internal.hpgl.DashPattern dashPattern = new com.belvovio.signature.internal.c.a.pd.internal.hpgl.DashPattern(
                        this.lineType);
                composer.getResources().setDashPattern(dashPattern);
            } else {
                composer.getResources().getDashPattern().setPatternIndex(this.lineType);
            }

            // A scale of 0 is serialized by toString, because there the test is > -1, but it is
            // never applied here.
            if (this.lineScale > 0) {
                composer.getResources().getDashPattern().setScale(this.lineScale);
            }

            if (this.lineAdaptive > -1) {
                // 0 turns adjusting on and 1 turns it off.
                boolean adaptiveMode = this.lineAdaptive == 0;
                composer.getResources().getDashPattern().setAdjust(adaptiveMode);
            }
        }
    }

    @Override
    public String toString() {
        StringBuilder output = new StringBuilder(PREFIX);
        if (this.parsed) {
            output.append(this.lineType);
            if (this.lineScale > -1) {
                output.append(',');
                output.append(formatNumber(this.lineScale, null));
            }

            if (this.lineAdaptive > -1) {
                output.append(',');
                output.append(this.lineAdaptive);
            }
        }

        output.append(';');

        return output.toString();
    }

    /**
     * Returns the prefix of the command.
     *
     * @return Returns the prefix of the command.
     */
    @Override
    public String getKeyword() {
        return PREFIX;
    }

    /**
     * Returns the selected line pattern.
     *
     * @return Returns the selected line pattern.
     */
    public int getLineType() {
        return this.lineType;
    }

    /**
     * Sets the selected line pattern.
     *
     * @param lineType
     *            the line type to set.
     */
    public void setLineType(int lineType) {
        this.lineType = lineType;
    }

    /**
     * Returns the length of the line pattern.
     *
     * @return Returns the length of the line pattern.
     */
    public float getLineScale() {
        return this.lineScale;
    }

    /**
     * Sets the length of the line pattern.
     *
     * @param lineScale the line scale to set.
     */
    public void setLineScale(float lineScale) {
        this.lineScale = lineScale;
    }

    /**
     * Returns the value indicating, whether or not gaps should be drawn.
     *
     * @return Returns the value indicating, whether or not gaps should be drawn.
     */
    public int getLineAdaptive() {
        return this.lineAdaptive;
    }

    /**
     * Sets the value indicating, whether or not gaps should be drawn.
     *
     * @param lineAdaptive
     *            the line adaptive to set.
     */
    public void setLineAdaptive(int lineAdaptive) {
        this.lineAdaptive = lineAdaptive;
    }
}
