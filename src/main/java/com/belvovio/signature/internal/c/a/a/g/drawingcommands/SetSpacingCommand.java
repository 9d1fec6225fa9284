/*
 * SP token that parses an integer from all the text after the name and, when applied, sets it on
 * the border's spacing object. A bare SP keeps the value 1 and prints without a number.
 */
package com.belvovio.signature.internal.c.a.a.g.drawingcommands;

import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;

/**
 * SP command.
 */
public class SetSpacingCommand extends AbstractToken {
    int value = 1;

    @Override
    public String getText() {
        return "SP";
    }

    @Override
    public int indexOf(String text) {
        if (text.length() > 2) {
            // Unlike FP and TR, the whole remainder is parsed here, so SP12 gives 12 rather than
            // 1.
            value = NumberFormatter.parse(StringUtils.substring(text, 2));
            escaped = true;
        }
        return 0;
    }

    @Override
    public void apply(TaskContext context) {
        context.getBorder().getSpacing().setValue(value);
    }

    @Override
    public String toString() {
        return escaped ? StringUtils.join(new String[]{"SP", NumberFormatter.format(value), ";"}) : StringUtils.join(new String[]{"SP", ";"});
    }
}
