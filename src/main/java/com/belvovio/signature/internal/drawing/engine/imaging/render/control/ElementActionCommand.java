/*
 * Parses an action code and, on emit, drives a TaskListener: codes 0 and 1 call begin and finish,
 * 2 and 3 switch the active flag on and off, and 4 through 10 act on the listener's handler.
 * Several handler actions target getCurrentId, which ElementSelectionCommand sets through
 * setCurrentId, so a selection command that runs first decides which element they affect. Contexts
 * that are not TaskListener instances ignore every code.
 */
package com.belvovio.signature.internal.drawing.engine.imaging.render.control;

import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.drawing.engine.imaging.render.exceptions.NotSupportedException2;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskListener;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;

public class ElementActionCommand extends AbstractToken {

    private int action;

    public ElementActionCommand() {
    }

    @Override
    public String getText() {
        return "&fX";
    }

    /**
     * Exposes the parsed code, which is 0 before indexOf runs or when the argument is empty.
     */
    public int getAction() {
        return action;
    }

    @Override
    public int indexOf(String value) {
        String content;
        content = StringUtils.substring(value, 2, value.length() - 1 - 2);

        // Empty text defaults to 0, so a bare pattern means begin.
        if ((content.length() > 0))
            this.action = NumberFormatter.parseInt(content);
        else
            this.action = 0;
        return 0;
    }

    @Override
    public void emit(TaskContext context) {
        // The type check comes first, so an unsupported code on a plain TaskContext is dropped
        // without an exception.
        if (TypeUtils.isInstanceOf(context, TaskListener.class)) {
            TaskListener listener = (TaskListener) context;
            switch (action) {
                case 0:
                    listener.begin();
                    break;
                case 1:
                    listener.finish();
                    break;
                case 2:
                    listener.setActive(true);
                    break;
                case 3:
                    listener.setActive(false);
                    break;
                case 4:
                    // Enables the element whose id the handler currently holds.
                    listener.getHandler().enable(listener.getHandler().getCurrentId());
                    break;
                case 5:
                    listener.getHandler().disable();
                    break;
                case 6:
                    listener.getHandler().clearAll();
                    break;
                case 7:
                    listener.getHandler().clearTemporary();
                    break;
                case 8:
                    listener.getHandler().clear(listener.getHandler().getCurrentId());
                    break;
                case 9:
                    // Cases 9 and 10 set and unset the temporary mark on the current element,
                    // while case 7 calls clearTemporary without an id.
                    listener.getHandler().setTemporary(listener.getHandler().getCurrentId(), true);
                    break;
                case 10:
                    listener.getHandler().setTemporary(listener.getHandler().getCurrentId(), false);
                    break;
                // Codes outside 0..10, such as 11 or -1, throw NotSupportedException2 from emit,
                // not from indexOf.
                default:
                    throw new NotSupportedException2();

            }
        }
    }

    /**
     * Returns a string that represents the current object.
     */
    @Override
    public String toString() {
        String text = NumberFormatter.format(action);
        return StringUtils.concatAll(new String[]{emptyString, StringUtils.replace("&f#X", "#", text)});
    }
}
