/*
 * Handles the "RT" command, which takes four required numbers and an optional fifth and passes
 * them to the border's arcThroughPoints with the flag true. indexOf fills the fields in order, and
 * toString writes them back comma-separated, adding the fifth only when it is above -1.
 */
package com.belvovio.signature.internal.c.a.a.g.drawingcommands;

import com.belvovio.signature.internal.c.a.a.g.arrays2.FloatHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;
import com.belvovio.signature.internal.c.a.a.g.x.CharBuffer;
import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;
import com.belvovio.signature.internal.c.a.a.g.arrayutil.Tokenizer;

public class RoundTangentOperation extends AbstractToken {
    /**
     * The four leading fields keep these initial values when indexOf gets only the name, and
     * execute then passes them on unchanged.
     */
    private float firstValue = -1.07374182E9f;
    private float secondValue = -1.07374182E9f;
    private float thirdValue = -1.07374182E9f;
    private float fourthValue = -1.07374182E9f;
    private float fifthValue = 0f;

    @Override
    public String getText() {
        return "RT";
    }

    @Override
    public int indexOf(String text) {
        // Text longer than the name has its first two characters cut off, and the rest is split on
        // comma, space or plus.
        if (text.length() > 2) {
            Tokenizer tokenizer = new Tokenizer(StringUtils.substring(text, 2), ", +");
            firstValue = FloatHelper.parse(tokenizer.nextToken(), formatDefault);
            secondValue = FloatHelper.parse(tokenizer.nextToken(), formatDefault);
            thirdValue = FloatHelper.parse(tokenizer.nextToken(), formatDefault);
            fourthValue = FloatHelper.parse(tokenizer.nextToken(), formatDefault);
            // The fifth number is optional; when it is absent the field stays at 0.
            if (tokenizer.hasMoreTokens())
                fifthValue = FloatHelper.parse(tokenizer.nextToken(), formatDefault);
        }
        return 0;
    }

    @Override
    public void execute(TaskContext context) {
        // The "AT" command makes the same call with the last flag false.
        context.getBorder().arcThroughPoints(firstValue, secondValue, thirdValue, fourthValue, fifthValue, true);
    }

    @Override
    public String toString() {
        CharBuffer cb = new CharBuffer("RT");
        cb.appendText(formatNumber(firstValue, null));
        cb.appendChar(',');
        cb.appendText(formatNumber(secondValue, null));
        cb.appendChar(',');
        cb.appendText(formatNumber(thirdValue, null));
        cb.appendChar(',');
        cb.appendText(formatNumber(fourthValue, null));
        // The default of 0 passes this check, so a fifth value is printed unless one of -1 or less
        // was parsed.
        if (fifthValue > -1) {
            cb.appendChar(',');
            cb.appendText(formatNumber(fifthValue, null));
        }
        cb.appendChar(';');
        return cb.toString();
    }
}
