/*
 * Parses the integer of a "*lO" statement and reproduces it in toString; the context is never
 * touched.
 */
package com.belvovio.signature.internal.drawops;

import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;
import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;

public class LineOffsetOp extends AbstractToken {

    /**
     * 252 is what toString writes when indexOf was never called.
     */
    private int offset = 252;

    @Override
    public String getText() {
        return "*lO";
    }

    @Override
    public int indexOf(String text) {
        // The slice starts after the two-character prefix, with the text length minus three as its
        // second argument; whatever parseInt returns is stored without a range check.
        offset = NumberFormatter.parseInt(StringUtils.substring(text, 2, text.length() - 1 - 2));
        return 0;
    }

    @Override
    public void emit(TaskContext context) {
		/*
		 * *lO # statements
		 * The value is only kept for output; nothing is applied.
		 */
    }

    @Override
    public String toString() {
        return StringUtils.concat(new String[]{emptyString, StringUtils.replace("*l#O", "#", NumberFormatter.formatInt(offset))});
    }
}
