package com.belvovio.signature.internal.c.a.pd.internal.pclcommands;

import com.belvovio.signature.internal.c.a.pd.internal.command.BaseCommand;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;

import java.util.StringTokenizer;

/**
 * IW command defines a rectangular area (window). The rectangular area,
 * consisting of two logical coordinates, is where graphics elements can be
 * positioned and plotted.
 */
public class InputWindowCommand extends BaseCommand {

    /** The prefix of the command. */
    public static final String PREFIX = "IW"; //$NON-NLS-1$

    /** The coordinates of the window. */
    private float[] window;

    @Override
    public int parse(String input) {
        if (input.length() > 2) {
            StringTokenizer stringTokenizer = new StringTokenizer(input.substring(2), ", +"); //$NON-NLS-1$

            // The array takes whatever number of tokens arrived. For example, "IW0,0,100" gives
            // three values and leaves parsed false.
            this.window = new float[stringTokenizer.countTokens()];

            int index = 0;

            while (stringTokenizer.hasMoreTokens()) {
                this.window[index++] = Float.parseFloat(stringTokenizer.nextToken());
            }

            // Only exactly four coordinates mark the command as parsed. Any other count is still
            // stored.
            if (this.window.length == 4) {
                this.parsed = true;
            }
        }

        return 0;
    }

    @Override
    public void render(PclComposer composer) {
        // Passed on as is, even when parse saw no parameters and the field is still null.
        composer.getResources().setWindow(this.window);
    }

    @Override
    public String toString() {
        StringBuilder output = new StringBuilder(PREFIX);
        if (this.parsed) {
            for (float number : this.window) {
                output.append(formatNumber(number, null));
                output.append(',');
            }

            if (output.charAt(output.length() - 1) == ',') {
                output.deleteCharAt(output.length() - 1);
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
     * Returns the coordinates of the window.
     *
     * @return Returns the coordinates of the window.
     */
    public float[] getWindow() {
        return this.window;
    }

    /**
     * Sets the coordinates of the window.
     *
     * @param window the window to set
     */
    public void setWindow(float[] window) {
        this.window = window;
    }
}
