package com.belvovio.signature.internal.c.a.pd.internal.pclcommands;

import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;

import java.util.StringTokenizer;

/**
 * HP-GL-2 Rectangle(RT) to command
 */
public class RectangleTo extends com.belvovio.signature.internal.c.a.pd.internal.hpglbase.HpglCommand {
    public static final String COMMAND_CODE = "RT";

    /**
     * Coordinates keep this large negative default until parsed. render and toString use it as is.
     */
    private float first = -1.0737418E09f;
    private float second = -1.0737418E09f;
    private float third = -1.0737418E09f;
    private float fourth = -1.0737418E09f;
    /**
     * Optional. It stays 0 when only four numbers are given.
     */
    private float fifth = 0;

    /**
     * Parses parameters.
     *
     * @param command - Command string
     */
    @Override
    public int parse(String command) {
        if (command.length() > COMMAND_CODE.length()) {
            StringTokenizer stringTokenizer = new StringTokenizer(command.substring(COMMAND_CODE.length()), ", +");
            // Four numbers are required, and with fewer nextToken throws NoSuchElementException.
            // Tokens after the fifth are ignored.
            first = Float.parseFloat(stringTokenizer.nextToken());
            second = Float.parseFloat(stringTokenizer.nextToken());
            third = Float.parseFloat(stringTokenizer.nextToken());
            fourth = Float.parseFloat(stringTokenizer.nextToken());
            if (stringTokenizer.hasMoreTokens()) {
                fifth = Float.parseFloat(stringTokenizer.nextToken());
            }
        }
        return 0;
    }

    @Override
    public void render(PclComposer composer) {
        // The stored values go to drawRectangle unchecked, including the defaults of an unparsed
        // command.
        composer.getPlotter().drawRectangle(first, second, third, fourth, fifth, true);
    }

    /**
     * Convert command to string
     */
    @Override
    public String toString() {
        StringBuilder result = new StringBuilder(COMMAND_CODE);
        // The four coordinates are always written, even when they were never parsed.
        result.append(formatFloat(first, null));
        result.append(',');
        result.append(formatFloat(second, null));
        result.append(',');
        result.append(formatFloat(third, null));
        result.append(',');
        result.append(formatFloat(fourth, null));

        // Any value above -1 is written, including the default 0. So "RT10,20,30,40" serialises
        // with a fifth value of 0, while a negative fifth value is dropped.
        if (fifth > -1) {
            result.append(',');
            result.append(formatFloat(fifth, null));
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

    /**
     * Gets the fifth.
     *
     * @return the fifth
     */
    public float getFifth() {
        return fifth;
    }

    /**
     * Sets the fifth.
     *
     * @param fifth the new fifth
     */
    public void setFifth(float fifth) {
        this.fifth = fifth;
    }
}
