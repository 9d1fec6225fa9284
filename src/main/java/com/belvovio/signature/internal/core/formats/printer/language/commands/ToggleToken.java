/*
 * Reads the number from a "*b…F" command and, on emit, passes it straight to the limit object's
 * setFlag when it is 0 or 1.
 */
package com.belvovio.signature.internal.core.formats.printer.language.commands;

import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;
import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;

public class ToggleToken extends AbstractToken {
    private int value = -1;


    @Override
    public String getText() {
        return "*bF";
    }


    @Override
    public int indexOf(String text) {
        // value between the two-character prefix and the final letter
        value = NumberFormatter.parse(StringUtils.substring(text, 2, text.length() - 1 - 2));
        return 0;
    }


    @Override
    public void emit(TaskContext context) {
        // Other values, including the unparsed -1, never reach setFlag, so this token only ever
        // passes it 0 or 1.
        if (value == 0 || value == 1) {
            context.getLimit().setFlag(value);
        }
    }


    @Override
    public String toString() {
        // Rebuilds "*b#F" from the stored value.
        String token = NumberFormatter.format(value);
        return StringUtils.concat(new String[]{emptyString,
                StringUtils.replace("*b#F", "#", token)});
    }
}
