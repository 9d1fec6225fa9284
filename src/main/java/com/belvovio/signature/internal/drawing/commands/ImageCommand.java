/*
 * Selects a stored font by number. indexOf takes the digits after a single leading bracket, and
 * emit hands the fill's entry at that index to the handler for the open or closed state.
 */
package com.belvovio.signature.internal.drawing.commands;

import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;
import com.belvovio.signature.internal.engine.core.runtime.drawing.graphics.Font2;
import com.belvovio.signature.internal.core.engine.common.formats.records.NamedPclRecord;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;

public class ImageCommand extends ArgumentCommand {
    private int index = -1;

    @Override
    public String getText() {
        return "(X";
    }

    @Override
    public int indexOf(String input) {
        // Only one bracket is required here, unlike the two-character prefix in parseOpen; the
        // exception receives StringUtils.substring(input, 0, 0).
        if (!StringUtils.startsWith(input, "(") && !StringUtils.startsWith(input, ")")) {
            throw new NamedPclRecord(StringUtils.substring(input, 0, 0));
        }

        // open is only ever set to false here, so an instance that has been closed stays closed on
        // later parses.
        if (input.charAt(0) == ')') {
            open = false;
        }

        index = NumberFormatter.parseInt(StringUtils.substring(input, 1, input.length() - 1 - 1));
        return 0;
    }

    @Override
    public void emit(TaskContext context) {
        // An index outside 0 to 32767, including the unparsed default of -1, does nothing.
        if (index >= 0 && index <= 32767) {
            // The handler gets the result of copy(), not the entry held by the fill.
            Font2 font = context.getFill().getEntry(index).copy();
            context.getHandler2().setFont(font, open);
        }
    }

    @Override
    public String toString() {
        return wrap(StringUtils.concatAll(new String[]{AbstractToken.emptyString, StringUtils.replace("(#X", "#", NumberFormatter.format(index))}));
    }
}
