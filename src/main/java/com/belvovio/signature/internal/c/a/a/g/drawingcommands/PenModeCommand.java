/*
 * Reads one digit after "PM" and maps it onto the context's border: 0 resets it, 1 flushes its
 * groups, 2 ends a group, and any other value does nothing. Only the character directly after the
 * prefix is parsed, so "PM12" yields mode 1. toString includes the mode only when indexOf set the
 * escaped flag.
 */
package com.belvovio.signature.internal.c.a.a.g.drawingcommands;

import com.belvovio.signature.internal.c.a.a.g.arrays2.CharHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;

public class PenModeCommand extends AbstractToken
{
    /**
     * Starts at 0, so a bare "PM" still resets the border when emitted.
     */
    int mode;

    public PenModeCommand() {
        this.mode = 0;
    }

    @Override
    public String getText() {
        return "PM";
    }

    @Override
    public int indexOf(String s) {
        if (s.length() > 2) {
            // Only the third character is parsed; anything after it is ignored.
            this.mode = NumberFormatter.parseInt(CharHelper.charToString(s.charAt(2)));
            this.escaped = true;
        }
        return 0;
    }

    @Override
    public void emit(final TaskContext taskContext) {
        if (this.mode == 0) {
            taskContext.getBorder().reset();
        }
        else if (this.mode == 1) {
            taskContext.getBorder().flushGroups();
        }
        else if (this.mode == 2) {
            taskContext.getBorder().endGroup();
        }
    }

    @Override
    public String toString() {
        // Without a parsed digit the text is just "PM;", even though the default mode 0 is still
        // applied by emit.
        if (this.escaped) {
            return StringUtils.concat(new String[]{"PM", NumberFormatter.format(this.mode), ";"});
        }
        return StringUtils.concat(new String[]{"PM", ";"});
    }
}
