/*
 * Parses a '*v…T' record into a pattern number and selects that pattern in the context state when
 * executed.
 */
package com.belvovio.signature.internal.metafile.records3;

import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;
import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;

public class ModeValueRecord extends AbstractToken {

    private int value;

    @Override
    public String getCommand() {
        return "*vT";
    }

    @Override
    public int parse(String record) {
        String tmpStr = StringUtils.substring(record, 0 + 2, (record.length() - 1) - 2);
        // A record with no digits, such as '*vT', yields an empty string here and defaults to
        // pattern 0 instead of being parsed.
        if (tmpStr.length() > 0) {
            value = NumberFormatter.parseInt(tmpStr);
        } else {
            value = 0;
        }
        return 0;
    }

    @Override
    public void execute(TaskContext context) {
        // Only values 0 to 4 are forwarded; others are ignored.
        if ((value >= 0) && (value <= 4)) {
        	context.getState().selectPattern(value);
        }
    }

    public String toString() {
        return StringUtils.concat(new String[]{emptyString, StringUtils.replace("*v#T", "#", NumberFormatter.format(value))});
    }
}
