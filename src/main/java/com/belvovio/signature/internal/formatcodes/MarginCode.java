/*
 * Reads the integer of an "&a…M" code into margin and passes it to setMargin on the margin object
 * during emit when it is 0 or more; toString writes it back as "&a#M".
 */
package com.belvovio.signature.internal.formatcodes;

import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;
import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;

public class MarginCode extends AbstractToken {
    private int margin;

    public MarginCode() {
        // -10 stands for "no margin given" and fails the emit check, as would any negative parsed
        // value.
        margin = -10;
    }

    @Override
    public String getText() {
        return "&aM";
    }

    @Override
    public int indexOf(String channel) {
        margin = NumberFormatter.parse(StringUtils.substring(channel, 2, (channel.length() - 1) - 2));
        return 0;
    }

    @Override
    public void emit(TaskContext tc) {
        if (margin > -1) {
            tc.getMargin().setMargin(margin);
        }
    }

    @Override
    public String toString() {
        return StringUtils.concat(new String[]{emptyString, StringUtils.replace("&a#M", "#", NumberFormatter.format(margin))});
    }
}
