/*
 * Fixed "&d@" command with no argument: parsing ignores the input, and emitting just unlocks the
 * context.
 */
package com.belvovio.signature.internal.drawing.commands;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;

public class ClearFlagCommand extends ArgumentCommand {
    @Override
    public String getText() {
        return "&d@";
    }

    @Override
    public int indexOf(String input) {
        // Nothing is read, so parsing leaves the object unchanged.
        return 0;
    }

    @Override
    public void emit(TaskContext context) {
        context.setLocked(false);
    }

    @Override
    public String toString() {
        return StringUtils.concatAll(new String[]{AbstractToken.emptyString, "&d@"});
    }
}
