package com.belvovio.signature.internal.c.a.pd.internal.pclcommands;

import com.belvovio.signature.internal.c.a.pd.internal.command.BaseCommand;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;

import java.util.StringTokenizer;

/**
 * LO command passes its value to the orientation settings.
 */
public class OrientationCommand extends BaseCommand {

    /** The prefix of the command. */
    public static final String PREFIX = "LO"; //$NON-NLS-1$

    /** The value of the orientation. */
    private int orientation = 1;

    @Override
    public int parse(String input) {
        // Without parameters, the default of 1 is kept and parsed stays false, so toString gives
        // "LO;". Only the first token is read, and any others are ignored.
        if (input.length() > 2) {
            StringTokenizer stringTokenizer = new StringTokenizer(input.substring(2), ", +"); //$NON-NLS-1$
            this.orientation = Integer.parseInt(stringTokenizer.nextToken());
            this.parsed = true;
        }

        return 0;
    }

    @Override
    public void render(PclComposer composer) {
        // This is passed on whether or not parse ran, so an unparsed command applies 1.
        composer.getResources().getOrientation().setOrientation(this.orientation);
    }

    @Override
    public String toString() {
        StringBuilder output = new StringBuilder(PREFIX);
        if (this.parsed) {
            output.append(this.orientation);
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
     * Returns the value of the orientation.
     *
     * @return Returns the value of the orientation.
     */
    public int getOrientation() {
        return this.orientation;
    }

    /**
     * Sets the value of the orientation.
     *
     * @param orientation
     *            the orientation to set.
     */
    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }
}
