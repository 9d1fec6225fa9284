/*
 * Token that carries one float in inches and, when the value falls in 0 to 32767, sets the
 * border's plot width from it. parse reads the number between the two-character prefix and the
 * final letter, execute range-checks it and converts it with MathUtil.fromInches, and toString
 * formats it with formatFour into "*c#K".
 */
package com.belvovio.signature.internal.imaging.codec.vector.graphics.picture;

import com.belvovio.signature.internal.c.a.a.g.arrays2.FloatHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrayutil.MathUtil;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;
import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;

public class FloatSetRecordK  extends AbstractToken  {

    private float value;

    @Override
    public String getCommand() {
        return "*\u0441K";
    }

    @Override
    public int parse(String tokenString) {

        // For "*c2.5K" (six characters) the call gets start 2 and 6 - 1 - 2 = 3, which picks out
        // "2.5".
        String str = StringUtils.substring(tokenString, 2, (tokenString.length() - 1) - 2);
        this.value = FloatHelper.parse(str, formatDefault);

        return 0;
    }


    @Override
    public void execute(TaskContext context) {
        // written as a positive range check so NaN is skipped as well
        if (!(value >= 0.0F && value <= 32767.0F)) {
            // Out-of-range values such as -1 or 40000 leave the plot width as it was.
            return;
        }
        context.getBorder().setPlotWidth(MathUtil.fromInches(this.value));
    }


    @Override
    public String toString() {

        String s = FloatHelper.format(this.value, formatFour);
        return StringUtils.concat(new String[]{emptyString, StringUtils.replace("*c#K", "#", s)}
        );
    }

}
