/*
 * Reads an integer from "*c...D" text and, on emit, hands it to the context's fill as its font id.
 * toString rebuilds the "*c#D" form from the stored number.
 */
package com.belvovio.signature.internal.drawing.commands;

import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;

public class CharSpacingCommand extends ArgumentCommand {
    private int spacing = 0;

    @Override
    public String getText() {
        return "*cD";
    }

    @Override
    public int indexOf(String input) {
        // The value is kept for emit, and indexOf itself always reports 0.
        this.spacing = NumberFormatter.parseInt(StringUtils.substring(input, 2, input.length() - 1 - 2));
        return 0;
    }

    @Override
    public void emit(TaskContext context) {
        context.getFill().setFontId(this.spacing);
    }

    @Override
    public String toString() {
        return StringUtils.concatAll(new String[]{AbstractToken.emptyString, StringUtils.replace("*c#D", "#", NumberFormatter.format(this.spacing))});
    }
}
