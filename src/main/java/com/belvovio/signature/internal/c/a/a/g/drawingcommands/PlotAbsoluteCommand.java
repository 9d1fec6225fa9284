/*
 * Switches the border to absolute positioning and hands it any coordinates parsed from the
 * instruction. toString writes the coordinates back as a comma-separated list.
 */
package com.belvovio.signature.internal.c.a.a.g.drawingcommands;

import com.belvovio.signature.internal.c.a.a.g.arrays2.FloatHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrayutil.Tokenizer;
import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;
import com.belvovio.signature.internal.c.a.a.g.x.CharBuffer;

public class PlotAbsoluteCommand extends AbstractToken {
    /**
     * Null when the instruction had no parameters.
     */
    private float[] coords;

    @Override
    public String getText() {
        return "PA";
    }

    /**
     * Returns the stored array, not a copy.
     */
    public float[] getCoords() {
        return this.coords;
    }

    @Override
    public int indexOf(String text) {
        if (text.length() > 2) {
            Tokenizer tokenizer = new Tokenizer(StringUtils.substring(text, 2), ", +");
            // Gives one slot per token, so "100,200" becomes {100, 200}.
            this.coords = new float[tokenizer.countRemaining()];
            int count = 0;
            while (tokenizer.hasMoreTokens()) {
                this.coords[count] = FloatHelper.parseFloat(tokenizer.nextToken(), this.formatDefault);
                count++;
            }
        }
        return 0;
    }

    @Override
    public void emit(TaskContext context) {
        // Absolute mode is set even without coordinates, so a bare instruction changes the mode
        // without passing any points.
        context.getBorder().setRelative(false);
        if (this.coords != null) {
            context.getBorder().setPoints(this.coords);
        }
    }

    @Override
    public String toString() {
        CharBuffer buffer = new CharBuffer("PA");
        if (this.coords != null) {
            for (float f : getCoords()) {
                buffer.append(formatNumber(f, null));
                buffer.append(',');
            }
            // Drops the comma after the last coordinate.
            buffer.remove(buffer.length() - 1, 1);
        }
        buffer.append(';');
        return buffer.toString();
    }
}
