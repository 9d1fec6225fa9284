package com.belvovio.signature.internal.c.a.pd.internal.drawing7;

import com.belvovio.signature.internal.c.a.pd.internal.core.InvalidEnumValueException;
import com.belvovio.signature.internal.c.a.pd.internal.drawing6.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing6.WrapMode;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.ColorMatrix2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.FrameCollection;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.FrameDimension;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.GraphicsState;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.ImageFormat2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.ImageFrame2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.Metafile;
import com.belvovio.signature.internal.c.a.pd.internal.color.ColorMath;
import com.belvovio.signature.internal.c.a.pd.internal.math.MathUtils;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FrameworkException2;

import java.awt.Image;
import java.awt.Paint;
import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.TexturePaint;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;

/**
 * Texture brush implementation
 */
public final class TextureBrush2 extends AbstractPaint {
    /**
     * This paint is built lazily from the image, wrap mode and bounds. Once built it is reused,
     * and dispose sets it back to null.
     */
    TexturePaint texturePaint;

    @Override
    public Paint getBasePaint() {
        // Calling this after dispose throws before any paint is built.
        checkNotDisposed();
        if (texturePaint == null) {
            // The color matrix is applied only here, when the paint is first built. setWrapMode
            // clears texturePaint, so a wrap mode changed after the first call rebuilds the paint.
            updatePaint(true);
        }
        return texturePaint;
    }

    /**
     * Final, so it is always the same instance. The constructor copies the destination rectangle
     * into it, and getBounds hands out this same object rather than a copy.
     */
    private final Rectangle2 bounds = new Rectangle2();

    Rectangle2 getBounds()

    {
        return this.bounds;
    }

    private ImageBase image = null;
    private int wrapMode;
    private GraphicsState effects = null;
    private int savedSetting1;
    private int savedSetting2;
    private int savedSetting3;
    private int savedSetting4;
    private int savedSetting5;

    {
        // The defaults equal the values saveRenderingState applies. A restore without an earlier
        // save therefore sets dash phase 3 and the four other settings to 0.
        this.savedSetting1 = 3;
        this.savedSetting2 = 0;
        this.savedSetting3 = 0;
        this.savedSetting4 = 0;
        this.savedSetting5 = 0;
    }

    /**
     * Bounds always start at (0,0) and only the size comes from the image. A metafile is measured
     * by its active frame's AWT image with no observer, and AWT reports -1 for a size that is not
     * yet known.
     */
    private static Rectangle2 getImageBounds(ImageBase image) {
        if (image == null) {
            throw new ArgumentNullException2("image");
        }
        if (image instanceof Metafile) {
            Image rImage = ((Metafile) image).getActiveFrame().getImage();
            return new Rectangle2(0f, 0f, rImage.getWidth(null), rImage.getHeight(null));
        }
        return new Rectangle2(0f, 0f, image.getWidth29(), image.getHeight27());
    }

    /**
     * Initializes a new instance of the {@link TextureBrush2} class with the specified
     * image.
     *
     * @param image The image used for texuring a surface.
     */
    public TextureBrush2(ImageBase image) {
        // Wrap mode 0 is the default when none is given.
        this(image, 0);
    }

    /**
     * Initializes a new instance of the {@link TextureBrush2} class with the specified
     * image and wrap mode.
     *
     * @param image The image used for texuring a surface.
     * @param wrapMode The wrap style used to specify how the image is tiled. This value should
     * be a member of the WrapMode enumeration.
     */
    public TextureBrush2(ImageBase image, int wrapMode) {
        // Without an explicit rectangle, the whole image is used as the texture.
        this(image, wrapMode, getImageBounds(image));
    }

    /**
     * Initializes a new instance of the {@link TextureBrush2} class with the specified
     * image and bounding rectangle.
     *
     * @param image The image used for texuring a surface.
     * @param dstRect The part of the image used for the texture.
     */
    public TextureBrush2(ImageBase image, Rectangle3 dstRect) {
        this(image, 0, dstRect.copy());
    }

    /**
     * Initializes a new instance of the {@link TextureBrush2} class with the specified
     * image and bounding rectangle.
     *
     * @param image The image used for texuring a surface.
     * @param dstRect The part of the image used for the texture.
     */
    public TextureBrush2(ImageBase image, Rectangle2 dstRect) {
        this(image, 0, dstRect.copy());
    }

    public TextureBrush2(ImageBase image, Rectangle3 dstRect, GraphicsState effects) {
        // Supplying effects selects wrap mode 4 and omitting them selects 0. Mode 4 sends
        // createContext down its re-rendering path.
        this(image, effects != null ? 4 : 0, dstRect.copy(), effects);
    }

    public TextureBrush2(ImageBase image, Rectangle2 dstRect, GraphicsState effects) {
        this(image, effects != null ? 4 : 0, dstRect.copy(), effects, true);
    }

    /**
     * Initializes a new instance of the {@link TextureBrush2} class with the specified
     * image,wrapMode and bounding rectangle.
     *
     * @param image The image used for texuring a surface.
     * @param wrapMode The wrap style used to specify how the image is tiled. This value should
     * be a member of the WrapMode enumeration.
     * @param dstRect The part of the image used for the texture.
     */
    public TextureBrush2(ImageBase image, int wrapMode, Rectangle3 dstRect) {
        this(image, wrapMode, new Rectangle2(dstRect.getX(), dstRect.getY(), dstRect.getWidth(), dstRect.getHeight()));
    }

    /**
     * Initializes a new instance of the {@link TextureBrush2} class with the specified
     * image,wrapMode and bounding rectangle.
     *
     * @param image The image used for texuring a surface.
     * @param wrapMode The wrap style used to specify how the image is tiled. This value should
     * be a member of the WrapMode enumeration.
     * @param dstRect The part of the image used for the texture.
     */
    public TextureBrush2(ImageBase image, int wrapMode, Rectangle2 dstRect) {
        this(image, wrapMode, dstRect, null, true);
    }

    private TextureBrush2(ImageBase image, int wrapMode, Rectangle3 dstRect, GraphicsState effects) {
        this(image, wrapMode,
                new Rectangle2(dstRect.getX(), dstRect.getY(), dstRect.getWidth(), dstRect.getHeight()), effects, true);
    }

    /**
     * Initializes a new instance of the {@link TextureBrush2} class with the specified
     * image,wrapMode and bounding rectangle.
     *
     * @param image The image used for texuring a surface.
     * @param wrapMode The wrap style used to specify how the image is tiled. This value should
     * be a member of the WrapMode enumeration.
     * @param copycrop true if you want to copy the crop from the
     * image, otherwise false
     */
    public TextureBrush2(ImageBase image, int wrapMode, boolean copycrop) {
        this(image, wrapMode, getImageBounds(image), null, copycrop);
    }

    /**
     * Checks run in this order: null image, null rectangle, empty or non-overlapping rectangle,
     * undefined wrap mode. Only Bitmap2 and Metafile images are accepted, and any other type is
     * rejected after those checks.
     */
    private TextureBrush2(ImageBase image, int wrapMode, Rectangle2 dstRect, GraphicsState effects, boolean copycrop) {
        if (image == null) {
            throw new ArgumentNullException2("image");
        }
        if (dstRect == null) {
            throw new ArgumentNullException2("image");
        }
        // A rectangle that is empty or lies entirely outside the image bounds is reported as a
        // FrameworkException2 with the message "Out of memory".
        if (dstRect.isEmpty() || !(getImageBounds(image).intersects(dstRect))) {
            throw new FrameworkException2("Out of memory");
        }
        if (!EnumBase.isDefined(WrapMode.class, wrapMode)) {
            throw new InvalidEnumValueException("wrapMode");
        }

        dstRect.copyTo(this.bounds);
        // The integer rectangle built here drives both the bitmap crop and the metafile
        // rasterization.
        Rectangle3 rect = Rectangle3.fromRectangle(dstRect);

        if (image instanceof Bitmap2) {
            if (copycrop) {
                // The crop result is used directly only for a PNG whose crop size equals the whole
                // image size. Every other crop is wrapped in a new Bitmap2.
                if (ImageFormat2.getPng() == image.getImageFormat() && Size2.isEqual(rect.getSize(), image.getSizeF())) {
                    this.image = ((Bitmap2) image).crop(rect);
                } else {
                    this.image = new Bitmap2(((Bitmap2) image).crop(rect));
                }
            } else {
                // When copycrop is false, the caller's bitmap is kept as is and no crop is made,
                // even if the rectangle covers only part of it.
                this.image = image;
            }
        } else if (image instanceof Metafile) {
            this.image = rasterize((Metafile) image, rect);
        } else {
            throw new IllegalArgumentException("Image neither Bitmap nor Metafile");
        }
        this.wrapMode = wrapMode;
        this.effects = effects;
    }

    private void updatePaint(boolean applycolormatrix) {
        ImageBase img = null;
        // Wrap mode 0 uses the image directly; every other mode goes through createWrappedImage.
        if (this.wrapMode != 0) {
            img = createWrappedImage(this.image, wrapMode, this.bounds);
        } else {
            img = this.image;
        }

        // The anchor always starts at (0,0) with the image's own size, so tiling begins at the
        // origin whatever the bounds' x and y are. The active frame must hold a BufferedImage, or
        // this cast throws.
        this.texturePaint = new TexturePaint((BufferedImage) img.getActiveFrame().getImage(),
                new Rectangle2D.Double(0, 0, img.getWidth29(), img.getHeight27()));
        if (applycolormatrix) {
            applyColorMatrix();
        }
    }

    private void reloadImage() {
        image = Bitmap2.copyOf((Bitmap2) image);

        updatePaint(false);
    }

    /**
     * This does nothing when there are no effects, no built paint, no slot 1, or no color matrix
     * in that slot. Only the diagonal scale entries (M00, M11, M22, M33) and the translation row
     * (M40 to M43) are used. Entries keep their sign, and each channel is clamped to 0..255 after
     * the translation.
     */
    void applyColorMatrix() {
        if (effects == null || this.texturePaint == null || this.texturePaint.getImage() == null) {
            return;
        }
        GraphicsState.GraphicsStateSlot slot = effects.getSlot(1);
        if (slot == null) {
            return;
        }
        ColorMatrix2 colormatrix = slot.strokeColor;

        if (colormatrix == null) {
            return;
        }


        BufferedImage wrappedImage = this.texturePaint.getImage();

        // getRGB and setRGB convert each pixel to and from the default ARGB model, one pixel at a
        // time.
        for (int i = 0; i < wrappedImage.getWidth(); i++) {
            for (int j = 0; j < wrappedImage.getHeight(); j++) {
                int argb = this.texturePaint.getImage().getRGB(i, j);
                int a = (argb >> 24) & 0xff;
                int r = (argb >> 16) & 0xff;
                int g = (argb >> 8) & 0xff;
                int b = (argb >> 0) & 0xff;

                // alpha is fixed at 1, so the multiplications by it leave every factor unchanged.
                float alpha = 1f;

                // Scale first and truncate to int. For example, r = 200 with M00 = 0.5 gives 100.
                r = (int) (r * colormatrix.getM00() * alpha);
                g = (int) (g * colormatrix.getM11() * alpha);
                b = (int) (b * colormatrix.getM22() * alpha);
                a = (int) (a * colormatrix.getM33() * alpha);
                // The translation is added in raw 0 to 255 channel units, not as a fraction of
                // 255, and the sum is clamped to 0..255. For example, r = 100 with M40 = 60 gives
                // 160, while M40 = 0.2 gives 100.2, which truncates to 100.
                r = (int) Math.max(0f, Math.min(255f, r + colormatrix.getM40() * alpha));
                g = (int) Math.max(0f, Math.min(255f, g + colormatrix.getM41() * alpha));
                b = (int) Math.max(0f, Math.min(255f, b + colormatrix.getM42() * alpha));
                a = (int) Math.max(0f, Math.min(255f, a + colormatrix.getM43() * alpha));

                // Masking keeps each channel to 8 bits before repacking it into ARGB.
                this.texturePaint.getImage().setRGB(i, j, ((a & 0xff) << 24) |
                        ((r & 0xff) << 16) |
                        ((g & 0xff) << 8) |
                        ((b & 0xff) << 0));
            }
        }
    }

    /**
     * Creates an image based on the tiling mode.
     */
    public static ImageBase createWrappedImage(ImageBase img, int wrapMode, Rectangle2 bounds) {
        // Mode 3 mirrors along both axes, mode 1 along x and mode 2 along y. Mode 4, mode 0 and
        // any other value return the input image itself. The output size comes from the truncated
        // bounds, not from the image's own size.
        GraphicsContext g = null;
        ImageBase result = null;
        ImageBase flipImg = null;
        int offx = (int) bounds.getWidth();
        int offy = (int) bounds.getHeight();

        switch (wrapMode) {
            default:
            case 4:
                result = img;
                break;
            case 3: {
                // mirrored copies along both axes
                if (offx != 1)
                    offx = offx * 2;
                if (offy != 1)
                    offy = offy * 2;

                result = new Bitmap2(offx, offy);
                g = GraphicsContext.createBuffered(result);

                g.drawLine(img, new Matrix2());

                if (offx !=
                        1)


                {
                    ((ImageRenderer) g).drawImageWithMatrix(img, new Matrix2(-1.0f, 0, 0, 1.0f, offx, 0), true);
                }
                if (offy !=
                        1)


                {
                    ((ImageRenderer) g).drawImageWithMatrix(img, new Matrix2(1.0f, 0, 0, -1.0f, 0, offy), true);
                }

                if (offy !=
                        1 &&
                        offx != 1)


                {
                    ((ImageRenderer) g).drawImageWithMatrix(img, new Matrix2(-1.0f, 0, 0, -1.0f, offx, offy), true);
                }
            }
            break;
            case 1: {
                // mirrored copy along the x axis
                if (offx != 1)
                    offx = offx * 2;

                result = new Bitmap2(offx, offy);
                g = GraphicsContext.createBuffered(result);

                g.drawLine(img, new Matrix2());

                if (offx !=
                        1)


                {
                    ((ImageRenderer) g).drawImageWithMatrix(img, new Matrix2(-1.0f, 0, 0, 1.0f, offx, 0), true);
                }
            }
            break;
            case 2: {
                // mirrored copy along the y axis
                if (offy != 1)
                    offy = offy * 2;

                result = new Bitmap2(offx, offy);
                g = GraphicsContext.createBuffered(result);

                g.drawLine(img, new Matrix2());

                if (offy !=
                        1)


                {
                    ((ImageRenderer) g).drawImageWithMatrix(img, new Matrix2(1.0f, 0, 0, -1.0f, 0, offy), true);
                }
            }
            break;
        }

        return result;
    }

    @Override
    public PaintContext createContext(ColorModel colorModel, Rectangle rectangle, Rectangle2D rectangle2D, AffineTransform affineTransform, RenderingHints renderingHints) {
        if (this.getWrapMode() == 4) {
            // The brush matrix is combined into the device transform only when it is invertible.
            if (this.getMatrix().isInvertible()) Matrix2.combine(affineTransform, this.getMatrix().getTransform(), 1);


            // The bitmap spans from the origin to the rounded-up far corner of the user-space
            // bounds. For example, a max X of 99.2 gives a width of 100.
            ImageBase bmp = new Bitmap2((int) (Math.ceil(rectangle2D.getMaxX())),
                    (int) (Math.ceil(rectangle2D.getMaxY())));

            GraphicsContext g = GraphicsContext.createBuffered(bmp);
            ImageBase newImg = copyImage();
            g.drawLine(newImg, Matrix2.wrap(affineTransform));

            // The transform is already drawn into the pixels, so the inner brush's context is
            // created with an identity transform. The inner brush has no effects, so its paint
            // gets no color matrix.
            TextureBrush2 tb = new TextureBrush2(bmp, ((TextureBrush2) this).getWrapMode());
            return tb.getBasePaint().createContext(colorModel, rectangle, rectangle2D, new java.awt.geom.AffineTransform(), renderingHints);
        } else {
            return super.createContext(colorModel, rectangle, rectangle2D, affineTransform, renderingHints);
        }
    }

    /**
     * Gets the base image defining the texture
     */
    public ImageBase copyImage() {
        checkNotDisposed();
        // The image returned comes from a deepClone of this brush, not this brush's own image
        // field. The paint set on the temporary graphics is not kept.
        TextureBrush2 cloned = (TextureBrush2) deepClone();
        GraphicsContext g = GraphicsContext.createBuffered(cloned.image);
        g.getGraphics2D().setPaint(cloned);
        return cloned.image;
    }

    /**
     * Gets or sets a copy of the geometric transformation for this {@link TextureBrush2}
     */
    public Matrix2 getTransform() {
        checkNotDisposed();
        return this.getMatrix();
    }

    /**
     * Gets or sets a copy of the geometric transformation for this {@link TextureBrush2}
     */
    public void setTransform(Matrix2 matrix) {
        checkNotDisposed();
        this.setMatrix(matrix);
    }

    /**
     * Gets or sets a {@link WrapMode} enumeration that indicates the wrap mode
     * for this {@link TextureBrush2}
     */
    public int getWrapMode() {
        checkNotDisposed();
        return wrapMode;
    }

    /**
     * Gets or sets a {@link WrapMode} enumeration that indicates the wrap mode
     * for this {@link TextureBrush2}
     */
    public void setWrapMode(int value) {
        checkNotDisposed();
        if (!EnumBase.isDefined(WrapMode.class, value)) {
            throw new InvalidEnumValueException("wrapMode");
        }
        wrapMode = value;
        texturePaint = null;
    }

    private void checkNotDisposed() {
        // Disposal is tracked by the opaque flag that dispose sets, so most members throw
        // ArgumentException3 once the brush is disposed.
        if (isOpaque()) {
            throw new ArgumentException3("TextureBrush object already disposed.");
        }
    }

    @Override
    public Object deepClone() {
        checkNotDisposed();
        // Only the image is replaced by a deep clone; everything else comes from copyPaint.
        TextureBrush2 cloned = (TextureBrush2) copyPaint();

        if (this.image != null) cloned.image = (ImageBase) this.image.deepClone();
        return cloned;
    }

    /**
     * Multiplies the transformation matrix for this brush with the specified
     * {@link Matrix2}
     */
    public void multiplyTransform(Matrix2 matrix) {
        checkNotDisposed();
        super.multiplyMatrix(matrix);
    }

    /**
     * Multiplies the transformation matrix for this brush with the specified
     * {@link Matrix2} in the specified order.
     */
    public void multiplyTransformOrder(Matrix2 matrix, int order) {
        checkNotDisposed();
        super.multiplyMatrix(matrix, order);
    }

    /**
     * Sets the geometric transformation for this brush to the identity matrix.
     */
    public void resetTransform() {
        checkNotDisposed();
        super.resetMatrix();
    }

    /**
     * Rotates the local geometric transformation by the specified angle by
     * prepending the rotation to the transformation for this brush.
     *
     * @param angle The angle of rotation.
     */
    public void rotateTransform(float angle) {
        checkNotDisposed();
        super.rotate(angle);
    }

    /**
     * Rotates the local geometric transformation by the specified angle by
     * prepending or appending the rotation as specified by the <b>order</b>
     * parameter.
     *
     * @param angle The angle of rotation.
     * @param order A {@link MatrixOrder} enumeration that specifies whether to
     * prepend or append the rotation matrix.
     */
    public void rotateOrder(float angle, int order) {
        checkNotDisposed();
        super.rotate(angle, order);
    }

    /**
     * Scales the local geometric transformation by the specified factors.
     */
    public void scaleTransform(float scalex, float scaley) {
        checkNotDisposed();
        super.scale(scalex, scaley);
    }

    /**
     * Scales the local geometric transformation by the specified factors
     * in the specified order.
     */
    public void scaleOrder(float scalex, float scaley, int order) {
        checkNotDisposed();
        super.scale(scalex, scaley, order);
    }

    /**
     * Translates the local geometric transformation by the specified dimensions.
     */
    public void translateTransform(float deltaX, float deltaY) {
        checkNotDisposed();
        super.translate(deltaX, deltaY);
    }

    /**
     * Translates the local geometric transformation by the specified dimensions
     * in the specified order.
     */
    public void translateOrder(float deltaX, float deltaY, int order) {
        checkNotDisposed();
        super.translate(deltaX, deltaY, order);
    }

    /**
     * Drops the references to the texture and the image and marks this brush
     * as disposed.
     */
    @Override
    public void dispose() {
        // This does not check for an earlier disposal, so repeated calls just repeat the same
        // assignments.
        this.texturePaint = null;
        this.image = null;
        setOpaque();
    }

    /**
     * Saves the rendering settings of the given graphics and applies the
     * settings used for painting the texture.
     */
    public void saveRenderingState(GraphicsContext g) {
        // There is a single set of saved slots per brush, so a second save overwrites the first.
        // The fifth value is read with getHeight28 and written back through setQuality.
        this.savedSetting1 = g.getDashPhase();
        this.savedSetting2 = g.getCompositeMode();
        this.savedSetting3 = g.getTextMode();
        this.savedSetting4 = g.getRenderMode();
        this.savedSetting5 = g.getHeight28();

        // These are the settings used while painting the texture; they equal the field defaults.
        g.setDashPhase(3);
        g.setCompositeMode(0);
        g.setTextMode(0);
        g.setRenderMode(0);
        g.setQuality(0);
    }

    /**
     * Restores the rendering settings saved by {@link #saveRenderingState}.
     */
    public void restoreRenderingState(GraphicsContext g) {
        // This writes back the values captured by the last saveRenderingState call, or the field
        // defaults if there was none.
        g.setDashPhase(this.savedSetting1);
        g.setCompositeMode(this.savedSetting2);
        g.setTextMode(this.savedSetting3);
        g.setRenderMode(this.savedSetting4);
        g.setQuality(this.savedSetting5);
    }

    private Bitmap2 rasterize(Metafile image, Rectangle3 clipRect) {
        // The crop rectangle is truncated to ints, and the active frame must hold a BufferedImage.
        BufferedImage cropped = ColorMath.cropImage((BufferedImage) image.getActiveFrame().getImage(), (int) clipRect.getX(),
                (int) clipRect.getY(),
                (int) clipRect.getWidth(),
                (int) clipRect.getHeight());

        // The result is a single frame, stored as a memory BMP with the default resolution on both
        // axes.
        ImageFrame2 frame = new ImageFrame2(cropped, null,
                ImageFormat2.getMemoryBmp(),
                (float) MathUtils.getDefaultResolution(),
                (float) MathUtils.getDefaultResolution(),
                FrameDimension.getPage());

        Bitmap2 bitmap = new Bitmap2(new FrameCollection(frame));

        return bitmap;
    }
}
