/*
 * Turns a parsed flag number into a lock on the task context. Any flag of 0 or more makes emit
 * call setLocked(true), and nothing here unlocks it. The base class is ArgumentCommand rather than
 * AbstractToken.
 */
package com.belvovio.signature.internal.drawing.commands;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.drawing.engine.imaging.render.exceptions.FormatException2;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;
import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;

public class FlagCommand extends ArgumentCommand {

    /**
     * Stays -1 until indexOf runs, so emitting a command that has not been parsed does not lock.
     */
    private int flag = -1;

    public FlagCommand() {
    }

    @Override
    public String getText() {
        return "&dD";
    }

    @Override
    public int indexOf(String value) {
        String content;
        content = StringUtils.substring(value, 2, value.length() - 1 - 2);
        // Text that fails to parse becomes flag 0 instead of propagating FormatException2, so
        // malformed input still locks on emit, while a parsed negative such as -2 does not.
        try {
            this.flag = (NumberFormatter.parseInt(content));
        } catch (FormatException2 formatException) {
            this.flag = 0;
        }
        return 0;
    }

    @Override
    public void emit(TaskContext context) {
        if ((flag > -1))
            context.setLocked(true);
    }

    /**
     * Returns a string that represents the current object.
     */
    @Override
    public String toString() {
        return StringUtils.concatAll(new String[]{AbstractToken.emptyString, StringUtils.replace("&d#D", "#", NumberFormatter.format(flag))});
    }
}
