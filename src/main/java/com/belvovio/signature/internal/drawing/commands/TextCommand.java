/*
 * Represents the "(-" token. indexOf reads nothing from its input and returns 0, and emit leaves
 * the context untouched. toString joins emptyString, the pattern and the text field.
 */
package com.belvovio.signature.internal.drawing.commands;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;
import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;

public class TextCommand extends AbstractToken {

    /**
     * Read only by toString, which appends it after the pattern.
     */
    private String text;

    public TextCommand() {
    }

    @Override
    public String getText() {
        return "(-";
    }

    @Override
    public int indexOf(String value) {
        return 0;
    }

    @Override
    public void emit(TaskContext context) {
    }

    /**
     * Returns a string that represents the current object.
     */
    @Override
    public String toString() {
        return StringUtils.concatAll(new String[]{emptyString, "(-", text});
    }
}
