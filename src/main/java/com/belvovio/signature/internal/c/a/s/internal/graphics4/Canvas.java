/*
 * Builds a texture brush from a source image, carrying a viewport rectangle, a rotation value, a
 * mode and a matrix. getResource picks the brush constructor by mode and applies the matrix kept
 * in clipState to the result. Metafile sources are first drawn into a new Bitmap, while any other
 * source is read through Bitmap2.getWrapped. Clones share the source and the transform state but
 * get their own matrix and viewport. Equality and hashing use the same five fields.
 */
package com.belvovio.signature.internal.c.a.s.internal.graphics4;

import com.belvovio.signature.internal.c.a.s.internal.drawing8.Bitmap;
import com.belvovio.signature.internal.c.a.s.internal.drawing8.Brush2;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.drawing8.RasterImage2;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.drawing8.TextureBrush2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2;
import com.belvovio.signature.internal.c.a.s.internal.emf3.EmfMetafile;
import com.belvovio.signature.internal.rendering5.MetafileRenderer;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;

public final class Canvas extends ResourceBase {
    private Image2 source;
    private Matrix2 clipState;
    private RectangleF2 viewport;
    private int rotation;
    /**
     * Picks the TextureBrush2 constructor in getResource. Mode 0 passes the image only, 1 adds
     * rotation, 2 adds the viewport, and 3 adds both. Any other value adds the viewport and the
     * transform state's handle. Above 1, the mode also makes the metafile raster take the
     * viewport's size.
     */
    private int mode;
    /**
     * Read only by getResource for modes above 3, and it must be non-null there.
     */
    private Stroke2 transformState;

    public Canvas(Image2 image) {
        this.clipState = new Matrix2();
        this.viewport = new RectangleF2();
        this.rotation = 0;
        this.mode = 0;
        this.mode = 0;
        this.source = image;
        // The viewport starts as the whole image, taking getPixelFormat and getFlags as width and
        // height. For a Bitmap2, these are the raster's width and height.
        this.viewport = new RectangleF2(0.0F, 0.0F, image.getPixelFormat(), image.getFlags());
    }

    /**
     * Used by deepClone, which fills in the source and the other fields itself.
     */
    private Canvas() {
        this.clipState = new Matrix2();
        this.viewport = new RectangleF2();
        this.rotation = 0;
        this.mode = 0;
    }

    public final Matrix2 getClipState() {
        return this.clipState;
    }

    public final void setClipState(Matrix2 value) {
        this.clipState = value;
    }

    public final int getRotation() {
        return this.rotation;
    }

    @Override
    public Brush2 getResource() {
        if (TypeHelper.isInstance(this.source, EmfMetafile.class)) {
            // Metafiles are rendered into a bitmap first, scaled to the target size if needed.
            int width = 0;
            int height = 0;
            if (this.mode > 1) {
                // Modes 2 and above size the raster from the viewport, rounded by
                // TypeHelper.roundTo, instead of using the metafile's own size.
                width = TypeHelper.roundTo(this.viewport.getWidth(), 13);
                height = TypeHelper.roundTo(this.viewport.getHeight(), 13);
            } else {
                width = this.source.getPixelFormat();
                height = this.source.getFlags();
            }
            Bitmap rasterImage = new Bitmap(width, height);
            IDisposable g = GraphicsContext.fromImage(rasterImage);
            try {
                Matrix2 matrix = new Matrix2();
                // Scaling is added only when the raster size differs from the metafile's. For a
                // 200 by 100 metafile drawn into 100 by 50, the factors are 100/200 and 50/100,
                // both 0.5. The cast to float comes before the division because integer division
                // would give 0 here.
                if (width != this.source.getPixelFormat() || height != this.source.getFlags()) {

                    matrix.scale((float) width / this.source.getPixelFormat(), (float) height / this.source.getFlags());
                }
                MetafileRenderer.create((EmfMetafile) this.source).render(g, matrix);
            } finally {
                if (g != null) {
                    g.dispose();
                }
            }
            TextureBrush2 textureBrush = null;
            if (this.mode == 0) {
                textureBrush = new TextureBrush2(rasterImage);
            } else if (this.mode == 1) {
                textureBrush = new TextureBrush2(rasterImage, rotation);
            } else if (this.mode == 2) {
                textureBrush = new TextureBrush2(rasterImage, this.viewport.copy());
            } else if (this.mode == 3) {
                textureBrush = new TextureBrush2(rasterImage, this.rotation, this.viewport.copy());
            } else {
                textureBrush = new TextureBrush2(rasterImage, this.viewport.copy(), this.transformState.getHandle());
            }
            // setClipState replaces the field, so brushes built earlier keep the matrix they were
            // given.
            textureBrush.setTransform(this.clipState);
            return textureBrush;

        } else {
            // A non-metafile source is treated as a Bitmap2, and its wrapped raster is used
            // directly, without resizing.
            Bitmap2 bitmap = TypeHelper.safeCast(this.source, Bitmap2.class);
            RasterImage2 rasterImage = bitmap.getWrapped();
            TextureBrush2 textureBrush = null;
            if (this.mode == 0) {
                textureBrush = new TextureBrush2(rasterImage);
            } else if (this.mode == 1) {
                textureBrush = new TextureBrush2(rasterImage, rotation);
            } else if (this.mode == 2) {
                textureBrush = new TextureBrush2(rasterImage, this.viewport.copy());
            } else if (this.mode == 3) {
                textureBrush = new TextureBrush2(rasterImage, this.rotation, this.viewport.copy());
            } else {
                textureBrush = new TextureBrush2(rasterImage, this.viewport.copy(), this.transformState.getHandle());
            }
            textureBrush.setTransform(this.clipState);
            return textureBrush;
        }
    }

    @Override
    public Object deepClone() {
        // The clone shares source and transformState with this canvas, so disposing either canvas
        // disposes the shared source image. The viewport is copied into the clone's own rectangle,
        // and the matrix is copied too.
        Canvas canvas = new Canvas();
        canvas.source = this.source;
        canvas.rotation = this.rotation;
        canvas.transformState = this.transformState;
        this.viewport.copyTo(canvas.viewport);
        canvas.clipState = this.clipState.copy();
        return canvas;
    }

    @Override
    public void dispose() {
        this.source.dispose();
    }

    private boolean equalsCanvas(Canvas other) {
        return ObjectUtils.safeEquals(this.source, other.source)
                && ObjectUtils.safeEquals(this.clipState, other.clipState)
                && this.viewport.equals(other.viewport.copy())
                && this.rotation == other.rotation
                && ObjectUtils.safeEquals(this.transformState, other.transformState);
    }

    @Override
    public boolean equals(Object obj) {
        if (ObjectUtils.referenceEquals(null, obj)) return false;
        if (ObjectUtils.referenceEquals(this, obj)) return true;
        return TypeHelper.isInstance(obj, Canvas.class) && equalsCanvas((Canvas) obj);
    }

    @Override
    public int hashCode() {
        // Folds the fields in the same order equalsCanvas compares them, multiplying by 397 and
        // XORing at each step. The leading 0 * 397 leaves just the source hash, and overflow wraps
        // in int arithmetic.
        int result = 0 * 397 ^ (this.source != null ? this.source.hashCode() : 0);
        result = result * 397 ^ (this.clipState != null ? this.clipState.hashCode() : 0);
        result = result * 397 ^ this.viewport.hashCode();
        result = result * 397 ^ this.rotation;
        return result * 397 ^ (this.transformState != null ? this.transformState.hashCode() : 0);
    }
}
