/*
 * Marks the end of a token stream: isEnd answers true, getText and toString both give "EOF", and
 * emit leaves the context untouched.
 */
package com.belvovio.signature.internal.core.common.lib.imaging.tokens;

import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;

public class EofToken extends AbstractToken
{
    @Override
    public boolean isEnd() {
        return true;
    }

    @Override
    public String getText() {
        return "EOF";
    }

    @Override
    public int indexOf(final String input) {
        // Ignores input and always reports position 0.
        return 0;
    }

    @Override
    public void emit(final TaskContext context) {
    }

    @Override
    public String toString() {
        return "EOF";
    }
}
