/*
 * Handles the "*o…W" command: indexOf stores and returns its number, and emit hands the token's
 * bytes and the limit object to PaletteFactory.readMatrix.
 */
package com.belvovio.signature.internal.core.formats.printer.language.commands;

import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;
import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;
import com.belvovio.signature.internal.c.a.a.g.palette2.PaletteFactory;

public class ModeToken extends AbstractToken {
    private int value = -1;


    @Override
    public String getText() {
        return "*oW";
    }


    @Override
    public int indexOf(String text) {
        // value between the two-character prefix and the final letter
        value = NumberFormatter.parse(StringUtils.substring(text, 2, text.length() - 1 - 2));
        return value;
    }


    @Override
    public void emit(TaskContext context) {
        // Unlike the other byte-reading tokens here, this call has no check on the parsed number,
        // so it runs even when value is still -1.
        PaletteFactory.readMatrix(getBytes(), context.getLimit());
    }


    @Override
    public String toString() {
        String token = NumberFormatter.format(value);
        return StringUtils.concat(new String[]{emptyString,
                StringUtils.replace("*o#W", "#", token)});
    }
}
