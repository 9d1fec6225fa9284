/*
 * Builds a java.awt TexturePaint from a region of a raster bitmap or of a metafile frame. The
 * constructors check the source, the rectangle and the wrap mode, copy the rectangle into
 * tileBounds and store a cropped image. createPaint then lazily tiles that image by wrap mode,
 * copies its pixels into the TexturePaint and applies the graphics state's color effects to that
 * copy. setTransform, setWrapMode and setFlags clear the texture so that the next createBasePaint
 * rebuilds it. createContext renders wrap mode 4 through the transform into a device-sized bitmap;
 * for the other modes it resets the image and defers to the base class.
 */
package com.belvovio.signature.internal.c.a.a.g.imaging.draw;

import com.belvovio.signature.internal.core.lib.platform.graphics.defaults.DefaultValues;
import com.belvovio.signature.internal.core.lib.platform.graphics.exceptions.ArgumentException2;
import com.belvovio.signature.internal.core.lib.platform.graphics.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.core.lib.platform.graphics.exceptions.EncoderException;
import com.belvovio.signature.internal.core.lib.platform.graphics.exceptions.ExceptionHelper;
import com.belvovio.signature.internal.common.lib.core.system.imaging.ClipPath;
import com.belvovio.signature.internal.common.lib.core.system.imaging.ColorMatrix2;
import com.belvovio.signature.internal.common.lib.core.system.imaging.GraphicsState;
import com.belvovio.signature.internal.common.lib.core.system.imaging.ImageFormat2;
import com.belvovio.signature.internal.common.lib.core.system.imaging.ImageFrame;
import com.belvovio.signature.internal.common.lib.core.system.imaging.Metafile;
import com.belvovio.signature.internal.common.lib.core.system.imaging.PixelFormatInfo;
import com.belvovio.signature.internal.core.lib.platform.util.EnumBase;
import com.belvovio.signature.internal.drawing.geometry.GraphicsPath2;
import com.belvovio.signature.internal.drawing.geometry.Matrix2;
import com.belvovio.signature.internal.drawing.geometry.WrapMode;
import com.belvovio.signature.internal.imaging.codec2.LookupTables;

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
import java.awt.image.WritableRaster;

public final class TextureBrush2 extends TransformablePaint
{
    /**
     * Built lazily by createPaint; null means it must be rebuilt before use.
     */
    private TexturePaint texture;
    /**
     * The cropped bitmap or the converted metafile frame. It is replaced by a copy on each
     * createContext whose wrap mode is not 4.
     */
    private RasterImageBase image;
    /**
     * Checked against WrapMode when set. 0 skips tiling, 1 to 3 add mirrored copies, and 4 selects
     * the device-raster path in createContext.
     */
    private int wrapMode;
    /**
     * Holds a copy of the source rectangle; tileImage truncates its width and height to int.
     */
    private final FloatRectangle tileBounds = new FloatRectangle();
    /**
     * Only the value 4 has an effect, as a render mode in createRasterContext.
     */
    private int flags = 0;
    /**
     * May be null; its slot 1 supplies the color matrix and the color map.
     */
    private final GraphicsState effects;


    /**
     * These start at the same values that saveState forces, so restoreState called before any
     * saveState applies those values.
     */
    private int savedAntialiasMode = 3;
    private int savedTextAntialias = 0;
    private int savedCompositingMode = 0;
    private int savedRenderQuality = 0;
    private int savedInterpolation = 0;


    @Override
    public Paint createBasePaint()
    {
        // Throws after dispose; otherwise builds the texture if needed and returns it.
        checkNotDisposed();
        createPaint();
        return texture;
    }

    private static FloatRectangle imageBounds(RasterImageBase source)
    {
        // Origin is always 0,0. A metafile is measured by its current frame's image, and any other
        // source by getWidth7 and getHeight7.
        if ( source == null)
            throw new ArgumentNullException2("image");

        if (source instanceof Metafile)
        {
            final Image img = source.getCurrentFrame().getImage();
            return new FloatRectangle(0, 0, img.getWidth(null),
                    img.getHeight(null));
        }
        return new FloatRectangle(0, 0, source.getWidth7(),
                source.getHeight7());
    }

    public TextureBrush2(RasterImageBase source, int wrapMode)
    {
        // imageBounds runs while the arguments are evaluated, so a null source fails there before
        // the main constructor's own check.
        this(source, wrapMode, imageBounds(source));
    }

    private TextureBrush2(RasterImageBase source, int wrapMode,
            boolean cropToBounds)
    {
        this(source, wrapMode, imageBounds(source), cropToBounds);
    }

    /**
     * Constructs TextureBrush with effects applied
     */
    public TextureBrush2(RasterImageBase source, FloatRectangle destinationRect,
            GraphicsState effects)
    {
        // Effects force wrap mode 4, so the texture is drawn through the device-raster path;
        // without effects the mode is 0, meaning no tiling. The image is always cropped to the
        // rectangle.
        this(source, effects != null ? 4 : 0, destinationRect.copy(),
                effects, true);
    }

    /**
     * Initializes new instance of this class.
     * 
     * @param source
     *            the source
     * @param wrapMode
     *            the wrap mode
     * @param bounds
     *            the bounds
     */
    public TextureBrush2(RasterImageBase source, int wrapMode, IntRectangle bounds)
    {
        this(source, wrapMode, new FloatRectangle(bounds.getX(), bounds.getY(), bounds
                .getWidth(), bounds.getHeight()));
    }

    /**
     * Initializes new instance of this class.
     * 
     * @param source
     *            the source
     * @param wrapMode
     *            the wrap mode
     * @param rectangleF
     *            the rectangle F
     * @throws EncoderException
     *             Out of memory
     */
    public TextureBrush2(RasterImageBase source, int wrapMode, FloatRectangle rectangleF)
    {
        this(source, wrapMode, rectangleF, null, true);
    }

    private TextureBrush2(RasterImageBase source, int wrapMode,
            FloatRectangle rectangleF, boolean cropToBounds)
    {
        this(source, wrapMode, rectangleF, null, cropToBounds);
    }


    private TextureBrush2(RasterImageBase source, int wrapMode,
            FloatRectangle rectangleF, GraphicsState effects, boolean cropToBounds)
    {
        if ( source == null)
            throw new ArgumentNullException2("image");

        if ( rectangleF == null)
            throw new ArgumentNullException2("image");

        // An empty rectangle, or one that imageBounds does not contain, throws EncoderException
        // before the wrap mode is checked.
        if (rectangleF.isEmpty()
                || !imageBounds(source).containsRect(rectangleF))
        {
            throw new EncoderException("Out of memory");
        }
        if (!EnumBase.isDefined(WrapMode.class, wrapMode))
            throw new ExceptionHelper.InvalidEnumArgumentException2("wrapMode");

        // Copied into the final field, so later changes to the caller's rectangle do not affect
        // the brush.
        rectangleF.copyTo(this.tileBounds);

        if (source instanceof RasterBitmap)
        {
            RasterBitmap bitmap = (RasterBitmap) source;
            // A bitmap is cropped to the rectangle rounded to int unless cropToBounds is false.
            // createRasterContext passes false, because its bitmap is already exactly the device
            // area.
            this.image = cropToBounds ? bitmap.crop(IntRectangle.fromFloat(rectangleF)) : source;
        }
        else if (source instanceof Metafile)
        {
            Metafile metafile = (Metafile) source;
            // A metafile is always cropped, whatever cropToBounds says, and becomes a new
            // RasterBitmap.
            this.image = createTransformedImage(metafile, IntRectangle.fromFloat(rectangleF));
        }
        else
            throw new IllegalArgumentException("Image neither Bitmap nor Metafile");


        this.wrapMode = wrapMode;
        this.effects = effects;
    }

    private void createPaint()
    {
        if (texture == null)
        {
            final RasterImageBase backgroundImage;
            // tileImage returns the same image for mode 4 and for undefined modes, so only modes 1
            // to 3 produce a new bitmap.
            if (wrapMode != 0)
                backgroundImage = tileImage(image, wrapMode, tileBounds);
            else
                backgroundImage = image;

            // Only the first frame is used, and it must be a BufferedImage. It is copied so that
            // applyEffects edits the texture's pixels and not the brush's image.
            BufferedImage im = copyImage((BufferedImage)backgroundImage.getFrames().getFirst().getImage());
            // Anchored at the origin with the tiled image's size, so the pattern repeats every
            // width by height in user space.
            texture = new TexturePaint(im,
                    new Rectangle2D.Double(0, 0, backgroundImage.getWidth7(), backgroundImage.getHeight7()));
            // Must follow creation of the TexturePaint, because applyEffects edits
            // texture.getImage() in place.
            applyEffects();
        }
    }

    /**
     * Copies the image.
     * 
     * @param img
     *            the image
     * @return a copy of the given image
     */
    static BufferedImage copyImage(BufferedImage img)
    {
        // Keeps the color model and its premultiplied-alpha setting; copyData(null) allocates a
        // new raster holding the pixels.
        ColorModel cm = img.getColorModel();
        boolean alphaPremult = cm.isAlphaPremultiplied();
        WritableRaster raster = img.copyData(null);
        return new BufferedImage(cm, raster, alphaPremult, null);
    }

    // replaces the image by a copy and re-creates the paint from it
    private void resetImage()
    {
        // Runs on every non-4 createContext: the image is swapped for a copy and the texture is
        // rebuilt from it.
        image = RasterBitmap.copyOf((RasterBitmap)image);

        texture = null;

        // re-create the paint
        createPaint();
    }

    /**
     * Apply effects.
     */
    void applyEffects()
    {
        // No effects, no texture, or no texture image means there is nothing to change.
        if (effects == null || texture == null || texture.getImage() == null)
            return;

        GraphicsState.StateSlot stateSlot = effects.getSlot(1);
        if ( stateSlot == null)
            return;

        // apply color transform if exists
        ColorMatrix2 colorMatrix = stateSlot.transform;
        if (colorMatrix != null)
        {
            BufferedImage bitmap = texture.getImage();

            // Each channel is first scaled and then offset, each step using absolute values and
            // clamping at 255. For example, r = 100 with scale 0.5 gives 50, and offset -20 acts
            // as +20, giving 70; r = 200 with scale 1.5 clamps to 255.
            float redScale = colorMatrix.getRedScale();
            float greenScale = colorMatrix.getGreenScale();
            float blueScale = colorMatrix.getBlueScale();
            float alphaScale = colorMatrix.getAlphaScale();

            float redOffset = colorMatrix.getRedOffset();
            float greenOffset = colorMatrix.getGreenOffset();
            float blueOffset = colorMatrix.getBlueOffset();
            float alphaOffset = colorMatrix.getAlphaOffset();

            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            // One row buffer is reused. getRGB and setRGB work in default ARGB ints, whatever the
            // raster's layout.
            int[] pix = new int[w];
            int a, r, g, b, c;
            for (int y = 0; y < h; y++)
            {
                bitmap.getRGB(0, y, w, 1, pix, 0, w);
                for (int x = 0; x < w; x++)
                {
                    c = pix[x];
                    a = ((c >> 24) & 0xff);
                    r = ((c >> 16) & 0xff);
                    g = ((c >> 8) & 0xff);
                    b = (c & 0xff);

                    float magnitude = 1.0f;

                    r = (int) ((Math.abs(redScale * magnitude) * r) > 255.0f ? 255.0f : (r * Math.abs(redScale * magnitude)));
                    g = (int) ((Math.abs(greenScale * magnitude) * g) > 255.0f ? 255.0f : (g * Math.abs(greenScale * magnitude)));
                    b = (int) ((Math.abs(blueScale * magnitude) * b) > 255.0f ? 255.0f : (b * Math.abs(blueScale * magnitude)));
                    a = (int) ((Math.abs(alphaScale * magnitude) * a) > 255.0f ? 255.0f : (a * Math.abs(alphaScale * magnitude)));

                    r = (int) ((Math.abs(redOffset * magnitude) + r) > 255.0f ? 255.0f : (r + Math.abs(redOffset * magnitude)));
                    g = (int) ((Math.abs(greenOffset * magnitude) + g) > 255.0f ? 255.0f : (g + Math.abs(greenOffset * magnitude)));
                    b = (int) ((Math.abs(blueOffset * magnitude) + b) > 255.0f ? 255.0f : (b + Math.abs(blueOffset * magnitude)));
                    a = (int) ((Math.abs(alphaOffset * magnitude) + a) > 255.0f ? 255.0f : (a + Math.abs(alphaOffset * magnitude)));

                    // Components are repacked into one ARGB int; each one is already in 0..255
                    // after clamping.
                    pix[x] = ((a & 0xff) << 24) | ((r & 0xff) << 16) | ((g & 0xff) << 8) | ((b & 0xff));
                }

                bitmap.setRGB(0, y, w, 1, pix, 0, w);
            }
        }

        // The color map replaces pixels whose ARGB int matches a source color exactly, working on
        // the result of the color matrix.
        ClipPath[] colorMapTable = stateSlot.clipPaths;

        if (colorMapTable != null)
        {
            BufferedImage bitmap = texture.getImage();

            int[] inputColors = new int[colorMapTable.length];
            int[] outputColors = new int[colorMapTable.length];

            for (int i = 0; i < colorMapTable.length; i++)
            {
                inputColors[i] = colorMapTable[i].getSourceColor().getArgbInt();
                outputColors[i] = colorMapTable[i].getTargetColor().getArgbInt();
            }

            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            int[] pix = new int[w];

            for (int y = 0; y < h; y++)
            {
                bitmap.getRGB(0, y, w, 1, pix, 0, w);
                boolean changed = false;

                for (int x = 0; x < w; x++)
                {
                    int c = pix[x];

                    // The first matching entry wins and each pixel is checked once, so with A→B
                    // and B→C an A pixel ends up B, not C.
                    for (int i = 0; i < inputColors.length; i++)
                    {
                        if (inputColors[i] == c)
                        {
                            pix[x] = outputColors[i];
                            changed = true;
                            break;
                        }
                    }
                }

                // Rows with no match are not written back.
                if (changed)
                    bitmap.setRGB(0, y, w, 1, pix, 0, w);
            }         
        }
    }

    /**
     * Generate image by wrapping source image.
     *
     * @param image
     *            Image to wrap
     * @param mode
     *            Wrapping mode to apply
     * @param tileBounds
     *            Tile size
     * @return Wrapped image
     */
    public static RasterImageBase tileImage(RasterImageBase image, int mode,
            FloatRectangle tileBounds)
    {
        RasterImageBase backgroundImage;

        // Width and height are truncated to int. An axis of size 1 is not doubled and gets no
        // mirrored copy.
        int rectWidth = (int) tileBounds.getWidth();
        int rectHeight = (int) tileBounds.getHeight();

        switch (mode)
        {
            // mirrored copy to the right
            case 1:
                // For example, a tile 10 wide gives a canvas 20 wide that holds the original and a
                // mirrored copy, while a tile 1 wide keeps a 1-wide canvas with a single draw.
                int newWidth = rectWidth != 1 ? rectWidth * 2 : rectWidth;

                backgroundImage = new RasterBitmap(newWidth, rectHeight, true);
                RasterGraphicsContext g = RasterGraphicsContext.create(backgroundImage);

                g.drawImage(image, 0, 0);
                if (rectWidth != 1)
                    g.drawImage(image, new Matrix2(-1, 0, 0, 1, newWidth, 0));
                break;

            // mirrored copy below
            case 2:
                int newHeight = rectHeight != 1 ? rectHeight * 2 : rectHeight;

                backgroundImage = new RasterBitmap(rectWidth, newHeight, true);
                g = RasterGraphicsContext.create(backgroundImage);

                g.drawImage(image, 0, 0);
                if (rectHeight != 1)
                    g.drawImage(image, new Matrix2(1, 0, 0, -1, 0, newHeight));
                break;

            // mirrored copies in both directions
            case 3:
                newWidth = rectWidth != 1 ? rectWidth * 2 : rectWidth;
                newHeight = rectHeight != 1 ? rectHeight * 2 : rectHeight;
                backgroundImage = new RasterBitmap(newWidth, newHeight, true);

                g = RasterGraphicsContext.create(backgroundImage);

                g.drawImage(image, 0, 0);
                if (rectWidth != 1)
                    g.drawImage(image, new Matrix2(-1, 0, 0, 1, newWidth, 0));

                if (rectHeight != 1)
                    g.drawImage(image, new Matrix2(1, 0, 0, -1, 0, newHeight));

                // The fourth copy, flipped on both axes, is drawn only when neither axis is 1.
                if (rectWidth != 1 && rectHeight != 1)
                    g.drawImage(image, new Matrix2(-1, 0, 0, -1, newWidth,
                            newHeight));
                break;

            // Mode 4 and any other value return the same image object, not a copy.
            case 4:
                backgroundImage = image;
                break;

            default:
                backgroundImage = image;
                break;
        }

        return backgroundImage;
    }

    @Override
    public PaintContext createContext(ColorModel cm, Rectangle deviceBounds, Rectangle2D userBounds, AffineTransform xform, RenderingHints hints)
    {
        // Wrap mode 4 draws through a device-sized raster. The other modes reset the image and use
        // the base class's context.
        if (getWrapMode() == 4)
        {
            return createRasterContext(cm, deviceBounds, userBounds, xform, hints);
        }
        else
        {
            resetImage();
            return super.createContext(cm, deviceBounds, userBounds, xform, hints);
        }
    }

    private PaintContext createRasterContext(ColorModel cm, Rectangle deviceBounds,
                                             Rectangle2D userBounds, AffineTransform xform, RenderingHints hints)
    {
        // The brush matrix is folded into xform only when it can be inverted; otherwise xform is
        // used as given.
        if (getMatrix().isInvertible())
        {
            Matrix2.applyTransform(xform, getMatrix().getTransform(), 1);
        }

        // Width and height reach the far edges of the device bounds, so the bitmap starts at the
        // device origin. For example, x 100 with width 50 gives a width of 150.
        int width = (int) Math.ceil(deviceBounds.getMaxX());
        int height = (int) Math.ceil(deviceBounds.getMaxY());
        if (width < 1 || height < 1)
        {
            // nothing to paint for empty device bounds
            return new EmptyPaintContext();
        }

        // The product is computed in long so it cannot overflow int. For example, 50000 × 50000 =
        // 2.5e9 is above Integer.MAX_VALUE and takes the else branch.
        if (((long)width) * ((long)height) < Integer.MAX_VALUE)
        {
            RasterBitmap bitmap = new RasterBitmap(width, height, true);
            RasterGraphicsContext gr = RasterGraphicsContext.create(bitmap);

            // Only flags 4 is passed on, as the render mode of the temporary graphics.
            if (getFlags() == 4)
                gr.setRenderMode(getFlags());

            // getImage returns a clone of the image, which is drawn through the combined transform
            // into device space.
            new ImageRenderer(gr).drawImageWithTransform(getImage(), Matrix2.wrap(xform), true);

            // The temporary brush uses the bitmap as is, without cropping, and an identity
            // transform, because the pixels are already placed in device coordinates.
            return new TextureBrush2(bitmap, getWrapMode(), false).createBasePaint().createContext(cm, deviceBounds,
                    userBounds, new AffineTransform(), hints);
        }
        else
        {
            Matrix2 m = Matrix2.wrap(xform);
            // For large areas the base context is used untransformed, and its output is limited to
            // where the transformed image falls.
            PaintContext targetPaintContext = super.createContext(cm, deviceBounds, userBounds, new AffineTransform(), hints);

            // Without shear, the two transformed corners of the image rectangle give an
            // axis-aligned rectangle. With shear, a transformed path is used as the mask instead.
            if (xform.getShearX() == 0 && xform.getShearY() == 0)
            {
                PointI min = new PointI(0, 0);
                PointI max = new PointI(image.getWidth7(), image.getHeight7());

                m.transformIntPoints(new PointI[] { min, max });

                IntRectangle bounds = IntRectangle.ofEdges(min.getX(), min.getY(), max.getX(), max.getY());
                return new TransformedPaintContext(bounds, targetPaintContext);
            }
            else
            {
                GraphicsPath2 mask = new GraphicsPath2();
                mask.addRectangle(0, 0, image.getWidth7(), image.getHeight7());
                mask.applyTransform(m);

                return new MaskedPaintContext(mask, targetPaintContext);
            }
        }
    }

    /**
     * Gets the Image object associated with this TextureBrush object.
     *
     * @return The Image object that defines the texture for this TextureBrush
     *         object.
     */
    public RasterImageBase getImage()
    {
        checkNotDisposed();
        // Throws after dispose; returns image.deepClone() rather than the field itself.
        return (RasterImageBase) image.deepClone();
    }

    /**
     * Gets the local geometric transform associated with this object.
     *
     * @return a Matrix2 object that represents the local geometric
     *         transform linked to this brush.
     */
    public Matrix2 getTransform()
    {
        checkNotDisposed();
        return getMatrix();
    }

    /**
     * Updates this paint's local transform.
     */
    public void setTransform(Matrix2 value)
    {
        checkNotDisposed();
        setMatrix(value);
        // Clearing the texture makes the next createBasePaint rebuild it.
        texture = null;
    }

    /**
     * Gets the wrap mode for this TextureBrush object.
     *
     * @return The wrap mode for this TextureBrush object.
     */
    public int getWrapMode()
    {
        checkNotDisposed();
        return wrapMode;
    }

    /**
     * Sets the wrap mode for this TextureBrush object.
     *
     * @param value
     *            A WrapMode that specifies how the texture image is tiled when
     *            the width or height of the area to be filled exceeds the width
     *            or height of the image.
     */
    public void setWrapMode(int value)
    {
        checkNotDisposed();

        // Rejects the value before storing it, so a bad mode leaves the brush unchanged.
        if (!EnumBase.isDefined(WrapMode.class, value))
            throw new ExceptionHelper.InvalidEnumArgumentException2("wrapMode");

        this.wrapMode = value;
        texture = null;
    }

    private void checkNotDisposed()
    {
        // dispose calls setOpaque, so once isOpaque is true every method that runs this check
        // throws.
        if (isOpaque())
            throw new ArgumentException2("TextureBrush object already disposed.");
    }

    @Override
    public Object deepClone()
    {
        checkNotDisposed();
        // Only the image is deep-cloned here; the other fields are as copyPaint leaves them.
        TextureBrush2 c = (TextureBrush2) copyPaint();
        if (this.image != null)
            c.image = (RasterImageBase) this.image.deepClone();

        return c;
    }

    /**
     * Sets flags for brush. A value of 4 is passed on as render mode.
     */
    public void setFlags(int value)
    {
        // Unlike most setters, this one has no dispose check; it clears the texture so the next
        // createBasePaint rebuilds it.
        flags = value;
        texture = null;
    }

    // Gets operating flags for brush
    private int getFlags()
    {
        return flags;
    }


    @Override
    public void dispose()
    {
        // The texture and image are dropped, so later calls throw in checkNotDisposed instead of
        // using stale state.
        texture = null;
        image = null;
        setOpaque();
    }

    public void saveState(RasterGraphicsContext g)
    {
        // Only one set of values is kept per brush, so a second saveState before restoreState
        // overwrites the first.
        savedAntialiasMode = g.getAntialiasMode();
        savedTextAntialias = g.getTextAntialias();
        savedCompositingMode = g.getCompositingMode();
        savedRenderQuality = g.getRenderQuality();
        savedInterpolation = g.getInterpolation();

        // After saving, five fixed settings are forced on the graphics; restoreState puts the
        // saved ones back.
        g.setAntialiasMode(3);
        g.setTextAntialias(0);
        g.setCompositingMode(0);
        g.setRenderQuality(0);
        g.setInterpolation(0);
    }

    public void restoreState(RasterGraphicsContext g)
    {
        g.setAntialiasMode(savedAntialiasMode);
        g.setTextAntialias(savedTextAntialias);
        g.setCompositingMode(savedCompositingMode);
        g.setRenderQuality(savedRenderQuality);
        g.setInterpolation(savedInterpolation);
    }

    private RasterBitmap createTransformedImage(Metafile metafile, IntRectangle rect)
    {
        BufferedImage src = (BufferedImage) metafile.getCurrentFrame().getImage();
        // Crops the frame to the integer rectangle that the constructor has already checked
        // against the image bounds.
        BufferedImage bitmap = LookupTables.cropImage(src, rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
        ImageFrame frame = new ImageFrame(bitmap, null, ImageFormat2.getMemoryBmp(),
                DefaultValues.getDefault(), DefaultValues.getDefault(),
                PixelFormatInfo.getDefaultFormat());
        return new RasterBitmap(frame);
    }
}
