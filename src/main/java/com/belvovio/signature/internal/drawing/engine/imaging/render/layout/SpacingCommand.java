/*
 * Parses an integer spacing argument and keeps it for toString. emit does not touch the context,
 * so the value appears only in the rebuilt "&l#S" text.
 */
package com.belvovio.signature.internal.drawing.engine.imaging.render.layout;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;
import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;

public class SpacingCommand extends AbstractToken {

    /**
     * Holds 0 until indexOf parses a value, and that is what toString prints.
     */
    private int spacing;

    public SpacingCommand() {
    }

    @Override
    public String getText() {
        return "&lS";
    }

    @Override
    public int indexOf(String value) {
        String content;
        content = StringUtils.substring(value, 2, value.length() - 1 - 2);

        this.spacing = (NumberFormatter.parseInt(content));
        if ((spacing > 0))
            ;
        return 0;
    }

    @Override
    public void emit(TaskContext context) {
    }

    /**
     * Returns a string that represents the current object.
     */
    @Override
    public String toString() {
        return StringUtils.concatAll(new String[]{emptyString, StringUtils.replace("&l#S", "#", NumberFormatter.format(spacing))});
    }
}
