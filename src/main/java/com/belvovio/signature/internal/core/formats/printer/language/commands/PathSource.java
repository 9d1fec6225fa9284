/*
 * Handles the "*m…W" command: indexOf stores and returns its number, and emit passes the token's
 * bytes and the limit object to PaletteFactory.readOffsets when that number is in range.
 */
package com.belvovio.signature.internal.core.formats.printer.language.commands;

import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;
import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;
import com.belvovio.signature.internal.c.a.a.g.palette2.PaletteFactory;

public class PathSource extends AbstractToken {
    private int value = -1;


    @Override
    public String getText() {
        return "*mW";
    }


    @Override
    public int indexOf(String text) {
        // value between the two-character prefix and the final letter
        value = NumberFormatter.parse(StringUtils.substring(text, 2, text.length() - 1 - 2));
        return value;
    }


    @Override
    public void emit(TaskContext context) {
        // The upper bound is exclusive here, unlike the inclusive 32767 checks in the other
        // tokens: 7 to 32766 pass, while 6 or 32767 skip the read.
        if (value >= 7 && value < 32767)
            PaletteFactory.readOffsets(getBytes(), context.getLimit());
    }


    @Override
    public String toString() {
        String token = NumberFormatter.format(value);
        return StringUtils.concat(new String[]{emptyString,
                StringUtils.replace("*m#W", "#", token)});
    }
}
