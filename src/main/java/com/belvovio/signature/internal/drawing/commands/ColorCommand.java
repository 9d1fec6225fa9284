/*
 * Parses an integer code from "*c...F" text. On emit only code 6 has an effect: it stores the
 * context's current font snapshot under the fill's current font id.
 */
package com.belvovio.signature.internal.drawing.commands;

import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;
import com.belvovio.signature.internal.engine.core.runtime.drawing.graphics.Font2;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;

public class ColorCommand extends ArgumentCommand {
    /**
     * Stays -1 until parsed, which matches no case in emit.
     */
    private int code = -1;

    @Override
    public String getText() {
        return "*cF";
    }

    @Override
    public int indexOf(String input) {
        this.code = NumberFormatter.parseInt(StringUtils.substring(input, 2, input.length() - 1 - 2));
        return 0;
    }

    @Override
    public void emit(TaskContext context) {
        // The snapshot is taken for the running state before the switch, even when the code ends
        // up ignored.
        Font2 font = context.getSnapshot(context.isRunning());

        switch (this.code) {
        // Example: with a parsed code of 6, the fill entry for getFontId() receives this snapshot;
        // with 5 nothing happens.
        case 6:
            context.getFill().assignFont(context.getFill().getFontId(), font);
            break;
        default:
            break;
        }
    }

    @Override
    public String toString() {
        return StringUtils.concatAll(new String[]{AbstractToken.emptyString, StringUtils.replace("*c#F", "#", NumberFormatter.format(this.code))});
    }
}
