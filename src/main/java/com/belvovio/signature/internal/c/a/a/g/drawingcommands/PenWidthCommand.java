/*
 * Parses a pen width with an optional source value and passes both to the border's pen width
 * setting, along with a flag that tells whether a width was supplied. toString writes back the
 * width and, when given, the source.
 */
package com.belvovio.signature.internal.c.a.a.g.drawingcommands;

import com.belvovio.signature.internal.c.a.a.g.arrays2.FloatHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrayutil.Tokenizer;
import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;
import com.belvovio.signature.internal.c.a.a.g.x.CharBuffer;

public class PenWidthCommand extends AbstractToken {
    /**
     * -32769 lies below the -32768 threshold used in emit, so it marks a width that was never
     * parsed.
     */
    private float penWidth = -32769.0f;
    /**
     * -1 means no source value was given.
     */
    private int penWidthSource = -1;

    @Override
    public String getText() {
        return "PW";
    }

    @Override
    public int indexOf(String text) {
        if (text.length() > 2) {
            Tokenizer tokenizer = new Tokenizer(StringUtils.substring(text, 2), ", +");
            this.penWidth = FloatHelper.parseFloat(tokenizer.nextToken(), this.formatDefault);
            if (tokenizer.hasMoreTokens()) {
                this.penWidthSource = NumberFormatter.parseInt(tokenizer.nextToken());
            }
            this.escaped = true;
        }
        return 0;
    }

    @Override
    public void emit(TaskContext context) {
        // A width at or above -32768 passes false as the last argument, and the -32769 marker
        // passes true. For example, "0.35" passes width 0.35, source -1 and false.
        if (this.penWidth >= -32768.0f) {
            context.getBorder().setPenWidth(this.penWidth, this.penWidthSource, false);
        } else {
            context.getBorder().setPenWidth(this.penWidth, this.penWidthSource, true);
        }
    }

    @Override
    public String toString() {
        CharBuffer buffer = new CharBuffer("PW");
        if (this.escaped) {
            buffer.append(formatNumber(this.penWidth, null));
            if (this.penWidthSource > -1) {
                buffer.append(',');
                buffer.append(this.penWidthSource);
            }
        }
        buffer.append(';');
        return buffer.toString();
    }
}
