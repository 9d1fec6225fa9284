/*
 * Handles the "BR" command, a list of any number of coordinates. indexOf parses every number after
 * the name into an array, execute hands it to the border's drawBezier with the flag true, and
 * toString writes the numbers back comma-separated.
 */
package com.belvovio.signature.internal.c.a.a.g.drawingcommands;

import com.belvovio.signature.internal.c.a.a.g.arrays2.FloatHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;
import com.belvovio.signature.internal.c.a.a.g.x.CharBuffer;
import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;
import com.belvovio.signature.internal.c.a.a.g.arrayutil.Tokenizer;

public class RelativeBezierCurveOperation extends AbstractToken {
    /**
     * Stays null until indexOf sees text longer than the name; execute passes it to drawBezier as
     * it stands.
     */
    private float[] values;

    @Override
    public String getText() {
        return "BR";
    }

    @Override
    public int indexOf(String text) {
        if (text.length() > 2) {
            Tokenizer tokenizer = new Tokenizer(StringUtils.substring(text, 2), ", +");
            // The array is sized from the count of remaining tokens before any is read, so each
            // parsed token gets exactly one slot.
            values = new float[tokenizer.countRemaining()];
            int i = 0;
            while (tokenizer.hasMoreTokens())
                values[i++] = FloatHelper.parse(tokenizer.nextToken(), formatDefault);
        }
        return 0;
    }

    @Override
    public void execute(TaskContext context) {
        // The only difference from the "BZ" command is the true flag here.
        context.getBorder().drawBezier(values, true);
    }

    @Override
    public String toString() {
        CharBuffer cb = new CharBuffer("BR");
        // A null array prints as just "BR;".
        if (values != null) {
            for (float value : values) {
                cb.appendText(formatNumber(value, null));
                cb.appendChar(',');
            }
            // drop the trailing separator
            cb.remove(cb.length() - 1, 1);
        }
        cb.appendChar(';');
        return cb.toString();
    }
}
