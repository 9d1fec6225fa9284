/*
 * Reads the number of an "&l…E" code into enumValue, taking integer or decimal text, and passes it
 * to the margin object's setEnumValue on emit; toString writes it back as "&l#E".
 */
package com.belvovio.signature.internal.formatcodes;

import com.belvovio.signature.internal.c.a.a.g.arrays2.FloatHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;
import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;

public class EnumCode extends AbstractToken {
    private int enumValue;

    @Override
    public String getText() {
        return "&lE";
    }

    @Override
    public int indexOf(String channel) {
        // Length 3 is the bare code "&lE" with no digits, so the value is set to 0 rather than
        // parsing an empty slice.
        if (channel.length() == 3) {
            enumValue = 0;
        } else {
            // string pattern &lE
            String item = StringUtils.substring(channel, 2, (channel.length() - 1) - 2);
            // A '.' routes the text through the float parser and TypeUtils.toInt, so toString
            // later prints the int, not the original decimal text.
            if (StringUtils.indexOf(item, '.') > -1) {
                enumValue = TypeUtils.toInt(FloatHelper.parse(item, formatDefault));
            } else {
                enumValue = NumberFormatter.parse(item);
            }
        }

        return 0;
    }

    @Override
    public void emit(TaskContext tc) {
        tc.getMargin().setEnumValue(enumValue);
    }

    @Override
    public String toString() {
        return StringUtils.concat(new String[]{emptyString, StringUtils.replace("&l#E", "#", NumberFormatter.format(enumValue))});
    }
}
