/*
 * PG token that stores its raw text for output and, when applied, starts the task context over. It
 * hides output when the border's rotation mode is a positive odd number, then sets the count to 1,
 * rewinds, and resets the margin.
 */
package com.belvovio.signature.internal.c.a.a.g.drawingcommands;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.stroke2.PathEditor;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;

public class PageParityCommand extends AbstractToken {
    private String value;

    @Override
    public String getText() {
        return "PG";
    }

    @Override
    public int indexOf(String value) {
        this.value = value;
        return 0;
    }

    @Override
    public void apply(TaskContext context) {
        int value = 0;
        // A border that is not a PathEditor counts as mode 0 and leaves the context visible; e.g.
        // mode 3 hides output, while mode 2 or 0 shows it.
        PathEditor pe = TypeUtils.cast(context.getBorder(), PathEditor.class);
        if (pe != null) {
            value = pe.getRotationMode();
        }

        if (value > 0 && value % 2 == 1) {
            context.setHidden(true);
        } else {
            context.setHidden(false);
        }

        // These steps run whatever the parity, so every PG leaves count, position and margin
        // reset.
        context.setCount(1);
        context.rewind();
        context.getMargin().reset();
    }

    @Override
    public String toString() {
        return StringUtils.format("{0};", new Object[]{StringUtils.isNullOrEmpty(value) ? "PG" : value});
    }
}
