/*
 * Carries a ")s...W" header number plus attached bytes. emit hands those bytes to the fill's
 * loadFontHeader, and toString writes the header followed by the same bytes.
 */
package com.belvovio.signature.internal.drawing.commands;

import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;
import com.belvovio.signature.internal.c.a.a.g.x.CharBuffer;

public class ParagraphFillCommand extends ArgumentCommand {
    private int value;

    @Override
    public String getText() {
        return ")sW";
    }

    @Override
    public int indexOf(String input) {
        // The parsed number is returned to the caller rather than 0, as in the other byte-carrying
        // commands in this package.
        this.value = NumberFormatter.parseInt(StringUtils.substring(input, 2, input.length() - 1 - 2));
        return this.value;
    }

    @Override
    public void emit(TaskContext context) {
        // indexOf does not set these bytes, so they must already be attached when emit runs.
        context.getFill().loadFontHeader(getBytes());
    }

    @Override
    public String toString() {
        CharBuffer output = new CharBuffer(AbstractToken.emptyString);
        output.appendString(StringUtils.replace(")s#W", "#", NumberFormatter.format(value)));
        output.appendData(getBytes());
        return output.toString();
    }
}
