/*
 * TK token with no arguments that invalidates the border when applied. Parsing ignores its text,
 * and it always prints as TKN;, with a fixed N after the name whatever was parsed.
 */
package com.belvovio.signature.internal.c.a.a.g.drawingcommands;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;

/**
 * TK command.
 */
public class TickCommand extends AbstractToken {
    @Override
    public String getText() {
        return "TK";
    }

    @Override
    public int indexOf(String text) {
        return 0;
    }

    @Override
    public void apply(TaskContext context) {
        context.getBorder().invalidate();
    }

    @Override
    public String toString() {
        return StringUtils.join(new String[]{"TK", "N", ";"});
    }
}
