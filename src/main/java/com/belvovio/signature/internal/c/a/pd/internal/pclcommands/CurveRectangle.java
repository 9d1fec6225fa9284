/*
 * Holds up to six color range limits taken from a CR command, pushes them into the plotter's color
 * range on render, and writes them back as command text. parse fills the fields in order and
 * leaves any missing one at the -32769 sentinel. render passes each in-range value through. It
 * replaces a sentinel or out-of-range value with a default: 0 for the black ends and 255 for the
 * white ends. toString omits sentinel values, and the setters can change any field between parsing
 * and rendering or printing.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pclcommands;

import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;

import java.util.StringTokenizer;

/**
 * HP-GL-2 CR command
 */
public class CurveRectangle extends com.belvovio.signature.internal.c.a.pd.internal.hpglbase.HpglCommand {
    public static final String COMMAND_CODE = "CR";

    /**
     * -32769 marks a limit that was not given; it fails the range check in render and the
     * greater-than test in toString.
     */
    float first = -32769;
    float second = -32769;
    float third = -32769;
    float fourth = -32769;
    float fifth = -32769;
    float sixth = -32769;

    /**
     * Parses parameters.
     *
     * @param command - Command string
     */
    @Override
    public int parse(String command) {
        if (command.length() > COMMAND_CODE.length()) {
            // Only commas and spaces separate tokens, so "+5" reaches Float.parseFloat whole; a
            // non-numeric token makes it throw NumberFormatException, and tokens after the sixth
            // are ignored.
            StringTokenizer stringTokenizer = new StringTokenizer(command.substring(COMMAND_CODE.length()), ", ");
            if (stringTokenizer.hasMoreTokens()) {
                first = Float.parseFloat(stringTokenizer.nextToken());
            }
            if (stringTokenizer.hasMoreTokens()) {
                second = Float.parseFloat(stringTokenizer.nextToken());
            }
            if (stringTokenizer.hasMoreTokens()) {
                third = Float.parseFloat(stringTokenizer.nextToken());
            }
            if (stringTokenizer.hasMoreTokens()) {
                fourth = Float.parseFloat(stringTokenizer.nextToken());
            }
            if (stringTokenizer.hasMoreTokens()) {
                fifth = Float.parseFloat(stringTokenizer.nextToken());
            }
            if (stringTokenizer.hasMoreTokens()) {
                sixth = Float.parseFloat(stringTokenizer.nextToken());
            }
        }
        return 0;
    }

    @Override
    public void render(PclComposer composer) {
        // The range is open at both ends, so -32768 through 32768 pass. Example: "CR0,100" leaves
        // third to sixth at -32769, so render sets red black 0 and red white 100, and gives the
        // green and blue pairs their defaults of 0 and 255.
        if (first > -32769 && first < 32769) {
            composer.getPlotter().getColorRange().setRedBlack(first);
        } else {
            composer.getPlotter().getColorRange().setRedBlack(0);
        }
        if (second > -32769 && second < 32769) {
            composer.getPlotter().getColorRange().setRedWhite(second);
        } else {
            composer.getPlotter().getColorRange().setRedWhite(255);
        }
        if (third > -32769 && third < 32769) {
            composer.getPlotter().getColorRange().setGreenBlack(third);
        } else {
            composer.getPlotter().getColorRange().setGreenBlack(0);
        }
        if (fourth > -32769 && fourth < 32769) {
            composer.getPlotter().getColorRange().setGreenWhite(fourth);
        } else {
            composer.getPlotter().getColorRange().setGreenWhite(255);
        }
        if (fifth > -32769 && fifth < 32769) {
            composer.getPlotter().getColorRange().setBlueBlack(fifth);
        } else {
            composer.getPlotter().getColorRange().setBlueBlack(0);
        }
        if (sixth > -32769 && sixth < 32769) {
            composer.getPlotter().getColorRange().setBlueWhite(sixth);
        } else {
            composer.getPlotter().getColorRange().setBlueWhite(255);
        }
    }

    /**
     * Convert command to string
     */
    @Override
    public String toString() {
        // Values use Float's default text, so 100 prints as "100.0"; each present value after the
        // first is preceded by a comma.
        StringBuilder result = new StringBuilder(COMMAND_CODE);
        if (first > -32769) {
            result.append(first);
        }
        if (second > -32769) {
            result.append(',');
            result.append(second);
        }
        if (third > -32769) {
            result.append(',');
            result.append(third);
        }
        if (fourth > -32769) {
            result.append(',');
            result.append(fourth);
        }
        if (fifth > -32769) {
            result.append(',');
            result.append(fifth);
        }
        if (sixth > -32769) {
            result.append(',');
            result.append(sixth);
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

    public float getFirst() {
        return first;
    }

    public void setFirst(float first) {
        this.first = first;
    }

    public float getSecond() {
        return second;
    }

    public void setSecond(float secont) {
        this.second = secont;
    }

    public float getThird() {
        return third;
    }

    public void setThird(float third) {
        this.third = third;
    }

    public float getFourth() {
        return fourth;
    }

    public void setFourth(float fourth) {
        this.fourth = fourth;
    }

    public float getFifth() {
        return fifth;
    }

    public void setFifth(float fifth) {
        this.fifth = fifth;
    }

    public float getSixth() {
        return sixth;
    }

    public void setSixth(float sixth) {
        this.sixth = sixth;
    }
}
