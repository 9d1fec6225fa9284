/*
 * Contract for tokens: terminal and end flags, text, byte storage, a position lookup and an emit
 * step acting on a TaskContext.
 */
package com.belvovio.signature.internal.core.common.lib.imaging.tokens;

import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;

public interface Token
{
    boolean isTerminal();

    boolean isEnd();

    String getText();

     void setBytes(final byte[] bytes);

    int indexOf(final String input);

    void emit(final TaskContext context);

    @Override
    String toString();
}
