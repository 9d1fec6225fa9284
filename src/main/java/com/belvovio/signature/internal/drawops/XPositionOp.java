/*
 * Parses an integer "*pX" statement with a relative flag. emit scales the value by the margin
 * width and hands it to setScale, and toString writes the statement back.
 */
package com.belvovio.signature.internal.drawops;

import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrayutil.MathUtil;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;

public class XPositionOp extends PaintOp {

    /**
     * Defaults to 0 with relative false, a pair that emit skips.
     */
    private int value;
    private boolean relative = false;

    @Override
    public String getText() {
        return "*pX";
    }

    @Override
    public int indexOf(String text) {
        String value = StringUtils.substring(text, 2, text.length() - 1 - 2);

        // A '+' means absolute: the first character is dropped and relative stays false. Without a
        // '+', a value of 0 or more becomes relative.
        if (StringUtils.indexOf(value, '+') > -1)
            this.value = NumberFormatter.parseInt(StringUtils.substring(value, 1));
        else {
            this.value = NumberFormatter.parseInt(value);
            if (this.value >= 0)
                relative = true;
        }

        return 0;
    }

    /**
     * emit checks only the lower bound of -32767, so a value such as 40000 still reaches setScale.
     */
    @Override
    public void emit(TaskContext context) {
		/*
		 * *pX # statements
		 * The value is scaled by the margin width and applied through the scale setting.
		 * Description values:
		 *
		 * # = [short,+int]
		 */
        if (value >= -32767 && (value != 0 || relative))
            context.setScale(MathUtil.scaleInt(value, TypeUtils.convert(context.getMargin().getWidth())), relative);
    }

    @Override
    public String toString() {
        String value = NumberFormatter.formatInt(this.value);

        // The '+' is added back only for a positive absolute value.
        if (!relative && this.value > 0)
            value = StringUtils.concat(new String[]{"+", value});

        return StringUtils.concat(new String[]{emptyString, StringUtils.replace("*p#X", "#", value)});
    }
}
