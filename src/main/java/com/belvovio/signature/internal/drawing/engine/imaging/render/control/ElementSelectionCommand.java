/*
 * Parses an element id and, on emit, makes it the handler's current id when the context is a
 * TaskListener. ElementActionCommand then applies its per-element actions to that id. Contexts
 * that are not listeners ignore the command.
 */
package com.belvovio.signature.internal.drawing.engine.imaging.render.control;

import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskListener;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;

public class ElementSelectionCommand extends AbstractToken {

    private int selection;

    public ElementSelectionCommand() {
    }

    @Override
    public String getText() {
        return "&fY";
    }

    @Override
    public int indexOf(String value) {
        String content;
        // Unlike the action command, there is no empty check here, so whatever parseInt does with
        // empty text applies.
        content = StringUtils.substring(value, 2, value.length() - 1 - 2);

        this.selection = NumberFormatter.parseInt(content);
        return 0;
    }

    @Override
    public void emit(TaskContext context) {
        // Only the current id changes; no element is enabled or cleared until an action command
        // runs.
        if (TypeUtils.isInstanceOf(context, TaskListener.class)) {
            ((TaskListener) context).getHandler().setCurrentId(selection);
        }
    }

    /**
     * Returns a string that represents the current object.
     */
    @Override
    public String toString() {
        String text = NumberFormatter.format(selection);
        return StringUtils.concatAll(new String[]{emptyString, StringUtils.replace("&f#Y", "#", text)});
    }
}
