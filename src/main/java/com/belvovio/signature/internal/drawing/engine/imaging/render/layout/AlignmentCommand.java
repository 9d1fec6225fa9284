/*
 * Parses an alignment number and, on emit, stores it as the context's index when it is 0, 1 or 2.
 * toString rebuilds the "&a#G" text from the stored number.
 */
package com.belvovio.signature.internal.drawing.engine.imaging.render.layout;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;
import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;

public class AlignmentCommand extends AbstractToken {

    /**
     * Holds 0 until indexOf runs, so emitting a command that has not been parsed still sets index
     * 0.
     */
    private int alignment;

    public AlignmentCommand() {
    }

    @Override
    public String getText() {
        return "&aG";
    }

    @Override
    public int indexOf(String value) {
        String content;
        content = StringUtils.substring(value, 2, value.length() - 1 - 2);

        this.alignment = (NumberFormatter.parseInt(content));
        if ((alignment > 0))
            ;
        return 0;
    }

    @Override
    public void emit(TaskContext context) {
        // Values such as -1 or 3 are ignored, and the context index keeps its earlier value.
        if ((this.alignment > -1) && (this.alignment < 3))
            context.setIndex(this.alignment);
    }

    /**
     * Returns a string that represents the current object.
     */
    @Override
    public String toString() {
        return StringUtils.concatAll(new String[]{emptyString, StringUtils.replace("&a#G", "#", NumberFormatter.format(alignment))});
    }
}
