/*
 * Reads the number from a "*v…I" command and, on emit, passes it to the limit object's assignIndex
 * when it names an existing palette entry; indexOf must run first, since emit and toString both
 * read the stored index.
 */
package com.belvovio.signature.internal.core.formats.printer.language.commands;

import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;
import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;

public class BasePathRenderer extends AbstractToken {
    private int index = -1;


    @Override
    public String getText() {
        return "*vI";
    }


    @Override
    public int indexOf(String text) {
        // value between the two-character prefix and the final letter
        index = NumberFormatter.parse(StringUtils.substring(text, 2, text.length() - 1 - 2));
        return 0;
    }


    @Override
    public void emit(TaskContext context) {
        // The valid range is 0 to the entry count minus one: with 8 palette entries, 0 to 7 pass,
        // while 8 or the unset -1 change nothing.
        if (this.index > -1 && this.index < context.getLimit().getPalette().getEntries().length)
            context.getLimit().assignIndex(this.index);
    }


    @Override
    public String toString() {
        String token = formatNumber(this.index, formatFour);

        return StringUtils.concat(new String[]{emptyString,
                StringUtils.replace("*v#I", "#", token)});
    }
}
