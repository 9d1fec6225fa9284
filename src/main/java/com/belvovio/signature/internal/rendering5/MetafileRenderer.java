/*
 * Base for renderers that draw a Metafile onto a GraphicsContext or a new Bitmap2. create chooses
 * the subclass from getRecordCount(), and each drawing entry point builds a Matrix2 mapping the
 * metafile's area onto the target before calling the subclass's render. renderToSize owns the
 * whole cycle: beginDraw, a fresh graphics context, clearing, the optional colors, pen, brush and
 * font from RenderingSettings, rendering, and disposal. drawClipped instead draws into a caller's
 * graphics and leaves its state and lifetime to the caller.
 */
package com.belvovio.signature.internal.rendering5;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.drawing8.Bitmap2;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.c.a.s.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.c.a.s.internal.drawing8.Size2;
import com.belvovio.signature.internal.drawing8.SizeF2;
import com.belvovio.signature.internal.c.a.s.internal.emf3.EmfMetafile;
import com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.vector.Metafile;
import com.belvovio.signature.internal.c.a.s.internal.wmf5.WmfImage2;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.Nullable;

public abstract class MetafileRenderer {
    private final RenderingSettings settings;
    protected Rectangle2 bounds = new Rectangle2();
    protected Size2 viewport;
    protected SizeF2 transform;
    protected int horizontalDpi = 96;
    protected int verticalDpi = 96;
    private Metafile metafile;

    /**
     * Both arguments are required, and a null one throws ArgumentNullException naming it.
     */
    protected MetafileRenderer(Metafile metafile, RenderingSettings settings) {
        this.viewport = new Size2();
        this.transform = new SizeF2();

        if (metafile == null) {
            throw new ArgumentNullException("metafile");
        }
        if (settings == null) {
            throw new ArgumentNullException("settings");
        }

        this.metafile = metafile;

        this.settings = settings;
    }

    /**
     * Builds a Rectangle2 from the metafile's four extents. The transforms below use
     * getWidth()/getHeight() as the offset to remove and getBoundsWidth()/getBoundsHeight() as the
     * size.
     */
    protected final Rectangle2 getMetafileBounds() {
        return new Rectangle2(metafile.getWidth(), metafile.getHeight(), metafile.getBoundsWidth(),
                metafile.getBoundsHeight());
    }

    /**
     * Uses the shared default from RenderingSettings.current().
     */
    public static MetafileRenderer create(Metafile metafile) {
        return create(metafile, RenderingSettings.current());
    }

    public static MetafileRenderer create(Metafile metafile, RenderingSettings settings) {
        // Counts 3 to 5 select EmfRenderer and 1 to 2 select PageRenderer. The metafile must be of
        // the class cast to, or a ClassCastException follows. Any other count throws
        // ArgumentException.
        switch (metafile.getRecordCount()) {
            case 3:
            case 4:
            case 5:
                return new EmfRenderer((EmfMetafile) metafile, settings);
            case 1:
            case 2:
                return new PageRenderer((WmfImage2) metafile, settings);
            default:
                throw new ArgumentException("Invalid metafile type");
        }
    }

    public final Metafile getMetafile() {
        return metafile;
    }

    protected RenderingSettings getSettings() {
        return settings;
    }

    /**
     * Renders with an identity matrix, so metafile units map straight onto the graphics.
     */
    public final void draw(GraphicsContext graphics) {
        render(graphics, new Matrix2());
    }

    public abstract void render(Object graphics, Matrix2 transform);

    /**
     * Hook that is empty here. RecordRenderer uses it to bind its context to the target bitmap.
     */
    public void beginDraw(Bitmap2 bitmap) {
    }

    /**
     * Renders at the metafile's own bounds size, a scale of 1 on both axes.
     */
    public Bitmap2 getImageSize() {
        return renderToSize(metafile.getBoundsWidth(), metafile.getBoundsHeight());
    }

    /**
     * The bitmap gets whole pixels, but the scale uses the unrounded float size. Example: bounds
     * of 100 by 50 rendered at 200 by 100 scale by 2 on each axis.
     */
    public Bitmap2 renderToSize(float width, float height) {
        Bitmap2 bitmap = new Bitmap2(TypeHelper.toInt(Double.valueOf(MathUtil.roundToEven(width)), 14),
                TypeHelper.toInt(Double.valueOf(MathUtil.roundToEven(height)), 14));
        // beginDraw sees the bitmap before any graphics context exists for it.
        beginDraw(bitmap);
        Matrix2 transform = new Matrix2();
        transform.scale(width / metafile.getBoundsWidth(), height / metafile.getBoundsHeight());
        transform.translate9(-metafile.getWidth(), -metafile.getHeight());

        GraphicsContext graphics = GraphicsContext.fromBitmap(bitmap);

        try {
            // A transparent device leaves the new bitmap uncleared.
            if (!getSettings().getDevice().isTransparent()) {
                graphics.clear(getSettings().getDevice().getDefaultDevice());
            }
            // This default brush color is overridden by applyState when the settings hold a brush,
            // so the call must stay before it.
            graphics.setBrushColor(3);

            applyState(graphics);
            this.render(graphics, transform);
        } finally {
            // The context is created here, so it is disposed here, also when render throws.
            if (graphics != null) {
                graphics.dispose();
            }
        }

        return bitmap;
    }

    /**
     * Translates to clip's position and scales the metafile bounds to clip's size inside the
     * caller's graphics. Nothing is cleared, set or disposed.
     */
    public void drawClipped(GraphicsContext graphics, Bitmap2 bitmap, RectangleF2 clip) {
        beginDraw(bitmap);
        Matrix2 transform = new Matrix2();
        transform.translate9(clip.getX(), clip.getY());
        transform.scale(clip.getWidth() / metafile.getBoundsWidth(), clip.getHeight() / metafile.getBoundsHeight());
        transform.translate9(-metafile.getWidth(), -metafile.getHeight());
        this.render(graphics, transform);
    }

    protected final Matrix2 computeTransform(RectangleF2 src, RectangleF2 dst) {
        if (dst.equals(src.getBounds())) {
            return new Matrix2();
        } else {
            // A source with zero width or height has no finite scale onto dst, so identity is
            // returned instead.
            if ((src.getWidth() == 0.0f) || (src.getHeight() == 0.0f)) {
                return new Matrix2();
            }
            // Three points fix an affine map, and Matrix2 is built to send src's bounds onto them.
            PointF2[] pointFs = new PointF2[]{new PointF2(dst.getLeft(), dst.getTop()),
                    new PointF2(dst.getWidth(), dst.getTop()), new PointF2(dst.getLeft(), dst.getHeight())};
            return new Matrix2(src.getBounds(), pointFs);
        }
    }

    /**
     * Each setting is applied only when it holds a value; settings without one leave the graphics
     * as they are.
     */
    private void applyState(GraphicsContext graphics) {
        if (Nullable.nullableNotEquals(getSettings().getBackgroundColor(), null)) {
            graphics.setBackgroundColor(getSettings().getBackgroundColor().getValue().intValue());
        }
        if (Nullable.nullableNotEquals(getSettings().getStrokeColor(), null)) {
            graphics.setStrokeColor(getSettings().getStrokeColor().getValue().intValue());
        }
        if (Nullable.nullableNotEquals(getSettings().getFontColor(), null)) {
            graphics.setFontColor(getSettings().getFontColor().getValue().intValue());
        }
        if (Nullable.nullableNotEquals(getSettings().getPen(), null)) {
            graphics.setPen(getSettings().getPen().getValue().intValue());
        }
        if (Nullable.nullableNotEquals(getSettings().getBrush(), null)) {
            graphics.setBrushColor(getSettings().getBrush().getValue().intValue());
        }
        if (Nullable.nullableNotEquals(getSettings().getFont(), null)) {
            graphics.setFont(getSettings().getFont().getValue().intValue());
        }
        if (Nullable.nullableNotEquals(getSettings().getLineColor(), null)) {
            graphics.setLineColor(getSettings().getLineColor().getValue().intValue());
        }
    }
}
