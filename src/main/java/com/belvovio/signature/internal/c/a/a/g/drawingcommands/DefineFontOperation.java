package com.belvovio.signature.internal.c.a.a.g.drawingcommands;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;
import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;

public class DefineFontOperation extends AbstractToken {
    private String value;

    @Override
    public String getText() {
        return "DF";
    }

    /**
     * Keeps the text as given so toString can echo it unchanged. Nothing is parsed, and execute
     * does nothing.
     */
    @Override
    public int indexOf(String value) {
        this.value = value;
        return 0;
    }

    @Override
    public void execute(TaskContext context) {
    }

    @Override
    public String toString() {
        // Falls back to the bare name when the stored text is null or empty, giving "DF;".
        return StringUtils.format("{0};", new Object[]{(!StringUtils.isNullOrEmpty(value)) ? value : "DF"});
    }
}
