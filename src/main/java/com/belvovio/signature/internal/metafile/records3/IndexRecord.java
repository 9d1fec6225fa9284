/*
 * Parses the number in a '*c…G' record and, when executed, passes it to the state as the current
 * pattern id.
 */
package com.belvovio.signature.internal.metafile.records3;

import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;
import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;

public class IndexRecord extends AbstractToken {

    private int value;

    @Override
    public String getCommand() {
        return "*cG";
    }

    @Override
    public int parse(String record) {
        // The second argument is the record length minus three, e.g. 2 for '*c12G', which matches
        // the digits between the two-character prefix and the final letter.
        String tmpIndexStr = StringUtils.substring(record, 0 + 2, (record.length() - 1) - 2);
        value = NumberFormatter.parseInt(tmpIndexStr);
        return 0;
    }

    @Override
    public void execute(TaskContext context) {
        // Zero, negatives and anything above 32767 are ignored.
        if ((this.value > 0) && (this.value <= Short.MAX_VALUE)) {
        	context.getState().setPatternId(this.value);
        }
    }

    public String toString() {
        return StringUtils.concat(new String[]{emptyString, StringUtils.replace("*c#G", "#", NumberFormatter.format(value))});
    }
}
