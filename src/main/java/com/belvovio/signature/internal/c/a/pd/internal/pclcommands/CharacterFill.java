/*
 * Parses a "CF" command into a required integer fill type and an optional integer fill value,
 * passes both to the plotter's setCharacterFill, and writes them back as command text. The fill
 * value's starting constant also serves as the test in toString for whether a second number is
 * written.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pclcommands;

import com.belvovio.signature.internal.c.a.pd.internal.hpglbase.HpglCommand;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;
import java.util.StringTokenizer;

/**
 * This class represents Character Fill hpgl command.
 */
public class CharacterFill extends HpglCommand {
    public static final String COMMAND_CODE = "CF";

    private int fillType = -1;
    /**
     * toString compares against this starting value to decide whether the fill value is written.
     */
    private int fillValue = -1073741825;

    @Override
    public int parse(String associatedList) {
        // "CF1,5" sets type 1 and value 5, and "CF1" sets only the type. Integer.parseInt throws
        // NumberFormatException on a token such as "1.5".
        if (associatedList.length() > 2) {
            StringTokenizer st = new StringTokenizer(associatedList.substring(COMMAND_CODE.length()), ", +");
            fillType = Integer.parseInt(st.nextToken());
            if (st.hasMoreTokens()) {
                fillValue = Integer.parseInt(st.nextToken());
            }
        }
        return 0;
    }

    @Override
    public void apply(PclComposer pp) {
        // Both fields go through unchanged and hasParams is not checked, so with nothing parsed
        // the plotter receives -1 and -1073741825.
        pp.getPlotter().setCharacterFill(fillType, fillValue );
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(COMMAND_CODE);
        if (hasParams) {
            sb.append(fillType);
            // The value is written only when above its starting constant, so "CF1" comes back as
            // "CF1;" and "CF1,5" as "CF1,5;".
            if (fillValue > -1073741825) {
                sb.append(',');
                sb.append(fillValue);
            }
        }
        sb.append(';');
        return sb.toString();
    }

    @Override
    public String getCommandCode() {
        return COMMAND_CODE;
    }

    /**
     * Returns fill type.
     * @return fill type.
     */
    public int getFillType() {
        return fillType;
    }

    /**
     * Sets fill type.
     */
    public void setFillType(int fillType) {
        this.fillType = fillType;
    }

    /**
     * Returns fill value.
     * @return fill value.
     */
    public int getFillValue() {
        return fillValue;
    }

    /**
     * Sets fill value.
     */
    public void setFillValue(int fillValue) {
        this.fillValue = fillValue;
    }
}
