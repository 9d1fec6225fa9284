/*
 * Parses a list of coordinates and raises the pen through the border's pen state, passing the
 * coordinates along. toString writes them back as a comma-separated list.
 */
package com.belvovio.signature.internal.c.a.a.g.drawingcommands;

import com.belvovio.signature.internal.c.a.a.g.arrays2.FloatHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrayutil.Tokenizer;
import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;
import com.belvovio.signature.internal.c.a.a.g.x.CharBuffer;

public class PenUpCommand extends AbstractToken {
    /**
     * Stays null until parameters are parsed, and emit passes it on even when null.
     */
    float[] penUpCoords;

    @Override
    public String getText() {
        return "PU";
    }

    /**
     * Returns the stored array itself, so changes made by a caller also show in emit and toString.
     */
    public float[] getCoords() {
        return this.penUpCoords;
    }

    @Override
    public int indexOf(String text) {
        if (text.length() > 2) {
            Tokenizer tokenizer = new Tokenizer(StringUtils.substring(text, 2), ", +");
            // The array is sized from the token count so every token gets a slot; "5,15" yields
            // two floats.
            this.penUpCoords = new float[tokenizer.countRemaining()];
            int count = 0;
            while (tokenizer.hasMoreTokens()) {
                this.penUpCoords[count] = FloatHelper.parseFloat(tokenizer.nextToken(), this.formatDefault);
                count++;
            }
        }
        return 0;
    }

    @Override
    public void emit(TaskContext context) {
        // false selects pen up; PenDownCommand makes the same call with true.
        context.getBorder().setPenState(false, this.penUpCoords);
    }

    @Override
    public String toString() {
        CharBuffer buffer = new CharBuffer("PU");
        if (this.penUpCoords != null) {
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
