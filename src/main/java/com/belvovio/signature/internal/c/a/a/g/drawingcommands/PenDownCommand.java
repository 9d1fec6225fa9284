/*
 * Parses a list of coordinates and lowers the pen through the border's pen state, passing the
 * coordinates along. toString writes them back as a comma-separated list.
 */
package com.belvovio.signature.internal.c.a.a.g.drawingcommands;

import com.belvovio.signature.internal.c.a.a.g.arrays2.FloatHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrayutil.Tokenizer;
import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;
import com.belvovio.signature.internal.c.a.a.g.x.CharBuffer;

public class PenDownCommand extends AbstractToken {
    /**
     * Stays null until parameters are parsed, and emit passes it on even when null.
     */
    float[] penDownCoords;

    @Override
    public String getText() {
        return "PD";
    }

    /**
     * Returns the stored array itself, so changes made by a caller also show in emit and toString.
     */
    public float[] getCoords() {
        return this.penDownCoords;
    }

    @Override
    public int indexOf(String text) {
        if (text.length() > 2) {
            Tokenizer tokenizer = new Tokenizer(StringUtils.substring(text, 2), ", +");
            // The array is sized from the token count so every token gets a slot; "10,20,30,40"
            // yields four floats.
            this.penDownCoords = new float[tokenizer.countRemaining()];
            int count = 0;
            while (tokenizer.hasMoreTokens()) {
                this.penDownCoords[count] = FloatHelper.parseFloat(tokenizer.nextToken(), this.formatDefault);
                count++;
            }
        }
        return 0;
    }

    @Override
    public void emit(TaskContext context) {
        // true selects pen down; PenUpCommand makes the same call with false.
        context.getBorder().setPenState(true, this.penDownCoords);
    }

    @Override
    public String toString() {
        CharBuffer buffer = new CharBuffer("PD");
        if (this.penDownCoords != null) {
            for (float f : getCoords()) {
                buffer.append(formatNumber(f, null));
                buffer.append(',');
            }
            // Removes the comma left after the last coordinate.
            buffer.remove(buffer.length() - 1, 1);
        }
        buffer.append(';');
        return buffer.toString();
    }
}
