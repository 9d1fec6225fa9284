/*
 * Supplies a layer group's pixels by rendering the group's member layers as a stack over the
 * requested area, either as ARGB values or as raw channel data. Both paths first shift the area by
 * the group's origin, then drive a LayerStackTask over the region with progress sized to the
 * member count, and close the task afterwards.
 */
package com.belvovio.signature.internal.c.a.i.internal.imaging;

import com.belvovio.signature.internal.c.a.i.IPartialArgb32PixelLoader;
import com.belvovio.signature.internal.c.a.i.IPartialRawDataLoader;
import com.belvovio.signature.internal.c.a.i.IRasterImageArgb32PixelLoader;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.RawDataSettings;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.imageexport2.LayerRenderHelper;
import com.belvovio.signature.internal.c.a.i.internal.progress.ProgressProvider;
import com.belvovio.signature.internal.c.a.i.internal.pixels.PartialAreaProcessor;
import com.belvovio.signature.internal.psd.PsdImage;
import com.belvovio.signature.internal.raster.pixels.ProgressHandlerWrapper;

public class LayerGroupPixelLoader implements IRasterImageArgb32PixelLoader
{
    private final LayerGroup2 owner;
    /**
     * Replaced by the settings of each loadRawData call and returned by getRawDataSettings.
     */
    private RawDataSettings rawDataSettings = new RawDataSettings();

    public LayerGroupPixelLoader(LayerGroup2 owner) {
        this.owner = owner;
    }

    @Override
    public final boolean isRawDataAvailable() {
        // Raw data is offered only when a header is present and its color mode is 4.
        return (owner.getHeader() != null) && owner.getHeader().getColorMode() == 4;
    }

    @Override
    public final RawDataSettings getRawDataSettings() {
        return rawDataSettings;
    }

    @Override
    public final void loadPartialArgb32Pixels(Rectangle area, IPartialArgb32PixelLoader loader) {
        // The caller's rectangle is moved in place.
        area.setLocation(offsetByBounds(area.getLocation()));

        final PsdImage container = (PsdImage) owner.getContainer();
        // The whole group renders while holding the container's lock object.
        synchronized (container.getLockObject()) {
            final PsdLayer[] layers = owner.getGroupLayers();

            try {
                final ProgressProvider progressProvider = ProgressHandlerWrapper.wrap(layers.length, container.getIProgressEventHandler());
                final LayerRenderHelper.LayerStackTask processor = new LayerRenderHelper.LayerStackTask(layers, area, owner.getHeader(), loader, progressProvider);

                try {
                    processor.setContext(owner.getTag(), owner.loadContext);
                    PartialAreaProcessor.processRegion(area, processor);
                } finally {
                    // The task is closed even when processing throws.
                    processor.close();
                }
            } finally {
                // Release raster images cached by transform groups
                for (PsdLayer layer : layers) {
                    // After rendering, even if it threw, each member TransformGroup's cached
                    // raster image is closed and cleared.
                    TransformGroup vTransformGroup = TypeHelper.tryCast(layer, TransformGroup.class);
                    if (vTransformGroup != null) {
                        if (vTransformGroup.getRasterImage() != null) {
                            vTransformGroup.getRasterImage().close();
                            vTransformGroup.setRasterImage((RasterImage) null);
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void loadRawData(Rectangle area, RawDataSettings settings, IPartialRawDataLoader loader) {
        area.setLocation(offsetByBounds(area.getLocation()));

        final PsdImage container = (PsdImage) owner.getContainer();
        // Stored before rendering so getRawDataSettings reports the settings in use.
        rawDataSettings = settings;
        final ProgressProvider progressProvider = ProgressHandlerWrapper.wrap(owner.getGroupLayers().length, container.getIProgressEventHandler());
        final LayerRenderHelper.LayerStackTask processor = new LayerRenderHelper.LayerStackTask(owner.getGroupLayers(), area, owner.getHeader(), loader, settings, container.clearPixelLoader(), container.initializeRaster(), progressProvider);

        try {
            processor.setContext(owner.getTag(), owner.loadContext);
            PartialAreaProcessor.processRegion(area, processor);
        } finally {
            processor.close();
        }
    }

    private Point offsetByBounds(Point location) {
        final Rectangle bounds = owner.getGroupBounds();
        // Negative origins clamp to 0; with group bounds at (-5, 12), location (3, 4) becomes (3,
        // 16).
        final int xOffset = Math.max(bounds.getX(), 0);
        final int yOffset = Math.max(bounds.getY(), 0);
        return new Point(location.getX() + xOffset, location.getY() + yOffset);
    }
}
