/*
 * Renders a fill overlay effect for a shape. The shape's own fill is drawn into an offscreen
 * bitmap, and the overlay effect's fill is drawn into a second bitmap of the same size. The two
 * are mixed per pixel using the effect's blend mode, and the result is drawn back onto the
 * renderer at the path's padded origin. The effect data given to the constructor supplies both the
 * overlay fill format and the blend mode. Both fills are drawn on a translated deep copy of the
 * path, and each brush gets the same translation, so patterns and gradients stay aligned with the
 * moved geometry.
 */
package com.belvovio.signature.internal.c.a.s;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.drawing8.Bitmap2;
import com.belvovio.signature.internal.drawing8.Brush2;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.PathBrush;
import com.belvovio.signature.internal.c.a.s.internal.geometry.PathBuffer;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

class FillOverlayRenderer {
    /**
     * Overlay effect data: its fill format becomes the overlay brush in toBrush, and its blend
     * value selects the pixel mix in blendLayers.
     */
    private IFillOverlayEffectiveData overlayEffect;

    public FillOverlayRenderer(IFillOverlayEffectiveData overlayEffect) {
        this.overlayEffect = overlayEffect;
    }

    /**
     * Returns early only when there is no usable fill (null or fill type 0) and no visible line. A
     * visible line alone is enough to continue, but only fills are drawn here.
     */
    public final void applyOverlay(GraphicsRendererBase renderer, GraphicsPath2 path, FillBrush fillBrush, LineFormatData lineFormat, ShapeFrame frame) {
        if ((fillBrush == null || fillBrush.getFillType() == 0) && (lineFormat == null || !lineFormat.isVisible())) {
            return;
        }

        GraphicsPath2 pathCopy = TypeHelper.cast(path.deepClone(), GraphicsPath2.class);
        RectangleF2 bounds = pathCopy.getBounds28().flatten();
        // The line width widens the layer only when the line is visible. Example: bounds x=10 and
        // width=100 with line width 3 and padding 2 give origin x=10-5=5 and a bitmap width of
        // ceil(100+2*5)=110.
        float lineWidth = lineFormat != null && lineFormat.isVisible() ? (float) lineFormat.getWidth() : 0;
        int padding = 2;
        PointF2 origin = new PointF2(bounds.getX() - (lineWidth + padding), bounds.getY() - (lineWidth + padding));
        Bitmap2 bitmap = new Bitmap2(TypeHelper.toFloat(Double.valueOf(MathUtil.ceiling((double) (bounds.getWidth() + 2.0F * (lineWidth + padding)))), 14),
                TypeHelper.toFloat(Double.valueOf(MathUtil.ceiling((double) (bounds.getHeight() + 2.0F * (lineWidth + padding)))), 14), 2498570);
        try {
            // The layer takes the renderer bitmap's DPI when one exists, so the overlay bitmap
            // created later inherits the same resolution.
            if (renderer.getBitmap() != null) {
                bitmap.setResolution(renderer.getBitmap().getDpiX(), renderer.getBitmap().getDpiY());
            }

            // Translating by minus the origin moves the padded bounds to (0,0) of the bitmap. The
            // same matrix is folded into brushTransform so brushes move together with the path
            // copy.
            Matrix2 offset = new Matrix2(1.0F, 0.0F, 0.0F, 1.0F, -origin.getX(), -origin.getY());
            pathCopy.transform(offset);
            Matrix2 brushTransform = new Matrix2();
            brushTransform.multiply(offset, 1);

            GraphicsContext graphics = TextLayoutHelper.beginRenderContext(bitmap, renderer);
            try {
                // Clearing to fully transparent leaves alpha 0 outside the filled area, and the
                // blend methods skip those pixels.
                graphics.clear(ColorValue.fromArgb(0, 0, 0, 0).copy());
                if (fillBrush != null && fillBrush.getFillType() != 0) {
                    Brush2 brush = RenderFactory.toDrawing(fillBrush);
                    try {
                        // The brush's own transform is composed with the offset before filling;
                        // without this, gradients and textures would stay at the shape's
                        // untranslated coordinates.
                        Matrix2 transform = TextLayoutHelper.getTransform(brush);
                        transform.multiply(brushTransform, 1);
                        TextLayoutHelper.setTransform(brush, transform);
                        graphics.fillPath(brush, pathCopy);
                    } finally {
                        if (brush != null)
                            brush.dispose();
                    }
                }
            } finally {
                if (graphics != null)
                    graphics.dispose();
            }

            // The overlay fill is drawn into a separate layer and then blended onto the shape layer.
            Bitmap2 overlay = new Bitmap2(bitmap.getWidth(), bitmap.getHeight(), bitmap.getPixelFormat());
            try {
                overlay.setResolution(bitmap.getHorizontalResolution(), bitmap.getVerticalResolution());

                GraphicsContext overlayGraphics = TextLayoutHelper.beginRenderContext(overlay, renderer);
                try {

                    overlayGraphics.clear(ColorValue.fromArgb(0, 0, 0, 0).copy());

                    // The overlay brush comes from the effect's fill format, with the shape fill's
                    // image data passed along when a shape fill exists.
                    Brush2 overlayBrush = toBrush(fillBrush);
                    try {
                        if (TypeHelper.isInstance(overlayBrush, PathBrush.class)) {
                            PathBrush pathBrush = (PathBrush) overlayBrush;
                            PathBuffer colorBlend = pathBrush.getPathBuffer();

                            // A two-stop gradient of the default color alone is widened to a default-to-secondary gradient.
                            int defaultColorArgb = ColorValue.getDefaultColor().toArgb();
                            // Only a path brush with no blend and exactly two stops, both equal to
                            // the default color, is rewritten. The old buffer's stop values are
                            // copied, so the stop positions stay the same.
                            if (pathBrush.getBlend() == null && colorBlend.getPoints().length == 2 &&
                                    (colorBlend.getPoints()[0].toArgb() == defaultColorArgb) && colorBlend.getPoints()[1].toArgb() == defaultColorArgb) {
                                PathBuffer newPath = new PathBuffer();
                                newPath.setPoints(new ColorValue[]{
                                        ColorValue.getDefaultColor(),
                                        ColorValue.getSecondaryColor()});
                                newPath.setValues(pathBrush.getPathBuffer().getValues());

                                pathBrush.setPathBuffer(newPath);
                            }
                        }

                        // The overlay brush gets the same offset composition as the shape brush,
                        // so both layers line up pixel for pixel.
                        Matrix2 overlayTransform = TextLayoutHelper.getTransform(overlayBrush);
                        overlayTransform.multiply(brushTransform, 1);
                        TextLayoutHelper.setTransform(overlayBrush, overlayTransform);
                        overlayGraphics.fillPath(overlayBrush, pathCopy);
                    } finally {
                        if (overlayBrush != null)
                            overlayBrush.dispose();
                    }
                } finally {
                    if (overlayGraphics != null)
                        overlayGraphics.dispose();
                }

                // The result is written into the shape layer. The overlay bitmap is disposed right
                // after, so it must not be used once this call returns.
                blendLayers(bitmap, overlay, toAlpha(fillBrush));
            } finally {
                if (overlay != null)
                    overlay.dispose();
            }

            // Drawing at the origin places the padded layer back over the shape's original
            // position on the renderer.
            drawLayer(renderer, bitmap, origin.getX(), origin.getY());
        } finally {
            if (bitmap != null)
                bitmap.dispose();
        }
        // The translated path copy is released only after the layer has been drawn.
        pathCopy.dispose();
    }

    /**
     * For a SlideCanvas, the coordinates go through TypeHelper.toFloat, and a negative x is moved
     * a further 1.5 to the left. Other renderers receive x and y unchanged; the size is always the
     * layer's pixel size.
     */
    private void drawLayer(GraphicsRendererBase renderer, Bitmap2 layer, float x, float y) {
        RectangleF2 destination = new RectangleF2();
        if (TypeHelper.isInstance(renderer, SlideCanvas.class)) {
            float roundedX = TypeHelper.toFloat(Float.valueOf(x), 13);
            float roundedY = TypeHelper.toFloat(Float.valueOf(y), 13);
            destination = new RectangleF2((roundedX < 0) ? roundedX - 1.5f : roundedX, roundedY, layer.getWidth(), layer.getHeight());
        } else {
            destination = new RectangleF2(x, y, layer.getWidth(), layer.getHeight());
        }
        renderer.drawLayer(layer, destination.getX(), destination.getY(), destination.getWidth(), destination.getHeight());
    }

    /**
     * Returns the first AlphaModulateEffect amount found among the back color's effects, divided
     * by 100; for example, 40 gives 0.4. Without a fill, a back color or such an effect, it
     * returns 1.0, which leaves the colors unfaded.
     */
    private float toAlpha(FillBrush fillBrush) {
        if (fillBrush != null && fillBrush.getBackColor() != null) {
            Iterator iterator = fillBrush.getBackColor().iterator();
            try {
                while (iterator.hasNext()) {
                    IEffectEffectiveData effect = (IEffectEffectiveData) iterator.next();
                    AlphaModulateEffect alphaModulate = TypeHelper.cast(effect, AlphaModulateEffect.class);
                    if (alphaModulate != null) {
                        return alphaModulate.getAmount() / 100.0f;
                    }
                }
            } finally {
                // The iterator is disposed in the finally block, which also covers the early
                // return from inside the loop.
                if (TypeHelper.isOfType(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }
        }

        return 1.0f;
    }

    private Brush2 toBrush(FillBrush fillBrush) {
        return RenderFactory.toDrawing(FillBrush.createFromEffectiveData(fillBrush != null ? fillBrush.getImageData() : null, (FillFormatEffectiveData) this.overlayEffect.getFillFormat()));
    }

    /**
     * Only the target bytes are changed and written back; the overlay bytes are only read. Every
     * pixel is four bytes, and the fading step touches only the first three.
     */
    private void blendLayers(Bitmap2 target, Bitmap2 overlay, float alpha) {
        byte[] sourceBits = TextLayoutHelper.readPixelBytes(target);
        byte[] overlayBits = TextLayoutHelper.readPixelBytes(overlay);
        // Fade the source colors towards white by the overlay's alpha amount.
        float whiteShare = (1.0f - alpha) * 255;
        for (int i = 0; i < sourceBits.length; i += 4) {
            sourceBits[i] = TypeHelper.toByte(Float.valueOf((sourceBits[i] & 0xff) * alpha + whiteShare), 13);
            sourceBits[i + 1] = TypeHelper.toByte(Float.valueOf((sourceBits[i + 1] & 0xff) * alpha + whiteShare), 13);
            sourceBits[i + 2] = TypeHelper.toByte(Float.valueOf((sourceBits[i + 2] & 0xff) * alpha + whiteShare), 13);
        }

        // Blend values 0 to 4 select darken, lighten, multiply, overlay and screen. Any other
        // value throws before the write-back, so the target bitmap keeps its unblended pixels.
        switch (overlayEffect.getBlend()) {
            case 0:
                darkenBlend(sourceBits, overlayBits);
                break;
            case 1:
                lightenBlend(sourceBits, overlayBits);
                break;
            case 2:
                multiplyBlend(sourceBits, overlayBits);
                break;
            case 3:
                overlayBlend(sourceBits, overlayBits);
                break;
            case 4:
                screenBlend(sourceBits, overlayBits);
                break;
            default:
                throw new ArgumentOutOfRangeException("m_blendMode");
        }
        TextLayoutHelper.writePixelBytes(target, sourceBits);
        sourceBits = null;
        overlayBits = null;
    }

    // Pixels are 4 bytes each; fully transparent pixels are skipped, blended ones become opaque.
    private void darkenBlend(byte[] sourceBits, byte[] overlayBits) {
        // The same three checks open every blend method: both arrays must be non-null and equally
        // long. Their length should also be a multiple of four, because each pixel reads index
        // i+3.
        if (sourceBits == null) {
            throw new ArgumentNullException("sourceBits is null.");
        }
        if (overlayBits == null) {
            throw new ArgumentNullException("overlayBits is null.");
        }
        if (sourceBits.length != overlayBits.length) {
            throw new ArgumentException("sourceBits and overlayBits doesn't have the same size");
        }
        int i = 0;
        while (i < sourceBits.length) {
            if ((sourceBits[i + 3] & 0xff) != 0) {
                // Darken keeps the smaller value per channel. For example, a source of 200 with an
                // overlay of 90 gives 90.
                if ((overlayBits[i] & 0xff) < (sourceBits[i] & 0xff)) {
                    sourceBits[i] = overlayBits[i];
                }
                ++i;
                if ((overlayBits[i] & 0xff) < (sourceBits[i] & 0xff)) {
                    sourceBits[i] = overlayBits[i];
                }
                ++i;
                if ((overlayBits[i] & 0xff) < (sourceBits[i] & 0xff)) {
                    sourceBits[i] = overlayBits[i];
                }
                ++i;
                // A blended pixel's alpha is forced to 255, so any partial alpha in the shape
                // layer is lost.
                sourceBits[i] = (byte) 255;
                ++i;
                continue;
            }
            i += 4;
        }
    }

    /**
     * Lighten keeps the larger value per channel. For example, a source of 200 with an overlay of
     * 90 stays 200.
     */
    private void lightenBlend(byte[] sourceBits, byte[] overlayBits) {
        if (sourceBits == null) {
            throw new ArgumentNullException("sourceBits is null.");
        }
        if (overlayBits == null) {
            throw new ArgumentNullException("overlayBits is null.");
        }
        if (sourceBits.length != overlayBits.length) {
            throw new ArgumentException("sourceBits and overlayBits doesn't have the same size");
        }
        int i = 0;
        while (i < sourceBits.length) {
            if ((sourceBits[i + 3] & 0xff) != 0) {
                if ((overlayBits[i] & 0xff) > (sourceBits[i] & 0xff)) {
                    sourceBits[i] = overlayBits[i];
                }
                ++i;
                if ((overlayBits[i] & 0xff) > (sourceBits[i] & 0xff)) {
                    sourceBits[i] = overlayBits[i];
                }
                ++i;
                if ((overlayBits[i] & 0xff) > (sourceBits[i] & 0xff)) {
                    sourceBits[i] = overlayBits[i];
                }
                ++i;
                sourceBits[i] = (byte) 255;
                ++i;
                continue;
            }
            i += 4;
        }
    }

    /**
     * Multiply divides the product by 256 through a shift of 8, not by 255. For example, 255*255
     * gives 254 and 200*100 gives 78.
     */
    private void multiplyBlend(byte[] sourceBits, byte[] overlayBits) {
        if (sourceBits == null) {
            throw new ArgumentNullException("sourceBits is null.");
        }
        if (overlayBits == null) {
            throw new ArgumentNullException("overlayBits is null.");
        }
        if (sourceBits.length != overlayBits.length) {
            throw new ArgumentException("sourceBits and overlayBits doesn't have the same size");
        }
        int i = 0;
        while (i < sourceBits.length) {
            if ((sourceBits[i + 3] & 0xff) != 0) {
                sourceBits[i] = (byte) ((sourceBits[i] & 0xff) * (overlayBits[i] & 0xff) >> 8);
                ++i;
                sourceBits[i] = (byte) ((sourceBits[i] & 0xff) * (overlayBits[i] & 0xff) >> 8);
                ++i;
                sourceBits[i] = (byte) ((sourceBits[i] & 0xff) * (overlayBits[i] & 0xff) >> 8);
                ++i;
                sourceBits[i] = (byte) 255;
                ++i;
                continue;
            }
            i += 4;
        }
    }

    /**
     * Below 128 the source is doubled and multiplied with the overlay; above that, the inverted
     * values are. Example: source 100 with overlay 200 gives 40000/255=156, and source 200 with
     * overlay 100 gives 255-17050/255=189, using integer division.
     */
    private void overlayBlend(byte[] sourceBits, byte[] overlayBits) {
        if (sourceBits == null) {
            throw new ArgumentNullException("sourceBits is null.");
        }
        if (overlayBits == null) {
            throw new ArgumentNullException("overlayBits is null.");
        }
        if (sourceBits.length != overlayBits.length) {
            throw new ArgumentException("sourceBits and overlayBits doesn't have the same size");
        }
        int i = 0;
        while (i < sourceBits.length) {
            if ((sourceBits[i + 3] & 0xff) != 0) {
                // The inner loop covers the three color bytes and leaves i on the alpha byte,
                // which is then set to opaque.
                for (int end = i + 3; i < end; ++i) {
                    int source = sourceBits[i] & 0xff;
                    int blend = overlayBits[i] & 0xff;
                    if (source <= 127) {
                        sourceBits[i] = (byte) (2 * source * blend / 255);
                    } else {
                        sourceBits[i] = (byte) (255 - 2 * (255 - source) * (255 - blend) / 255);
                    }
                }

                sourceBits[i] = (byte) 255;
                ++i;
                continue;
            }
            i += 4;
        }
    }

    /**
     * Screen adds the overlay's share of the remaining headroom. Example: source 100 with overlay
     * 128 gives 100+155*128/255=100+77=177; the result never exceeds 255.
     */
    private void screenBlend(byte[] sourceBits, byte[] overlayBits) {
        if (sourceBits == null) {
            throw new ArgumentNullException("sourceBits is null.");
        }
        if (overlayBits == null) {
            throw new ArgumentNullException("overlayBits is null.");
        }
        if (sourceBits.length != overlayBits.length) {
            throw new ArgumentException("sourceBits and overlayBits doesn't have the same size");
        }
        int i = 0;
        while (i < sourceBits.length) {
            if ((sourceBits[i + 3] & 0xff) != 0) {
                sourceBits[i] = (byte) ((sourceBits[i] & 0xff) + (255 - (sourceBits[i] & 0xff)) * (overlayBits[i] & 0xff) / 255);
                ++i;
                sourceBits[i] = (byte) ((sourceBits[i] & 0xff) + (255 - (sourceBits[i] & 0xff)) * (overlayBits[i] & 0xff) / 255);
                ++i;
                sourceBits[i] = (byte) ((sourceBits[i] & 0xff) + (255 - (sourceBits[i] & 0xff)) * (overlayBits[i] & 0xff) / 255);
                ++i;
                sourceBits[i] = (byte) 255;
                ++i;
                continue;
            }
            i += 4;
        }
    }
}
