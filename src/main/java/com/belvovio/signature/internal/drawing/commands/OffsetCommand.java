/*
 * Parses an offset and, on emit, asks the context's fill object to select it. An empty argument
 * reads as 0. toString adds the token's byte data after the formatted pattern when such data is
 * present.
 */
package com.belvovio.signature.internal.drawing.commands;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;
import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;

public class OffsetCommand extends AbstractToken {

    /**
     * -1 means not yet parsed and lies below the accepted range, so emit does nothing until
     * indexOf sets a value.
     */
    private int offset = -1;

    public OffsetCommand() {
    }

    @Override
    public String getText() {
        return "*cR";
    }

    @Override
    public int indexOf(String value) {
        String content;
        content = StringUtils.substring(value, 2, value.length() - 1 - 2);

        if ((content.length() == 0))
            this.offset = (0);
        else
            this.offset = (NumberFormatter.parseInt(content));
        return 0;
    }

    @Override
    public void emit(TaskContext context) {
        // Only 0 through 32767 reach select; 32768 and any negative value are dropped.
        if (this.offset > -1 && this.offset < 32768)
            context.getFill().select(this.offset);
    }

    /**
     * Returns a string that represents the current object.
     */
    @Override
    public String toString() {
        String text = StringUtils.concatAll(new String[]{AbstractToken.emptyString, StringUtils.replace("*c#R", "#", NumberFormatter.format(this.offset))});
        // Bytes are appended only when getBytes is non-null, so a command without data prints just
        // the pattern.
        if (this.getBytes() != null)
            text = StringUtils.concat(text, this.getBytes().toString());
        return text;
    }
}
