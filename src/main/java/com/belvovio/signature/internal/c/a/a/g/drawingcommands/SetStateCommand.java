/*
 * SS token with no arguments: it ignores any text after the name, calls the border's beginEdit
 * when applied, and always prints as SS;, so extra text is lost on output.
 */
package com.belvovio.signature.internal.c.a.a.g.drawingcommands;

import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;
import com.belvovio.signature.internal.c.a.a.g.x.CharBuffer;

/**
 * SS command.
 */
public class SetStateCommand extends AbstractToken {
    @Override
    public String getText() {
        return "SS";
    }

    @Override
    public int indexOf(String text) {
        return 0;
    }

    @Override
    public void apply(TaskContext context) {
        context.getBorder().beginEdit();
    }

    @Override
    public String toString() {
        CharBuffer buffer = new CharBuffer("SS");
        buffer.append(';');
        return buffer.toString();
    }
}
