/*
 * Turns the limit object's enabled state off or on from the number in an "&b…M" command: 0 calls
 * setEnabled(false) and 1 calls setEnabled(true).
 */
package com.belvovio.signature.internal.core.formats.printer.language.commands;

import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;
import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;

public class Modifier2 extends AbstractToken {
    private int value = -1;


    @Override
    public String getText() {
        return "&bM";
    }


    @Override
    public int indexOf(String text) {
        // value between the two-character prefix and the final letter
        value = NumberFormatter.parse(StringUtils.substring(text, 2, text.length() - 1 - 2));
        return 0;
    }


    @Override
    public void emit(TaskContext context) {
        // Any other value, such as 2 or the unparsed -1, matches neither branch, so the enabled
        // state keeps whatever it had.
        if (value == 0) {
            context.getLimit().setEnabled(false);
        } else if (value == 1) {
            context.getLimit().setEnabled(true);
        }
    }


    @Override
    public String toString() {
        // Rebuilds "&b#M" with the formatted value in place of '#'.
        String token = NumberFormatter.format(value);
        return StringUtils.concat(new String[]{emptyString,
                StringUtils.replace("&b#M", "#", token)});
    }
}
