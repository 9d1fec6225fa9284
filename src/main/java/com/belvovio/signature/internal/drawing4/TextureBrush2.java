/*
 * Paints areas with a copy of a rectangular region of a raster or metafile image, and serves as
 * its own java.awt.Paint. The constructors check the image, the region and the wrap mode, then
 * store a cropped RasterImage2 and the region's bounds. The first createContext call builds
 * transformedImage once from that copy and reuses it after: a mirrored mosaic for the mirror
 * modes, then an optional colour-matrix pass. Each call then either tiles that image through
 * TexturePaint2 or, for wrap mode 4, draws it once into a raster sized to the device bounds. Most
 * public members reject use after release, which freezes the brush.
 */
package com.belvovio.signature.internal.drawing4;

import com.belvovio.signature.internal.codecs.imaging.graphics.internal.ms.core.System.Drawing.Imaging.JavaImageHelper;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.InvalidEnumArgumentException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.OutOfMemoryException2;
import com.belvovio.signature.internal.c.a.b.internal.gradient.AffineMatrix;
import com.belvovio.signature.internal.c.a.b.internal.gradient.GraphicsPath2;
import com.belvovio.signature.internal.c.a.b.internal.gradient.WrapMode;
import com.belvovio.signature.internal.codecs.imaging.graphics.internal.metafile.ColorEffectSet;
import com.belvovio.signature.internal.metafile.ppt.ImageFormat2;
import com.belvovio.signature.internal.metafile.ppt.Matrix2;
import com.belvovio.signature.internal.metafile.ppt.MemoryMetafile;
import com.belvovio.signature.internal.metafile.ppt.PixelType;
import com.belvovio.signature.internal.metafile.ppt.RasterFrame;
import com.belvovio.signature.internal.codecs.imaging.graphics.internal.paint.TexturePaint2;
import com.belvovio.signature.internal.drawing.geometry2.GraphicsHelper;
import com.belvovio.signature.internal.codecs.imaging.graphics.internal.rendering.ImageDrawer;
import com.belvovio.signature.internal.codecs.imaging.graphics.internal.rendering.Renderer;

import java.awt.Image;
import java.awt.Paint;
import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;

public final class TextureBrush2 extends Brush2
{
    /**
     * Holds the source region's position and size; createWrappedImage truncates its width and
     * height to ints to size the mirrored raster.
     */
    private final RectangleF2 bounds = new RectangleF2();
    private RasterImage2 image = null;
    private RasterImage2 transformedImage = null;
    private boolean  useDefaultHints = true;
    private int wrapMode;
    private ColorEffectSet colorEffect = null;
    private int renderHint = 0;

    public TextureBrush2(ImageBase image)
    {
        // Wrap mode 0 takes the default tiling path, and the region is the whole image as measured
        // by computeBounds.
        this(image, (0));
    }

    public TextureBrush2(ImageBase image, int wrapMode)                     
    {
        this(image, wrapMode, computeBounds(image));
    }

    public TextureBrush2(ImageBase image, Rect2 rect)                           
    {
        this(image, 0, rect.toRectangleF());
    }

    public TextureBrush2(ImageBase image, RectangleF2 rect)                         
    {
        this(image, 0, rect.toRectangleF());
    }

    public TextureBrush2(ImageBase image, Rect2 rect, ColorEffectSet colorEffect)
    {
        // A colour effect selects wrap mode 4, so the effect is rendered through
        // createOversizedContext instead of being tiled.
        this(image, (colorEffect != null) ? (4) : (0), rect.toRectangleF(), colorEffect);
    }

    public TextureBrush2(ImageBase image, RectangleF2 rect, ColorEffectSet colorEffect)
    {
        this(image, (colorEffect != null) ? (4) : (0), rect.toRectangleF(), colorEffect);
    }

    public TextureBrush2(ImageBase image, int wrapMode, Rect2 rect)                         
    {
        this(image, wrapMode, new RectangleF2(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight()));
    }

    public TextureBrush2(ImageBase image, int wrapMode, RectangleF2 rect)                       
    {
        this(image, wrapMode, rect, null);
    }

    private TextureBrush2(ImageBase image, int wrapMode, Rect2 rect, ColorEffectSet colorEffect)
    {
        this(image, wrapMode, new RectangleF2(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight()), colorEffect);
    }

    /**
     * All public constructors end here; validation runs before any field is set, so a rejected
     * argument leaves no half-built brush.
     */
    private TextureBrush2(ImageBase image, int wrapMode, RectangleF2 rect, ColorEffectSet colorEffect)
    {
        if (image == null)
        {
            throw new ArgumentNullException2("image");
        }

        if (rect == null) 
        {
            throw new ArgumentNullException2("image"); 
        }
            
        // Check that the rectangle is not empty and lies within the image
        RectangleF2 bound = computeBounds(image);
        // For example, with a 100×80 image the region (50, 50, 60, 10) reaches x = 110, past the
        // right edge, so it is rejected, as is any zero-sized region.
        if (rect.isEmpty() || !bound.contains(rect))
        {
            throw new OutOfMemoryException2("Out of memory"); 
        }
        
        // Check wrap mode
        if (!com.belvovio.signature.internal.arrayutil.EnumBase.isDefined(WrapMode.class, wrapMode))
        {
            throw new InvalidEnumArgumentException2("wrapMode");
        }

        // Copies the values into the final bounds field instead of keeping the caller's rectangle.
        rect.copyTo(bounds); 
        

        // Create a copy of the image region
        if (image instanceof RasterImage2)
        {
            // Only the selected region is kept, so the brush's later pixel work never sees the
            // rest of the source.
            this.image = ((RasterImage2) image).crop(Rect2.fromRectangleF(rect));
        }
        else if (image instanceof MemoryMetafile)
        {
            this.image = createBitmapFromImage((MemoryMetafile)image, Rect2.fromRectangleF(rect));
        }
        else
        {
            throw new IllegalArgumentException("Image neither Bitmap nor Metafile"); 
        }

        this.wrapMode = wrapMode;
        this.colorEffect = colorEffect;
    }

    /*
        Paint interface implementation
    */
    @Override
    public Paint getPaint()
    {
        checkNotDisposed();
        // The brush is its own Paint, so Java2D calls back into createContext below.
        return this;
    }

    @Override
    public PaintContext createContext(ColorModel unusedCModel, Rectangle unusedDeviceBounds, Rectangle2D userBounds, AffineTransform xform, RenderingHints hints)
    {
        // Combine brush transformation with image's
        if (getMatrix().isInvertible())
        {
            // A singular brush matrix is skipped rather than combined, so the image keeps only the
            // device transform.
            AffineMatrix.concatenate(xform, getMatrix().getTransform(), 1);
        }

        if (useDefaultHints)
        {
            // With the default setting the caller's hints are dropped in favour of those from a
            // fresh render context.
            hints = createDefaultHints();
        }

        // Has to run before either branch, because both read transformedImage.
        prepareTransformedImage();

        if (getWrapMode() == 4)
        {
            return createOversizedContext(unusedCModel, unusedDeviceBounds, userBounds, xform, hints);
        }
        else
        {
            return createTileContext(this.transformedImage, unusedCModel, unusedDeviceBounds, userBounds, xform, hints);
        }
    }

    private RenderingHints createDefaultHints()
    {
        // The 1×1 raster only exists to obtain a Graphics2D whose rendering hints are then
        // returned.
        RasterImage2 dummyDestination = new RasterImage2(1, 1);
        final RenderContext2 renderContext = RenderContext2.forImage(dummyDestination);
        final RenderingHints hints = renderContext.getGraphics2D().getRenderingHints();
        return hints;
    }

    @Override
    public int getTransparency()
    {
        int opaquePixels;
        // The values follow java.awt.Transparency: 1 is OPAQUE, reported once released, and 3 is
        // TRANSLUCENT otherwise.
        if (this.isFrozen())
        {
            opaquePixels = 1;
        }
        else
        {
            opaquePixels = 3;
        }
        return opaquePixels;
    }

    /*
        Getters and setters
    */
    public ImageBase getImage()
    {
        checkNotDisposed();
        // Hands out a deep clone, so callers cannot change the pixels the brush paints with.
        return (ImageBase)image.deepClone();
    }

    public AffineMatrix getTransform()
    {
        checkNotDisposed();
        return getMatrix();
    }    

    public void setTransform(AffineMatrix value)
    {
        checkNotDisposed();
        this.setMatrix(value);
    }    

    public int getWrapMode()
    {
        checkNotDisposed();
        return wrapMode;
    }

    public void setWrapMode(int value)
    {
        checkNotDisposed();
        // Applies the same check as the constructor, so only values defined by WrapMode are
        // stored.
        if (!com.belvovio.signature.internal.arrayutil.EnumBase.isDefined(WrapMode.class, value))
        {
            throw new InvalidEnumArgumentException2("wrapMode");
        }
        wrapMode = value;
    }

    /*
        Other methods
    */

    @Override
    public Object deepClone()
    {
        checkNotDisposed();
        // copyBrush supplies the base copy; the image is then replaced with a clone so both
        // brushes do not share one raster.
        TextureBrush2 brush = (TextureBrush2)copyBrush();
        // Clone the image
        if (this.image != null)
        {
            brush.image = (RasterImage2) this.image.deepClone();
        }
        return brush;
    }

    public void multiplyTransform(AffineMatrix matrix)
    {
        checkNotDisposed();
        // Each transform method below checks for release, then passes its arguments, including any
        // order value, to the matching Brush2 operation.
        super.multiplyTransformInternal(matrix);
    }

    public void multiplyTransformWithOrder(AffineMatrix matrix, int order)
    {
        checkNotDisposed();
        super.multiplyTransformWithOrderInternal(matrix, order);
    }

    public void resetTransform()
    {
        checkNotDisposed();
        super.resetTransformInternal();
    }

    public void rotate(float angle)
    {
        checkNotDisposed();
        super.rotateInternal(angle);
    }

    public void rotateWithOrder(float angle, int order)
    {
        checkNotDisposed();
        super.rotateWithOrderInternal(angle, order);
    }

    public void translate(float x, float y)
    {
        checkNotDisposed();
        super.translateInternal(x, y);
    }
    
    public void translateWithOrder(float x, float y, int order)
    {
        checkNotDisposed();
        super.translateWithOrderInternal(x, y, order);
    }

    public void scale(float x, float y)
    {
        checkNotDisposed();
        super.scaleInternal(x, y);
    }

    public void scaleWithOrder(float x, float y, int order)
    {
        checkNotDisposed();
        super.scaleWithOrderInternal(x, y, order);
    }    

    @Override
    public void release()
    {
        // Dropping the image and freezing makes every method that calls checkNotDisposed throw
        // from now on.
        this.image = null;
        this.markFrozen();
    }

    public Size2 getGraphics()
    {
        // Gives the pixel size of the cropped region held by the brush.
        return image.getSize();
    }

    // Sets the rendering hint; a value of 4 is passed to the render context as composite rule.
    public void setRenderHint(final int value)
    { 
        this.renderHint = value; 
    }

    private int getRenderHint() 
    {
        return renderHint;
    }
    
    public void setUseDefaultHints(boolean value)
    {
        // Passing false makes createContext use the hints Java2D supplies.
        useDefaultHints = value;
    }

    private void prepareTransformedImage()
    {
        // The image is built once; later calls reuse it even if the wrap mode or colour effect has
        // since changed.
        if (this.transformedImage != null) 
        {
            return; 
        }
            
        if (this.wrapMode != 0)
        {
            this.transformedImage = createWrappedImage(this.image, this.wrapMode, this.bounds);
        }
        else
        {
            // Wrap mode 0 tiles the region unchanged, but works on a clone so the colour pass
            // cannot alter the cropped source.
            this.transformedImage = (RasterImage2)this.image.deepClone();
        }
        
        applyColorEffect();
    }

    private RasterImage2 createWrappedImage(RasterImage2 image, int wrapMode, RectangleF2 bounds)
    {
        RasterImage2 result = null;
        final RenderContext2 renderContext;
        Object tempObject = null;
        Object tempObject2 = null;

        int width = (int)bounds.getWidth();
        int height = (int)bounds.getHeight();

        // The mirror cases build one tile that holds the region and its reflections; tiling that
        // tile then gives the mirrored pattern.
        switch (wrapMode)
        {
            case 2: // Mirror Y
            {
                // A single-pixel row mirrors onto itself, so height 1 is not doubled and the
                // flipped copy is skipped.
                if (height != 1) 
                {
                    height *= 2; 
                }
                result = new RasterImage2(width, height, true);
                renderContext = RenderContext2.forImage(result);
                drawImage(renderContext, image, new AffineMatrix());
                if (height != 1)
                {
                    // The matrix maps y to height − y. With a region 30 high, the tile is 60 high,
                    // and the flipped copy fills rows 30 to 60 under the original.
                    drawImage(renderContext, image, new AffineMatrix(1f, 0f, 0f, -1f, 0f, height));
                }
                break;
            }

            case 1: // Mirror X
            {
                if (width != 1) 
                {
                    width *= 2; 
                }
                result = new RasterImage2(width, height, true);
                renderContext = RenderContext2.forImage(result);
                drawImage(renderContext, image, new AffineMatrix());
                if (width != 1)
                {
                    // The matrix maps x to width − x. For a 40×30 region the tile is 80×30, and
                    // the mirrored copy covers x from 40 to 80.
                    drawImage(renderContext, image, new AffineMatrix(-1f, 0f, 0f, 1f, width, 0f));
                }

                break;
            }

            case 3: // Mirror X & Y
            {
                if (width != 1) 
                {
                    width *= 2; 
                }
                if (height != 1)
                {
                    height *= 2;
                }
                result = new RasterImage2(width, height, true);
                renderContext = RenderContext2.forImage(result);
                drawImage(renderContext, image, new AffineMatrix());
                if (width != 1)
                {
                    drawImage(renderContext, image, new AffineMatrix(-1f, 0f, 0f, 1f, width, 0f));
                }
                if (height != 1)
                {
                    drawImage(renderContext, image, new AffineMatrix(1f, 0f, 0f, -1f, 0f, height));
                }
                if ((width != 1) && (height != 1))
                {
                    // Flipping both axes fills the fourth quadrant, so a 40×30 region gives an
                    // 80×60 tile holding four copies.
                    drawImage(renderContext, image, new AffineMatrix(-1f, 0f, 0f, -1f, width, height));
                }

                break;
            }

            default:  // Other modes use the image as is
            {
                // Returns the input instance itself; no new raster is allocated for modes without
                // mirroring.
                result = image;
                break;
            }
        }
        return result;
    }

    private void drawImage(RenderContext2 renderer, ImageBase image, AffineMatrix matrix)
    {
        final ImageDrawer imageDrawer = new ImageDrawer((Renderer) renderer);
        imageDrawer.drawImage(image, matrix, false);
    }

    private void applyColorEffect()
    {
        if (colorEffect == null)
        {
            return;
        }
        // Only the matrix of the entry at index 1 is used; if the entry or its matrix is missing,
        // the pixels are left as they are.
        ColorEffectSet.Entry entry = colorEffect.getEntry(1);
        if (entry == null)
        {
            return;
        }
        Matrix2 colorMatrix = entry.colorMatrix;
        if (colorMatrix == null)
        {
            return;
        }
        // Edits the pixels of transformedImage in place, one pixel at a time, through getRGB and
        // setRGB, which work on non-premultiplied ARGB.
        BufferedImage bitmap = (BufferedImage) this.transformedImage.getActiveFrame().getImage();
        for (int x = 0; x < bitmap.getWidth(); ++x)
        {
            for (int y = 0; y < bitmap.getHeight(); ++y)
            {
                int argb = bitmap.getRGB(x, y);
                int a = argb >> 24 & 0xff;
                int r = argb >> 16 & 0xff;
                int g = argb >> 8 & 0xff;
                int b = argb >> 0 & 0xff;
                float u = 1;

                // Scale each channel by the diagonal of the color matrix
                int scaledRed = (int)(r * colorMatrix.getM00() * u);
                int scaledGreen = (int)(g * colorMatrix.getM11() * u);
                int scaledBlue = (int)(b * colorMatrix.getM22() * u);
                int scaledAlpha = (int)(a * colorMatrix.getM33() * u);

                // Add the translation row, clamped to 0..255
                int red = (int)Math.max(0f, Math.min(255f, scaledRed + colorMatrix.getM40() * u));
                int green = (int)Math.max(0f, Math.min(255f, scaledGreen + colorMatrix.getM41() * u));
                int blue = (int)Math.max(0f, Math.min(255f, scaledBlue + colorMatrix.getM42() * u));
                int alpha = (int)Math.max(0f, Math.min(255f, scaledAlpha + colorMatrix.getM43() * u));

                // Each channel is already within 0..255, so the masks only pack the four bytes
                // back into one ARGB value.
                int t = ((alpha & 0xff) << 24) | ((red & 0xff) << 16) | ((green & 0xff) << 8) | ((blue & 0xff) << 0);
                bitmap.setRGB(x, y, t);
            }
        }
    }


    private PaintContext createTileContext(RasterImage2 image, ColorModel cModel, Rectangle deviceBounds, Rectangle2D userBounds, AffineTransform xform, RenderingHints hints)
    {
        BufferedImage img = (BufferedImage)image.getActiveFrame().getImage();
        // The anchor rectangle starts at the user-space origin and matches the image size, so the
        // texture repeats every width by height units before xform applies.
        TexturePaint2 tp = new TexturePaint2(img, new Rectangle2D.Double(0.0, 0.0, (double)image.getWidth(), (double)image.getHeight()));
        return tp.createContext(cModel, deviceBounds, userBounds, xform, hints);
    }

    private PaintContext createOversizedContext(ColorModel cModel, Rectangle deviceBounds, Rectangle2D userBounds, AffineTransform xform, RenderingHints hints)
    {
        PaintContext paintContext;
        // Measures from the device origin to the far corner of the bounds, so a raster this size
        // covers every pixel the context may be asked for.
        int w = (int)Math.ceil(deviceBounds.getMaxX());
        int h = (int)Math.ceil(deviceBounds.getMaxY());

        // Nothing can be drawn into an empty area, so a NullPaintContext is returned.
        if ((w < 1) || (h < 1)) 
        {
            paintContext = new NullPaintContext(); 
        }
        else if ((long)w * (long)h < (long)java.lang.Integer.MAX_VALUE)
        {
                RasterImage2 wrappedImage = new RasterImage2(w, h, true);
                RenderContext2 renderContext = RenderContext2.forImage(wrappedImage);
                // The render hint only has an effect here, and only when it equals 4.
                if (getRenderHint() == 4)
                {
                    renderContext.setCompositeRule(getRenderHint());
                }
                ImageDrawer imageDrawer = new ImageDrawer((Renderer) renderContext);
                // The transform is built into the pixels, so the raster is then tiled with an
                // identity transform, and its size keeps the pattern from repeating inside the
                // device bounds.
                imageDrawer.drawImage(this.transformedImage, AffineMatrix.wrap(xform), true);
                paintContext = createTileContext(wrappedImage, cModel, deviceBounds, userBounds, new AffineTransform(), hints);
        }
        else
        {
            // Too large for a single raster. The plain tile context is used instead and limited to
            // the image's transformed outline.
            AffineMatrix m = AffineMatrix.wrap(xform);

            // Create a paint context that uses a tiled image as the source
            // texture. The context will then render the texture through the
            // affine transformation.
            PaintContext tiledContext = createTileContext(this.transformedImage, cModel, deviceBounds, userBounds, xform, hints); 

            // Compute the bounds of the transformed image
            if ((xform.getShearX() == 0.0) && (xform.getShearY() == 0.0))
            {
                IntPoint[] corners = new IntPoint[2]; 
                corners[0] = new IntPoint(0, 0);
                corners[1] = new IntPoint(this.image.getWidth(), this.image.getHeight());
                m.transformPoints(corners);

                Rect2 rect = Rect2.fromCorners(corners[0].getX(), corners[0].getY(), corners[1].getX(), corners[1].getY());
                paintContext = new RectPaintContext(rect, tiledContext);
            }
            else
            {
                // Shear or rotation makes the outline a general quadrilateral, so a transformed
                // path is used to clip the tiled context.
                GraphicsPath2 path = new GraphicsPath2();
                path.addRectOutline(0f, 0f, image.getWidth(), image.getHeight());
                path.transform(m);

                paintContext = new PathPaintContext(path, tiledContext);
            }
        }
        return paintContext;
    }

    private void checkNotDisposed()
    {
        // The frozen flag set by release is treated as the disposed state.
        if (isFrozen())
        {
            throw new ArgumentException2("TextureBrush object already disposed.");
        }
    }

    private static RectangleF2 computeBounds(ImageBase image)
    {
        if (image == null)
        {
            throw new ArgumentNullException2("image");
        }

        if (image instanceof MemoryMetafile)
        {
            // A metafile is measured by its active frame's java.awt.Image, not by ImageBase's own
            // size.
            Image imageToDraw = ((MemoryMetafile)image).getActiveFrame().getImage();
            return new RectangleF2(0, 0, imageToDraw.getWidth(null), imageToDraw.getHeight(null));
        }
        else 
        {
            return new RectangleF2(0, 0, image.getWidth(), image.getHeight());
        }
    }

    /**
    * Gets raster image which corresponds to part of the source image specified by rect.
    */
    private RasterImage2 createBitmapFromImage(MemoryMetafile im, Rect2 rect)  
    {
        // The active frame is cast to BufferedImage and the region is copied out, then wrapped in
        // a frame with the default format, DPI and pixel type.
        BufferedImage bi = JavaImageHelper.cloneImage((BufferedImage)im.getActiveFrame().getImage(),
            rect.getX(),
            rect.getY(),
            rect.getWidth(),
            rect.getHeight());

        RasterFrame rasterFrame = new RasterFrame(
        bi,
        null,
        ImageFormat2.getDefault(),
        GraphicsHelper.getDefaultDpi(),
        GraphicsHelper.getDefaultDpi(),
        PixelType.getDefault());

        return new RasterImage2(rasterFrame);
    }
}
