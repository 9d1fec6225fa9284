/*
 * Reads the decimal of an "&l…C" code into width and passes it to the margin object's setWidth on
 * emit when it lies from 0 to Short.MAX_VALUE; toString writes it back with formatFour as "&l#C".
 */
package com.belvovio.signature.internal.formatcodes;

import com.belvovio.signature.internal.c.a.a.g.arrays2.FloatHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;
import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;

public class WidthCode extends AbstractToken {
    private float width;

    @Override
    public String getText() {
        return "&lC";
    }

    @Override
    public int indexOf(String channel) {
        width = FloatHelper.parse(StringUtils.substring(channel, 2, (channel.length() - 1) - 2), formatDefault);
        return 0;
    }

    @Override
    public void emit(TaskContext tc) {
        // The bounds are inclusive, so 0 and 32767 apply while -1 or 40000 are ignored; NaN fails
        // both comparisons and is ignored too.
        if (width >= 0 && width <= Short.MAX_VALUE) {
            tc.getMargin().setWidth(width);
        }
    }

    @Override
    public String toString() {
        String number = formatNumber(width, formatFour);
        return StringUtils.concat(new String[]{emptyString, StringUtils.replace("&l#C", "#", number)});
    }
}
