/*
 * Parses a mode from "(s...P" text. On emit it passes visible=false for mode 1 and true otherwise
 * to the handler's setSpacing, together with the open flag.
 */
package com.belvovio.signature.internal.drawing.commands;

import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;

public class VisibilityCommand extends ArgumentCommand {
    private int mode = 0;

    @Override
    public String getText() {
        return "(sP";
    }

    @Override
    public int indexOf(String input) {
        parseOpen(input);

        // Input of three characters or fewer carries no number and gives mode 0.
        if (input.length() > 3) {
            mode = NumberFormatter.parseInt(StringUtils.substring(input, 2, input.length() - 1 - 2));
        } else {
            mode = 0;
        }

        return 0;
    }

    @Override
    public void emit(TaskContext context) {
        boolean visible = true;

        // Example: a mode of 0 or 2 keeps visible true; only 1 clears it.
        if (mode == 1) {
            visible = false;
        }

        context.getHandler2().setSpacing(visible, open);
    }

    @Override
    public String toString() {
        return wrap(StringUtils.concatAll(new String[]{AbstractToken.emptyString, StringUtils.replace("(s#P", "#", NumberFormatter.format(mode))}));
    }
}
