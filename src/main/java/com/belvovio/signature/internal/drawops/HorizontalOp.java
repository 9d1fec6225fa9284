/*
 * Parses an "&aH" statement into a float amount and a relative flag. emit converts the amount to
 * internal units and passes it to the context's setScale, and toString rebuilds the statement
 * using formatTwo.
 */
package com.belvovio.signature.internal.drawops;

import com.belvovio.signature.internal.c.a.a.g.arrays2.FloatHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrayutil.MathUtil;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;

public class HorizontalOp extends PaintOp {

    private float amount;
    private boolean relative = false;

    @Override
    public String getText() {
        return "&aH";
    }

    @Override
    public int indexOf(String text) {
        // A length of exactly 3 means the bare "&aH" with no number; it is read as relative zero,
        // so emit still calls setScale with a converted 0.
        if (text.length() == 3) {
            amount = 0.0f;
            relative = true;
        } else {
            String value = StringUtils.substring(text, 2, text.length() - 1 - 2);

            if (StringUtils.indexOf(value, '+') > -1)
                amount = FloatHelper.parseFloat(StringUtils.substring(value, 1));
            else {
                amount = FloatHelper.parseFloat(value, formatDefault);
                if (amount >= 0F)
                    relative = true;
            }
        }

        return 0;
    }

    @Override
    public void emit(TaskContext context) {
		/*
		 * &aH # statements
		 * The amount is converted to internal units and applied through the scale setting.
		 * Description values:
		 *
		 * # = [short,+real]
		 */
        if (amount >= -32767.0F && (amount != 0.0F || relative))
            context.setScale(MathUtil.convertUnits(amount), relative);
    }

    @Override
    public String toString() {
        String value = formatNumber(amount, formatTwo);

        // Only a positive absolute amount gets a '+', matching how indexOf sets the flag; a bare
        // statement comes back with the formatted zero in place of the missing number.
        if (!relative && amount > 0)
            value = StringUtils.concat(new String[]{"+", value});

        return StringUtils.concat(new String[]{emptyString, StringUtils.replace("&a#H", "#", value)});
    }
}
