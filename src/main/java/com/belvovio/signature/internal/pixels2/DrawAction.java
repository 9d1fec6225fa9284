/*
 * Adapts an IntArrayVisitor into a Consumer2 callback: each area handed to consume goes through
 * area.copy() to the stored Renderer's render call, together with the stored visitor.
 */
package com.belvovio.signature.internal.pixels2;

import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.pathcallbacks.Consumer2;
import com.belvovio.signature.internal.pathcallbacks.IntArrayVisitor;
import com.belvovio.signature.internal.pathcallbacks.Renderer;

public class DrawAction implements Consumer2 {
    private final Renderer target;
    private final IntArrayVisitor action;

    public DrawAction(Renderer target, IntArrayVisitor action) {
        this.target = target;
        this.action = action;
    }

    @Override
    public final void consume(Rectangle2 area) {
        target.render(area.copy(), action);
    }
}
