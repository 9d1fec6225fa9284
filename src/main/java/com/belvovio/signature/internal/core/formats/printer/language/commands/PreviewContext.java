/*
 * Reads the number from a "*r…U" command and, for an accepted code, replaces the context data with
 * the object PaletteFactory.createByCode builds from that code.
 */
package com.belvovio.signature.internal.core.formats.printer.language.commands;

import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;
import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;
import com.belvovio.signature.internal.c.a.a.g.palette2.PaletteFactory;

public class PreviewContext extends AbstractToken {
    /**
     * Its -1 default matches none of the accepted codes, so calling emit before indexOf has no
     * effect.
     */
    private int index = -1;


    @Override
    public String getText() {
        return "*rU";
    }


    @Override
    public int indexOf(String text) {
        // value between the two-character prefix and the final letter
        index = NumberFormatter.parse(StringUtils.substring(text, 2, text.length() - 1 - 2));
        return 0;
    }


    @Override
    public void emit(TaskContext context) {
        // Only -3, 1 and 3 are passed on; 0, 2 and any other code leave the context data as it
        // was.
        if (index == -3 || index == 1 || index == 3) {
            context.setData(PaletteFactory.createByCode(index));
        }
    }


    @Override
    public String toString() {
        String token = NumberFormatter.format(index);
        return StringUtils.concat(new String[]{emptyString,
                StringUtils.replace("*r#U", "#", token)});
    }
}
