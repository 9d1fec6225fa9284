/*
 * Parses a "PR" command's numeric list and, on emit, marks the context's border as filled and
 * hands it the numbers. indexOf drops the two-letter prefix, splits on commas, spaces or plus
 * signs, and parses each token with the default format. Even a bare "PR" sets the filled flag; the
 * values are forwarded only when indexOf stored some. toString writes the prefix, the comma-joined
 * values and a semicolon.
 */
package com.belvovio.signature.internal.c.a.a.g.drawingcommands;

import com.belvovio.signature.internal.c.a.a.g.arrayutil.Tokenizer;
import com.belvovio.signature.internal.c.a.a.g.arrays2.FloatHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;
import com.belvovio.signature.internal.c.a.a.g.x.CharBuffer;

public class PenRoundCommand extends AbstractToken
{
    /**
     * Null until indexOf receives text past "PR"; otherwise one entry per token.
     */
    private float[] values;

    @Override
    public String getText() {
        return "PR";
    }

    public float[] getValues() {
        return this.values;
    }

    @Override
    public int indexOf(String s) {
        if (s.length() > 2) {
            final Tokenizer tokenizer = new Tokenizer(StringUtils.substring(s, 2), ", +");
            // The array length comes from the token count taken before the loop, so every token
            // gets a slot.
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
        // Applied before the null check, so filling is switched on whether or not parameters were
        // given.
        taskContext.getBorder().setFilled(true);
        if (this.values != null) {
            taskContext.getBorder().setValues(this.values);
        }
    }

    @Override
    public String toString() {
        final CharBuffer charBuffer = new CharBuffer("PR");
        if (this.getValues() != null) {
            final float[] values = this.getValues();
            for (int length = values.length, i = 0; i < length; ++i) {
                final float n = values[i];
                charBuffer.appendString(this.formatNumber(n, null));
                charBuffer.appendChar(',');
            }
            // Removes the comma left after the last value.
            charBuffer.remove(charBuffer.length() - 1, 1);
        }
        charBuffer.appendChar(';');
        return charBuffer.toString();
    }
}
