/*
 * Serves pixels for a LayerGroup by rendering the group's child layers into the requested region
 * instead of decoding stored channel data. Both load methods shift the region by the group's
 * origin and build a ChunkRenderer over the children, with a progress handle sized to the child
 * count. They carry over the owner's render state, drive the renderer through PartialRasterLoader
 * and close it afterwards. The ARGB path also holds the image's sync root and frees child rasters
 * once done.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.compression.PsdImage;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.PartialRasterLoader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.exporters.ArgbBlender.ChunkRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tracking.ProgressHandleFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.casting.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.progress.ProgressHandle;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DataLoader;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DecoderContext;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PixelProcessor;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RasterImage3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RawDataSettings2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;

public class LayerGroupDataSource implements DataLoader {
    private final LayerGroup owner;
    /**
     * Starts as a new RawDataSettings2 and is replaced by the settings passed to the latest
     * loadRawData call.
     */
    private RawDataSettings2 rawDataSettings = new RawDataSettings2();

    public LayerGroupDataSource(LayerGroup layerGroup) {
        this.owner = layerGroup;
    }

    @Override
    public final boolean isRawDataAvailable() {
        // Raw data is offered only when the owner has a pixel source whose color mode is 4.
        return owner.getPixelSource() != null && owner.getPixelSource().getColorMode() == 4;
    }

    @Override
    public final RawDataSettings2 getRawDataSettings() {
        return rawDataSettings;
    }

    @Override
    public final void loadPartialArgb32Pixels(Rectangle2 bounds, PixelProcessor dataReceiver) {
        // Mutates the caller's rectangle: its location moves by the group origin, with negative
        // origin parts treated as 0.
        bounds.setLocation(offsetPoint(bounds.getLocation().Clone()).Clone());
        PsdImage psdImage = (PsdImage) owner.getContainer();
        // Rendering and the raster cleanup both run while this image's sync root is held.
        synchronized (psdImage.getSyncRoot()) {
            PsdLayer[] layers = owner.resizeChannels();
            try {
                ProgressHandle progressHandle =
                        ProgressHandleFactory.create(layers.length, psdImage.getProgressEventHandler());
                ChunkRenderer partialRenderer =
                        new ChunkRenderer(layers, bounds.Clone(), owner.getPixelSource(), dataReceiver,
                                progressHandle);
                try {
                    partialRenderer.setRenderState(owner.getRenderState());
                    PartialRasterLoader.load(bounds.Clone(), partialRenderer);
                } finally {
                    partialRenderer.close();
                }
            } finally {
                // Runs even when rendering throws: each child LayerRecord's raster is closed and
                // cleared, so no child keeps a raster after the call.
                for (PsdLayer layer : layers) {
                    LayerRecord layerRecord = TypeHelper.tryCast(layer, LayerRecord.class);
                    if (layerRecord != null && layerRecord.getRaster() != null) {
                        layerRecord.getRaster().close();
                        layerRecord.setRaster((RasterImage3) null);
                    }
                }
            }
        }
    }

    @Override
    public final void loadRawData(Rectangle2 bounds, RawDataSettings2 rawDataSettings, DecoderContext dataReceiver) {
        bounds.setLocation(offsetPoint(bounds.getLocation().Clone()).Clone());
        PsdImage psdImage = (PsdImage) owner.getContainer();
        // Stored so getRawDataSettings afterwards returns the settings of this call.
        this.rawDataSettings = rawDataSettings;
        // resizeChannels recomputes the child list on every call, so the progress size and the
        // renderer come from two separate scans of the layer array. Unlike the ARGB path, this
        // path takes no lock and leaves child rasters in place.
        ProgressHandle progressHandle = ProgressHandleFactory.create(owner.resizeChannels().length, psdImage.getProgressEventHandler());
        ChunkRenderer partialRenderer =
                new ChunkRenderer(owner.resizeChannels(), bounds.Clone(), owner.getPixelSource(), dataReceiver,
                        rawDataSettings, psdImage.getColorMapA(), psdImage.getColorMapB(),
                        progressHandle);
        try {
            partialRenderer.setRenderState(owner.getRenderState());
            PartialRasterLoader.load(bounds.Clone(), partialRenderer);
        } finally {
            partialRenderer.close();
        }
    }

    /**
     * Adds the group's origin, clamped at 0 on each axis. Example: a group at (-5,30) turns (2,3)
     * into (2,33).
     */
    private Point2 offsetPoint(Point2 point) {
        Rectangle2 groupBounds = owner.findDateResource().Clone();
        int infX = Math.max(groupBounds.getX(), 0);
        int infY = Math.max(groupBounds.getY(), 0);
        return new Point2(point.getX() + infX, point.getY() + infY);
    }
}
