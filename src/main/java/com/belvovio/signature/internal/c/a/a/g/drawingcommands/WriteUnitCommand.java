/*
 * Reads one digit after "WU": 0 disables the border's spacing, 1 enables it, and any other value
 * leaves it as it is. Every emit then calls setWidthAt on the border with 0, -1 and true. The mode
 * starts at -1, so a bare "WU" performs only that width call.
 */
package com.belvovio.signature.internal.c.a.a.g.drawingcommands;

import com.belvovio.signature.internal.c.a.a.g.arrays2.CharHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;

public class WriteUnitCommand extends AbstractToken
{
    int mode;

    public WriteUnitCommand() {
        this.mode = -1;
    }

    @Override
    public String getText() {
        return "WU";
    }

    @Override
    public int indexOf(String s) {
        if (s.length() > 2) {
            // Only the third character is parsed, so "WU10" yields mode 1.
            this.mode = NumberFormatter.parseInt(CharHelper.charToString(s.charAt(2)));
            this.escaped = true;
        }
        return 0;
    }

    @Override
    public void emit(final TaskContext taskContext) {
        if (this.mode == 0) {
            taskContext.getBorder().getSpacing().setEnabled(false);
        }
        else if (this.mode == 1) {
            taskContext.getBorder().getSpacing().setEnabled(true);
        }
        // Runs after the spacing step whatever the mode.
        taskContext.getBorder().setWidthAt(0.0f, -1, true);
    }

    @Override
    public String toString() {
        if (this.escaped) {
            return StringUtils.concat(new String[]{"WU", NumberFormatter.format(this.mode), ";"});
        }
        return StringUtils.concat(new String[]{"WU", ";"});
    }
}
