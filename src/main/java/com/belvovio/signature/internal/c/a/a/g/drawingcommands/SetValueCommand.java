package com.belvovio.signature.internal.c.a.a.g.drawingcommands;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;

public class SetValueCommand extends AbstractToken {
    private String value;

    @Override
    public String getText() {
        return "SV";
    }

    @Override
    public int indexOf(String value) {
        // Keeps the whole raw text, prefix included, so toString can echo it back unchanged; apply
        // ignores it.
        this.value = value;
        return 0;
    }

    @Override
    public void apply(TaskContext context) {
    }

    @Override
    public String toString() {
        return StringUtils.format("{0};", new Object[]{StringUtils.isNullOrEmpty(value) ? "SV" : value});
    }
}
