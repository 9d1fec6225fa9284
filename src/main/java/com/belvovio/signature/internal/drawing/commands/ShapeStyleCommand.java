/*
 * Holds a "(f...W" number and attached bytes. emit forwards the bytes to the fill's loadSymbolSet
 * only when they are present and not empty.
 */
package com.belvovio.signature.internal.drawing.commands;

import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;
import com.belvovio.signature.internal.c.a.a.g.x.CharBuffer;

public class ShapeStyleCommand extends ArgumentCommand {
    private int value;

    @Override
    public String getText() {
        return "(fW";
    }

    @Override
    public int indexOf(String input) {
        this.value = NumberFormatter.parseInt(StringUtils.substring(input, 2, input.length() - 1 - 2));
        // The parsed number is returned to the caller, as in the other byte-carrying commands.
        return this.value;
    }

    @Override
    public void emit(TaskContext context) {
        // Null or zero-length bytes make emit do nothing.
        if (getBytes() != null && getBytes().length > 0) {
            context.getFill().loadSymbolSet(getBytes());
        }
    }

    @Override
    public String toString() {
        CharBuffer output = new CharBuffer(AbstractToken.emptyString);
        output.appendString(StringUtils.replace("(f#W", "#", NumberFormatter.format(value)));
        output.appendData(getBytes());
        return output.toString();
    }
}
