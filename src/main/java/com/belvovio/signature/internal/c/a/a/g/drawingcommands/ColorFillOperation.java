/*
 * Handles the "CF" command, one or two integers passed to the border's setFill. The inherited
 * escaped flag records whether indexOf found any numbers, and toString prints numbers only when it
 * is set.
 */
package com.belvovio.signature.internal.c.a.a.g.drawingcommands;

import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;
import com.belvovio.signature.internal.c.a.a.g.x.CharBuffer;
import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;
import com.belvovio.signature.internal.c.a.a.g.arrayutil.Tokenizer;

public class ColorFillOperation extends AbstractToken {
    private int firstValue = -1;
    /**
     * This initial value sits below toString's -1073741825 limit, so an absent second integer is
     * not printed.
     */
    private int secondValue = -1073741826;

    @Override
    public String getText() {
        return "CF";
    }

    @Override
    public int indexOf(String text) {
        if (text.length() > 2) {
            // escaped is set only when text follows the name, so a bare "CF" prints as "CF;".
            escaped = true;
            Tokenizer tokenizer = new Tokenizer(StringUtils.substring(text, 2), ", +");
            // Integers are read with NumberFormatter, not the float parser the other commands use.
            firstValue = NumberFormatter.parse(tokenizer.nextToken());
            if (tokenizer.hasMoreTokens())
                secondValue = NumberFormatter.parse(tokenizer.nextToken());
        }
        return 0;
    }

    @Override
    public void execute(TaskContext context) {
        // Without arguments, setFill receives both initial values unchanged.
        context.getBorder().setFill(firstValue, secondValue);
    }

    @Override
    public String toString() {
        CharBuffer cb = new CharBuffer("CF");
        if (escaped) {
            cb.appendInt(firstValue);
            // Only a second integer above this limit is written back after a comma.
            if (secondValue > -1073741825) {
                cb.appendChar(',');
                cb.appendInt(secondValue);
            }
        }
        cb.appendChar(';');
        return cb.toString();
    }
}
