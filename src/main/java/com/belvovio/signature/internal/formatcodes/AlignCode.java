/*
 * Reads the integer from an "&l…O" code into align and, on emit, passes it to setX on the task
 * context only when it is 0 to 3; toString writes it back as "&l#O".
 */
package com.belvovio.signature.internal.formatcodes;

import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;
import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;

public class AlignCode extends AbstractToken {
    private int align;

    @Override
    public String getText() {
        return "&lO";
    }

    @Override
    public int indexOf(String channel) {
        // For "&l2O" this is substring(channel, 2, 1), which gives "2", the digits between the
        // prefix and the closing letter.
        align = NumberFormatter.parse(StringUtils.substring(channel, 2, (channel.length() - 1) - 2));
        return 0;
    }

    @Override
    public void emit(TaskContext tc) {
        if (align >= 0 && align <= 3) {
            tc.setX(align);
        }
    }

    @Override
    public String toString() {
        return StringUtils.concat(new String[]{emptyString, StringUtils.replace("&l#O", "#", NumberFormatter.format(align))});
    }
}
