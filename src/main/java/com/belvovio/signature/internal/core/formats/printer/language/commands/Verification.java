/*
 * Reads the number from an "&p…C" command and, on emit, sets it as the context width when it is 0,
 * 1, 2 or 6, the same set the combined "&p" token accepts.
 */
package com.belvovio.signature.internal.core.formats.printer.language.commands;

import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;
import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;

public class Verification extends AbstractToken {
    private int value = -1;


    @Override
    public String getText() {
        return "&pC";
    }


    @Override
    public int indexOf(String text) {
        // value between the two-character prefix and the final letter
        value = NumberFormatter.parse(StringUtils.substring(text, 2, text.length() - 1 - 2));
        return 0;
    }


    @Override
    public void emit(TaskContext context) {
        // Because && binds tighter than ||, this reads as (0 to 2) or 6; 3, 4, 5 and -1 are
        // ignored.
        if (value >= 0 && value <= 2 || value == 6) context.setWidth(value);
    }


    @Override
    public String toString() {
        String token = NumberFormatter.format(value);
        return StringUtils.concat(new String[]{emptyString,
                StringUtils.replace("&p#C", "#", token)});
    }
}
