/*
 * Reads the number from an "&l…D" code as an int, accepting decimal text too, and on emit hands it
 * unchecked to the margin object's setCount; toString writes the int back as "&l#D".
 */
package com.belvovio.signature.internal.formatcodes;

import com.belvovio.signature.internal.c.a.a.g.arrays2.FloatHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;
import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;

public class CountCode extends AbstractToken {
    private int count;

    @Override
    public String getText() {
        return "&lD";
    }

    @Override
    public int indexOf(String channel) {
        String item = StringUtils.substring(channel, 2, (channel.length() - 1) - 2);
        // Text with a '.' goes through FloatHelper.parse and then TypeUtils.toInt, so "&l2.5D"
        // stores an int made from 2.5; plain digits use the integer parser directly.
        if (StringUtils.indexOf(item, '.') > -1) {
            count = TypeUtils.toInt(FloatHelper.parse(item, formatDefault));
        } else {
            count = NumberFormatter.parse(item);
        }
        return 0;
    }

    @Override
    public void emit(TaskContext tc) {
        tc.getMargin().setCount(count);
    }

    @Override
    public String toString() {
        return StringUtils.concat(new String[]{emptyString, StringUtils.replace("&l#D", "#", NumberFormatter.format(count))});
    }
}
