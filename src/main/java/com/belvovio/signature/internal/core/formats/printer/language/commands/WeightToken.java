/*
 * Reads the number from a "*t…J" command and, on emit, writes it directly to the limit object's
 * renderMode field.
 */
package com.belvovio.signature.internal.core.formats.printer.language.commands;

import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;
import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;

public class WeightToken extends AbstractToken {
    private int value = -1;


    @Override
    public String getText() {
        return "*tJ";
    }


    @Override
    public int indexOf(String text) {
        // value between the two-character prefix and the final letter
        value = NumberFormatter.parse(StringUtils.substring(text, 2, text.length() - 1 - 2));
        return 0;
    }


    @Override
    public void emit(TaskContext context) {
        // No range check applies, so any parsed number is stored, and a token whose indexOf never
        // ran writes its -1 default.
        context.getLimit().renderMode = value;
    }


    @Override
    public String toString() {
        // Rebuilds "*t#J" with the formatted value in place of '#'.
        String token = NumberFormatter.format(value);
        return StringUtils.concat(new String[]{emptyString,
                StringUtils.replace("*t#J", "#", token)});
    }
}
