/*
 * Reads the decimal of an "&k…H" code into scale and passes it unchecked to the margin object's
 * setScale on emit; toString writes it back as "&k#H" using formatFour.
 */
package com.belvovio.signature.internal.formatcodes;

import com.belvovio.signature.internal.c.a.a.g.arrays2.FloatHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;
import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;

public class ScaleCode extends AbstractToken {
    private float scale;

    @Override
    public String getText() {
        return "&kH";
    }

    @Override
    public int indexOf(String channel) {
        // "&k1.5H" yields "1.5", the text between the prefix and the closing letter, parsed with
        // formatDefault.
        scale = FloatHelper.parse(StringUtils.substring(channel, 2, (channel.length() - 1) - 2), formatDefault);
        return 0;
    }

    @Override
    public void emit(TaskContext tc) {
        tc.getMargin().setScale(scale);
    }

    @Override
    public String toString() {
        String number = formatNumber(scale, formatFour);
        return StringUtils.concat(new String[]{emptyString, StringUtils.replace("&k#H", "#", number)});
    }
}
