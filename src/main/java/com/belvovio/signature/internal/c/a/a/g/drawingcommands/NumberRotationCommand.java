/*
 * Reads up to two integer values and writes them back as a comma-separated instruction. emit makes
 * no change to the context.
 */
package com.belvovio.signature.internal.c.a.a.g.drawingcommands;

import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrayutil.Tokenizer;
import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;
import com.belvovio.signature.internal.c.a.a.g.x.CharBuffer;

public class NumberRotationCommand extends AbstractToken {
    private int[] numbers;

    @Override
    public String getText() {
        return "NR";
    }

    @Override
    public int indexOf(String text) {
        if (text.length() > 2) {
            Tokenizer tokenizer = new Tokenizer(StringUtils.substring(text, 2), ", +");
            // The array is sized to the token count capped at two, so "10,20,30" gives length 2
            // and the third value is never read.
            this.numbers = new int[(tokenizer.countRemaining() > 2 ? 2 : tokenizer.countRemaining())];
            int count = 0;
            // At most two values are read.
            do {
                // Leaving early when tokens run out covers a single value: with "10" the array has
                // length 1 and the loop stops before indexing past it.
                if (!tokenizer.hasMoreTokens()) {
                    return 0;
                }
                this.numbers[count++] = NumberFormatter.parseInt(tokenizer.nextToken(), this.formatDefault);
            } while (count <= 1);
        }
        return 0;
    }

    @Override
    public void emit(TaskContext context) {
    }

    @Override
    public String toString() {
        CharBuffer buffer = new CharBuffer("NR");
        // numbers stays null when no parameters were parsed, which gives a plain "NR;".
        if (this.numbers != null) {
            for (int n : this.numbers) {
                buffer.append(formatNumber(n, null));
                buffer.append(',');
            }
            // Drops the comma appended after the last value.
            buffer.remove(buffer.length() - 1, 1);
        }
        buffer.append(';');
        return buffer.toString();
    }
}
