/*
 * Parses a "VS" command into at most two integers and prints them back; emit changes nothing, so
 * the values are reachable only through getValues and toString. indexOf drops the two-letter
 * prefix, tokenizes on commas, spaces or plus signs, sizes the array to the token count capped at
 * two, and parses each token through NumberFormatter with the default format. toString writes the
 * prefix, the values separated by commas, and a closing semicolon.
 */
package com.belvovio.signature.internal.c.a.a.g.drawingcommands;

import com.belvovio.signature.internal.c.a.a.g.arrayutil.Tokenizer;
import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;
import com.belvovio.signature.internal.c.a.a.g.x.CharBuffer;

public class IntPairCommand extends AbstractToken
{
    /**
     * Holds zero to two entries; null until indexOf receives text past "VS".
     */
    int[] values;

    @Override
    public String getText() {
        return "VS";
    }

    public int[] getValues() {
        return this.values;
    }

    @Override
    public int indexOf(String s) {
        if (s.length() > 2) {
            final Tokenizer tokenizer = new Tokenizer(StringUtils.substring(s, 2), ", +");
            // at most two values are kept
            this.values = new int[(tokenizer.countRemaining() <= 2) ? tokenizer.countRemaining() : 2];
            int n = 0;
            // The break after the second value keeps n inside the array, so "VS3,4,5" stores {3,
            // 4} and ignores 5, while a single token simply ends the loop at one entry.
            while (tokenizer.hasMoreTokens()) {
                this.values[n++] = NumberFormatter.parseIntFormatted(tokenizer.nextToken(), AbstractToken.formatDefault);
                if (n > 1) {
                    break;
                }
            }
        }
        return 0;
    }

    @Override
    public void emit(final TaskContext taskContext) {
    }

    @Override
    public String toString() {
        final CharBuffer charBuffer = new CharBuffer("VS");
        if (this.values != null) {
            final int[] values = this.getValues();
            for (int length = values.length, i = 0; i < length; ++i) {
                final int n = values[i];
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
