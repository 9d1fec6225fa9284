/*
 * PCL rectangle token for *cH. indexOf parses a float from inside the lexeme, and emit sets the
 * context shadow's width from it through MathUtil.convertPoints, then moves the shadow to the
 * margin's current position. toString writes the value in the formatFour format after
 * commandPrefix.
 */
package com.belvovio.signature.internal.shared.imaging.core.printing.rectangle;

import com.belvovio.signature.internal.c.a.a.g.arrays2.FloatHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrayutil.MathUtil;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;
import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;

public class HorizontalPositionCommand extends AbstractToken {
    private float horizontalPosition;

    @Override
    public String getText() {
        return "*cH";
    }

    @Override
    public int indexOf(String lexems) {
        // Uses the same slice as the other *c tokens, but parses with formatDefault as a float, so
        // fractional values are kept.
        String str = StringUtils.substring(lexems, 2, lexems.length() - 1 - 2);
        horizontalPosition = FloatHelper.parse(str, formatDefault);
        return 0;
    }

    @Override
    public void emit(TaskContext ctx) {
        if (horizontalPosition >= 0 && horizontalPosition <= 32767) {
            ctx.getShadow().setWidth(MathUtil.convertPoints(horizontalPosition));
        }
        // The position copy runs even when the range check fails, so an out-of-range value still
        // moves the shadow.
        ctx.getShadow().setX(ctx.getMargin().getPosition().getX());
        ctx.getShadow().setY(ctx.getMargin().getPosition().getY());
    }

    @Override
    public String toString() {
        String str = formatNumber(horizontalPosition, formatFour);
        return StringUtils.concat(new String[] {
                commandPrefix,
                StringUtils.replace("*c#H", "#", str) });
    }
}
