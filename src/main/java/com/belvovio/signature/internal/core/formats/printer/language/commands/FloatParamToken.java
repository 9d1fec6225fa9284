/*
 * Parses a decimal number from a "*t…I" command with FloatHelper and, on emit, passes it to the
 * limit object's setLevel when it lies within 0 to 32767 inclusive.
 */
package com.belvovio.signature.internal.core.formats.printer.language.commands;

import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;
import com.belvovio.signature.internal.c.a.a.g.arrays2.FloatHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;

public class FloatParamToken extends AbstractToken {
    /**
     * The -1 default lies below the accepted range, so an unparsed token changes no level.
     */
    private float value = -1;


    @Override
    public String getText() {
        return "*tI";
    }


    @Override
    public int indexOf(String text) {
        // value between the two-character prefix and the final letter
        value = FloatHelper.parse(StringUtils.substring(text, 2, text.length() - 1 - 2), formatDefault);
        return 0;
    }


    @Override
    public void emit(TaskContext context) {
        if (value >= 0 && value <= 32767) {
            context.getLimit().setLevel(value);
        }
    }


    @Override
    public String toString() {
        // Formats the float back in place of '#' to reproduce the command text.
        String token = FloatHelper.format(value);
        return StringUtils.concat(new String[]{emptyString,
                StringUtils.replace("*t#I", "#", token)});
    }
}
