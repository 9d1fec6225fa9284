/*
 * Handles the "*v…W" command: indexOf stores and returns its number, and emit replaces the context
 * data with what PaletteFactory.read builds from the token's bytes.
 */
package com.belvovio.signature.internal.core.formats.printer.language.commands;

import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;
import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;
import com.belvovio.signature.internal.c.a.a.g.palette2.PaletteFactory;
import com.belvovio.signature.internal.c.a.a.g.x.CharBuffer;

public class ShapeState extends AbstractToken {
    private int code = -1;


    @Override
    public String getText() {
        return "*vW";
    }


    @Override
    public int indexOf(String text) {
        // value between the two-character prefix and the final letter
        code = NumberFormatter.parse(StringUtils.substring(text, 2, text.length() - 1 - 2));
        return code;
    }


    @Override
    public void emit(TaskContext context) {
        // Codes of 6 and above trigger the read; 0 to 5 and the unparsed -1 leave the context data
        // unchanged.
        if (code >= 6) context.setData(PaletteFactory.read(getBytes()));
    }


    @Override
    public String toString() {
        // Builds the text in a CharBuffer rather than with StringUtils.concat, giving "*v#W" with
        // the formatted code in place of '#'.
        CharBuffer sb = new CharBuffer(emptyString);
        String token = NumberFormatter.format(code);
        sb.append(StringUtils.replace("*v#W", "#", token));
        return sb.toString();
    }
}
