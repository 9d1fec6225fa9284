package com.belvovio.signature.internal.c.a.a.g.datautil;

import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Ignore;
import com.belvovio.signature.internal.c.a.a.g.image.RasterImage2;
import com.belvovio.signature.internal.bundled.libs.common.core.drawing.Graphics;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.StringFormat2;
import com.belvovio.signature.internal.imaging.render.ImageFactory;

/**
 * A disposable resource (has to be disposed by a client).
 */
public class DisposableResource implements Disposable {
    protected void disposeResources(boolean disposing) {
        // The disposed flag makes repeated calls no-ops; it is read outside the lock.
        if (disposed) {
            return;
        }
        synchronized (lock) {
            // The image and graphics are released only when this object owns them.
            if (ownsResources) {
                // Clean up workStream
                if (workStream != null) {
                    workStream.dispose();
                    // Released fields are set to null so no later path uses a disposed object.
                    workStream = null;
                }

                // Clean up worker
                if (worker != null) {
                    worker.dispose();
                    worker = null;
                }
            }
        }
        disposed = true;
    }

    /**
     * The 1x1 work image.
     */
    private RasterImage2 workStream;
    /**
     * The graphics worker created on the work image.
     */
    private Graphics worker;
    /**
     * The string format.
     */
    private StringFormat2 parser;
    /**
     * True if we own the resources themselves.
     */
    private boolean ownsResources = true;
    private boolean disposed = false;
    private Object lock = new Object();

    /**
     * Builds a 1x1 image only so that a graphics object can be created on its raster.
     */
    public DisposableResource() {
        synchronized (lock) {
            workStream = new RasterImage2(1, 1);

            // The worker is bound to workStream's raster, so the two must be disposed together.
            worker = ImageFactory.create(workStream.getRaster());

            worker.setQuality(3);
            ownsResources = true;
            parser = new StringFormat2(StringFormat2.createGenericTypographic());
            parser.setFormatFlags(parser.getFormatFlags() | 0x800);
        }
    }

    /**
     * Final so subclasses cannot skip the release; cleanup goes through disposeResources.
     */
    @Override
    public final void dispose() {
        // Do the cleanup (we have resources)
        disposeResources(true);

        // Suppress finalization, all resources have been disposed
        Ignore.release(this);
    }
}
