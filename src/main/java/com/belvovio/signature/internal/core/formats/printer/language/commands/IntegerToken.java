/*
 * Parses the number from an "&p…I" command and, on emit, sets it as the context height when it
 * lies within 0 to 32767; the combined "&p" token applies the same height range.
 */
package com.belvovio.signature.internal.core.formats.printer.language.commands;

import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;
import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;

public class IntegerToken extends AbstractToken {
    /**
     * Stays -1 until parsed, which falls outside the accepted range, so emit does nothing.
     */
    private int value = -1;


    @Override
    public String getText() {
        return "&pI";
    }


    @Override
    public int indexOf(String text) {
        // value between the two-character prefix and the final letter
        value = NumberFormatter.parse(StringUtils.substring(text, 2, text.length() - 1 - 2));
        return 0;
    }


    @Override
    public void emit(TaskContext context) {
        if (value >= 0 && value <= 32767) context.setHeight(value);
    }


    @Override
    public String toString() {
        // Puts the formatted value in place of '#' to rebuild the command.
        String token = NumberFormatter.format(value);
        return StringUtils.concat(new String[]{emptyString,
                StringUtils.replace("&p#I", "#", token)});
    }
}
