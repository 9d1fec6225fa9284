package com.belvovio.signature.internal.c.a.pd.internal.pclcommands;

import com.belvovio.signature.internal.c.a.pd.internal.command.BaseCommand;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;

import java.util.StringTokenizer;

/**
 * DR command specifies the "X" and "Y" step values of the printing direction.
 */
public class DirectionCommand extends BaseCommand {

    /** The prefix of the command. */
    public static final String PREFIX = "DR"; //$NON-NLS-1$

    /** The "X" step value (default=1). */
    private float directionX = 1;

    /** The "Y" step value (default=0). */
    private float directionY = 0;

    @Override
    public int parse(String input) {
        if (input.length() > 2) {
            // Both step values are required. A single value throws NoSuchElementException.
            StringTokenizer stringTokenizer = new StringTokenizer(input.substring(2), ", +"); //$NON-NLS-1$
            this.directionX = Float.parseFloat(stringTokenizer.nextToken());
            this.directionY = Float.parseFloat(stringTokenizer.nextToken());
            this.parsed = true;
        }

        return 0;
    }

    @Override
    public void render(PclComposer composer) {
        // This is applied even when unparsed, so a bare "DR" sets the defaults of 1 and 0.
        composer.getResources().getOrientation().setDirection(this.directionX, this.directionY);
    }

    @Override
    public String toString() {
        StringBuilder output = new StringBuilder(PREFIX);
        if (this.parsed) {
            output.append(formatNumber(this.directionX, null));
            output.append(',');
            output.append(formatNumber(this.directionY, null));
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
     * Returns the "X" step value (default=1).
     *
     * @return Returns the "X" step value (default=1).
     */
    public float getDirectionX() {
        return this.directionX;
    }

    /**
     * Sets the "X" step value (default=1).
     *
     * @param directionX
     *            the direction x to set.
     */
    public void setDirectionX(float directionX) {
        this.directionX = directionX;
    }

    /**
     * Returns the "Y" step value (default=0).
     *
     * @return Returns the "Y" step value (default=0).
     */
    public float getDirectionY() {
        return this.directionY;
    }

    /**
     * Sets the "Y" step value (default=0).
     *
     * @param directionY
     *            the y direction value to set.
     */
    public void setDirectionY(float directionY) {
        this.directionY = directionY;
    }
}
