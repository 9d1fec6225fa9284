/*
 * Follows the same parse-and-check flow as the "*v…I" token, but for "*v…S": a parsed index that
 * addresses an existing palette entry is handed to the limit object's selectIndex.
 */
package com.belvovio.signature.internal.core.formats.printer.language.commands;

import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;
import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;

public class Compositor extends AbstractToken {
    /**
     * Stays -1 until indexOf runs, so emit skips a token that was never parsed.
     */
    private int index = -1;


    @Override
    public String getText() {
        return "*vS";
    }


    @Override
    public int indexOf(String text) {
        // value between the two-character prefix and the final letter
        index = NumberFormatter.parse(StringUtils.substring(text, 2, text.length() - 1 - 2));
        return 0;
    }


    @Override
    public void emit(TaskContext context) {
        if (index > -1 && index < context.getLimit().getPalette().getEntries().length) {
            context.getLimit().selectIndex(index);
        }
    }


    @Override
    public String toString() {
        // Rebuilds the command by putting the plainly formatted index in place of '#' in "*v#S".
        String token = NumberFormatter.format(index);
        return StringUtils.concat(new String[]{emptyString,
                StringUtils.replace("*v#S", "#", token)});
    }
}
