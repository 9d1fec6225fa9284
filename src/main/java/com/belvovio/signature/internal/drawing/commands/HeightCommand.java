/*
 * Reads a float height from "(s...V" or ")s...V" text and passes it to the handler with the open
 * flag when it lies between 0.25 and 999.75. toString writes the height back, with the bracket
 * switched when the command is closed.
 */
package com.belvovio.signature.internal.drawing.commands;

import com.belvovio.signature.internal.c.a.a.g.arrays2.FloatHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;

public class HeightCommand extends ArgumentCommand {
    private float size;

    @Override
    public String getText() {
        return "(sV";
    }

    @Override
    public int indexOf(String input) {
        // Runs before the number is parsed, so a malformed prefix throws first and open is set for
        // emit.
        parseOpen(input);
        this.size = FloatHelper.parseFloat(StringUtils.substring(input, 2, input.length() - 1 - 2), formatDefault);
        return 0;
    }

    @Override
    public void emit(TaskContext context) {
        // Values outside the range, including the unparsed default of 0, are ignored.
        if (size >= 0.25f && size <= 999.75f) {
            context.getHandler2().setHeight(this.size, isOpen());
        }
    }

    @Override
    public String toString() {
        String data = formatNumber(this.size, formatTwo);
        return wrap(StringUtils.concatAll(new String[]{AbstractToken.emptyString, StringUtils.replace("(s#V", "#", data)}));
    }

}
