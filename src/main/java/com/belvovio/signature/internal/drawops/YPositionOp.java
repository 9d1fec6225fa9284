/*
 * Parses an integer "*pY" statement with a relative flag. emit scales the value by the margin
 * width and hands it to setOffset, and toString writes the statement back.
 */
package com.belvovio.signature.internal.drawops;

import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrayutil.MathUtil;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;

public class YPositionOp extends PaintOp {

    /**
     * Defaults to 0 with relative false, which emit skips.
     */
    private int value;
    private boolean relative = false;

    @Override
    public String getText() {
        return "*pY";
    }

    @Override
    public int indexOf(String text) {
        String value = StringUtils.substring(text, 2, text.length() - 1 - 2);

        // With a '+', the first character is dropped and relative stays false; otherwise a value
        // of 0 or more is relative, so "-7" is an absolute -7.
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
     * emit applies only values from -32767 to 32767, so 40000 or -32768 is ignored.
     */
    @Override
    public void emit(TaskContext context) {
		/*
		 * *pY # statements
		 * The value is scaled by the margin width and applied through the offset setting.
		 * Description values:
		 *
		 * # = [short,+int]
		 */
        if (value >= -32767 && value <= 32767 && (value != 0 || relative))
            context.setOffset(MathUtil.scaleInt(value, TypeUtils.convert(context.getMargin().getWidth())), relative);
    }

    @Override
    public String toString() {
        String value = NumberFormatter.formatInt(this.value);

        // The '+' returns only for positive absolute values, matching the flag rule in indexOf.
        if (!relative && this.value > 0)
            value = StringUtils.concat(new String[]{"+", value});

        return StringUtils.concat(new String[]{emptyString, StringUtils.replace("*p#Y", "#", value)});
    }
}
