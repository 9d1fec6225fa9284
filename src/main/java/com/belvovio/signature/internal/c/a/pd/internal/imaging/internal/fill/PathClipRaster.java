/*
 * Produces ARGB32 pixels for a shape fill and clips them with a mask rasterized from the fill's
 * path records, if it has any. loadPartialArgb32Pixels first fills a RasterImage covering the
 * source bounds. applyClipPaths then gets the mask from the nested PathCache and writes a chain of
 * mask and image channels back into that same image. Only after that is the requested rectangle
 * handed to the processor. The cache belongs to the instance, so later loads with unchanged paths
 * reuse the last mask.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.fill;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DataLoader;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DecoderContext;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PixelProcessor;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RawDataSettings2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.PathInfoResource;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.ChannelSource;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.LayerChain;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.PartialRasterLoader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.PixelFiller;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.RasterCopier;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.paths.PathRasterizer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.raster.RasterImage;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.raster.RasterResult;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage.ImageSource;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.types.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.metafile.records.MetafileRecord;

/**
 * Loads the fill layer pixels and, when path information is present, combines them
 * with a mask rasterized from those paths.
 */
public class PathClipRaster implements DataLoader {
    private final ShapeFill source;
    private final PathCache pathCache = new PathCache();

    public PathClipRaster(ShapeFill source) {
        this.source = source;
    }

    /**
     * Raw data is never offered: this returns false, getRawDataSettings returns null and
     * loadRawData throws, so pixels come only through loadPartialArgb32Pixels.
     */
    @Override
    public final boolean isRawDataAvailable() {
        return false;
    }

    @Override
    public final RawDataSettings2 getRawDataSettings() {
        return null;
    }

    @Override
    public final void loadRawData(Rectangle2 rectangle, RawDataSettings2 settings, DecoderContext context) {
        throw new NotImplementedException();
    }

    @Override
    public final void loadPartialArgb32Pixels(Rectangle2 rectangle, PixelProcessor processor) {
        // The image spans the full source bounds and is filled over them first. The clipping step
        // reads the filled image back through a ChannelSource, so it needs those pixels in place.
        RasterImage image = new RasterImage(source.getBounds().Clone());
        PixelFiller fillLayer = source.createLayer(image, rectangle.Clone());
        PartialRasterLoader.load(image.getBounds().Clone(), fillLayer);
        applyClipPaths(image, rectangle.Clone());
        image.loadPartialArgb32Pixels(rectangle.Clone(), processor);
    }

    /**
     * With no path resource the image stays unclipped. Otherwise the mask and the image are
     * combined by a LayerChain and copied back into the image, but only across the requested
     * rectangle.
     */
    private void applyClipPaths(RasterImage image, Rectangle2 rectangle) {
        PathInfoResource pathInfo = (PathInfoResource) source.find(TypeHelper.typeOf(PathInfoResource.class));
        if (pathInfo == null) {
            return;
        }

        // The mask is rasterized at the container's width and height, not at the fill bounds.
        RasterResult<Rectangle2, byte[]> maskResult = pathCache.render(pathInfo, source.getContainer().getWidth(), source.getContainer().getHeight());
        // The mask source takes only the size of the rasterizer's bounds and is anchored at the
        // empty point, so any offset in those bounds is not used here.
        PixelProcessor[] chainSources = new PixelProcessor[]{
            new ImageSource((byte[]) maskResult.getValue(), new Rectangle2(Point2.getEmpty().Clone(), ((Rectangle2) maskResult.getKey()).getSize().Clone())),
            new ChannelSource(image)
        };

        LayerChain chain = new LayerChain(chainSources);
        RasterCopier copyLayer = new RasterCopier(image, chain);
        PartialRasterLoader.load(rectangle.Clone(), copyLayer);
    }

    /**
     * Keeps the last rasterized mask and re-renders it only when the path data changes.
     */
    private static class PathCache {
        private Rectangle2 cachedBounds = new Rectangle2();
        private byte[] rasterData;
        private byte[][] pathHashes;

        /**
         * On a miss, the new path data is stored before rasterizing, and then the mask bytes and
         * bounds are replaced. On a hit nothing is rebuilt. The bounds come back as a clone, while
         * the mask array is returned as is.
         */
        public final RasterResult<Rectangle2, byte[]> render(PathInfoResource pathInfo, int width, int height) {
            if (!pathsMatch(pathInfo.getPaths())) {
                storePaths(pathInfo.getPaths());
                PathRasterizer rasterizer = new PathRasterizer(pathInfo, width, height);
                rasterData = rasterizer.rasterize(true);
                rasterizer.getBounds().CloneTo(cachedBounds);
            }

            return new RasterResult<>(cachedBounds.Clone(), rasterData);
        }

        private boolean pathsMatch(MetafileRecord[] paths) {
            // pathHashes is null before the first render, so that call always rasterizes. A change
            // in record count, for example two records before and three now, also forces a
            // re-render.
            if (pathHashes == null || pathHashes.length != paths.length) {
                return false;
            }

            for (int i = 0; i < paths.length; i++) {
                byte[] pathData = paths[i].getData();
                byte[] hashData = pathHashes[i];
                if (pathData.length != hashData.length) {
                    return false;
                }

                for (int j = 0; j < pathData.length; j++) {
                    // Masking with 255 compares the bytes as unsigned values, which gives the same
                    // equality result as comparing them signed.
                    if ((pathData[j] & 255) != (hashData[j] & 255)) {
                        return false;
                    }
                }
            }

            return true;
        }

        /**
         * Keeps each record's data array itself rather than a digest, so the next check compares
         * full contents byte by byte.
         */
        private void storePaths(MetafileRecord[] paths) {
            pathHashes = new byte[paths.length][];
            for (int i = 0; i < paths.length; i++) {
                MetafileRecord item = paths[i];
                pathHashes[i] = item.getData();
            }
        }
    }
}
