/*
 * Handles the "AC" command, which sets the border's anchor corner. When the text holds two
 * numbers, indexOf stores them and sets the inherited escaped flag; execute and toString both
 * check that flag, and without it they use the corner (0, 0) and print a bare "AC;".
 */
package com.belvovio.signature.internal.c.a.a.g.drawingcommands;

import com.belvovio.signature.internal.c.a.a.g.arrays2.FloatHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;
import com.belvovio.signature.internal.c.a.a.g.x.CharBuffer;
import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;
import com.belvovio.signature.internal.c.a.a.g.arrayutil.Tokenizer;

public class PointOperation extends AbstractToken {
    /**
     * These initial values never reach the border, because execute uses them only once escaped is
     * set, which happens only after both are parsed.
     */
    private float horizontal = -1.07374182E9f;
    private float vertical = -1.07374182E9f;

    @Override
    public String getText() {
        return "AC";
    }

    @Override
    public int indexOf(String text) {
        if (text.length() > 2) {
            Tokenizer tokenizer = new Tokenizer(StringUtils.substring(text, 2), ", +");
            horizontal = FloatHelper.parse(tokenizer.nextToken(), formatDefault);
            vertical = FloatHelper.parse(tokenizer.nextToken(), formatDefault);
            // The flag is raised after both numbers are read, marking that the fields now hold
            // parsed values.
            escaped = true;
        }
        return 0;
    }

    @Override
    public void execute(TaskContext context) {
        // A bare "AC" resets the anchor to (0, 0) instead of using the unparsed initial values.
        if (escaped)
            context.getBorder().setAnchorCorner(horizontal, vertical);
        else
            context.getBorder().setAnchorCorner(0, 0);
    }

    @Override
    public String toString() {
        CharBuffer cb = new CharBuffer("AC");
        // Coordinates are printed only when they were parsed, so the text written back matches
        // what was read.
        if (escaped) {
            cb.appendText(formatNumber(horizontal, null));
            cb.appendChar(',');
            cb.appendText(formatNumber(vertical, null));
        }
        cb.appendChar(';');
        return cb.toString();
    }
}
