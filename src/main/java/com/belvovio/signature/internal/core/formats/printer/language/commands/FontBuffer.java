/*
 * Handles the "*i…W" command, whose number indexOf both stores and returns; emit then passes the
 * token's byte data from getBytes, together with the limit object, to PaletteFactory.readScale,
 * but only for the number 8.
 */
package com.belvovio.signature.internal.core.formats.printer.language.commands;

import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;
import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;
import com.belvovio.signature.internal.c.a.a.g.palette2.PaletteFactory;

public class FontBuffer extends AbstractToken {
    private int code = -1;


    @Override
    public String getText() {
        return "*iW";
    }


    @Override
    public int indexOf(String text) {
        // value between the two-character prefix and the final letter
        code = NumberFormatter.parse(StringUtils.substring(text, 2, text.length() - 1 - 2));
        // Returns the parsed number rather than 0, as every token in these files that reads
        // getBytes in emit does.
        return code;
    }


    @Override
    public void emit(TaskContext context) {
        // Any other number, including the unparsed -1, leaves the limit untouched.
        if (code == 8) PaletteFactory.readScale(getBytes(), context.getLimit());
    }


    @Override
    public String toString() {
        String token = NumberFormatter.format(code);
        return StringUtils.concat(new String[]{emptyString,
                StringUtils.replace("*i#W", "#", token)});
    }
}
