/*
 * Reads the integer of an "&a…L" code into level and passes it to the margin object's setLevel on
 * emit, but only when it is 0 or more; toString writes it back as "&a#L".
 */
package com.belvovio.signature.internal.formatcodes;

import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;
import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;

public class LevelCode extends AbstractToken {
    private int level;

    public LevelCode() {
        // -10 marks "not parsed", so a token emitted before indexOf changes nothing and toString
        // prints "&a-10L".
        level = -10;
    }

    @Override
    public String getText() {
        return "&aL";
    }

    @Override
    public int indexOf(String channel) {
        // A bare "&aL" has no digits and sets level 0, which emit does apply.
        if (channel.length() == 3) {
            level = 0;
        } else {
            level = NumberFormatter.parse(StringUtils.substring(channel, 2, (channel.length() - 1) - 2));
        }

        return 0;
    }

    @Override
    public void emit(TaskContext tc) {
        if (this.level > -1) {
            tc.getMargin().setLevel(this.level);
        }
    }

    @Override
    public String toString() {
        return StringUtils.concat(new String[]{emptyString, StringUtils.replace("&a#L", "#", NumberFormatter.format(level))});
    }
}
