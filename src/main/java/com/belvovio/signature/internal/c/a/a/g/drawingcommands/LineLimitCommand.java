/*
 * LL token that only carries text: the whole string given to indexOf is stored, and toString
 * writes it back with a semicolon, or LL; if the stored string is null or empty. Applying it
 * changes nothing.
 */
package com.belvovio.signature.internal.c.a.a.g.drawingcommands;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;

public class LineLimitCommand extends AbstractToken {
    private String value;

    @Override
    public String getText() {
        return "LL";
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
        return StringUtils.format("{0};", new Object[]{StringUtils.isNullOrEmpty(value) ? "LL" : value});
    }
}
