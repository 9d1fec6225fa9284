/*
 * PCL rectangle token for *cV. indexOf parses a float from inside the lexeme, emit sets the
 * context shadow's height through MathUtil.convertPoints, and toString writes the value in the
 * formatFour format after commandPrefix.
 */
package com.belvovio.signature.internal.shared.imaging.core.printing.rectangle;

import com.belvovio.signature.internal.c.a.a.g.arrays2.FloatHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrayutil.MathUtil;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;
import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;

public class VerticalPositionCommand extends AbstractToken {
    private float verticalPosition;

    @Override
    public String getText() {
        return "*cV";
    }

    @Override
    public int indexOf(String lexems) {
        String str = StringUtils.substring(lexems, 2, lexems.length() - 1 - 2);
        verticalPosition = FloatHelper.parse(str, formatDefault);
        return 0;
    }

    @Override
    public void emit(TaskContext ctx) {
        // Accepts 0 to 32767 inclusive, and out-of-range values change nothing. Unlike the
        // horizontal token, no shadow position is copied here, and unlike *cA and *cB, the margin
        // resolution is not used.
        if (verticalPosition >= 0 && verticalPosition <= 32767) {
            ctx.getShadow().setHeight(MathUtil.convertPoints(verticalPosition));
        }
    }

    @Override
    public String toString() {
        String str = formatNumber(verticalPosition, formatFour);
        return StringUtils.concat(new String[] {
                commandPrefix,
                StringUtils.replace("*c#V", "#", str) });
    }
}
