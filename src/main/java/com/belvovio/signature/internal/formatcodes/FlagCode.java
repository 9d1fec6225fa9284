/*
 * Reads the integer of an "&l…F" code into flag and passes it to the margin object's setFlag on
 * emit; toString writes it back as "&l#F".
 */
package com.belvovio.signature.internal.formatcodes;

import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;
import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;

public class FlagCode extends AbstractToken {
    private int flag;

    @Override
    public boolean isEnd() {
        return false;
    }

    @Override
    public String getText() {
        return "&lF";
    }

    @Override
    public int indexOf(String channel) {
        // "&l3F" yields "3", the text between the prefix and the closing letter.
        flag = NumberFormatter.parse(StringUtils.substring(channel, 2, (channel.length() - 1) - 2));
        return 0;
    }

    @Override
    public void emit(TaskContext tc) {
        tc.getMargin().setFlag(flag);
    }

    @Override
    public String toString() {
        return StringUtils.concat(new String[]{emptyString, StringUtils.replace("&l#F", "#", NumberFormatter.format(flag))});
    }

}
