/*
 * Handles the "*l…W" command: indexOf stores and returns its number, and emit passes the token's
 * bytes and the limit object to PaletteFactory.readTransform when that number is 0 or 770.
 */
package com.belvovio.signature.internal.core.formats.printer.language.commands;

import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;
import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;
import com.belvovio.signature.internal.c.a.a.g.palette2.PaletteFactory;

public class PathRecorder extends AbstractToken {
    private int value = -1;


    @Override
    public String getText() {
        return "*lW";
    }


    @Override
    public int indexOf(String text) {
        // value between the two-character prefix and the final letter
        value = NumberFormatter.parse(StringUtils.substring(text, 2, text.length() - 1 - 2));
        return value;
    }


    @Override
    public void emit(TaskContext context) {
        // Only these two exact values are accepted; 1, 769 or the unparsed -1 skip the read
        // entirely.
        if (value == 0 || value == 770) {
            PaletteFactory.readTransform(getBytes(), context.getLimit());
        }
    }


    @Override
    public String toString() {
        // Rebuilds "*l#W" from the stored number.
        String token = NumberFormatter.format(value);
        return StringUtils.concat(new String[]{emptyString,
                StringUtils.replace("*l#W", "#", token)});
    }
}
