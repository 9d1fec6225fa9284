/*
 * Adapts an ImageTransform into a ListenerProvider and packs it with a total into a TrackerHolder
 * through TrackerHolderImpl.create; both factories return null instead of a holder when there is
 * no transform to wrap.
 */
package com.belvovio.signature.internal.c.a.a.g.raster2;

import com.belvovio.signature.internal.c.a.a.g.imaging2.ImageTransform;
import com.belvovio.signature.internal.progress.ListenerProvider;
import com.belvovio.signature.internal.progress.TrackerHolder;
import com.belvovio.signature.internal.progress.TrackerHolderImpl;

public final class SourceWrapper implements ListenerProvider {
    private final ImageTransform source;

    private SourceWrapper(ImageTransform rgbLayer) {
        source = rgbLayer;
    }

    @Override
    public ImageTransform getSource() {
        return source;
    }

    public static TrackerHolder wrapSource(int total, ImageTransform sourceLayer) {
        if (sourceLayer == null) return null;

        return TrackerHolderImpl.create(total, new SourceWrapper(sourceLayer));
    }

    /**
     * Rewraps the transform from an existing holder's target under a new total; a null holder or a
     * null target yields null.
     */
    public static TrackerHolder wrapSourceCopy(int total, TrackerHolder trackerHolder) {
        if (trackerHolder == null || trackerHolder.getTarget() == null) return null;

        return TrackerHolderImpl.create(total, new SourceWrapper(trackerHolder.getTarget().getImageTransform()));
    }

}
