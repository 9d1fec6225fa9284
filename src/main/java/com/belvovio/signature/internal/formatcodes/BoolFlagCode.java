/*
 * Reads the integer from an "&l…L" code and, on emit, turns it into the task context's selected
 * flag; toString writes the stored number back as "&l#L".
 */
package com.belvovio.signature.internal.formatcodes;

import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;
import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;

public class BoolFlagCode extends AbstractToken {
    private int value;

    @Override
    public String getText() {
        return "&lL";
    }

    @Override
    public int indexOf(String channel) {
        // "&l1L" yields "1", the text between the two-character prefix and the closing letter.
        value = NumberFormatter.parse(StringUtils.substring(channel, 2, (channel.length() - 1) - 2));
        return 0;
    }

    @Override
    public void emit(TaskContext tc) {
        // Only 0 clears the selection; any other value, negatives included, sets it.
        if (value == 0) {
            tc.setSelected(false);
        } else {
            tc.setSelected(true);
        }
    }

    @Override
    public String toString() {
        return StringUtils.concat(new String[]{emptyString, StringUtils.replace("&l#L", "#", NumberFormatter.format(value))});
    }
}
