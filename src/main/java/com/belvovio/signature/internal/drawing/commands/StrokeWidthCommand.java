/*
 * Parses an integer from "*c...E" text and, on emit, passes it to the fill's setCharacterCode.
 * toString rebuilds "*c#E" from the stored number.
 */
package com.belvovio.signature.internal.drawing.commands;

import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;

public class StrokeWidthCommand extends ArgumentCommand {
    private int width = 0;

    @Override
    public String getText() {
        return "*cE";
    }

    @Override
    public int indexOf(String input) {
        // indexOf keeps the number and always returns 0; if nothing is parsed, width stays 0.
        this.width = NumberFormatter.parseInt(StringUtils.substring(input, 2, input.length() - 1 - 2));
        return 0;
    }

    @Override
    public void emit(TaskContext context) {
        context.getFill().setCharacterCode(this.width);
    }

    @Override
    public String toString() {
        return StringUtils.concatAll(new String[]{AbstractToken.emptyString, StringUtils.replace("*c#E", "#", NumberFormatter.format(this.width))});
    }
}
