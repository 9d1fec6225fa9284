/*
 * Reads the integer of an "&l…A" code and on emit turns it into a page size: PaperSizes.getSize
 * looks it up together with the context's count, the result is converted to the margin object's
 * units, and setPageSize receives it. toString writes back "&l#A".
 */
package com.belvovio.signature.internal.formatcodes;

import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.bitmap.PaperSizes;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;
import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;

public class TabStop extends AbstractToken {
    private int value;

    @Override
    public boolean isEnd() {
        return false;
    }

    @Override
    public String getText() {
        return "&lA";
    }

    @Override
    public int indexOf(String channel) {
        value = NumberFormatter.parse(StringUtils.substring(channel, 2, (channel.length() - 1) - 2));
        return 0;
    }

    @Override
    public void emit(TaskContext tc) {
        tc.setPageSize(PaperSizes.getSize(value, tc.getCount()).toUnits(tc.getMargin().getUnits()));
    }

    @Override
    public String toString() {
        return StringUtils.concat(new String[]{emptyString, StringUtils.replace("&l#A", "#", NumberFormatter.format(value))});
    }
}
