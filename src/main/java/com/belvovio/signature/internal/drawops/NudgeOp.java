/*
 * Parses the integer of an "&aN" statement and writes it back out in toString, with no effect on
 * the task context.
 */
package com.belvovio.signature.internal.drawops;

import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;
import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;

public class NudgeOp extends AbstractToken {

    /**
     * 0 is written by toString when no statement was parsed.
     */
    private int count = 0;

    @Override
    public String getText() {
        return "&aN";
    }

    @Override
    public int indexOf(String text) {
        // Stored without any range check, since emit never reads it.
        count = NumberFormatter.parseInt(StringUtils.substring(text, 2, text.length() - 1 - 2));
        return 0;
    }

    @Override
    public void emit(TaskContext context) {
		/*
		 * &aN # statements
		 * The value is only kept for output; nothing is applied.
		 */
    }

    @Override
    public String toString() {
        return StringUtils.concat(new String[]{emptyString, StringUtils.replace("&a#N", "#", NumberFormatter.formatInt(count))});
    }
}
