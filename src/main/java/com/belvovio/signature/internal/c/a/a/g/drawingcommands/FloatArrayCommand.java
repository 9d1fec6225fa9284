/*
 * Parses a "U" command into a list of floats and passes them to the context's border through
 * setMatrixValues. indexOf drops the one-letter prefix, splits the rest on commas, spaces or plus
 * signs, and parses every token with the default format. toString rebuilds the command text from
 * the stored array. The array stays null until indexOf sees more than the prefix, so emit can pass
 * null and toString then writes only "U;".
 */
package com.belvovio.signature.internal.c.a.a.g.drawingcommands;

import com.belvovio.signature.internal.c.a.a.g.arrayutil.Tokenizer;
import com.belvovio.signature.internal.c.a.a.g.arrays2.FloatHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;
import com.belvovio.signature.internal.c.a.a.g.x.CharBuffer;

public class FloatArrayCommand extends AbstractToken
{
    /**
     * Parsed parameters in input order, sized to the token count; null until indexOf receives text
     * past "U".
     */
    float[] values;

    @Override
    public String getText() {
        return "U";
    }

    public float[] getValues() {
        return this.values;
    }

    @Override
    public int indexOf(String s) {
        // A bare "U" leaves values untouched, while "U1,2.5" yields {1.0, 2.5}.
        if (s.length() > 1) {
            final Tokenizer tokenizer = new Tokenizer(StringUtils.substring(s, 1), ", +");
            this.values = new float[tokenizer.countRemaining()];
            int n = 0;
            while (tokenizer.hasMoreTokens()) {
                this.values[n++] = FloatHelper.parseFloat(tokenizer.nextToken(), AbstractToken.formatDefault);
            }
        }
        return 0;
    }

    @Override
    public void emit(final TaskContext taskContext) {
        // The stored array goes to the border as it is, together with the flag false.
        taskContext.getBorder().setMatrixValues(false, this.values);
    }

    @Override
    public String toString() {
        final CharBuffer charBuffer = new CharBuffer("U");
        if (this.values != null) {
            final float[] values = this.getValues();
            // Each number is followed by a comma and the trailing one is removed after the loop,
            // so two values come out as two numbers joined by a single comma.
            for (int length = values.length, i = 0; i < length; ++i) {
                final float n = values[i];
                charBuffer.appendString(this.formatNumber(n, null));
                charBuffer.appendChar(',');
            }
            // drop the trailing separator
            charBuffer.remove(charBuffer.length() - 1, 1);
        }
        charBuffer.appendChar(';');
        return charBuffer.toString();
    }
}
