/*
 * Parses a decimal number from a "*v…C" command and, on emit, passes it to the limit object's
 * setComponentC when it lies within -32767 to 32767.
 */
package com.belvovio.signature.internal.core.formats.printer.language.commands;

import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;
import com.belvovio.signature.internal.c.a.a.g.arrays2.FloatHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;

public class OneBppIndexedSource extends AbstractToken {
    /**
     * -32768 is one below the accepted range, so a token whose indexOf never ran changes nothing;
     * -1 could not serve here because negative values are valid.
     */
    private float value = -32768.0f;


    @Override
    public String getText() {
        return "*vC";
    }


    @Override
    public int indexOf(String text) {
        // value between the two-character prefix and the final letter
        value = FloatHelper.parse(StringUtils.substring(text, 2, text.length() - 1 - 2), formatDefault);
        return 0;
    }


    @Override
    public void emit(TaskContext context) {
        if (this.value >= -32767 && this.value <= 32767)
            context.getLimit().setComponentC(this.value);
    }


    @Override
    public String toString() {
        String token = formatNumber(this.value, formatFour);
        return StringUtils.concat(new String[]{emptyString,
                StringUtils.replace("*v#C", "#", token)});
    }
}
