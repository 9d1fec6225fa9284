/*
 * Exposes a RasterImage2 as a Renderer by forwarding readiness checks, stateful region drawing and
 * render calls to it, with render mapped to readPixelsInto. When disposed, it disposes the target
 * too, but only if disposeTarget is set.
 */
package com.belvovio.signature.internal.pixels2;

import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.pathcallbacks.ByteArrayVisitor;
import com.belvovio.signature.internal.pathcallbacks.IntArrayVisitor;
import com.belvovio.signature.internal.pathcallbacks.Renderer;

public class TargetWrapper extends DisposableBase implements Renderer {
    public final RasterImage2 getTarget() {
        return target;
    }

    private RasterImage2 target;
    private boolean disposeTarget;

    @Override
    public final boolean isReady() {
        return target.isReady();
    }

    @Override
    public final void drawRegionWithState(Rectangle2 area, RenderParams renderParams, ByteArrayVisitor action) {
        target.drawRegionWithState(area.copy(), renderParams, action);
    }

    @Override
    public final void render(Rectangle2 area, IntArrayVisitor action) {
        target.readPixelsInto(area.copy(), action);
    }

    @Override
    protected void onDisposed() {
        if (disposeTarget) {
            target.dispose();
        }
        super.onDisposed();
    }
}
