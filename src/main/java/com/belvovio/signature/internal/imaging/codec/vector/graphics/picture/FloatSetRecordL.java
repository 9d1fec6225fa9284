/*
 * Token that carries one float in inches and, when the value lies in 0 to 32767, sets the border's
 * plot height through MathUtil.fromInches. parse slices the number from between the prefix and the
 * final letter, and toString formats it with formatFour into "*c#L".
 */
package com.belvovio.signature.internal.imaging.codec.vector.graphics.picture;

import com.belvovio.signature.internal.c.a.a.g.arrays2.FloatHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrayutil.MathUtil;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;
import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;

public class FloatSetRecordL extends AbstractToken   {

    private float value;

    @Override
    public String getCommand() {
        return "*\u0441L";
    }

    @Override
    public int parse(String tokenString) {

        // The slicing matches the other float records: "*c3L" gives start 2 and count 1, which is
        // "3".
        String str = StringUtils.substring(tokenString, 2, (tokenString.length() - 1) - 2);
        this.value = FloatHelper.parse(str, formatDefault);

        return 0;
    }


    @Override
    public void execute(TaskContext context) {
        // Negative values, values above 32767 and NaN all fail this test and leave the plot height
        // untouched.
        if (!(value >= 0.0F && value <= 32767.0F)) {
            return;
        }
        context.getBorder().setPlotHeight(MathUtil.fromInches(this.value));
    }


    @Override
    public String toString() {

        String s = FloatHelper.format(this.value, formatFour);
        return StringUtils.concat(new String[]{emptyString, StringUtils.replace("*c#L", "#", s)}
        );
    }

}
