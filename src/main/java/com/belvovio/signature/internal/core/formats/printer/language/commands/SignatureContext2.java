/*
 * Reads the number from an "&p…S" command and, on emit, sets it as the context depth when it lies
 * within 0 to 32767, the same range the combined "&p" token applies to depth.
 */
package com.belvovio.signature.internal.core.formats.printer.language.commands;

import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;
import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;

public class SignatureContext2 extends AbstractToken {
    /**
     * Stays -1 until parsed, so emit makes no change for an unparsed token.
     */
    private int value = -1;


    @Override
    public String getText() {
        return "&pS";
    }


    @Override
    public int indexOf(String text) {
        // value between the two-character prefix and the final letter
        value = NumberFormatter.parse(StringUtils.substring(text, 2, text.length() - 1 - 2));
        return 0;
    }


    @Override
    public void emit(TaskContext context) {
        if (value >= 0 && value <= 32767) context.setDepth(value);
    }


    @Override
    public String toString() {
        String token = NumberFormatter.format(value);
        // Puts the formatted value in place of '#'.
        return StringUtils.concat(new String[]{emptyString,
                StringUtils.replace("&p#S", "#", token)});
    }
}
