/*
 * Token for the "*cX" record, whose float in decipoints sets the border's frame width when it lies
 * in 0 to 32767. parse slices the number from between the prefix and the final letter, execute
 * converts it with MathUtil.fromDecipoints, and toString formats it with formatTwo.
 */
package com.belvovio.signature.internal.imaging.codec.vector.graphics.picture;

import com.belvovio.signature.internal.c.a.a.g.arrays2.FloatHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrayutil.MathUtil;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;
import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;

public class FloatSetRecordX   extends AbstractToken  {

    private float value;

    @Override
    public String getCommand() {
        return "*cX";
    }

    @Override
    public int parse(String tokenString) {

        // For "*c720X" (six characters) the slice starts at 2 with count 6 - 3 = 3, which gives
        // "720".
        String str = StringUtils.substring(tokenString, 2, (tokenString.length() - 1) - 2);
        this.value = FloatHelper.parse(str, formatDefault);

        return 0;
    }


    @Override
    public void execute(TaskContext context) {
        // Both bounds are inclusive, so 0 and 32767 are applied, while NaN fails the test and is
        // skipped.
        if (!(value >= 0.0F && value <= 32767.0F)) {
            return;
        }
        context.getBorder().setFrameWidth(MathUtil.fromDecipoints(this.value));
    }


    @Override
    public String toString() {

        String s = FloatHelper.format(this.value, formatTwo);
        return StringUtils.concat(new String[]{emptyString, StringUtils.replace("*c#X", "#", s)}
        );
    }

}
