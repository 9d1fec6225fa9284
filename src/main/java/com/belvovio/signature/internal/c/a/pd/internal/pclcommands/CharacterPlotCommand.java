package com.belvovio.signature.internal.c.a.pd.internal.pclcommands;

import com.belvovio.signature.internal.c.a.pd.internal.command.BaseCommand;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;

import java.util.StringTokenizer;

/**
 * The CP command sets the character plot position; without parameters it
 * resets it.
 */
public class CharacterPlotCommand extends BaseCommand {

    /** The prefix of the command. */
    public static final String PREFIX = "CP"; //$NON-NLS-1$

    /** The "X" coordinate in the current range. */
    private float plotX = -32769;

    /** The "Y" coordinate in the current range. */
    private float plotY = -32769;

    @Override
    public int parse(String input) {
        // With parameters, both X and Y are required. "CP5" throws NoSuchElementException.
        if (input.length() > 2) {
            StringTokenizer stringTokenizer = new StringTokenizer(input.substring(2), ", +"); //$NON-NLS-1$
            this.plotX = Float.parseFloat(stringTokenizer.nextToken());
            this.plotY = Float.parseFloat(stringTokenizer.nextToken());
            this.parsed = true;
        }

        return 0;
    }

    @Override
    public void render(PclComposer composer) {
        // Without parameters, the character plot position is reset instead of set.
        if (!this.parsed) {
            composer.getResources().resetCharacterPlot();
        } else {
            composer.getResources().setCharacterPlot(this.plotX, this.plotY);
        }
    }

    @Override
    public String toString() {
        StringBuilder output = new StringBuilder(PREFIX);
        if (this.parsed) {
            output.append(formatNumber(this.plotX, null));
            output.append(',');
            output.append(formatNumber(this.plotY, null));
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
     * Gets the "X" coordinate in the current range.
     */
    public float getPlotX() {
        return this.plotX;
    }

    /**
     * Sets the "X" coordinate in the current range.
     *
     * @param plotX
     *            the plot x to set.
     */
    public void setPlotX(float plotX) {
        this.plotX = plotX;
    }

    /**
     * Gets the "Y" coordinate in the current range.
     */
    public float getPlotY() {
        return this.plotY;
    }

    /**
     * Sets the "Y" coordinate in the current range.
     *
     * @param plotY
     *            the plot y to set.
     */
    public void setPlotY(float plotY) {
        this.plotY = plotY;
    }
}
