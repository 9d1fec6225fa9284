/*
 * PCL6 token that, when emitted, logs a console message and has the context create an overlay; its
 * text is 0xBF written in base 16.
 */
package com.belvovio.signature.internal.shared.imaging.core.printing.pcl6;

import com.belvovio.signature.internal.c.a.a.g.arrays2.Console2;
import com.belvovio.signature.internal.c.a.a.g.tasks.PclEditorContract;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;

public class PassthroughCommand extends PclCommand {
    @Override
    public void emit(TaskContext ctx) {
        // The cast on the next line needs a context that implements PclEditorContract, otherwise
        // it throws ClassCastException after this message has been printed.
        Console2.getOutWriter().writeLine("Passthrough command is executed!!!");
        ((PclEditorContract) ctx).createOverlay();
    }

    @Override
    public String getText() {
        return toHex(0xBF);
    }
}
