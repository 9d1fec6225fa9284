/*
 * Keeps size estimators the same way the exporter registry keeps exporters. Estimators are
 * appended to a static list, and findEstimator picks the newest one whose matches accepts the
 * image. estimateSize forwards the image and index to that estimator.
 */
package com.belvovio.signature.internal.c.a.i.internal.drawing;

import com.belvovio.signature.internal.external.lib.imaging.internal.descriptors.PathRecorder;
import com.belvovio.signature.internal.external.lib.imaging.internal.descriptors.ShapeState;
import com.belvovio.signature.internal.external.lib.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.external.lib.imaging.system.IDisposable;
import com.belvovio.signature.internal.external.lib.imaging.system.collections.Generic.List;

import java.util.Iterator;

public final class ImageSizeEstimatorRegistry {
    /**
     * Static and append-only; no method here removes an entry.
     */
    private static final List<ShapeState> registry = new List<ShapeState>();

    /**
     * Concatenates the getSizes result of every estimator in registration order. The iterator is
     * disposed when it implements IDisposable, even if an estimator throws.
     */
    public static List<Long> collectEstimatorSizes() {
        final List<Long> result = new List<Long>();
        Iterator<ShapeState> iterator = registry.iterator();
        try {
            while (iterator.hasNext()) {
                ShapeState descr = iterator.next();
                result.addRange(descr.getSizes());
            }
        } finally {
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable)iterator).dispose();
            }
        }
        return result;
    }

    /**
     * Gets registered estimators list in order of registration.
     */
    public static ShapeState[] getEstimators() {
        return registry.toArray(new ShapeState[0]);
    }

    public static ShapeState findEstimator(Compositor img) {
        // Searches newest first, so a newer estimator for the same images takes precedence over
        // older ones.
        for (int i = registry.size() - 1; i >= 0; i--) {
            ShapeState descr = registry.get_Item(i);
            if (descr.matches(img)) {
                return descr;
            }
        }
        return null;
    }

    /**
     * Returns null rather than throwing when no estimator matches; imgIndex is passed through
     * unchanged.
     */
    public static PathRecorder estimateSize(Compositor img, int imgIndex) {
        PathRecorder imgSize = null;
        ShapeState estimator = findEstimator(img);
        if (estimator != null) {
            imgSize = estimator.estimateSize(img, imgIndex);
        }
        return imgSize;
    }

    /**
     * Null is rejected here because findEstimator calls matches on each entry without a null
     * check.
     */
    public static void registerEstimator(ShapeState estimatorDescriptor) {
        if (estimatorDescriptor == null) {
            throw new ArgumentNullException("estimatorDescriptor");
        }
        registry.addItem(estimatorDescriptor);
    }

    /**
     * Prevents a default instance of the ImageSizeEstimatorRegistry class from being created.
     */
    private ImageSizeEstimatorRegistry() {
    }
}
