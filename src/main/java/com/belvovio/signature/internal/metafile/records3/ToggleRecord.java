/*
 * Parses the flag from a '*v…O' record and sets the state's pattern transparency from it when
 * executed.
 */
package com.belvovio.signature.internal.metafile.records3;

import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;
import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;

public class ToggleRecord extends AbstractToken {

    private int flag;

    @Override
    public String getCommand() {
        return "*vO";
    }

    @Override
    public int parse(String record) {
        // The second argument is the length minus three, so '*v1O' yields the single digit '1'.
        String tmpFlagStr = StringUtils.substring(record, 0 + 2, (record.length() - 1) - 2);
        this.flag = NumberFormatter.parseInt(tmpFlagStr);
        return 0;
    }

    @Override
    public void execute(TaskContext context) {
        // Only 0 makes the pattern transparent; 1 and every other value, negatives included, make
        // it opaque.
        if (this.flag == 0) {
        	context.getState().setPatternTransparent(true);
        } else {
        	context.getState().setPatternTransparent(false);
        }
    }

    public String toString() {
        return StringUtils.concat(new String[]{emptyString, StringUtils.replace("*v#O", "#", NumberFormatter.format(flag))});
    }
}
