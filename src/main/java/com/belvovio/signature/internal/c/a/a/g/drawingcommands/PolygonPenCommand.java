/*
 * Keeps the raw instruction text unparsed and prints it back with a terminating semicolon; emit
 * changes nothing.
 */
package com.belvovio.signature.internal.c.a.a.g.drawingcommands;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;

public class PolygonPenCommand extends AbstractToken {
    private String polygonText;

    @Override
    public String getText() {
        return "PP";
    }

    @Override
    public int indexOf(String text) {
        this.polygonText = text;
        return 0;
    }

    @Override
    public void emit(TaskContext context) {
    }

    @Override
    public String toString() {
        // A null or empty stored text falls back to "PP", which gives "PP;".
        return StringUtils.format("{0};", new Object[]{StringUtils.isNullOrEmpty(this.polygonText) ? "PP" : this.polygonText});
    }
}
