package com.belvovio.signature.internal.painting;

import com.belvovio.signature.internal.drawing.text.Point2;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.drawing.text.Size2;
import com.belvovio.signature.internal.imaging.core.drawing.graphics.exceptions.ObjectDisposedException2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PixelFilter;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RegionHandler;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PixelSink;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RawDataSettings2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RowHandlerAdapter;
import com.belvovio.signature.internal.c.a.a.g.imaging2.OffsetIntSource;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RegionProcessor;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RasterImage3;
import com.belvovio.signature.internal.imaging.core.drawing.graphics.compositing.LayerRendering.LayerCompositor;
import com.belvovio.signature.internal.imaging.core.drawing.graphics.compositing.LayerRendering.MaskedLayerRenderer;
import com.belvovio.signature.internal.c.a.a.g.formats2.TextRenderer;
import com.belvovio.signature.internal.c.a.a.g.psd.CompositeRenderer;
import com.belvovio.signature.internal.c.a.a.g.psd.DrawingElement;
import com.belvovio.signature.internal.c.a.a.g.psd.PsdLayer;
import com.belvovio.signature.internal.c.a.a.g.psd.AlphaBlendSource;
import com.belvovio.signature.internal.c.a.a.g.psd.Record;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.raster2.CachedRaster;

/**
 Text Painter entity.
*/
public class TextPainter extends BasePainter {
    private final RawDataSettings2 brush;
    private final PixelSink overlay;

    /**
     Initializes a new instance of the {@link TextPainter} class.

     @param canvas The canvas.
     @param size The size.
     @param brush The brush.
     @param overlay The overlay.
    */
    public TextPainter(PsdLayer canvas, Size2 size, RawDataSettings2 brush, PixelSink overlay) {
        super(canvas, size);
        this.brush = brush;
        this.overlay = overlay;
    }

    @Override
    public void paint(Rectangle2 destRect, RasterImage3 canvas, Point2 location, Point2 startLocation) {
        drawText(destRect, canvas, location, startLocation);
    }

    /**
     Draw text.

     @param destRect The destination rectangle.
     @param canvas The canvas.
     @param location The location.
     @param startLocation The start location.
    */
    public final void drawText(Rectangle2 destRect, RasterImage3 canvas, Point2 location, Point2 startLocation) {
        boolean disposeSource = true;
        DrawingElement layer = (DrawingElement) getCanvas();
        String text = layer.getTitle();
        RasterImage3 textSource;
        if (StringUtils.isNullOrEmpty(StringUtils.trim(text))) {
            return;
        }

        String[] lines = StringUtils.split(text, '\r', '\u0003');
        if (lines.length == 0) {
            return;
        }
        textSource = layer.getFillSource();
        try {
            if (textSource == null) {
                TextRenderer renderer = new TextRenderer(layer, this.brush);
                textSource = renderer.layout(false);
                layer.setFillSource(textSource);
            }

            Rectangle2 textRect = new Rectangle2(layer.getLeft(), layer.getTop(), textSource.getWidth4(), textSource.getHeight4());
            Rectangle2 boundRect = new Rectangle2(location.getX(), location.getY(), getBounds().getWidth(), getBounds().getHeight());
            Rectangle2 clippedRect = Rectangle2.intersect(textRect, boundRect);
            Rectangle2 destRect2 = Rectangle2.intersect(clippedRect, destRect);

            if (this.overlay == null) {
                if (destRect2.isValid()) {
                    PixelFilter source = new MaskedLayerRenderer(textSource, layer, new int[destRect.getWidth() * destRect.getHeight()], destRect);
                    Record[] masks = LayerCompositor.collectMasks(layer);
                    CachedRaster temp = null;
                    try {
                        if (masks.length > 0) {
                            temp = new CachedRaster(canvas, destRect);
                            RegionHandler maskHandler = LayerCompositor.createMaskHandler(source, temp, destRect, masks);
                            RegionProcessor.processRegion(destRect, maskHandler);
                            source = temp;
                        }

                        PixelFilter[] layers = new PixelFilter[]{new AlphaBlendSource(source, destRect, layer.getBlendKey(), layer.getOpacityByte()), new OffsetIntSource(canvas)};
                        CompositeRenderer composite = new CompositeRenderer(layers);
                        RowHandlerAdapter adapter = new RowHandlerAdapter(canvas, composite);
                        RegionProcessor.processRegion(destRect, adapter);
                    } finally {
                        if (temp != null) {
                            temp.dispose();
                        }
                    }
                    // the rendered text source is released and reset after a direct draw
                    return;
                }
            } else {
                layer.drawWithOverlay(clippedRect, this.brush, this.overlay);
            }
            disposeSource = false;
        } finally {
            if (disposeSource) {
                layer.setFillSource((RasterImage3) null);
                if (textSource != null) {
                    try {
                        textSource.close();
                    } catch (ObjectDisposedException2 e) {
                    }
                }
            }
        }
    }
}
