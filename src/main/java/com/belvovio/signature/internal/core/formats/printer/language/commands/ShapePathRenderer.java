/*
 * Parses a decimal number from a "*v…A" command and, on emit, passes it to the limit object's
 * setComponentA when it lies within -32767 to 32767, matching the B and C component tokens.
 */
package com.belvovio.signature.internal.core.formats.printer.language.commands;

import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;
import com.belvovio.signature.internal.c.a.a.g.arrays2.FloatHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;

public class ShapePathRenderer extends AbstractToken {
    /**
     * This is one below the accepted range, so emit skips a token that was never parsed.
     */
    private float value = -32768.0f;


    @Override
    public String getText() {
        return "*vA";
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
            context.getLimit().setComponentA(this.value);
    }


    @Override
    public String toString() {
        // Rebuilds "*v#A" with the value formatted by formatFour.
        String token = formatNumber(this.value, formatFour);
        return StringUtils.concat(new String[]{emptyString,
                StringUtils.replace("*v#A", "#", token)});
    }
}
