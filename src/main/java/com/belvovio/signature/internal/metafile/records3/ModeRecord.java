/*
 * Reads a numeric mode from a '*c…Q' record and executes it as a pattern-management command on the
 * context state: deleting all, temporary or current patterns, or marking patterns temporary or
 * permanent.
 */
package com.belvovio.signature.internal.metafile.records3;

import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;
import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;

public class ModeRecord extends AbstractToken {

    private int mode;

    @Override
    public String getCommand() {
        return "*cQ";
    }

    @Override
    public int parse(String record) {
        // Takes the digits between the two-character prefix and the trailing letter.
        String value = StringUtils.substring(record, 0 + 2, (record.length() - 1) - 2);
        mode = NumberFormatter.parseInt(value);
        return 0;
    }

    @Override
    public void execute(TaskContext context) {
        // Modes 0, 1 and 2 delete patterns, while 4 and 5 switch the temporary flag on and off; 3
        // and any other value match no case and do nothing.
        switch (mode) {
            case 0:
            	context.getState().deleteAllPatterns();
                break;
            case 1:
            	context.getState().deleteTemporaryPatterns();
                break;
            case 2:
            	context.getState().deleteCurrentPattern();
                break;
            case 4:
            	context.getState().setPatternTemporary(true);
                break;
            case 5:
            	context.getState().setPatternTemporary(false);
                break;
        }
    }

    public String toString() {
        return StringUtils.concat(new String[]{emptyString, StringUtils.replace("*c#Q", "#", NumberFormatter.format(mode))});
    }
}
