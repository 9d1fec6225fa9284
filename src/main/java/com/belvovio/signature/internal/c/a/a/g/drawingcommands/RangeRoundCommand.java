/*
 * RR token that reads two numbers after the name and, when applied, passes them to the border's
 * drawArc with the first flag on; otherwise it matches RA.
 */
package com.belvovio.signature.internal.c.a.a.g.drawingcommands;

import com.belvovio.signature.internal.c.a.a.g.arrays2.FloatHelper;
import com.belvovio.signature.internal.c.a.a.g.arrayutil.Tokenizer;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;
import com.belvovio.signature.internal.c.a.a.g.x.CharBuffer;

public class RangeRoundCommand extends AbstractToken {
    /**
     * -1073741824 means the coordinate was never parsed; apply skips the arc unless both x and y
     * are above it.
     */
    private float x = -1073741824;
    private float y = -1073741824;

    @Override
    public String getText() {
        return "RR";
    }

    @Override
    public int indexOf(String text) {
        if (text.length() > 2) {
            Tokenizer t = new Tokenizer(StringUtils.substring(text, 2), ", +");

            // The second token is read without a hasMoreTokens check, so RR must carry two values;
            // e.g. RR7,8 sets x to 7 and y to 8.
            x = FloatHelper.parseFloat(t.nextToken(), formatDefault);
            y = FloatHelper.parseFloat(t.nextToken(), formatDefault);
        }
        return 0;
    }

    @Override
    public void apply(TaskContext context) {
        if (x > -1073741824 && y > -1073741824) {
            context.getBorder().drawArc(x, y, true, true);
        }
    }

    @Override
    public String toString() {
        // Output is written even for unset coordinates, so the marker values appear in it.
        CharBuffer buffer = new CharBuffer("RR");

        buffer.append(formatNumber(x, null));
        buffer.append(',');
        buffer.append(formatNumber(y, null));
        buffer.append(';');
        return buffer.toString();
    }
}
