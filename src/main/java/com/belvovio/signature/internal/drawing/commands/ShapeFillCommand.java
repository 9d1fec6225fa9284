/*
 * Same pattern as the other byte-carrying commands: "(s...W" text supplies a number that indexOf
 * returns to the caller. emit passes the attached bytes to the fill's loadCharacter.
 */
package com.belvovio.signature.internal.drawing.commands;

import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;
import com.belvovio.signature.internal.c.a.a.g.x.CharBuffer;

public class ShapeFillCommand extends ArgumentCommand {
    private int value;

    @Override
    public String getText() {
        return "(sW";
    }

    @Override
    public int indexOf(String input) {
        // parseOpen is not called here, so open keeps its default even for input that starts with
        // ')'.
        this.value = NumberFormatter.parseInt(StringUtils.substring(input, 2, input.length() - 1 - 2));
        return this.value;
    }

    @Override
    public void emit(TaskContext context) {
        context.getFill().loadCharacter(getBytes());
    }

    @Override
    public String toString() {
        CharBuffer output = new CharBuffer(AbstractToken.emptyString);
        output.appendString(StringUtils.replace("(s#W", "#", NumberFormatter.format(value)));
        // The output is the rebuilt header followed by the attached bytes.
        output.appendData(getBytes());
        return output.toString();
    }
}
