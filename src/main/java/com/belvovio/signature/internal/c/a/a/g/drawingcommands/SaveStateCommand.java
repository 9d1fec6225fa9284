/*
 * SA token with no arguments: parsing ignores the text, applying asks the border to save its
 * state, and the command always prints as SA;. Any text after the name is dropped, so it does not
 * survive a print and reparse.
 */
package com.belvovio.signature.internal.c.a.a.g.drawingcommands;

import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;
import com.belvovio.signature.internal.c.a.a.g.x.CharBuffer;

/**
 * SA command.
 */
public class SaveStateCommand extends AbstractToken {
    @Override
    public String getText() {
        return "SA";
    }

    @Override
    public int indexOf(String text) {
        return 0;
    }

    @Override
    public void apply(TaskContext context) {
        context.getBorder().saveState();
    }

    @Override
    public String toString() {
        CharBuffer buffer = new CharBuffer("SA");
        buffer.append(';');
        return buffer.toString();
    }
}
