/*
 * Produces ARGB pixels for a shape layer by rendering it into a buffer and then, when the layer
 * carries a vector path resource, passing the requested rectangle through a rasterized path mask.
 * loadPartialArgb32Pixels drives the flow: the renderer supplies bounds and a region processor,
 * applyMask combines the mask with the buffer, and the buffer finally streams the requested area
 * to the caller. The nested PathCache holds the last rasterized mask and the path bytes it came
 * from, so repeated loads of an unchanged path skip rasterization. Raw-data loading is not offered
 * here.
 */
package com.belvovio.signature.internal.c.a.i.internal.drawing3;

import com.belvovio.signature.internal.c.a.i.IPartialArgb32PixelLoader;
import com.belvovio.signature.internal.c.a.i.IPartialRawDataLoader;
import com.belvovio.signature.internal.c.a.i.IRasterImageArgb32PixelLoader;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.RawDataSettings;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.fileformats.core.vectorpaths.VectorPathRecord;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.i.internal.pixels.CompositePixelLoader;
import com.belvovio.signature.internal.c.a.i.internal.pixels.PartialProcessor;
import com.belvovio.signature.internal.c.a.i.internal.pixels.PartialArgbPixelSource;
import com.belvovio.signature.internal.c.a.i.internal.pixels.OffsetArgb32PixelLoader;
import com.belvovio.signature.internal.c.a.i.internal.pixels.PartialAreaProcessor;
import com.belvovio.signature.internal.c.a.i.internal.curves.VectorPathResource;
import com.belvovio.signature.internal.c.a.i.internal.imaging.MaskedPixelLoader;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.pathrender.PathRasterizer;
import com.belvovio.signature.internal.raster.pixels.ArgbPixelBuffer;
import com.belvovio.signature.internal.raster.pixels.ImageResult;

public class PathMaskPixelLoader implements IRasterImageArgb32PixelLoader {
    private final PathCache pathCache = new PathCache();
    private final ShapePathRenderer renderer;

    public PathMaskPixelLoader(final ShapePathRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public final boolean isRawDataAvailable() {
        return false;
    }

    @Override
    public final RawDataSettings getRawDataSettings() {
        return null;
    }

    @Override
    public final void loadRawData(final Rectangle rectangle, final RawDataSettings rawDataSettings,
                                  final IPartialRawDataLoader partialRawDataLoader) {
        throw new NotImplementedException();
    }

    @Override
    public final void loadPartialArgb32Pixels(final Rectangle rectangle,
                                              final IPartialArgb32PixelLoader partialArgb32PixelLoader) {
        // The buffer covers the renderer's whole bounds rather than only the requested rectangle.
        final ArgbPixelBuffer buffer = new ArgbPixelBuffer(renderer.getBounds());
        final PartialProcessor processor = renderer.createProcessor(buffer, rectangle);
        // The processor runs over the buffer's full bounds, so the whole layer is rendered even
        // when only a small rectangle is requested.
        PartialAreaProcessor.processRegion(buffer.getBounds(), processor);
        // Masking must come after rendering and before the final load, or the caller would receive
        // unmasked pixels.
        applyMask(buffer, rectangle);
        buffer.loadPartialArgb32Pixels(rectangle, partialArgb32PixelLoader);
    }

    private void applyMask(ArgbPixelBuffer buffer, Rectangle rectangle) {
        VectorPathResource pathResource = (VectorPathResource) this.renderer.getResource(TypeHelper.typeOf(VectorPathResource.class));
        // A layer without a vector path resource is returned exactly as rendered.
        if (pathResource == null) {
            return;
        }
        // The mask is rasterized at the container's width and height, not at the buffer bounds.
        final ImageResult<Rectangle, byte[]> mask = this.pathCache.computeMask(pathResource, this.renderer.getContainer().getWidth(), this.renderer.getContainer().getHeight());

        // The mask loader is anchored at the origin with the size of the mask bounds and is paired
        // with a loader over the same buffer; one composite loader feeds both.
        final IPartialArgb32PixelLoader[] loaders = {new MaskedPixelLoader(mask.getSecond(),
                new Rectangle(Point.getEmpty(), mask.getFirst().getSize())), new OffsetArgb32PixelLoader(buffer)};
        final CompositePixelLoader maskProcessor = new CompositePixelLoader(loaders);
        PartialAreaProcessor.loadRegion(rectangle, new PartialArgbPixelSource(buffer, maskProcessor));
    }

    // Keeps the rasterized mask until the path records change.
    private static class PathCache {
        private final Rectangle bounds = new Rectangle();
        /**
         * Path record bytes from the last rasterization, one array per record; this is null until
         * the first computeMask call, which therefore always rasterizes.
         */
        private byte[][] pathBytes;
        private byte[] maskBytes;

        public final ImageResult<Rectangle, byte[]> computeMask(final VectorPathResource pathResource, final int width, final int height) {
            // Rasterizes only when the path bytes differ from the last call. For example, the same
            // two records with identical bytes reuse maskBytes and bounds without any work.
            if (!pathsUnchanged(pathResource.getPaths())) {
                storePaths(pathResource.getPaths());
                final PathRasterizer pathTransform = new PathRasterizer(pathResource, width, height);
                maskBytes = pathTransform.rasterize(true);
                pathTransform.getBounds().CloneTo(bounds);
            }
            // The result wraps a clone of the cached bounds together with the cached mask array
            // itself, so the array is shared between calls.
            return new ImageResult<>(bounds.Clone(), maskBytes);
        }

        private boolean pathsUnchanged(final VectorPathRecord[] paths) {
            // Unchanged means the same record count and byte-for-byte equal data per record. An
            // empty list matches a stored empty list, but nothing matches before the first store.
            if (pathBytes != null && pathBytes.length == paths.length) {
                for (int i = 0; i < paths.length; i++) {
                    byte[] currentBytes = paths[i].a();
                    byte[] lastBytes = pathBytes[i];
                    if (currentBytes.length != lastBytes.length) {
                        return false;
                    }
                    for (int j = 0; j < currentBytes.length; j++) {
                        // Masking both bytes with 0xff compares them as unsigned values, which
                        // gives the same answer as comparing the signed bytes directly.
                        if ((currentBytes[j] & 0xff) != (lastBytes[j] & 0xff)) {
                            return false;
                        }
                    }
                }
                return true;
            }
            return false;
        }

        private void storePaths(final VectorPathRecord[] paths) {
            // Replaces the whole stored snapshot, sized to the new record count.
            pathBytes = new byte[paths.length][];
            for (int i = 0; i < paths.length; i++) {
                VectorPathRecord record = paths[i];
                pathBytes[i] = record.a();
            }
        }
    }
}
