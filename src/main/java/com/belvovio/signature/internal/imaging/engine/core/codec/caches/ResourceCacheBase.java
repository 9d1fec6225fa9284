/*
 * Keeps a map from string keys to ColorSpace2 streams and, on dispose, closes and then disposes
 * each non-null stream in it. The constructor installs a PathExecutor closer and an empty map, and
 * subclasses can replace either one through the protected setters. During disposal the code walks
 * the map's enumerator, and a finally block releases that enumerator whenever it is Disposable,
 * even if closing a stream throws.
 */
package com.belvovio.signature.internal.imaging.engine.core.codec.caches;

import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.imaging.engine.core.codec.closers.PathExecutor;
import com.belvovio.signature.internal.collections.sorted.Dictionary2;
import com.belvovio.signature.internal.collections.sorted.DictionaryEntry2;
import com.belvovio.signature.internal.imaging.engine.core.codec.api.PackageManager;
import com.belvovio.signature.internal.imaging.engine.core.codec.api.ResourceCloser;
import com.belvovio.signature.internal.io2.ColorSpace2;

import java.util.Iterator;

abstract class ResourceCacheBase implements PackageManager, Disposable {

    /**
     * The cache owns these values, because dispose closes and disposes each one.
     */
    private Dictionary2<String, ColorSpace2> resourceMap;
    /**
     * Set to a PathExecutor by default, and subclasses can replace it through setResourceCloser.
     */
    private ResourceCloser resourceCloser;

    protected ResourceCacheBase() {
        setResourceCloser(new PathExecutor());
        setResourceMap(new Dictionary2<String, ColorSpace2>());
    }

    protected final Dictionary2<String, ColorSpace2> getResourceMap() {
        return this.resourceMap;
    }

    protected final void setResourceMap(Dictionary2<String, ColorSpace2> resourceMap) {
        this.resourceMap = resourceMap;
    }

    protected final void setResourceCloser(ResourceCloser resourceCloser) {
        this.resourceCloser = resourceCloser;
    }

    @Override
    public final void dispose() {
        // A subclass can set the map to null through setResourceMap, and dispose then does
        // nothing.
        if (getResourceMap() != null) {
            {
                Iterator<DictionaryEntry2<String, ColorSpace2>> iterator = getResourceMap().getEnumerator();
                try {
                    while (iterator.hasNext()) {
                        DictionaryEntry2<String, ColorSpace2> map = iterator.next();
                        // Entries with a null value are skipped, so a key may be present without a
                        // stream.
                        if (map.getValue() == null) {
                            continue;
                        }

                        // Each stream is closed before it is disposed. An exception from either
                        // call ends the loop, and the finally block still runs.
                        map.getValue().close();
                        map.getValue().dispose();
                    }
                } finally {
                    // The enumerator type is not fixed here, so it is disposed only when it
                    // implements Disposable.
                    if (TypeUtils.isInstanceOf(iterator, Disposable.class)) {
                        ((Disposable) ((iterator instanceof Disposable) ? iterator : null)).dispose();
                    }
                }
            }
        }
    }

}
