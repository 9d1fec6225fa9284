/*
 * Parses two numbers after "SR" and on emit turns them into percentages of the border's matrix
 * size: the second, taken against the height, sets the clip size, and the first, taken against the
 * width, sets the font width. The font is enabled on every emit. Without parameters, 0.75 percent
 * of the width and 1.5 percent of the height are applied instead. The value -32769 lies outside
 * the accepted range of -32768 to 32767 and marks a number that was never given.
 */
package com.belvovio.signature.internal.c.a.a.g.drawingcommands;

import com.belvovio.signature.internal.c.a.a.g.arrayutil.Tokenizer;
import com.belvovio.signature.internal.c.a.a.g.arrays2.FloatHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;
import com.belvovio.signature.internal.vendor.lib.core.graphics.drawing.Size2D;
import com.belvovio.signature.internal.c.a.a.g.x.CharBuffer;

public class ShadingRangeCommand extends AbstractToken
{
    private float minValue;
    private float maxValue;

    public ShadingRangeCommand() {
        // Both start at the out-of-range marker, so emit skips them unless indexOf replaces them.
        this.minValue = -32769.0f;
        this.maxValue = -32769.0f;
    }

    @Override
    public String getText() {
        return "SR";
    }

    @Override
    public int indexOf(String s) {
        if (s.length() > 2) {
            final Tokenizer tokenizer = new Tokenizer(StringUtils.substring(s, 2), ", +");
            // Both tokens are read unconditionally once any parameter text follows the prefix.
            this.minValue = FloatHelper.parseFloat(tokenizer.nextToken(), AbstractToken.formatDefault);
            this.maxValue = FloatHelper.parseFloat(tokenizer.nextToken(), AbstractToken.formatDefault);
            this.escaped = true;
        }
        return 0;
    }

    @Override
    public void emit(final TaskContext taskContext) {
        // The size is read once and reused for every percentage below.
        final Size2D copy = taskContext.getBorder().getMatrix().copy();
        taskContext.getBorder().getFont().setEnabled(true);
        // without parameters the default percentages are applied
        if (!this.escaped) {
            final float width = copy.getWidth();
            // With a width of 200 and a height of 200, the defaults give a font width of 1.5 and a
            // clip size of 3.
            final float n = 0.75f * width / 100.0f;
            final float height = copy.getHeight();
            final float n2 = 1.5f * height / 100.0f;
            taskContext.getBorder().getClip().setSize(n2, taskContext.getBorder().isSelected());
            taskContext.getBorder().getFont().setWidth(n);
        }
        // An explicit maximum of 10 with a height of 200 gives a clip size of 20.
        if (this.maxValue >= -32768.0f && this.maxValue <= 32767.0f) {
            final float height2 = copy.getHeight();
            final float n3 = this.maxValue * height2 / 100.0f;
            taskContext.getBorder().getClip().setSize(n3, taskContext.getBorder().isSelected());
        }
        // An explicit minimum of 5 with a width of 200 gives a font width of 10.
        if (this.minValue >= -32768.0f && this.minValue <= 32767.0f) {
            final float width2 = copy.getWidth();
            taskContext.getBorder().getFont().setWidth(this.minValue * width2 / 100.0f);
        }
    }

    @Override
    public String toString() {
        final CharBuffer charBuffer = new CharBuffer("SR");
        if (this.escaped) {
            // Values still at the marker are left out of the text.
            if (this.minValue >= -32768.0f) {
                charBuffer.appendString(this.formatNumber(this.minValue, null));
                charBuffer.appendChar(',');
            }
            if (this.maxValue >= -32768.0f) {
                charBuffer.appendString(this.formatNumber(this.maxValue, null));
            }
            if (charBuffer.charAt(charBuffer.length() - 1) == ',') {
                charBuffer.remove(charBuffer.length() - 1, 1);
            }
        }
        charBuffer.appendChar(';');
        return charBuffer.toString();
    }
}
