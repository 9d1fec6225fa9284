/*
 * Parses an integer width and, on emit, writes it to the context margin's width as a float. No
 * range check is made and, unlike the indent commands, no MathUtil.scale step is applied; for
 * example, an argument of 300 sets the width to 300.0.
 */
package com.belvovio.signature.internal.drawing.engine.imaging.render.layout;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;
import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;

public class WidthCommand extends AbstractToken {

    /**
     * Holds 0 until indexOf parses a value, so emitting before that sets the width to 0.0.
     */
    private int width;

    public WidthCommand() {
    }

    @Override
    public String getText() {
        return "&uD";
    }

    @Override
    public int indexOf(String value) {
        String content;
        content = StringUtils.substring(value, 2, value.length() - 1 - 2);

        this.width = (NumberFormatter.parseInt(content));
        return 0;
    }

    @Override
    public void emit(TaskContext context) {
        context.getMargin().setWidth((float) width);
    }

    /**
     * Returns a string that represents the current object.
     */
    @Override
    public String toString() {
        return StringUtils.concatAll(new String[]{emptyString, StringUtils.replace("&u#D", "#", NumberFormatter.format(width))});
    }
}
