/*
 * Token for the "*cY" record, whose float in decipoints sets the border's frame height when it
 * lies in 0 to 32767. parse slices the number from between the prefix and the final letter,
 * execute converts it with MathUtil.fromDecipoints, and toString formats it with formatTwo.
 */
package com.belvovio.signature.internal.imaging.codec.vector.graphics.picture;

import com.belvovio.signature.internal.c.a.a.g.arrays2.FloatHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrayutil.MathUtil;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;
import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;

public class FloatSetRecordY  extends AbstractToken  {

    private float value;

    @Override
    public String getCommand() {
        return "*cY";
    }

    @Override
    public int parse(String tokenString) {

        // For "*c1440Y" (seven characters) the count is 7 - 1 - 2 = 4, which gives "1440".
        String src = StringUtils.substring(tokenString, 2, (tokenString.length() - 1) - 2);

        this.value = FloatHelper.parse(src, formatDefault);

        return 0;
    }


    @Override
    public void execute(TaskContext context) {

        // The bounds are inclusive and NaN fails the test, so only finite values in range reach
        // the border.
        if (!(this.value >= 0.0F && this.value <= 32767.0F)) {
            return;
        }
        context.getBorder().setFrameHeight(MathUtil.fromDecipoints(this.value));
    }


    @Override
    public String toString() {

        String s = FloatHelper.format(this.value, formatTwo);
        return StringUtils.concat(new String[]{emptyString, StringUtils.replace("*c#Y", "#", s)}
        );
    }

}
