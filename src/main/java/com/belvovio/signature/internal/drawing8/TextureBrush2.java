package com.belvovio.signature.internal.drawing8;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidEnumArgumentException;
import com.belvovio.signature.internal.c.a.s.exceptions.OutOfMemoryException;
import com.belvovio.signature.internal.c.a.s.internal.fonts2.GraphicsUtils;
import com.belvovio.signature.internal.c.a.s.internal.fonts2.ImageDrawer;
import com.belvovio.signature.internal.c.a.s.internal.fonts2.RasterGraphics;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.WrapMode;
import com.belvovio.signature.internal.c.a.s.internal.imaging4.FrameDimension;
import com.belvovio.signature.internal.c.a.s.internal.imaging4.FramedImage;
import com.belvovio.signature.internal.c.a.s.internal.imaging4.GraphicsState;
import com.belvovio.signature.internal.c.a.s.internal.imaging4.ImageFormat2;
import com.belvovio.signature.internal.c.a.s.internal.imaging4.ImageFrame;
import com.belvovio.signature.internal.c.a.s.internal.imaging4.TransformMatrix;
import com.belvovio.signature.internal.c.a.s.internal.paint.TexturePaint2;
import com.belvovio.signature.internal.c.a.s.internal.imagecodecs.ImageConverter;
import com.belvovio.signature.internal.c.a.s.ms.System.Enum;

import java.awt.Image;
import java.awt.Paint;
import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Transparency;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;

/**
 * Brush that fills shapes with a texture image.
 */
public final class TextureBrush2 extends Brush2 {
    private final RectangleF2 defaultRect = new RectangleF2();
    private Bitmap2 sourceImage = null;
    private Bitmap2 tiledImage = null;
    private boolean useDefaultHints = true;
    private int wrapMode;
    private GraphicsState imageEffects = null;

    // <Summary> Used Color Mode
    private int renderType = 0;

    /**
     * <Summary>
     * Initializes a new instance of the TextureBrush class that uses the specified image. The wrap mode is set to 0.
     * </Summary>
     *
     * @param image The image used by this TextureBrush object to fill the interiors of shapes.
     */
    public TextureBrush2(RasterImage2 image) {
        this(image, 0);
    }

    /**
     * <Summary>
     * Initializes a new instance of the TextureBrush class that uses the specified image and wrap mode.
     * </Summary>
     *
     * @param image    The Image object with which to fill interiors.
     * @param wrapMode A WrapMode value that specifies how fills that use this TextureBrush object are tiled.
     */
    public TextureBrush2(RasterImage2 image, int wrapMode) {
        this(image, wrapMode, getImageBounds(image));
    }

    /**
     * <Summary>
     * Initializes a new instance of the TextureBrush class that uses the specified image and the specified rectangle as source for the image. The wrap mode is set to 0.
     * </Summary>
     *
     * @param image  The Image object with which to fill interiors.
     * @param bounds A Rectangle object that specifies the portion of the image to use for the fill.
     */
    public TextureBrush2(RasterImage2 image, RectangleF2 bounds) {
        // A copy is passed because the private constructor narrows the rectangle in place.
        this(image, 0, bounds.copy());
    }

    /**
     * <Summary>
     * Initializes a new instance of the TextureBrush class that uses the specified image and the specified rectangle as source for the image. The wrap mode is set to 4 when effects are given, otherwise to 0.
     * </Summary>
     *
     * @param image   The Image object with which to fill interiors.
     * @param bounds  A Rectangle object that specifies the portion of the image to use for the fill.
     * @param effects Loaded structure
     */
    public TextureBrush2(RasterImage2 image, RectangleF2 bounds, GraphicsState effects) {
        // When effects are given, wrap mode 4 is used, and that mode takes the generated-context
        // path in createContext.
        this(image, effects != null ? 4 : 0, bounds.copy(), effects);
    }

    /**
     * <Summary>
     * Initializes a new instance of the TextureBrush class that uses the specified image, the specified rectangle as source for the image, and the specified wrap mode.
     * </Summary>
     *
     * @param image     The Image object with which to fill interiors.
     * @param wrapMode  A WrapMode value that specifies how fills that use this TextureBrush object are tiled.
     * @param rectangle A Rectangle object that specifies the portion of the image to use for the fill.
     */
    public TextureBrush2(RasterImage2 image, int wrapMode, Rectangle2 rectangle) {
        this(image, wrapMode, new RectangleF2(rectangle.getX(), rectangle.getY(), rectangle.getWidth(),
                rectangle.getHeight()));
    }

    /**
     * <Summary>
     * Initializes a new instance of the TextureBrush class that uses the specified image, the specified rectangle as source for the image, and the specified wrap mode.
     * </Summary>
     *
     * @param image    The Image object with which to fill interiors.
     * @param wrapMode A WrapMode value that specifies how fills that use this TextureBrush object are tiled.
     * @param bounds   A Rectangle object that specifies the portion of the image to use for the fill.
     */
    public TextureBrush2(RasterImage2 image, int wrapMode, RectangleF2 bounds) {
        this(image, wrapMode, bounds, null);
    }

    // <Summary>
    // Constructor with additional parameter - use graphics effects
    // </Summary>
    private TextureBrush2(RasterImage2 image, int wrapMode, RectangleF2 bounds, GraphicsState effects) {
        if (null == image) {
            throw new ArgumentNullException("image");
        }

        if (null == bounds) {
            throw new ArgumentNullException("image");
        }

        // An empty source rectangle, or one reaching outside the image, is rejected here with
        // OutOfMemoryException before any pixels are copied. For a 100x80 image, bounds (90, 0,
        // 20, 10) fail because they end at x = 110.
        if (bounds.isEmpty() || !TextureBrush2.getImageBounds(image).containsRectangle(bounds)) {
            throw new OutOfMemoryException("Out of memory");
        }

        if (!Enum.isDefined(WrapMode.class, wrapMode)) {
            throw new InvalidEnumArgumentException("wrapMode");
        }

        // This changes the passed rectangle in place. The overloads that take a RectangleF2 copy
        // it first so the caller's object is left as it was.
        bounds.intersectWith(TextureBrush2.getImageBounds(image));
        // Only the selected region is kept. A Bitmap2 is cropped, a FramedImage has its current
        // frame converted into a new Bitmap2, and any other RasterImage2 is refused.
        if (image instanceof Bitmap2) {
            sourceImage = ((Bitmap2) image).cropTo(Rectangle2.fromRectFRounded(bounds));
        } else if (image instanceof FramedImage) {
            sourceImage = createProcessedImage((FramedImage) image, Rectangle2.fromRectFRounded(bounds));
        } else {
            throw new IllegalArgumentException("Image neither Bitmap nor Metafile");
        }

        this.wrapMode = wrapMode;
        imageEffects = effects;
    }

    @Override
    public Paint createPaint() {
        checkNotDisposed();
        return this;
    }

    @Override
    public PaintContext createContext(ColorModel cm, Rectangle deviceBounds, Rectangle2D userBounds,
                                      AffineTransform xform, RenderingHints hints) {

        if (getTransform().isInvertible()) {
            Matrix2.combine(xform, getTransform().getTransform(), 1);
        }

        // While useDefaultHints is true, the caller's hints are ignored. The hints come from a
        // fresh 1x1 bitmap's graphics instead.
        RenderingHints actualHints = useDefaultHints ? defaultRenderingHints() : hints;

        // The tile is built once and cached. Changing the wrap mode or color mode afterwards does
        // not rebuild it.
        updateTiledImage();
        if (getWrapMode() == 4) {
            return createGeneratedContext(cm, deviceBounds, userBounds, xform, actualHints);
        } else {
            return createTiledContext(tiledImage, cm, deviceBounds, userBounds, xform, actualHints);
        }
    }

    private RenderingHints defaultRenderingHints() {
        return GraphicsContext.forBitmap(new Bitmap2(1, 1)).getGraphics2D().getRenderingHints();
    }

    @Override
    public int getTransparency() {
        // A disposed (frozen) brush reports OPAQUE. A live brush always reports TRANSLUCENT
        // because the texture may carry alpha.
        return isFrozen() ? Transparency.OPAQUE : Transparency.TRANSLUCENT;
    }

    /**
     * <Summary>
     * Gets a copy of the Image object associated with this TextureBrush object.
     * </Summary>
     */
    public RasterImage2 getImage() {
        checkNotDisposed();

        // A deep copy is returned, so edits to the result never reach this brush's texture.
        return (RasterImage2) sourceImage.deepClone();
    }

    /**
     * <Summary>
     * Gets or sets the Matrix object that defines a local geometric transformation for the image associated with this TextureBrush object.
     * </Summary>
     */
    public Matrix2 getTransform13() {
        checkNotDisposed();

        return getTransform();
    }

    public void setTransform22(Matrix2 value) {
        checkNotDisposed();

        setTransform20(value);
    }

    /**
     * <Summary>
     * Gets or sets a WrapMode value that indicates the wrap mode for this TextureBrush object.
     * </Summary>
     */
    public int getWrapMode() {
        checkNotDisposed();

        return wrapMode;
    }

    public void setWrapMode(int value) {
        checkNotDisposed();

        if (!Enum.isDefined(WrapMode.class, value)) {
            throw new InvalidEnumArgumentException("wrapMode");
        }

        wrapMode = value;
    }

    @Override
    public Object deepClone() {
        checkNotDisposed();

        TextureBrush2 brush = (TextureBrush2) cloneWithTransform();
        if (sourceImage != null) {
            // The source bitmap is deep-copied so the clone and this brush never share pixel data.
            brush.sourceImage = (Bitmap2) sourceImage.deepClone();
        }

        return brush;
    }

    /**
     * <Summary>
     * Multiplies the Matrix object that represents the local geometric transform of this TextureBrush object by the specified Matrix object.
     * </Summary>
     *
     * @param matrix The Matrix object by which to multiply the geometric transform to this TextureBrush object.
     */
    public void multiplyTransform3(Matrix2 matrix) {
        checkNotDisposed();

        super.multiplyTransform(matrix);
    }

    /**
     * <Summary>
     * Multiplies the Matrix object that represents the local geometric transform of this TextureBrush object by the specified Matrix object in the specified order.
     * </Summary>
     *
     * @param matrix The Matrix object by which to multiply the geometric transform to this TextureBrush object.
     * @param order  A MatrixOrder enumeration that specifies in which order to multiply the two matrices.
     */
    public void multiplyTransformOrder(Matrix2 matrix, int order) {
        checkNotDisposed();

        super.applyTransform(matrix, order);
    }

    /**
     * <Summary>
     * Rotates the local geometric transform of this TextureBrush object by the specified angle.
     * </Summary>
     *
     * @param angle An angle of rotation.
     * @param order The order (prepend or append) in which to apply the rotation.
     */
    public void rotate10(float angle, int order) {
        checkNotDisposed();

        super.rotate(angle, order);
    }

    /**
     * <Summary>
     * Scales the local geometric transform of this TextureBrush object by the specified amounts.
     * </Summary>
     *
     * @param sx The X component of the scale.
     * @param sy The Y component of the scale.
     */
    public void scale5(float sx, float sy) {
        checkNotDisposed();

        super.scale(sx, sy);
    }

    /**
     * <Summary>
     * Scales the local geometric transform of this TextureBrush object by the specified amounts in the specified order.
     * </Summary>
     *
     * @param sx    The X component of the scale.
     * @param sy    The Y component of the scale.
     * @param order The order (prepend or append) in which to apply the scaling.
     */
    public void scaleOrder(float sx, float sy, int order) {
        checkNotDisposed();

        super.scale(sx, sy, order);
    }

    /**
     * <Summary>
     * Translates the local geometric transform of this TextureBrush object by the specified dimensions.
     * </Summary>
     *
     * @param dx The X component of the translation.
     * @param dy The Y component of the translation.
     */
    public void translate10(float dx, float dy) {
        checkNotDisposed();

        super.translate(dx, dy);
    }

    /**
     * <Summary>
     * Translates the local geometric transform of this TextureBrush object by the specified dimensions in the specified order.
     * </Summary>
     *
     * @param dx    The X component of the translation.
     * @param dy    The Y component of the translation.
     * @param order The order (prepend or append) in which to apply the dx and dy parameters.
     */
    public void translateOrder(float dx, float dy, int order) {
        checkNotDisposed();

        super.translate(dx, dy, order);
    }

    @Override
    public void dispose() {
        // After this, every method that calls checkNotDisposed throws ArgumentException.
        sourceImage = null;
        freeze();
    }

    public Size2 getBounds() {
        return sourceImage.getSize();
    }

    // <Summary>
    // Gets or sets Color Mode
    // </Summary>
    public void setColorMode(int value) {
        renderType = value;
    }

    private int getColorMode() {
        return renderType;
    }

    public void setUseDefaultHints(boolean value) {
        useDefaultHints = value;
    }

    /**
     * Mode 0 tiles a private copy of the source. Modes 1 to 3 build a mirrored tile. Other modes
     * get the source bitmap itself back from wrapImage, so the color adjustments below then write
     * into sourceImage.
     */
    private void updateTiledImage() {
        if (tiledImage != null)
            return;

        switch (wrapMode) {
            case 0:
                tiledImage = (Bitmap2) sourceImage.deepClone();
                break;

            default:
                tiledImage = wrapImage(sourceImage, wrapMode, getImageBounds(sourceImage));
                break;
        }

        applyColorAdjustments();
    }

    /**
     * The mirrored tile is twice the size along each flipped axis. A 1-pixel axis is not doubled,
     * because mirroring it would repeat the same column or row.
     */
    private Bitmap2 wrapImage(Bitmap2 image, int wrapMode, RectangleF2 rectangleF) {
        Bitmap2 temp = null;
        Bitmap2 result = null;

        int iWidth = (int) rectangleF.getWidth();
        int iHeight = (int) rectangleF.getHeight();

        switch (wrapMode) {
            case 1:
                //Tile flip x
                if (iWidth != 1) {
                    iWidth *= 2;
                }
                temp = new Bitmap2(iWidth, iHeight, true);
                GraphicsContext tempGraphic = GraphicsContext.forBitmap(temp);
                drawImage(tempGraphic, image, new Matrix2());
                if (iWidth != 1) {
                    // This maps x to iWidth - x, so the second copy is a horizontal mirror in the
                    // right half. With width 50, iWidth is 100 and a source pixel at x = 10 lands
                    // near x = 90.
                    Matrix2 mat = new Matrix2(-1, 0, 0, 1, iWidth, 0);
                    drawImage(tempGraphic, image, mat);
                }
                result = temp;
                break;

            case 2:
                //Tile flip y
                if (iHeight != 1) {
                    iHeight *= 2;
                }

                temp = new Bitmap2(iWidth, iHeight, true);
                tempGraphic = GraphicsContext.forBitmap(temp);
                drawImage(tempGraphic, image, new Matrix2());
                if (iHeight != 1) {
                    // This maps y to iHeight - y, so the second copy is a vertical mirror in the
                    // bottom half.
                    Matrix2 mat = new Matrix2(1, 0, 0, -1, 0, iHeight);
                    drawImage(tempGraphic, image, mat);
                }

                result = temp;
                break;

            case 3:
                //Tile flip xy
                if (iWidth != 1) {
                    iWidth *= 2;
                }
                if (iHeight != 1) {
                    iHeight *= 2;
                }

                temp = new Bitmap2(iWidth, iHeight, true);
                tempGraphic = GraphicsContext.forBitmap(temp);
                drawImage(tempGraphic, image, new Matrix2());
                if (iWidth != 1) {
                    Matrix2 mat = new Matrix2(-1, 0, 0, 1, iWidth, 0);
                    drawImage(tempGraphic, image, mat);
                }
                if (iHeight != 1) {
                    Matrix2 mat = new Matrix2(1, 0, 0, -1, 0, iHeight);
                    drawImage(tempGraphic, image, mat);
                }
                // The fourth quadrant is flipped on both axes. It is drawn only when both axes
                // were doubled.
                if (iWidth != 1 && iHeight != 1) {
                    Matrix2 mat = new Matrix2(-1, 0, 0, -1, iWidth, iHeight);
                    drawImage(tempGraphic, image, mat);
                }
                result = temp;
                break;
            default:
                // No copy is made here. The caller receives the same bitmap instance.
                result = image;
                break;
        }
        return result;
    }

    private void drawImage(GraphicsContext graphics, RasterImage2 image, Matrix2 rstMatrix) {
        new ImageDrawer((RasterGraphics) graphics).drawWithTransform(image, rstMatrix, false);
    }

    /**
     * Only layer 1 of the effects is read. A missing state, layer or transform leaves the tile
     * untouched.
     */
    private void applyColorAdjustments() {
        if (imageEffects == null) {
            return;
        }

        GraphicsState.StateEntry layer = imageEffects.getLayer(1);
        if (layer == null) {
            return;
        }

        TransformMatrix m = layer.transform;
        if (m == null) {
            return;
        }

        BufferedImage img = (BufferedImage) tiledImage.getFrame().getImage();

        // apply color transform
        for (int x = 0; x < img.getWidth(); ++x) {
            for (int y = 0; y < img.getHeight(); ++y) {
                int rgb = img.getRGB(x, y);
                int pa = (rgb >> 24) & 0xff;
                int pr = (rgb >> 16) & 0xff;
                int pg = (rgb >> 8) & 0xff;
                int pb = (rgb >> 0) & 0xff;

                // The factor t is always 1, so each coefficient applies unscaled.
                float t = 1;

                // Each channel is first scaled by its diagonal coefficient.
                pr = (int) (pr * m.getM00() * t);
                pg = (int) (pg * m.getM11() * t);
                pb = (int) (pb * m.getM22() * t);
                pa = (int) (pa * m.getM33() * t);

                // Offsets are added after scaling and the sum is clamped to 0..255. Example: red
                // 100 with M00 = 0.5 gives 50, and M40 = 20 then gives 70.
                pr = (int) Math.max(0f, Math.min(255f, pr + m.getM40() * t));
                pg = (int) Math.max(0f, Math.min(255f, pg + m.getM41() * t));
                pb = (int) Math.max(0f, Math.min(255f, pb + m.getM42() * t));
                pa = (int) Math.max(0f, Math.min(255f, pa + m.getM43() * t));

                img.setRGB(x, y, ((pa & 0xff) << 24) | ((pr & 0xff) << 16)
                        | ((pg & 0xff) << 8) | ((pb & 0xff) << 0));
            }
        }
    }

    private PaintContext createTiledContext(Bitmap2 image, ColorModel cm, Rectangle deviceBounds, Rectangle2D userBounds,
                                            AffineTransform xform, RenderingHints hints) {
        // The anchor rectangle starts at the origin with the bitmap's own size, so one tile maps
        // to one image pixel per user unit before xform is applied.
        TexturePaint2 texturePaint = new TexturePaint2((BufferedImage) image.getFrame().getImage(),
                new Rectangle2D.Double(0.0, 0.0, image.getWidth37(), image.getHeight34()));
        return texturePaint.createContext(cm, deviceBounds, userBounds, xform, hints);
    }

    private PaintContext createGeneratedContext(ColorModel cm, Rectangle deviceBounds, Rectangle2D userBounds,
                                                AffineTransform xform, RenderingHints hints) {
        // The canvas spans from the device origin to the far corner of deviceBounds. Example:
        // bounds (100, 50, 700, 550) give an 800x600 bitmap.
        int width = (int) Math.ceil(deviceBounds.getMaxX());
        int height = (int) Math.ceil(deviceBounds.getMaxY());
        // Device bounds with no positive extent produce an empty context instead of a zero-sized
        // bitmap.
        if (width < 1 || height < 1) {
            return new EmptyPaintContext();
        } else if ((long) width * height < Integer.MAX_VALUE) {

            Bitmap2 image = new Bitmap2(width, height, true);
            GraphicsContext g = GraphicsContext.forBitmap(image);

            // Only color mode 4 is forwarded to the drawing context. Other values leave its
            // default render type.
            if (getColorMode() == 4) {
                g.setRenderType(getColorMode());
            }

            // The tile is drawn once, already transformed by xform. That is why the context below
            // gets an identity transform.
            new ImageDrawer((RasterGraphics) g).drawWithTransform(tiledImage, Matrix2.wrap(xform), true);

            return createTiledContext(image, cm, deviceBounds, userBounds, new AffineTransform(), hints);
        } else {
            Matrix2 matrix = Matrix2.wrap(xform);

            PaintContext tiledContext = createTiledContext(tiledImage, cm, deviceBounds, userBounds, xform, hints);

            // Without shear, the transformed image bounds stay axis-aligned, so a rectangle built
            // from the two mapped corners can serve as the clip.
            if (xform.getShearX() == 0 && xform.getShearY() == 0) {
                Point3[] pts = new Point3[]{new Point3(0, 0),
                        new Point3(sourceImage.getWidth37(), sourceImage.getHeight34())};

                matrix.transformIntPoints(pts);

                Rectangle2 clip =
                        Rectangle2.fromBounds(pts[0].getX(), pts[0].getY(), pts[1].getX(), pts[1].getY());
                return new ClippedPaintContext(clip, tiledContext);
            }

            // With shear, the image outline becomes a parallelogram, so a transformed path is used
            // as the clip instead.
            GraphicsPath2 path = new GraphicsPath2();
            path.addRectangle(0, 0, sourceImage.getWidth37(), sourceImage.getHeight34());
            path.transform(matrix);

            return new ClippedPaintContext2(path, tiledContext);
        }
    }

    private void checkNotDisposed() {
        if (isFrozen()) {
            throw new ArgumentException("TextureBrush object already disposed.");
        }
    }

    private static RectangleF2 getImageBounds(RasterImage2 image) {
        if (image == null) {
            throw new ArgumentNullException("image");
        } else if (image instanceof FramedImage) {
            // For a FramedImage, the size comes from its current frame's image.
            Image img = ((FramedImage) image).getCurrentFrame().getImage();
            return new RectangleF2(0, 0, img.getWidth(null), img.getHeight(null));
        }
        return new RectangleF2(0, 0, image.getWidth37(), image.getHeight34());
    }

    private Bitmap2 createProcessedImage(FramedImage image, Rectangle2 rect) {
        BufferedImage img = (BufferedImage) image.getCurrentFrame().getImage();
        img = ImageConverter.convert(img, rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
        // The converted frame is tagged as an in-memory bitmap at screen DPI on both axes.
        ImageFrame frame = new ImageFrame(img, null, ImageFormat2.memoryBmp(), GraphicsUtils.getScreenDpi(),
                GraphicsUtils.getScreenDpi(), FrameDimension.getPage());

        return new Bitmap2(frame);
    }

}
