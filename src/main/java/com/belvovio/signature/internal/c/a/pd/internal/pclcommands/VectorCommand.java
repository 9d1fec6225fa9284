package com.belvovio.signature.internal.c.a.pd.internal.pclcommands;

import com.belvovio.signature.internal.c.a.pd.internal.hpgl.Direction;
import com.belvovio.signature.internal.c.a.pd.internal.hpgl.Mode;
import com.belvovio.signature.internal.c.a.pd.internal.command.BaseCommand;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;

import java.util.StringTokenizer;

/**
 * DV command sets the direction and the mode.
 */
public class VectorCommand extends BaseCommand {

    /** The prefix of the command. */
    public static final String PREFIX = "DV"; //$NON-NLS-1$

    /** The direction. */
    private Direction direction = Direction.RIGHT;

    /** The mode. */
    private Mode mode = Mode.NORMAL;

    @Override
    public int parse(String input) {
        if (input.length() > 2) {
            StringTokenizer stringTokenizer = new StringTokenizer(input.substring(2), ", +"); //$NON-NLS-1$
            // The first token indexes Direction.getValues(). A value outside the array throws
            // ArrayIndexOutOfBoundsException.
            this.direction = Direction.getValues()[Integer.parseInt(stringTokenizer.nextToken())];

            // The mode is optional. If it is missing, it keeps its current value, NORMAL by
            // default.
            if (stringTokenizer.hasMoreTokens()) {
                this.mode = Mode.getValues()[Integer.parseInt(stringTokenizer.nextToken())];
            }

            this.parsed = true;
        }

        return 0;
    }

    @Override
    public void render(PclComposer composer) {
        composer.getResources().getOrientation().setDirection(this.direction);
        composer.getResources().getOrientation().setMode(this.mode);
    }

    @Override
    public String toString() {
        StringBuilder output = new StringBuilder(PREFIX);
        if (this.parsed) {
            // Both ordinals are always written, even if the mode was not in the input. Reading the
            // output back gives the same constants only if getValues() is in ordinal order.
            output.append(this.direction.ordinal());
            output.append(',');
            output.append(this.mode.ordinal());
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
     * Returns the direction.
     *
     * @return the direction.
     */
    public Direction getDirection() {
        return this.direction;
    }

    /**
     * Sets the direction.
     *
     * @param direction
     *            the direction to set.
     */
    public void setDirection(Direction direction) {
        this.direction = direction;
    }

    /**
     * Returns the mode.
     *
     * @return the mode.
     */
    public Mode getMode() {
        return this.mode;
    }

    /**
     * Sets the mode.
     *
     * @param mode
     *            the mode to set.
     */
    public void setMode(Mode mode) {
        this.mode = mode;
    }
}
