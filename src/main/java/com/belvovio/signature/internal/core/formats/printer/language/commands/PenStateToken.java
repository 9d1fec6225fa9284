/*
 * Reads the number from a "*p…P" command and, on emit, calls lock on the context for 0 or unlock
 * for 1.
 */
package com.belvovio.signature.internal.core.formats.printer.language.commands;

import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;
import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;

public class PenStateToken extends AbstractToken {
    private int value = -1;


    @Override
    public String getText() {
        return "*pP";
    }


    @Override
    public int indexOf(String text) {
        // value between the two-character prefix and the final letter
        value = NumberFormatter.parse(StringUtils.substring(text, 2, text.length() - 1 - 2));
        return 0;
    }


    @Override
    public void emit(TaskContext context) {
        // Values other than 0 and 1, including the -1 left when indexOf never ran, call neither
        // method.
        if (value == 0) {
            context.lock();
        } else if (value == 1) {
            context.unlock();
        }
    }


    @Override
    public String toString() {
        // Rebuilds "*p#P" with the formatted value in place of '#'.
        String token = NumberFormatter.format(value);
        return StringUtils.concat(new String[]{emptyString,
                StringUtils.replace("*p#P", "#", token)});
    }
}
