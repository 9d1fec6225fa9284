/*
 * Adapts one of three decoder state kinds into a ReadableTarget that pushes pixel regions to a
 * sink. Each constructor stores the state and classifies it: a RasterSource becomes source type 2,
 * PixelRows becomes type 3, and anything else becomes type 0, which apply later casts to
 * DocumentPage. apply sends a rectangle through RegionProcessor2 to a DirectConverter or a
 * SinglePassConverter, or decodes it as a strip with a TiledConverter. The segment-writer overload
 * of apply needs setup to have run first, because it reads the pixel format that only setup
 * assigns; setup also supplies the bitmap and image passed to every converter.
 */
package com.belvovio.signature.internal.codecs.internal.jpegexport;

import com.belvovio.signature.internal.drawing.callbacks.ReadableTarget;
import com.belvovio.signature.internal.drawing.callbacks.IntSegmentWriter;
import com.belvovio.signature.internal.drawing.callbacks.ResultSink;
import com.belvovio.signature.internal.c.a.b.internal.codec2.JpegImage2;
import com.belvovio.signature.internal.c.a.b.internal.codec2.DecoderContext;
import com.belvovio.signature.internal.raster.tiling.DirectConverter;
import com.belvovio.signature.internal.raster.tiling.SinglePassConverter;
import com.belvovio.signature.internal.raster.tiling.TiledConverter;
import com.belvovio.signature.internal.codecs.internal.raster.PixelFormat;
import com.belvovio.signature.internal.raster2.ContextState;
import com.belvovio.signature.internal.raster2.RegionProcessor2;
import com.belvovio.signature.internal.raster2.RasterImageHolder;
import com.belvovio.signature.internal.raster2.FillSettings;
import com.belvovio.signature.internal.drawing4.Rect2;
import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

import java.awt.image.BufferedImage;

public class PageRenderer implements ReadableTarget {
    /**
     * Kept as a private copy: both accessors copy the point, so neither a returned point nor a
     * passed one shares state with this field.
     */
    private IntPoint region;
    private PixelFormat pixelFormat;
    private JpegImage2 bitmap;
    private BufferedImage image;

    public void setup(PixelFormat pixelFormat, JpegImage2 bitmap, BufferedImage image) {
        this.pixelFormat = pixelFormat;
        this.bitmap = bitmap;
        this.image = image;
    }

    private com.belvovio.signature.internal.c.a.b.internal.jpeg.ImageStateBase state;
    private FillSettings fillSettings;
    private int sourceType;
    private RasterImageHolder palette;

    public PageRenderer(com.belvovio.signature.internal.codecs.internal.pages.DocumentPage source, FillSettings settings) {
        this.region = new IntPoint();
        initialize(source, settings);
    }

    public PageRenderer(com.belvovio.signature.internal.c.a.b.internal.jpeg.RasterSource source, FillSettings settings) {
        this.region = new IntPoint();
        initialize(source, settings);
    }

    public PageRenderer(com.belvovio.signature.internal.c.a.b.internal.jpeg.PixelRows source, FillSettings settings) {
        this.region = new IntPoint();
        initialize(source, settings);
    }

    public final IntPoint getRegion() {
        return this.region.copy();
    }

    public final void setRegion(IntPoint value) {
        this.region = value.copy();
    }

    public final RasterImageHolder getPalette() {
        return this.palette;
    }

    public final void setPalette(RasterImageHolder value) {
        this.palette = value;
    }

    /**
     * The renderer counts as ready unless its state reports five channels.
     */
    public final boolean isReady() {
        return this.state.getChannels() != 5;
    }

    public final ContextState getContext() {
        return this.state.getHeader();
    }

    public final int getSourceType() {
        return this.sourceType;
    }

    public final DecoderContext getPixels() {
        return this.state.getInfo();
    }

    @Override
    public void apply(Rect2 rectangle, IntSegmentWriter handler) {
        // Wraps the segment writer in a TileWriter and builds a fresh context from the pixel
        // format set in setup. The row length in samples is width times channels, so a rectangle
        // 50 wide with 4 channels gives 200.
        TileWriter tiles = new TileWriter(handler);
        ContextState tracker = new ContextState();
        tracker.setClipper(this.pixelFormat);
        tracker.setOpacity(rectangle.getWidth() * this.pixelFormat.getChannelCount());
        apply(rectangle.toRectangle(), tracker, tiles);
    }

    public void apply(Rect2 rectangle, ContextState tracker, ResultSink tiles) {
        final RasterImageHolder palette = this.getPalette();
        // Each cast matches the classification made in initialize; type 0 assumes the state is a
        // DocumentPage.
        if (this.getSourceType() == 2) {
            final DirectConverter direct = new DirectConverter((com.belvovio.signature.internal.c.a.b.internal.jpeg.RasterSource) this.state, tiles, tracker, palette, this.fillSettings, this.bitmap, this.image);
            RegionProcessor2.process(rectangle.toRectangle(), direct);
        } else if (this.getSourceType() == 3) {
            final SinglePassConverter splice = new SinglePassConverter((com.belvovio.signature.internal.c.a.b.internal.jpeg.PixelRows) this.state, tiles, tracker, palette, this.fillSettings, this.bitmap, this.image);
            RegionProcessor2.process(rectangle.toRectangle(), splice);
        } else {
            new TiledConverter((com.belvovio.signature.internal.codecs.internal.pages.DocumentPage) this.state, tiles, tracker, palette, this.fillSettings, this.bitmap, this.image).decodeStrip(rectangle.toRectangle());
        }
    }

    private void initialize(com.belvovio.signature.internal.c.a.b.internal.jpeg.ImageStateBase state, FillSettings settings) {
        this.state = state;
        this.fillSettings = settings;
        // RasterSource is tested before PixelRows, so a state that is both gets type 2.
        if (!TypeHelper.isInstanceOf(state, com.belvovio.signature.internal.c.a.b.internal.jpeg.RasterSource.class)) {
            if (!TypeHelper.isInstanceOf(state, com.belvovio.signature.internal.c.a.b.internal.jpeg.PixelRows.class)) {
                this.sourceType = 0;
            } else {
                this.sourceType = 3;
            }
        } else {
            this.sourceType = 2;
        }
    }

}
