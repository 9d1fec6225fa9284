/*
 * Argument-free "(3@" command whose bracket decides the state. emit sets TextStyle.DEFAULT_FONT in
 * the context to true for '(' and to false for ')'.
 */
package com.belvovio.signature.internal.drawing.commands;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;
import com.belvovio.signature.internal.core.engine.common.formats.records.NamedPclRecord;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;
import com.belvovio.signature.internal.c.a.a.g.tasks.TextStyle;

public class ToggleCommand extends ArgumentCommand {
    @Override
    public String getText() {
        return "(3@";
    }

    @Override
    public int indexOf(String input) {
        // Only the first character is checked, and the exception receives
        // StringUtils.substring(input, 0, 0).
        if (!StringUtils.startsWith(input, "(") && !StringUtils.startsWith(input, ")")) {
            throw new NamedPclRecord(StringUtils.substring(input, 0, 0));
        }

        // As in ImageCommand, open is only ever cleared here and never restored.
        if (input.charAt(0) == ')') {
            open = false;
        }

        return 0;
    }

    @Override
    public void emit(TaskContext context) {
        context.setState(TextStyle.DEFAULT_FONT, open);
    }

    @Override
    public String toString() {
        // A closed command prints as ")3@" through wrap.
        return wrap(StringUtils.concatAll(new String[]{AbstractToken.emptyString, "(3@"}));
    }
}
