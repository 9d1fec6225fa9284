/*
 * Works like the "*v…C" token except that the command ends in "B" and the value goes to
 * setComponentB; accepted values run from -32767 to 32767 inclusive.
 */
package com.belvovio.signature.internal.core.formats.printer.language.commands;

import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;
import com.belvovio.signature.internal.c.a.a.g.arrays2.FloatHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;

public class PathExecutor extends AbstractToken {
    /**
     * The default sits just below -32767, so emit skips an unparsed token.
     */
    private float value = -32768.0f;


    @Override
    public String getText() {
        return "*vB";
    }


    @Override
    public int indexOf(String text) {
        // value between the two-character prefix and the final letter
        value = FloatHelper.parse(StringUtils.substring(text, 2, text.length() - 1 - 2), formatDefault);
        return 0;
    }


    @Override
    public void emit(TaskContext context) {
        if (value >= -32767 && value <= 32767)
            context.getLimit().setComponentB(value);
    }


    @Override
    public String toString() {
        // Formats the value with formatFour in place of '#' in "*v#B".
        String token = formatNumber(value, formatFour);
        return StringUtils.concat(new String[]{emptyString,
                StringUtils.replace("*v#B", "#", token)});
    }
}
