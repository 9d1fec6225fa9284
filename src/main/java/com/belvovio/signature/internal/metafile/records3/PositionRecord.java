/*
 * Parses a '*p…R' record into a mode and, for mode 0 or 1, records the page cursor position as the
 * state's reference point; mode 0 also copies a non-zero page rotation into the state.
 */
package com.belvovio.signature.internal.metafile.records3;

import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;
import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;

public class PositionRecord extends AbstractToken {

    private int mode;

    @Override
    public String getCommand() {
        return "*pR";
    }

    @Override
    public int parse(String record) {
        // The local variable shadows the field so a failed parse can be discarded: the field
        // changes only when tryParseInt reports success, otherwise it keeps its earlier value, 0
        // on a fresh instance.
        int mode;
        String targetStr = StringUtils.substring(record, 0 + 2, (record.length() - 1) - 2);
        int[] outRef0 = new int[1];
        boolean tmpCond0 = NumberFormatter.tryParseInt(targetStr, outRef0);
        mode = outRef0[0];

        if (tmpCond0) {
            this.mode = mode;
        }
        return 0;
    }

    @Override
    public void execute(TaskContext context) {
        if ((mode == 0) || (mode == 1)) {
        	context.getState().setReferencePoint(context.getPage().getCursor().getX(), context.getPage().getCursor().getY());
            if ((mode == 0) && (context.getPage().getRotation() != 0)) {
            	context.getState().setRotation(context.getPage().getRotation());
            }
        }
    }

    public String toString() {
        return StringUtils.concat(new String[]{emptyString, StringUtils.replace("*p#R", "#", NumberFormatter.format(mode))});
    }
}
