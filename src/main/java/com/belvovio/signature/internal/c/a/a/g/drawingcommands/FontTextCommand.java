/*
 * FT token that parses a count and up to two optional numbers from the text after the two-letter
 * name. When applied, it passes them to the border's setOffset, and toString rebuilds the command
 * string from whatever was parsed.
 */
package com.belvovio.signature.internal.c.a.a.g.drawingcommands;

import com.belvovio.signature.internal.c.a.a.g.arrays2.FloatHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrayutil.Tokenizer;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;
import com.belvovio.signature.internal.c.a.a.g.x.CharBuffer;

public class FontTextCommand extends AbstractToken {
    private int count = 0;
    /**
     * -1 marks a missing start angle: toString writes the start angle only when it is above -1,
     * while apply passes it through unchanged.
     */
    float startAngle = -1;
    /**
     * A value at or below -32768 means no end angle was given; apply then sends 0 in its place and
     * toString leaves it out.
     */
    float endAngle = -32769;

    @Override
    public String getText() {
        return "FT";
    }

    @Override
    public int indexOf(String text) {
        // Text of two characters or fewer is the bare name, so the fields keep their initial
        // values and escaped stays false; e.g. FT5,10 yields count 5, start angle 10 and no end
        // angle.
        if (text.length() > 2) {

            Tokenizer t = new Tokenizer(StringUtils.substring(text, 2), ", +");

            count = NumberFormatter.parse(t.nextToken());
            if (t.hasMoreTokens()) {
                startAngle = FloatHelper.parseFloat(t.nextToken(), formatDefault);
            }

            if (t.hasMoreTokens()) {
                endAngle = FloatHelper.parseFloat(t.nextToken(), formatDefault);
            }

            // Records that arguments were parsed; toString writes the count and angles only when
            // this is set, so a bare FT prints as FT;.
            escaped = true;
        }
        return 0;
    }

    @Override
    public void apply(TaskContext context) {
        float tmpEnd = endAngle;
        if (endAngle <= -32768) {
            tmpEnd = 0;
        }

        context.getBorder().setOffset(count, startAngle, tmpEnd);
    }

    @Override
    public String toString() {
        CharBuffer buffer = new CharBuffer("FT");
        if (escaped) {
            buffer.append(count);
            if (startAngle > -1) {
                buffer.append(',');
                buffer.append(formatNumber(startAngle, null));
            }
            if (endAngle > -32768) {
                buffer.append(',');
                buffer.append(formatNumber(endAngle, null));
            }
        }
        buffer.append(';');
        return buffer.toString();
    }
}
