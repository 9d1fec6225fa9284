package com.belvovio.signature.internal.c.a.pd.internal.pclcommands;

import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;

import java.util.StringTokenizer;

/**
 * HP-GL and HP-GL-2 Arc Absolute (AA) command
 */
public class ArcAbsolute extends com.belvovio.signature.internal.c.a.pd.internal.hpglbase.HpglCommand {
    public static final String COMMAND_CODE = "AA";

    /**
     * These defaults stay in place until parse reads values, and render uses them as is.
     */
    private float first = -1.0737418E09f;
    private float second = -1.0737418E09f;
    private float third = -32768.0f;
    private float fourth = 0;

    /**
     * Parses parameters.
     *
     * @param command - Command string
     */
    @Override
    public int parse(String command) {

        if (command.length() > COMMAND_CODE.length()) {
            StringTokenizer stringTokenizer = new StringTokenizer(command.substring(COMMAND_CODE.length()), ", +");
            // Three numbers are required, and with fewer nextToken throws NoSuchElementException.
            // Tokens after the fourth are ignored.
            first = Float.parseFloat(stringTokenizer.nextToken());
            second = Float.parseFloat(stringTokenizer.nextToken());
            third = Float.parseFloat(stringTokenizer.nextToken());
            if (stringTokenizer.hasMoreTokens()) {
                // Optional. It stays 0 when only three numbers are given.
                fourth = Float.parseFloat(stringTokenizer.nextToken());
            }
        }
        return 0;
    }

    @Override
    public void render(PclComposer composer) {
        // The stored values go to drawArc unchecked, including the defaults of an unparsed
        // command.
        composer.getPlotter().drawArc(first, second, third, fourth, false);
    }

    /**
     * Convert command to string
     */
    @Override
    public String toString() {
        StringBuilder result = new StringBuilder(COMMAND_CODE);
        result.append(formatFloat(first, null));
        result.append(',');
        result.append(formatFloat(second, null));
        result.append(',');
        // Written as plain float text rather than through formatFloat, so 90 appears as "90.0".
        result.append(third);

        // Any value above -1 is written, including the default 0. A negative fourth value is left
        // out of the output.
        if (fourth > -1) {
            result.append(',');
            result.append(formatFloat(fourth, null));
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

    /**
     * Gets the third.
     *
     * @return the third
     */
    public float getThird() {
        return third;
    }

    /**
     * Sets the third.
     *
     * @param third the new third
     */
    public void setThird(float third) {
        this.third = third;
    }

    /**
     * Gets the fourth.
     *
     * @return the fourth
     */
    public float getFourth() {
        return fourth;
    }

    /**
     * Sets the fourth.
     *
     * @param fourth the new fourth
     */
    public void setFourth(float fourth) {
        this.fourth = fourth;
    }
}
