/*
 * Parses an "&aV" statement into a float amount and a relative flag. emit converts the amount with
 * TypeUtils.convert and MathUtil.convertUnits and passes it to setOffset, and toString rebuilds
 * the statement using formatTwo.
 */
package com.belvovio.signature.internal.drawops;

import com.belvovio.signature.internal.c.a.a.g.arrays2.FloatHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrayutil.MathUtil;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;

public class VerticalOp extends PaintOp {

    private float amount;
    private boolean relative = false;

    @Override
    public String getText() {
        return "&aV";
    }

    @Override
    public int indexOf(String text) {
        String value = StringUtils.substring(text, 2, text.length() - 1 - 2);

        // A '+' drops the first character and leaves relative false, while an unsigned value of 0
        // or more is relative; so "0" still reaches setOffset, but "+0" does not.
        if (StringUtils.indexOf(value, '+') > -1)
            amount = FloatHelper.parseFloat(StringUtils.substring(value, 1));
        else {
            amount = FloatHelper.parseFloat(value, formatDefault);
            if (amount >= 0.0F)
                relative = true;
        }

        return 0;
    }

    @Override
    public void emit(TaskContext context) {
		/*
		 * &aV # statements
		 * Performs a vertical position offset, converted to internal units.
		 * Description values:
		 *
		 * # = vertical position [short,+int]
		 */
        if (amount >= -32767.0 && amount <= 32767.0 && (amount != 0 || relative))
            context.setOffset(MathUtil.convertUnits(TypeUtils.convert(amount)), relative);
    }

    @Override
    public String toString() {
        String value = formatNumber(amount, formatTwo);

        // Prefixing '+' only to positive absolute amounts means a round trip through indexOf keeps
        // the same flag.
        if (!relative && amount > 0)
            value = StringUtils.concat(new String[]{"+", value});

        return (StringUtils.concat(new String[]{emptyString, StringUtils.replace("&a#V", "#", value)}));
    }
}
