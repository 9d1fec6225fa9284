/*
 * Records, in static maps shared by all callers, which processing contexts are attached and which
 * Releasable objects go with each. A non-null object installs a PixelDrawer over the context's
 * source image as its callback and is queued if Releasable; null detaches the context, clears its
 * callback, releases its source image and then its queued objects. All map access holds syncRoot.
 */
package com.belvovio.signature.internal.raster2;

import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.collections2.Dictionary2;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.arrayutil.Releasable;
import com.belvovio.signature.internal.drawing.callbacks.ReadableTarget;

import java.util.Iterator;

/**
 * Keeps track of releasable objects attached to processing contexts.
 */
@SuppressWarnings({"unchecked", "rawtypes", "WeakerAccess"})
class DisposableRegistry {

    // Holds each attached context as both key and value; the entry is removed on detach.
    private static final Dictionary2<Object, Object> objectMap = new Dictionary2<Object, Object>();
    // Per context, the Releasable objects to be released when that context is detached.
    private static final Dictionary2<Object, GenericList<Object>> pendingMap = new Dictionary2<Object, GenericList<Object>>();
    private static final Object syncRoot = new Object();

    /**
     * Attaches an object to a processing context, or, when the object is null,
     * detaches the context and releases everything attached to it.
     *
     * @param cc  Processing context.
     * @param obj Object to attach, or null to detach.
     */
    static void setDisposableOwner(ProcessingContext cc, Object obj) {
        // Receives the detached context's list so its items can be released after the lock is
        // left.
        GenericList owners = new GenericList<Object>();

        synchronized (syncRoot) {
            if (obj == null) {
                if (pendingMap.hasKey(cc)) {
                    owners.append(pendingMap.getItem(cc));
                    pendingMap.removeKey(cc);
                }

                objectMap.removeKey(cc);

                cc.setCallback(null);
                // Runs on every detach, including for a context that never had anything attached.
                cc.getSource().release();
            } else {
                attachDisposable(cc, obj);
            }
        }

        // Released outside the lock; iterators that are releasable themselves are released as well.
        Iterator ownerIterator = owners.getEnumerator();
        try {
            while (ownerIterator.hasNext()) {
                Iterator itemIterator = ((GenericList) ownerIterator.next()).getEnumerator();
                try {
                    while (itemIterator.hasNext()) {
                        ((Releasable) itemIterator.next()).release();
                    }
                } finally {
                    // If an item's release throws, the remaining items are skipped, but these
                    // finally blocks still release the iterators before the exception leaves the
                    // method.
                    if (TypeHelper.isType(itemIterator, Releasable.class)) {
                        ((Releasable) itemIterator).release();
                    }
                }
            }
        } finally {
            if (TypeHelper.isType(ownerIterator, Releasable.class)) {
                ((Releasable) ownerIterator).release();
            }
        }
    }

    private static void attachDisposable(ProcessingContext cc, Object obj) {
        RasterImageBase img = cc.getSource();
        // The object must be a ReadableTarget; otherwise the cast throws before either map
        // changes.
        PixelDrawer callback = new PixelDrawer(img, (ReadableTarget)obj);
        objectMap.addItem(cc, cc);
        cc.setCallback(callback);

        Releasable item = TypeHelper.asType(obj, Releasable.class);
        if (item != null) {
            GenericList<Object> objects;
            if (pendingMap.hasKey(cc)) {
                objects = pendingMap.getItem(cc);
            } else {
                objects = new GenericList<Object>();
                pendingMap.addItem(cc, objects);
            }
            // Attaching the same object twice to one context queues it once, so detach releases it
            // once.
            if (!objects.containsItem(item)) {
                objects.append(item);
            }
        }
    }
}
