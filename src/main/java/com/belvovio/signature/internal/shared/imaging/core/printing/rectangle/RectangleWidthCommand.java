/*
 * PCL rectangle token for *cA. indexOf parses an integer from inside the lexeme, emit sets the
 * context shadow's width to that many units scaled by a factor taken from the margin resolution,
 * and toString rebuilds "*c<n>A" after commandPrefix.
 */
package com.belvovio.signature.internal.shared.imaging.core.printing.rectangle;

import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrayutil.MathUtil;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;
import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;

public class RectangleWidthCommand extends AbstractToken {
    private int rectangleWidth;

    @Override
    public String getText() {
        return "*cA";
    }

    @Override
    public int indexOf(String lexems) {
        String str = StringUtils.substring(lexems, 2, lexems.length() - 1 - 2);
        rectangleWidth = NumberFormatter.parseInt(str);
        return 0;
    }

    @Override
    public void emit(TaskContext ctx) {
        // Accepts 0 to 32767 inclusive; a value such as 40000 or -1 leaves the width untouched.
        // The scale factor comes from whatever resolution the margin holds at this moment.
        if (rectangleWidth >= 0 && rectangleWidth <= 32767) {
            ctx.getShadow().setWidth(MathUtil.convertUnits(rectangleWidth, TypeUtils.toScaleFactor(ctx.getMargin().getResolution())));
        }
    }

    @Override
    public String toString() {
        return StringUtils.concat(new String[] {
                commandPrefix,
                StringUtils.replace("*c#A", "#", NumberFormatter.intToString(rectangleWidth)) });
    }
}
