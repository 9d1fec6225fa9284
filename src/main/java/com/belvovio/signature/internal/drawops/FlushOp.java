/*
 * Handles "&fS" statements: indexOf reads an optional integer level, emit calls cancel on the
 * context when the level is 0 and abort otherwise, and toString writes the level back.
 */
package com.belvovio.signature.internal.drawops;

import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.imaging.codec.engine.core.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;

public class FlushOp extends PaintOp {

    /**
     * Stays 0 when the statement carries no digits, which selects cancel.
     */
    private int level = 0;

    @Override
    public String getText() {
        return "&fS";
    }

    @Override
    public int indexOf(String text) {
        String value = StringUtils.substring(text, 2, text.length() - 1 - 2);

        if (value.length() > 0)
            level = NumberFormatter.parseInt(value);

        return 0;
    }

    @Override
    public void emit(TaskContext context) {
		/*
		 * &fS # statements
		 * Description values:
		 *
		 * # = integer
		 * 0 = cancel (default)
		 * any other value = abort
		 */
        if (level == 0)
            context.cancel();
        else
            try {
                // An ArgumentOutOfRangeException2 thrown by abort is swallowed, so emit never
                // propagates it.
                context.abort();
            } catch (ArgumentOutOfRangeException2 e) {
                // ignored
            }
    }

    @Override
    public String toString() {
        // The level is always written, so a statement parsed without digits comes back with an
        // explicit 0.
        return StringUtils.concat(new String[]{emptyString, StringUtils.replace("&f#S", "#", NumberFormatter.formatInt(level))});
    }
}
