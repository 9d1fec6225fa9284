/*
 * FP token that reads one digit after the name and, when applied, passes it with true to the
 * border's setFlag. It always prints FP followed by that number and a semicolon.
 */
package com.belvovio.signature.internal.c.a.a.g.drawingcommands;

import com.belvovio.signature.internal.c.a.a.g.arrays2.CharHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;

public class SetFillCommand extends AbstractToken {
    private int value;

    public SetFillCommand() {
        reset();
    }

    private void reset() {
        value = 0;
    }

    @Override
    public String getText() {
        return "FP";
    }

    @Override
    public int indexOf(String text) {
        if (text.length() > 2) {
            // Only the single character at position 2 is parsed, so FP12 yields 1; with no
            // argument the value stays 0 and is still printed.
            value = NumberFormatter.parse(CharHelper.charToString(text.charAt(2)));
        }
        return 0;
    }

    @Override
    public void apply(TaskContext context) {
        context.getBorder().setFlag(true, value);
    }

    @Override
    public String toString() {
        return StringUtils.join(new String[]{"FP", NumberFormatter.format(value), ";"});
    }
}
