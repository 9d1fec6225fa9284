package com.belvovio.signature.internal.c.a.a.g.imaging2;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.c.a.a.g.bootstrap.ReferenceCountedStream;
import com.belvovio.signature.internal.tiff4.CompositeDetector;
import com.belvovio.signature.internal.tiff4.GifDetector;
import com.belvovio.signature.internal.tiff4.PngDetector;
import com.belvovio.signature.internal.tiff4.ShortSignatureDetector;
import com.belvovio.signature.internal.tiff4.TiffBufferFactory;
import com.belvovio.signature.internal.tiff4.TiffDetector;
import com.belvovio.signature.internal.tiff4.TiffImageFactory;
import com.belvovio.signature.internal.tiff4.TiffPageFactory;
import com.belvovio.signature.internal.io2.ColorSpace2;
import com.belvovio.signature.internal.io2.FileStream2;

import java.util.ArrayList;
import java.util.List;

/// <summary>
/// Represents registry of the loaders.
/// </summary>
public class ImageLoaderRegistry {
    /**
     * Loaders are probed from last to first, so a loader added later, including one passed to
     * register, is tried before earlier ones.
     */
    private static final List<FactoryProvider> loaders = new ArrayList<FactoryProvider>();
    private static final Object lock = new Object();

    static {
        // Registration order sets priority: TiffDetector, added last, is probed first, and
        // TiffBufferFactory is probed last.
        loaders.add(new TiffBufferFactory());
        loaders.add(new PngDetector());
        loaders.add(new CompositeDetector());
        loaders.add(new TiffPageFactory());
        loaders.add(new ShortSignatureDetector());
        loaders.add(new TiffImageFactory());
        loaders.add(new GifDetector());
        loaders.add(new TiffDetector());
    }

    /// <summary>
    /// Gets loaders registry.
    /// </summary>
    /// <returns>Array of loaders</returns>
    public static FactoryProvider[] getLoaders() {
        return loaders.toArray(new FactoryProvider[0]);
    }

    /// <summary>
    /// Registers loaderDescriptor in the registry.
    /// </summary>
    /// <param name="loaderDescriptor">The loader descriptor.</param>
    /// <exception cref="NullPointerException">loaderDescriptor</exception>
    public static void register(FactoryProvider loaderDescriptor) {
        // Null is rejected before taking the lock, so the list never holds null.
        if (loaderDescriptor == null)
            throw new NullPointerException("loaderDescriptor");
        synchronized (lock) {
            loaders.add(loaderDescriptor);
        }
    }

    /// <summary>
    /// Loads LoaderDescriptor for which LoaderDescriptor.factory could open specified stream properly.
    /// </summary>
    /// <param name="stream">The stream.</param><param name="loadContext"></param>
    /// <returns>
    /// Factory which supports specified stream otherwise null
    /// </returns>
    public static FactoryProvider load(ColorSpace2 stream, LoadContext loadContext) {
        // Always uses the stream cache; loadImage lets the caller choose.
        return findLoader(stream, loadContext, true);
    }

    /// <summary>
    /// Tries to open specified stream with all registered factories.
    /// </summary>
    /// <param name="stream">The stream.</param><param name="loadContext"></param><param name="useCache"></param>
    /// <returns>If it is able to load specified stream returns opened Image otherwise null.</returns>
    public static Factory loadImage(ColorSpace2 stream, LoadContext loadContext, boolean useCache) {
        Factory image = null;
        // Null here means no registered loader accepted the stream, and the result is then null
        // too.
        FactoryProvider imageLoader = findLoader(stream, loadContext, useCache);
        if (imageLoader != null)
            image = imageLoader.getFactory();
        return image;
    }

    public static FactoryProvider findLoader(ColorSpace2 stream, LoadContext loadContext, boolean useCache) {
        // Locks are taken in a fixed order: the registry lock, then the stream's sync root, then
        // the slice's sync root.
        synchronized (lock) {
            synchronized (ReferenceCountedStream.resolveSyncRoot(stream, new Object())) {
                ReferenceCountedStream[] state1 = new ReferenceCountedStream[] { null };
                boolean state2 = ReferenceCountedStream.findStream(stream, state1);
                ReferenceCountedStream referenceCountedStream = state1[0];
                // A live file-backed stream is rewound to the start before probing; other streams
                // keep their current position.
                if (state2 && referenceCountedStream.getCanvas() instanceof FileStream2 && !referenceCountedStream.isDisposed())
                    stream.setPosition(0L);
                StreamSlice streamSlice = new StreamSlice(stream.toInputStream());
                try {
                    for (int index = loaders.size() - 1; index >= 0; --index) {
                        FactoryProvider loaderDescriptor = loaders.get(index);
                        synchronized (streamSlice.getSyncRoot()) {
                            // Each loader sees the slice from its beginning, whatever the previous
                            // loader read.
                            streamSlice.seekBegin();
                            if (loaderDescriptor.canCreate(streamSlice, loadContext))
                                return loaderDescriptor;
                        }
                    }
                } finally {
                    synchronized (streamSlice.getSyncRoot()) {
                        // Cached state is released only when caching is requested and closing the
                        // slice does not already dispose the underlying stream.
                        if (!streamSlice.isStreamDisposedOnClose() && useCache) {
                            ReferenceCountedStream[] state3 = new ReferenceCountedStream[] { null };
                            boolean state4 = ReferenceCountedStream.findStream(streamSlice, state3);
                            ReferenceCountedStream hostStream = state3[0];
                            if (state4)
                                StreamSyncCache.getInstance().releaseState(hostStream);
                        }
                    }
                    // Runs whether or not a loader matched, so the slice is always rewound and
                    // disposed before returning.
                    streamSlice.seekBegin();
                    streamSlice.dispose();
                }
            }
            // Reached only when no loader's canCreate returned true.
            return null;
        }
    }

    /// <summary>
    /// Removes loaderDescriptor from the registry.
    /// </summary>
    /// <param name="loaderDescriptor">The loader descriptor.</param>
    /// <exception cref="NullPointerException">loaderDescriptor</exception>
    public static void unregister(FactoryProvider loaderDescriptor) {
        if (loaderDescriptor == null)
            throw new NullPointerException("loaderDescriptor");
        synchronized (lock) {
            // Removes only the first equal entry, so a descriptor registered twice remains once.
            loaders.remove(loaderDescriptor);
        }
    }
}
