/*
 * Parses a mode number. On apply, for mode 0 or 1, it anchors the pattern reference point at the
 * page state's current cursor position. toString rebuilds the command text.
 */
package com.belvovio.signature.internal.c.a.pd.internal.operators3;

import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;

public class PositionOperator extends com.belvovio.signature.internal.c.a.pd.internal.l90if.PclCommand {
    private int value;

    public static final String PREFIX_FORMAT = "*p#R";
    public static final String PREFIX = "*pR";

    public PositionOperator() {
    }

    @Override
    public int parse(String data) {
        // Strips the prefix and the trailing letter, so "*p1R" gives 1. An empty or non-numeric
        // middle throws NumberFormatException.
        String paramPart = data.substring(2, data.length() - 1);
        value = Integer.parseInt(paramPart);
        return 0;
    }

    @Override
    public void apply(PclComposer composer) {
        if (value >= 0 && value <= 1) {
            // Reads the cursor from the page state when apply runs, so the reference point follows
            // whatever cursor moves were applied before this command.
            composer.getPatternManager().setReferencePoint(composer.getPageState().getCursorPosition().x, composer.getPageState().getCursorPosition().y);
            // Mode 0 also follows the current print direction
            if (value == 0 && composer.getPageState().getPrintDirection() != 0) {
                // A print direction of 0 leaves the rotation untouched, so any earlier rotation
                // stays; mode 1 never changes it.
                composer.getPatternManager().setRotation(composer.getPageState().getPrintDirection());
            }
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(COMMAND_START);
        sb.append(PREFIX_FORMAT.replace("#", String.valueOf(value)));
        return sb.toString();
    }

    @Override
    public String getCode() {
        return PREFIX;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
