/*
 * TR token reading one digit after the name; when applied, it makes the border visible for any
 * nonzero value and hidden for zero, and the default of 1 keeps it visible.
 */
package com.belvovio.signature.internal.c.a.a.g.drawingcommands;

import com.belvovio.signature.internal.c.a.a.g.arrays2.CharHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;

/**
 * TR command.
 */
public class SetRenderCommand extends AbstractToken {
    int value = 1;

    @Override
    public String getText() {
        return "TR";
    }

    @Override
    public int indexOf(String text) {
        if (text.length() > 2) {
            // Only the character at position 2 counts, so TR0 hides and TR10 reads as 1; without
            // an argument escaped stays false and the output is just TR;.
            value = NumberFormatter.parse(CharHelper.charToString(text.charAt(2)));
            escaped = true;
        }
        return 0;
    }

    @Override
    public void apply(TaskContext context) {
        context.getBorder().setVisible(value != 0);
    }

    @Override
    public String toString() {
        return escaped ? StringUtils.join(new String[]{"TR", NumberFormatter.format(value), ";"}) : StringUtils.join(new String[]{"TR", ";"});
    }
}
