/*
 * Handles the "CI" command: a required first number and an optional second, passed to the border's
 * drawCircle. toString writes the second number back only when one was parsed above -1.
 */
package com.belvovio.signature.internal.c.a.a.g.drawingcommands;

import com.belvovio.signature.internal.c.a.a.g.arrays2.FloatHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;
import com.belvovio.signature.internal.c.a.a.g.x.CharBuffer;
import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;
import com.belvovio.signature.internal.c.a.a.g.arrayutil.Tokenizer;

public class CircleRadiusOperation extends AbstractToken {
    private float firstValue = -1.07374182E9f;
    /**
     * -1 fails toString's "> -1" check, so a second number that was never given is not printed.
     */
    private float secondValue = -1f;

    @Override
    public String getText() {
        return "CI";
    }

    @Override
    public int indexOf(String text) {
        // With only the name present, both fields keep their initial values.
        if (text.length() > 2) {
            Tokenizer tokenizer = new Tokenizer(StringUtils.substring(text, 2), ", +");
            firstValue = FloatHelper.parse(tokenizer.nextToken(), formatDefault);
            // A missing second number leaves the field at -1, which drawCircle then receives.
            if (tokenizer.hasMoreTokens())
                secondValue = FloatHelper.parse(tokenizer.nextToken(), formatDefault);
        }
        return 0;
    }

    @Override
    public void execute(TaskContext context) {
        // Both values go to drawCircle as stored, whether parsed or initial.
        context.getBorder().drawCircle(firstValue, secondValue);
    }

    @Override
    public String toString() {
        CharBuffer cb = new CharBuffer("CI");
        cb.appendText(formatNumber(firstValue, null));
        if (secondValue > -1) {
            cb.appendChar(',');
            cb.appendText(formatNumber(secondValue, null));
        }
        cb.appendChar(';');
        return cb.toString();
    }
}
