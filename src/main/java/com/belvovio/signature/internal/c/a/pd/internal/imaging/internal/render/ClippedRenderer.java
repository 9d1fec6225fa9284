/*
 * Extends PageRenderer so that a style without frame elements can still render. The thumbnail from
 * the style's config is drawn onto a canvas sized to its bound box and rasterized into a bitmap.
 * That bitmap is stored back on the style as a single raw-image element and drawn again into the
 * requested bound box. Because the elements are written into the shared Style, later render calls
 * for that style go straight to PageRenderer. Each PageCanvas created here is given the injected
 * stream writer.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ClipPath;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RectangleF2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ResolutionSettings;
import com.belvovio.signature.internal.c.a.pd.internal.graphics8.Style;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.Bitmap2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.GraphicsContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.RasterImage2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.Canvas;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.canvas.PageCanvas;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.canvas.RendererFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.math.FloatMath;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.brushes.Brush2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.brushes.Matrix2;
import com.belvovio.signature.internal.bundled.vendor.pd.internal.imaging.internal.render.NodeRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.MathUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers2.ImageConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.streams.StreamWriter2;
import com.belvovio.signature.internal.c.a.pd.internal.records2.FrameData;
import com.belvovio.signature.internal.c.a.pd.internal.layout24.Thumbnail;

public class ClippedRenderer extends PageRenderer {
    private final StreamWriter2 streamWriter;

    public ClippedRenderer(Style options, ClipPath clip, ResolutionSettings resolution, StreamWriter2 streamWriter) {
        super(options, clip, resolution);
        this.streamWriter = streamWriter;
    }

    @Override
    public Brush2 render(RectangleF2 boundBox) {
        // Any non-null element array, even an empty one, is left to PageRenderer; only null
        // triggers rasterization.
        if (this.options.getElements() != null) {
            return super.render(boundBox);
        }
        // No elements yet: rasterize the thumbnail and store it as the style's elements
        RasterImage2 img = rasterizeThumbnail(this.options.getConfig());
        // The image is disposed in finally only after createRawImage and renderToCanvas have both
        // used it, even if either of them throws.
        try {
            this.options.setElements(new FrameData[] { ImageConverter.createRawImage(img) });
            return renderToCanvas(img, boundBox);
        }
        finally {
            img.dispose();
        }
    }

    /**
     * The bitmap is one pixel narrower and shorter than the canvas, so a 100 by 50 pixel canvas
     * gives a 99 by 49 bitmap. The node renderer fits the whole canvas size into it with -1, -1 as
     * the first placement arguments.
     */
    private static RasterImage2 rasterize(Canvas canvas) {
        Bitmap2 bitmap = new Bitmap2(canvas.getPixelWidth() - 1, canvas.getPixelHeight() - 1);
        {
            GraphicsContext graphics = GraphicsContext.create(bitmap);
            try {
                graphics.setStrokeWidth(4);
                graphics.setQuality (3);
                SizeF2 size = canvas.getSize();
                new NodeRenderer().fitNodeScale(canvas, size, graphics, -1, -1, size.getWidth(), size.getHeight());
            }
            finally {
                // Only the graphics context is released here; the caller owns the returned bitmap,
                // and render disposes it.
                graphics.dispose();
            }
        }

        return bitmap;
    }

    /**
     * The mask canvas gets the bound box width and height after normalizing them and rounding to a
     * step of 1.0. The content is then drawn into it through a PageCanvas.
     */
    private <T> Canvas renderToCanvas(T content, RectangleF2 boundBox) {
        Canvas mask = new Canvas(
            (float)FloatMath.roundToStep(MathUtils.normalize(boundBox.getWidth()), 1.0),
            (float)FloatMath.roundToStep(MathUtils.normalize(boundBox.getHeight()), 1.0));
        {
            // The scale factors absorb the rounding. For example, a 99.6 wide box whose rounded
            // mask width is 100 gives scaleX of about 1.004.
            float scaleX = mask.getWidth() / boundBox.getWidth();
            float scaleY = mask.getHeight() / boundBox.getHeight();
            Matrix2 matrix = new Matrix2();
            {
                // Translating by the box origin and height, together with the negative vertical
                // scale, flips the y axis while mapping the box onto the mask.
                matrix.translate(-boundBox.getX(), -boundBox.getY() - boundBox.getHeight(), 1);
                matrix.scale(scaleX, -scaleY, 1);
            }

            // The canvas uses the inherited pageSize. The transform must be added before the
            // content renders, and styles are applied after it, before the raster is taken for the
            // mask.
            PageCanvas canvas = new PageCanvas(this.pageSize, this.streamWriter);
            {
                canvas.addShape(matrix);
                RendererFactory.createRenderer(content).render(canvas);
                canvas.applyStyles();
            }

            mask.setRaster(canvas.getRaster());
        }

        return mask;
    }

    /**
     * Draws the thumbnail into its own bound box and rasterizes the result; the caller must
     * dispose the returned image.
     */
    private RasterImage2 rasterizeThumbnail(Thumbnail thumb) {
        return rasterize(renderToCanvas(thumb, thumb.getBoundBox()));
    }
}
