/*
 * Parses a signed stroke level from "(s...B" text. On emit it clamps the level to -7..7, turns
 * bold on for positive levels and off otherwise, then sends the level as the stroke weight.
 */
package com.belvovio.signature.internal.drawing.commands;

import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;

public class ScaleCommand extends ArgumentCommand {
    private int level;

    @Override
    public String getText() {
        return "(sB";
    }

    @Override
    public int indexOf(String input) {
        parseOpen(input);

        String data = StringUtils.substring(input, 2, input.length() - 1 - 2);

        // No digits means level 0. A '+' sign is removed before parseInt sees the text.
        if (data.length() == 0) {
            level = 0;
        } else {
            if (StringUtils.indexOf(data, '+') > -1) {
                data = StringUtils.replace(data, "+", StringUtils.EMPTY);
            }
            level = NumberFormatter.parseInt(data);
        }

        return 0;
    }

    @Override
    public void emit(TaskContext context) {
        // The clamp writes back into level, so a later toString prints the clamped value. Example:
        // 9 becomes 7 and sets bold, while -9 becomes -7 and clears it.
        if (level < -7) {
            level = -7;
        } else if (level > 7) {
            level = 7;
        }

        // A level of 0 counts as not bold.
        if (level > 0) {
            context.getHandler2().setBold(true, open);
        } else {
            context.getHandler2().setBold(false, open);
        }

        context.getHandler2().setStrokeWeight(level, isOpen());
    }

    @Override
    public String toString() {
        return wrap(StringUtils.concatAll(new String[]{AbstractToken.emptyString, StringUtils.replace("(s#B", "#", NumberFormatter.format(level))}));
    }
}
