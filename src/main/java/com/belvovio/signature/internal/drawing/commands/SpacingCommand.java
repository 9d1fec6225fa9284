/*
 * Reads a float pitch from "(s...H" or ")s...H" text. emit applies the pitch when it lies between
 * 0.1 and 576.0, and always sets the context's enabled flag from open.
 */
package com.belvovio.signature.internal.drawing.commands;

import com.belvovio.signature.internal.c.a.a.g.arrays2.FloatHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;

public class SpacingCommand extends ArgumentCommand {
    private float spacing;

    @Override
    public String getText() {
        return "(sH";
    }

    @Override
    public int indexOf(String input) {
        parseOpen(input);
        spacing = FloatHelper.parseFloat(StringUtils.substring(input, 2, input.length() - 1 - 2), formatDefault);
        return 0;
    }

    @Override
    public void emit(TaskContext context) {
        if (spacing >= 0.1f && spacing <= 576.0f) {
            context.getHandler2().setPitch(this.spacing, isOpen());
        }
        // Runs even when the pitch was out of range and skipped.
        context.setEnabled(isOpen());
    }

    @Override
    public String toString() {
        // Example: a closed command prints the "(s#H" template with '(' swapped for ')' by wrap.
        String data = formatNumber(spacing, formatTwo);
        return wrap(StringUtils.concatAll(new String[]{AbstractToken.emptyString, StringUtils.replace("(s#H", "#", data)}));
    }
}
