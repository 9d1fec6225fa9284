/*
 * Keeps a process-wide record of loader bindings, each tying a raster image to the loader that
 * serves its pixels, guarded by the public lock. bindLoader picks the wrapper from
 * RasterImageHelper.isLicensed: a RasterImageLoader when it is true, a PartialRasterLoader
 * otherwise. It also remembers any disposable loader per binding, so setLoader with null can
 * dispose it. When that check may have changed for an image, refreshLoaders looks for bindings
 * whose wrapper kind no longer matches, and rebindLoaders rebinds each one.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixels;

import com.belvovio.signature.internal.c.a.i.IPartialArgb32PixelLoader;
import com.belvovio.signature.internal.c.a.i.IRasterImageArgb32PixelLoader;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.pixelcache.AbstractRasterImage;
import com.belvovio.signature.internal.c.a.i.internal.pixelcache2.PixelFilter;
import com.belvovio.signature.internal.c.a.i.system.IDisposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class RasterLoaderRegistry {
    /**
     * Maps each bound binding to itself; it serves as the set of bindings that refreshLoaders and
     * rebindLoaders scan.
     */
    private static final HashMap<Object, Object> activeBindings = new HashMap<>();
    /**
     * Disposable loaders per binding, each added at most once; they are disposed and dropped when
     * the binding's loader is set to null.
     */
    private static final HashMap<Object, List<Object>> disposablesByBinding = new HashMap<>();
    /**
     * Public so other code can hold the same monitor; Java monitors are reentrant, so a thread
     * that already holds it can enter again.
     */
    public static final Object lock = new Object();

    private RasterLoaderRegistry() {
    }

    public static void setLoader(LoaderBinding binding, Object loader) {
        synchronized (lock) {
            if (loader == null) {
                // Clearing a binding disposes each tracked loader that implements IDisposable,
                // then forgets both the binding and its loader.
                if (disposablesByBinding.containsKey(binding)) {
                    Iterator iterator = disposablesByBinding.get(binding).iterator();
                    while (iterator.hasNext()) {
                        Object disposable = iterator.next();
                        if (disposable instanceof IDisposable) {
                            ((IDisposable) disposable).dispose();
                        }
                    }

                    disposablesByBinding.remove(binding);
                }

                activeBindings.remove(binding);
                binding.setLoader(null);
            } else {
                bindLoader(binding, loader);
            }

        }
    }

    public static void refreshLoaders(Object rasterImage) {
        boolean refresh = false;
        synchronized (lock) {
            Iterator iterator = activeBindings.keySet().iterator();

            while (iterator.hasNext()) {
                LoaderBinding loaderBinding = (LoaderBinding) iterator.next();
                RasterImage image = loaderBinding.getImage();
                // Matches by reference, so only bindings for this exact image object are checked.
                if (TypeUtils.referenceEquals(image, rasterImage)) {
                    RasterImageLoader loader = loaderBinding.getLoader();
                    boolean isLicensed = RasterImageHelper.isLicensed(image);
                    // A mismatch is a PartialRasterLoader while isLicensed is true, or any other
                    // wrapper while it is false.
                    if (isLicensed && loader instanceof PartialRasterLoader || !isLicensed && !(loader instanceof PartialRasterLoader)) {
                        refresh = true;
                    }
                }
            }
        }

        // rebindLoaders runs after this lock is released, takes it again and re-checks every
        // binding, not only those of this image.
        if (refresh) {
            rebindLoaders();
        }

    }

    static void rebindLoaders() {
        synchronized (lock) {
            // Mismatched bindings are collected first and rebound after the scan finishes.
            List<LoaderBinding> newBindings = new ArrayList<>();
            Iterator bindings = activeBindings.keySet().iterator();

            try {
                while (bindings.hasNext()) {
                    LoaderBinding binding = (LoaderBinding) bindings.next();
                    RasterImage image = binding.getImage();
                    RasterImageLoader currentLoader = binding.getLoader();
                    boolean required = RasterImageHelper.isLicensed(image);
                    if (required && currentLoader instanceof PartialRasterLoader || !required && !(currentLoader instanceof PartialRasterLoader)) {
                        newBindings.add(binding);
                    }
                }
            } finally {
                if (bindings instanceof IDisposable) {
                    ((IDisposable) bindings).dispose();
                }

            }

            for (LoaderBinding binding : newBindings) {
                // Rebinding goes through bindLoader, so the wrapper kind is chosen again from the
                // current isLicensed result.
                bindLoader(binding, binding.getLoader().getInnerLoader());
            }
        }
    }

    private static void bindLoader(LoaderBinding binding, Object loader) {
        RasterImage image = binding.getImage();
        RasterImageLoader rasterLoader;
        if (RasterImageHelper.isLicensed(image)) {
            rasterLoader = new RasterImageLoader(image, (IRasterImageArgb32PixelLoader) loader);
        } else {
            rasterLoader = new PartialRasterLoader(image, (IRasterImageArgb32PixelLoader) loader);
            // For an AbstractRasterImage loader, the first PartialRasterLoader is replaced by one
            // that wraps the loader created for this image, and the image's pixels are then passed
            // once through ColorTransformLoader.
            if (loader instanceof AbstractRasterImage) {
                ArgbLoader newLoader = ((AbstractRasterImage) loader).createLoader(image);
                rasterLoader = new PartialRasterLoader(image, newLoader);
                // The transform key mixes the image's hash code with the hash code of
                // ImageBoundsCache.lock.
                ColorTransformLoader colorTransformLoader = new RasterLoaderRegistry.ColorTransformLoader(image, image.hashCode() ^ ImageBoundsCache.lock.hashCode());
                image.loadPartialArgb32Pixels(image.getBounds(), colorTransformLoader);
            }
        }

        // Recorded before the loader is set; rebinding an existing binding overwrites the same
        // entry.
        activeBindings.put(binding, binding);
        binding.setLoader(rasterLoader);
        // The loader passed in is tracked, not one created from it above, so setLoader with null
        // disposes that original object.
        IDisposable disposable = TypeHelper.tryCast(loader, IDisposable.class);
        if (disposable != null) {
            List<Object> disposables;
            if (disposablesByBinding.containsKey(binding)) {
                disposables = disposablesByBinding.get(binding);
            } else {
                disposables = new ArrayList<>();
                disposablesByBinding.put(binding, disposables);
            }

            // Stops repeated binds of the same loader from listing it twice, so it is disposed at
            // most once per clear.
            if (!disposables.contains(disposable)) {
                disposables.add(disposable);
            }

        }
    }

    private static class ColorTransformLoader implements IPartialArgb32PixelLoader {
        private final RasterImage image;
        private final int transformKey;

        public ColorTransformLoader(RasterImage image, int transformKey) {
            this.image = image;
            this.transformKey = transformKey;
        }

        @Override
        public final void process(Rectangle area, int[] pixels, Point curPoint, Point moveToPoint) {
            // Whatever area the call reports, the filter is applied to the whole image bounds and
            // the result is saved back into the image.
            PixelFilter transform = ImageBoundsCache.filterFor(this.image, this.transformKey);
            Rectangle bounds = this.image.getBounds();
            transform.apply(bounds, pixels);
            this.image.saveArgb32Pixels(bounds, pixels);
        }
    }
}
