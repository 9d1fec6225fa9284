/*
 * Keeps a process-wide table of image references bound to drawers, and the disposable sources
 * attached to each binding. bind creates a binding, or removes one and disposes its sources when
 * given null. Each binding uses an ImageDrawer in evaluation mode and a DirectImageDrawer
 * otherwise. refreshAffected and refreshAll rebuild bindings whose drawer kind no longer matches
 * the image's current evaluation state. Every access to both maps happens while holding lock.
 */
package com.belvovio.signature.internal.c.a.a.g.imaging2;

import com.belvovio.signature.internal.drawing.text.Point2;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.engine.imaging.core.impl.callbacks.PixelCallback;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.pixels.CachedRasterSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Binds image references to drawers and tracks disposable sources.
 */
public final class ProcessorBinder {
    /**
     * Pixel filter that runs the source's cached wrapper over the pixels, using the source's full
     * bounds rather than the rectangle argument. It then writes the result back into the source
     * over those bounds.
     */
    private static class PixelFillCallback implements PixelFilter {
        private RasterImage3 source;
        private int key;

        public PixelFillCallback(RasterImage3 source, int key) {
            this.source = source;
            this.key = key;
        }

        @Override
        public final void apply(Rectangle2 rectangle, int[] pixels, Point2 start, Point2 end) {
            PixelCallback wrapper = WrapperCache.getOrCreateWrapper(this.source, this.key);
            Rectangle2 bounds = this.source.getBounds();
            wrapper.applyInts(bounds, pixels);
            this.source.writeRegion(bounds, pixels);
        }
    }


    /**
     * Used as a set: each key maps to itself, so membership is all that counts.
     */
    private static final HashMap<Object, Object> bindings = new HashMap<Object, Object>();
    /**
     * Per image reference, the distinct disposable sources that have been bound to it. Entries
     * accumulate across rebinds until the reference is unbound.
     */
    private static final HashMap<Object, List<Object>> disposables = new HashMap<Object, List<Object>>();
    /**
     * Guards both maps. It is public, so outside code can take the same monitor.
     */
    public static final Object lock = new Object();

    public static void bind(WeakImageRef imgRef, Object source) {

        // Collects the lists to dispose while holding the lock. The dispose calls run after the
        // lock is released, so disposal code never runs inside it.
        List lst = new ArrayList();

        synchronized (lock) {
            // A null source means unbind. The reference's disposables are moved out, and its
            // binding and drawer are cleared.
            if (source == null) {
                if (disposables.containsKey(imgRef)) {
                    lst.add(disposables.get(imgRef));
                    disposables.remove(imgRef);
                }

                bindings.remove(imgRef);
                imgRef.setBinder(null);
            } else {
                createBinding(imgRef, source);
            }
        }

        Iterator iterator = lst.iterator();
        {
            while (iterator.hasNext()) {
                for (Disposable d : (List<Disposable>) iterator.next()) {
                    d.dispose();
                }
            }
        }
    }

    /**
     * Scans only the references whose target matches res. If any has a stale drawer kind, it
     * rebuilds every stale binding through refreshAll, after releasing the lock here.
     */
    public static void refreshAffected(Object res) {
        boolean refresh = false;

        synchronized (lock) {
            for (Iterator iterator = bindings.keySet().iterator(); iterator.hasNext();
            ) {
                WeakImageRef imgRef = (WeakImageRef) iterator.next();
                RasterImage3 src = imgRef.getTarget();

                if (ObjectUtil.matches(src, res)) {
                    ImageDrawer binder = imgRef.getBinder();
                    boolean isEvaluation = LicenseChecker.isEvaluation(src);
                    // Stale means the drawer kind disagrees with the evaluation state. Evaluation
                    // with a DirectImageDrawer, or non-evaluation without one, is the reverse of
                    // what createBinding produces.
                    if ((isEvaluation && (binder instanceof DirectImageDrawer)) || (!isEvaluation && !(binder instanceof DirectImageDrawer))) {
                        refresh = true;
                    }
                }
            }
        }

        if (refresh) {
            refreshAll();
        }
    }

    public static void refreshAll() {
        synchronized (lock) {
            // Stale references are gathered first and rebound afterward. This keeps
            // createBinding's writes to the maps out of the key-set iteration.
            List imagesToRefresh = new ArrayList();
            Iterator iterator = bindings.keySet().iterator();

            try {
                while (iterator.hasNext()) {
                    WeakImageRef imgRef = (WeakImageRef) iterator.next();
                    RasterImage3 src = imgRef.getTarget();
                    ImageDrawer binder = imgRef.getBinder();
                    boolean isEvaluation = LicenseChecker.isEvaluation(src);
                    if ((isEvaluation && (binder instanceof DirectImageDrawer)) || (!isEvaluation && !(binder instanceof DirectImageDrawer))) {
                        imagesToRefresh.add(imgRef);
                    }
                }
            } finally {
                if (iterator instanceof Disposable) {
                    ((Disposable) iterator).dispose();
                }
            }

            for (WeakImageRef imgRef : (List<WeakImageRef>) imagesToRefresh) {
                // Rebinds with the source of the current drawer. For a CachedRasterSource binding,
                // that is the converted codec and not the original source.
                createBinding(imgRef, imgRef.getBinder().getImageSource());
            }
        }
    }

    /**
     * Caller must hold lock. In the non-evaluation case, a CachedRasterSource is replaced by its
     * converted codec, and the image's pixels are run through PixelFillCallback before the binding
     * is stored.
     */
    private static void createBinding(WeakImageRef imgRef, Object source) {
        ImageDrawer binder;
        RasterImage3 src = imgRef.getTarget();

        if (LicenseChecker.isEvaluation(src)) {
            binder = new ImageDrawer(src, (ImageSource) source);
        } else {
            binder = new DirectImageDrawer(src, (ImageSource) source);

            if (source instanceof CachedRasterSource) {
                CachedRasterSource unsrc = (CachedRasterSource) source;
                ImageCodec unsrcTrg = unsrc.convert(src);
                binder = new DirectImageDrawer(src, unsrcTrg);

                // The key is the image hash XORed with the WrapperCache.salt hash, the same key
                // the pixel processors use for lookup.
                PixelFillCallback callback = new PixelFillCallback(src, src.hashCode() ^ WrapperCache.salt.hashCode());
                src.processPixels(src.getBounds(), callback);
            }
        }

        bindings.put(imgRef, imgRef);
        imgRef.setBinder(binder);

        // remember disposable sources so they can be released when the image is unbound
        Disposable disposable = TypeUtils.castTo(source, Disposable.class);
        if (disposable != null) {
            List lst;
            if (disposables.containsKey(imgRef)) {
                lst = disposables.get(imgRef);
            } else {
                lst = new ArrayList();
                disposables.put(imgRef, lst);
            }

            // Keeps each disposable once per reference, so repeated rebinds with the same source
            // do not dispose it twice.
            if (!lst.contains(disposable)) {
                lst.add(disposable);
            }
        }
    }
}
