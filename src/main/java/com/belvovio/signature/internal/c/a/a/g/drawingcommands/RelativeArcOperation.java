/*
 * Handles the "AR" command, which has the same layout as "AA": three required numbers and an
 * optional fourth. execute passes them to drawArc with its last flag true, and toString writes
 * them back comma-separated.
 */
package com.belvovio.signature.internal.c.a.a.g.drawingcommands;

import com.belvovio.signature.internal.c.a.a.g.arrays2.FloatHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;
import com.belvovio.signature.internal.c.a.a.g.x.CharBuffer;
import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;
import com.belvovio.signature.internal.c.a.a.g.arrayutil.Tokenizer;

public class RelativeArcOperation extends AbstractToken {
    private float firstValue = -1.07374182E9f;
    private float secondValue = -1.07374182E9f;
    private float thirdValue = -32768f;
    /**
     * Unlike "AA", which starts at 0, the fourth value starts at 5; it passes toString's "> -1"
     * check, so it is written back even when it was never given.
     */
    private float fourthValue = 5f;

    @Override
    public String getText() {
        return "AR";
    }

    @Override
    public int indexOf(String text) {
        // With only the two-letter name present, every field keeps its initial value.
        if (text.length() > 2) {
            Tokenizer tokenizer = new Tokenizer(StringUtils.substring(text, 2), ", +");
            firstValue = FloatHelper.parse(tokenizer.nextToken(), formatDefault);
            secondValue = FloatHelper.parse(tokenizer.nextToken(), formatDefault);
            thirdValue = FloatHelper.parse(tokenizer.nextToken(), formatDefault);
            // The fourth number is optional; without it the field stays at 5.
            if (tokenizer.hasMoreTokens())
                fourthValue = FloatHelper.parse(tokenizer.nextToken(), formatDefault);
        }
        return 0;
    }

    @Override
    public void execute(TaskContext context) {
        // The same call as the "AA" command, differing only in the final true.
        context.getBorder().drawArc(firstValue, secondValue, thirdValue, fourthValue, true);
    }

    @Override
    public String toString() {
        CharBuffer cb = new CharBuffer("AR");
        cb.appendText(formatNumber(firstValue, null));
        cb.appendChar(',');
        cb.appendText(formatNumber(secondValue, null));
        cb.appendChar(',');
        // The third value goes through appendFloat, while the other three go through formatNumber.
        cb.appendFloat(thirdValue);
        // Only a fourth value of -1 or less is left out of the output.
        if (fourthValue > -1) {
            cb.appendChar(',');
            cb.appendText(formatNumber(fourthValue, null));
        }
        cb.appendChar(';');
        return cb.toString();
    }
}
