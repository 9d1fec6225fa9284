/*
 * Parses the number in a '*c…W' record as a size and, when it lies between 1 and 32767, hands the
 * token's inherited data to the state as a new pattern definition.
 */
package com.belvovio.signature.internal.metafile.records3;

import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;
import com.belvovio.signature.internal.c.a.a.g.x.CharBuffer;
import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;

public class SizeRecord extends AbstractToken {

    private int size;

    @Override
    public String getCommand() {
        return "*cW";
    }

    @Override
    public int parse(String record) {
        String targetStr = StringUtils.substring(record, 0 + 2, (record.length() - 1) - 2);
        this.size = NumberFormatter.parseInt(targetStr);
        // Unlike most records here, parse returns the parsed size to its caller instead of 0.
        return size;
    }

    @Override
    public void execute(TaskContext context) {
        if ((size > 0) && (size <= Short.MAX_VALUE)) {
        	// A size of 0 or below skips the definition entirely.
        	context.getState().definePattern(getData());
        }
    }

    public String toString() {
        CharBuffer sb = new CharBuffer(emptyString);

        sb.append(StringUtils.replace("*c#W", "#", NumberFormatter.format(size)));

        return sb.toString();
    }
}
