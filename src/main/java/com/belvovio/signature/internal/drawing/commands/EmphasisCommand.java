/*
 * Parses a mode number, and on emit maps it to one operation on the context's fill object: clear,
 * disable, restore, or set the inverted flag off or on. indexOf must run before emit; otherwise
 * mode stays -1 and emit changes nothing.
 */
package com.belvovio.signature.internal.drawing.commands;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;
import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;

public class EmphasisCommand extends AbstractToken {

    /**
     * -1 marks a command that has not been parsed, and it matches no case in emit.
     */
    private int mode = -1;

    public EmphasisCommand() {
    }

    @Override
    public String getText() {
        return "*cS";
    }

    @Override
    public int indexOf(String value) {
        String content;
        content = StringUtils.substring(value, 2, value.length() - 1 - 2);

        // An argument with no digits counts as mode 0, so a bare pattern clears the fill.
        if ((content.length() == 0))
            this.mode = (0);
        else
            this.mode = (NumberFormatter.parseInt(content));
        return 0;
    }

    @Override
    public void emit(TaskContext context) {
        // Mode 3, negatives and values above 5 have no case and leave the fill untouched; for
        // example, mode 3 passes through with no effect.
        switch (mode) {
            case 0:
                context.getFill().clear();
                break;
            case 1:
                context.getFill().setEnabled(false);
                break;
            case 2:
                context.getFill().restore();
                break;
            case 4:
                context.getFill().setInverted(false);
                break;
            case 5:
                context.getFill().setInverted(true);
                break;
        }
    }

    /**
     * Returns a string that represents the current object.
     */
    @Override
    public String toString() {
        return StringUtils.concatAll(new String[]{AbstractToken.emptyString, StringUtils.replace("*c#S", "#", NumberFormatter.format(this.mode))});
    }
}
