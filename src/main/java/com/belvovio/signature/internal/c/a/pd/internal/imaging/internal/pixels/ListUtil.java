/*
 * Lookup and parallel-iteration helpers over image collections: several methods return the first
 * element of a sequence, optionally the first matching a predicate, and substitute a placeholder
 * object when nothing is found. forEachIndex runs an action for each index on the thread pool and
 * blocks until every queued item has signalled completion. lastElement returns the final page of
 * an array or throws when there is none.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.pixels;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.blocks.FixedOffsetBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.blocks.ResourceBlock2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.linq.ImageFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.channels.ChannelInfo;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.functions.Functions;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.types.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.pd.internal.raster3.Page2;
import com.belvovio.signature.internal.c.a.pd.internal.sys.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ResettableIterable;
import com.belvovio.signature.internal.c.a.pd.internal.threading.Callback;
import com.belvovio.signature.internal.c.a.pd.internal.threading.ThreadPoolQueue;
import com.belvovio.signature.internal.c.a.pd.internal.threading.WaitHandle3;

import java.util.Iterator;

public final class ListUtil {
    private ListUtil() {
    }

    public static ResourceBlock2 findImage(ResettableIterable<ResourceBlock2> image, int pageIndex, Functions.ImageFilter<ResourceBlock2, Boolean> predicate) {
        // The input is copied into an ObjectList so its size can be checked before the query runs.
        ObjectList<ResourceBlock2> iterable = new ObjectList<ResourceBlock2>(image);
        if (iterable.size() == 0) {
            // An empty sequence yields a FixedOffsetBlock with null arguments rather than the
            // pageIndex-based fallback below.
            return new FixedOffsetBlock(null, null, null);
        }
        ResourceBlock2 imageBase = predicate != null
                ? ImageFactory.from(ResourceBlock2.class, iterable).firstOrDefaultMatching(predicate)
                : ImageFactory.from(ResourceBlock2.class, iterable).firstOrDefault();
        // pageIndex is used only here: when the sequence is non-empty but nothing matches, a block
        // is created for that page instead of returning null.
        return imageBase != null ? imageBase : ResourceBlock2.create(null, null, null, pageIndex);
    }

    public static ChannelInfo findArgbImage(ResettableIterable<ChannelInfo> image, Functions.ImageFilter<ChannelInfo, Boolean> predicate) {
        // Unlike findImage there is no empty-sequence branch; an empty or non-matching sequence
        // falls through to the ChannelInfo(0) placeholder.
        ChannelInfo rasterImage = predicate != null
                ? ImageFactory.from(ChannelInfo.class, image).firstOrDefaultMatching(predicate)
                : ImageFactory.from(ChannelInfo.class, image).firstOrDefault();
        return rasterImage != null ? rasterImage : new ChannelInfo(0);
    }

    public static ResourceBlock2 findImageAt(ResettableIterable<ResourceBlock2> image, Integer pageIndex) {
        // pageIndex is unboxed when passed on, so a null Integer throws NullPointerException.
        return findImage(image, pageIndex, null);
    }

    public static ChannelInfo findDefaultImage(ResettableIterable<ChannelInfo> image) {
        return findArgbImage(image, null);
    }

    /**
     * Same lookup as findImage except a non-empty sequence with no match returns null instead of a
     * created block; only an empty sequence gets the FixedOffsetBlock placeholder.
     */
    public static ResourceBlock2 selectImage(ResettableIterable<ResourceBlock2> image, int pageIndex, Functions.ImageFilter<ResourceBlock2, Boolean> predicate) {
        ObjectList<ResourceBlock2> iterable = new ObjectList<ResourceBlock2>(image);
        if (iterable.size() == 0) {
            return new FixedOffsetBlock(null, null, null);
        }
        return predicate != null
                ? ImageFactory.from(ResourceBlock2.class, iterable).firstOrDefaultMatching(predicate)
                : ImageFactory.from(ResourceBlock2.class, iterable).firstOrDefault();
    }

    public static void forEachIndex(int startIndex, int count, final ImageLayerBlock<Integer> action) {
        if (action == null) {
            throw new ArgumentNullException("The action is null");
        }
        ObjectList<WaitHandle3> iterables = new ObjectList<WaitHandle3>();
        // count is compared directly with i, so it acts as an exclusive end index: startIndex 2
        // and count 5 runs indices 2, 3 and 4, and count at or below startIndex queues nothing.
        for (int i = startIndex; i < count; i++) {
            // A one-element final array lets the anonymous callback reach the handle created for
            // this iteration; each work item gets its own unsignalled handle.
            final WaitHandle3[] waitHandle6 = {new WaitHandle3(false)};
            ThreadPoolQueue.queueUserWorkItem(new Callback() {

                @Override
                public void invoke(Object o) {
                    action.invoke(TypeHelper.castTo(o, Integer.class));
                    // The handle is set only after the action returns, so the wait loop below
                    // cannot pass this index early.
                    waitHandle6[0].set();
                }
            }, i);

            // Handles are collected in queue order so the caller can wait on all of them.
            iterables.addItem(waitHandle6[0]);
        }
        Iterator iterator = iterables.iterator();
        try {
            // Waits on each handle in turn; the method returns only once every queued action has
            // finished, whatever order they complete in.
            while (iterator.hasNext()) {
                WaitHandle3 handle3 = (WaitHandle3) iterator.next();
                handle3.waitOne();

            }
        } finally {
            // The iterator is disposed only if it implements Disposable, and the finally block
            // does this even when a wait throws.
            if (TypeHelper.isInstanceOf(iterator, Disposable.class)) {
                Disposable disposable = (Disposable) iterator;
                disposable.dispose();
            }
        }
    }

    public static Page2 lastElement(Page2[] array) {
        // Both null and a zero-length array are treated as empty and throw
        // InvalidOperationException.
        if (array == null || array.length == 0) {
            throw new InvalidOperationException("Array is empty");
        }
        return array[array.length - 1];
    }
}
