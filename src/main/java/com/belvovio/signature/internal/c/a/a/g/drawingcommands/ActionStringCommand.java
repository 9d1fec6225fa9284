/*
 * AS token that only carries text: indexOf keeps the whole string it is given, name included, and
 * toString writes that string back followed by a semicolon, or AS; when nothing or an empty string
 * was stored. Applying it to a task context does nothing.
 */
package com.belvovio.signature.internal.c.a.a.g.drawingcommands;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;

public class ActionStringCommand extends AbstractToken {
    private String value;

    @Override
    public String getText() {
        return "AS";
    }

    @Override
    public int indexOf(String value) {
        this.value = value;
        return 0;
    }

    @Override
    public void apply(TaskContext context) {
    }

    @Override
    public String toString() {
        return StringUtils.format("{0};", new Object[]{StringUtils.isNullOrEmpty(value) ? "AS" : value});
    }
}
