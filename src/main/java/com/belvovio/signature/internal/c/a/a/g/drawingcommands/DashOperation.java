/*
 * Handles the "D" command, a list of any number of coordinates. indexOf parses every number after
 * the one-letter name into an array, execute passes it to the border's plotPoints with the flag
 * true, and toString writes the numbers back comma-separated behind "D".
 */
package com.belvovio.signature.internal.c.a.a.g.drawingcommands;

import com.belvovio.signature.internal.c.a.a.g.arrays2.FloatHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;
import com.belvovio.signature.internal.c.a.a.g.x.CharBuffer;
import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;
import com.belvovio.signature.internal.c.a.a.g.arrayutil.Tokenizer;

public class DashOperation extends AbstractToken {
    /**
     * Package-private and returned directly by getValues, so code that holds the array sees and
     * can change the same values.
     */
    float[] values;

    @Override
    public String getText() {
        return "D";
    }

    public float[] getValues() {
        return values;
    }

    /**
     * Skips one character, since the name is the single letter "D". Text of one character
     * leaves values null, which execute passes on as is. Always returns 0.
     */
    @Override
    public int indexOf(String text) {
        if (text.length() > 1) {
            Tokenizer tokenizer = new Tokenizer(StringUtils.substring(text, 1), ", +");
            // The array is sized from the count of remaining tokens before any is read, giving
            // each parsed number one slot.
            values = new float[tokenizer.countRemaining()];
            int i = 0;
            while (tokenizer.hasMoreTokens())
                values[i++] = FloatHelper.parse(tokenizer.nextToken(), formatDefault);
        }
        return 0;
    }

    @Override
    public void execute(TaskContext context) {
        // The flag passed first here is true; values may be null when no numbers followed the
        // name.
        context.getBorder().plotPoints(true, values);
    }

    @Override
    public String toString() {
        CharBuffer cb = new CharBuffer("D");
        // A null array prints as just "D;".
        if (values != null) {
            float[] v = getValues();
            for (float value : v) {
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
