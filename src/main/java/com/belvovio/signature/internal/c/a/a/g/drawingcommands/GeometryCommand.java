/*
 * WG token that reads three required numbers and an optional fourth from the text after the name.
 * When applied, it passes the first three to the border's drawLine, and toString writes all four
 * back out.
 */
package com.belvovio.signature.internal.c.a.a.g.drawingcommands;

import com.belvovio.signature.internal.c.a.a.g.arrays2.FloatHelper;
import com.belvovio.signature.internal.c.a.a.g.arrayutil.Tokenizer;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;
import com.belvovio.signature.internal.c.a.a.g.x.CharBuffer;

public class GeometryCommand extends AbstractToken {
    private float x = -1073741824;
    private float y = -32768;
    private float radius = -361;
    private float sweep = 5;

    @Override
    public String getText() {
        return "WG";
    }

    @Override
    public int indexOf(String text) {
        if (text.length() > 2) {
            Tokenizer t = new Tokenizer(StringUtils.substring(text, 2), ", +");

            // These three tokens are read without hasMoreTokens checks, so the text must carry at
            // least three values; e.g. WG10,20,30 gives x 10, y 20 and radius 30 and keeps sweep
            // at 5.
            x = FloatHelper.parseFloat(t.nextToken(), formatDefault);
            y = FloatHelper.parseFloat(t.nextToken(), formatDefault);
            radius = FloatHelper.parseFloat(t.nextToken(), formatDefault);

            if (t.hasMoreTokens()) {
                sweep = FloatHelper.parseFloat(t.nextToken(), formatDefault);
            }
        }
        return 0;
    }

    @Override
    public void apply(TaskContext context) {
        context.getBorder().drawLine(x, y, radius, true);
    }

    @Override
    public String toString() {
        CharBuffer buffer = new CharBuffer("WG");

        buffer.append(formatNumber(x, null));
        buffer.append(',');
        buffer.append(formatNumber(y, null));
        buffer.append(',');
        buffer.append(formatNumber(radius, null));

        // sweep starts at 5, so a command parsed without a fourth value still gets a fourth number
        // in its output.
        if (sweep > -1) {
            buffer.append(',');
            buffer.append(formatNumber(sweep, null));
        }

        buffer.append(';');
        return buffer.toString();
    }
}
