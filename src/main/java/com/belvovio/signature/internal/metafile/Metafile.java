/*
 * Serves as the common base for loaded metafiles: detects the format from the first bytes of a
 * stream, holds shared layout state such as pixel bounds, background color and hints, and renders
 * a metafile into an image. open peeks at a 64-byte header and builds an EmfMetafile or a
 * WmfImage2; subclasses must set bounds, which the pixel getters read. renderToImage derives a
 * transform from the bounds, renderImage prepares a cleared bitmap and calls the subclass's play,
 * and playSingleRecord gives subclasses one place to run a record and sort its errors into fatal
 * and recoverable ones.
 */
package com.belvovio.signature.internal.metafile;

import com.belvovio.signature.internal.core.media.base.graphics.paint.RecordedText;
import com.belvovio.signature.internal.paint.Placeholder;
import com.belvovio.signature.internal.emfplus.records.ErrorHandlingIterator;
import com.belvovio.signature.internal.core.media.base.graphics.errors.InvalidOperationException2;
import com.belvovio.signature.internal.core.media.base.graphics.draw.Canvas;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.RasterBitmap;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FloatRectangle;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.PointF2;
import com.belvovio.signature.internal.drawing.geometry.Matrix2;
import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;
import com.belvovio.signature.internal.imaging.codec.core.graphics.rendering.RenderingContext;
import com.belvovio.signature.internal.c.a.a.g.codec.ByteUtils;
import com.belvovio.signature.internal.render.hints.HintKey;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.RenderedImage;
import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;

public abstract class Metafile implements Cloneable
{
    public static RenderingHints.Key hintKey = new HintKey(3, "");
    protected RenderingHints renderingHints = null;
    protected Rectangle2D.Float bounds;
    protected RecordedText[] clips = null;
    protected int minimumSize;
    protected int maximumSize;
    protected Color backgroundColor;
    protected Placeholder[] palette = null;
    protected int renderQuality = 139273;

    protected Metafile()
    {
        this.minimumSize = 0;
        // Pixel-count cap used by renderImage: an image whose width times height exceeds it is not
        // rendered.
        this.maximumSize = 10 * 1000 * 1000;
    }

    public static Metafile open(InputStream iStr) throws RenderException
    {
        // A buffer of 68 bytes with mark(64) lets reset push the 64 peeked bytes back, so the
        // chosen reader starts at the first byte.
        BufferedInputStream stream = new BufferedInputStream(iStr, 68);

        // Read sufficient bytes to work out metafile type
        stream.mark(64);
        byte[] hdr = new byte[64];

        try
        {
            // A short stream leaves the rest of hdr zero, which fails both format checks below and
            // ends in the unknown-format error.
            readBytes(stream, hdr);
            stream.reset();
        }
        catch(Exception exc)
        {
            throw new RenderException("Internal error.", exc);
        }

        // Look for EMF
        if (ByteUtils.readInt(hdr, 0) == 1 && ByteUtils.readInt(hdr, 40) == 1179469088)
        {
            try
            {
                // Chosen when the first 32-bit value is 1 and the value at offset 40 equals a
                // fixed constant; reader errors are wrapped with an EMF-specific message.
                return new EmfMetafile(stream);
            }
            catch (Exception e)
            {
                throw new RenderException("Error reading EMF metafile.", e);
            }
        }

        // Look for WMF
        final short reliableFn = ByteUtils.readShort(hdr, 0);
        // WMF is accepted when the first 16-bit value is from 1 to 8 or equals -12841; EMF is
        // checked first, so a header matching both is read as EMF.
        if((reliableFn > 0 && reliableFn <= 8) || reliableFn == -12841)
        {
            try
            {
                return new WmfImage2(stream);
            }
            catch (Exception e)
            {
                throw new RenderException("Error reading WMF metafile.", e);
            }
        }

        throw new RenderException("Unknown format.");
    }

    private static int readBytes(InputStream stream, byte[] dest) throws IOException
    {
        int cnt = readFully(stream, dest, 0, dest.length);
        return cnt;
    }

    /**
     * Loops until length bytes are read or a read returns 0 or end of stream, which is mapped to
     * 0; returns the count read, which can be less than requested.
     */
    private static int readFully(InputStream stream, byte[] dest, int offset, int length) throws IOException
    {
        int pos = 0;
        int readed = 1;
        while(length > 0 && readed > 0)
        {
            readed = stream.read(dest, offset, length);
            if(readed < 0)
                readed = 0;

            pos += readed;
            offset += readed;
            length -= readed;
        }

        return pos;
    }

    public abstract boolean isPlaceable();

    /**
     * Gets metafile's type
     *
     * @return Metafile type
     */
    public abstract int getMetafileType();

    /**
     * Gets the horizontal resolution.
     *
     * @return The horizontal resolution in dots per inch.
     */
    public abstract float getWidth2();

    /**
     * Gets the vertical resolution.
     *
     * @return The vertical resolution in dots per inch.
     */
    public abstract float getHeight2();

    /**
     * Gets the x-pixel coordinate of the top left corner of the metafile.
     *
     * @return the X pixel coordinate of the metafile.
     */
    public float getX()
    {
        return bounds.x;
    }

    /**
     * Gets the pixel Y-coordinate of the top left corner of the metafile.
     *
     * @return the Y pixel coordinate of the metafile.
     */
    public float getY()
    {
        return bounds.y;
    }

    /**
     * Gets the width of the metafile.
     *
     * @return Width in pixels
     */
    public int getPixelWidth()
    {
        return (int) bounds.width;
    }

    /**
     * Gets the height of the metafile.
     *
     * @return Height in pixels
     */
    public int getPixelHeight()
    {
        return (int) bounds.height;
    }

    public Rectangle2D.Float getBounds()
    {
        // Returns the field itself, so changes made by a caller alter this metafile's bounds.
        return bounds;
    }

    public abstract Iterator<MetafileRecord> getRenderIterator(Canvas canvas);

    public abstract void release(Canvas canvas);

    public abstract void playRecord(int recordNum, MetafileRecord metafileRecord, Canvas canvas);

    public abstract void play(Canvas r, AffineTransform transform) throws RenderException;

    public abstract void addRecord(MetafileRecord record);

    /**
     * A RenderException is treated as fatal: output is finished and the error is rethrown wrapped
     * in InvalidOperationException2; any other exception is passed to the iterator's handleError
     * instead of leaving this method.
     */
    protected void playSingleRecord(MetafileRecord record, RenderingContext output, ErrorHandlingIterator iterator, int recordNum)
    {
        try
        {
            record.playRecord(output, this, recordNum);
        }
        catch (RenderException exc)
        {
            output.finish();
            throw new InvalidOperationException2("Error playing metafile", new RenderException("Error rendering record number " + record.getSize(), exc));
        }
        catch (Exception e)
        {
            iterator.handleError(e);
        }
    }

    public RenderedImage renderToImage()
    {
        Rectangle2D.Float bounds = getBounds();
        FloatRectangle a1 = new FloatRectangle(getX(), getY(), getPixelWidth(), getPixelHeight());
        // Target points are the origin, (width, 0) and (0, height), which together with a1 build
        // the Matrix2 used for rendering.
        PointF2[] a2 = new PointF2[]{
                new PointF2(0, 0),
                new PointF2((float) (bounds.getWidth()), 0),
                new PointF2(0, (float) (bounds.getHeight()))
        };
        Matrix2 transform = new Matrix2(a1, a2);

        // Image size rounds the float bounds to whole pixels, e.g. 378.6 becomes 379.
        RenderedImage image = renderImage(Math.round((float) bounds.width), Math.round((float) bounds.height), null, transform.getTransform());
        return image;
    }

    /**
     * Renders the image.
     *
     * @param width         the image width
     * @param height        the image height
     * @param hints         the rendering hints
     * @param transform     use this transform for rendering
     * @return the rendered image
     */
    private RenderedImage renderImage(int width, int height, RenderingHints hints, AffineTransform transform)
    {
        // Hints are merged in order, instance hints first and the argument second, so the argument
        // wins on shared keys.
        RenderingHints hints2 = new RenderingHints(new HashMap());
        if (this.renderingHints != null)
            hints2.add(this.renderingHints);
        if (hints != null)
            hints2.add(hints);

        boolean hasAlpha = true;

        // Only a fully opaque background drops the alpha channel; a null or translucent background
        // keeps it.
        if (backgroundColor != null && backgroundColor.getAlpha() >= 255)
            hasAlpha = false;

        int desiredFormat = hasAlpha ? 2498570 : 139273;

        // Multiplied as long so large sizes cannot overflow int; e.g. 4000 by 3000 is 12,000,000,
        // above the default cap of 10,000,000, and returns null.
        if ((long) width * (long) height > maximumSize)
            return null;

        RasterBitmap bitmap = new RasterBitmap(width, height, desiredFormat);

        int type = getMetafileType();
        // For types 4 and 5 this is cast to EmfMetafile so its device values set the bitmap
        // resolution.
        if (type == 4 || type == 5)
        {
            EmfMetafile emf = (EmfMetafile) this;
            bitmap.setResolution(emf.getDeviceWidth(), emf.getDeviceHeight());
        }

        final BufferedImage image = bitmap.getImage();
        final Canvas canvas = Canvas.create(bitmap);
        final Graphics2D g = canvas.getGraphics2D();

        g.addRenderingHints(hints2);
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_DEFAULT);

        try
        {

            // Make background transparent
            Composite c = g.getComposite();
            // Clear makes every pixel transparent over a rectangle one pixel larger on each side
            // than the image; a background with any alpha is then painted over it with SrcOver.
            g.setComposite(AlphaComposite.Clear);
            g.fillRect(-1, -1, width + 2, height + 2);
            if (backgroundColor != null && backgroundColor.getAlpha() > 0)
            {
                g.setComposite(AlphaComposite.SrcOver);
                g.setPaint(backgroundColor);
                g.fillRect(-1, -1, width + 2, height + 2);
            }
            // The original composite is restored so records play with the canvas's normal
            // compositing.
            g.setComposite(c);

            play(canvas, transform);
        }
        catch (RenderException e)
        {
            // A playback failure returns null instead of the partly drawn image.
            return null;
        }
        // The image is rebuilt around the same raster, adding the pixel format, bits per pixel and
        // the resolutions from getWidth2 and getHeight2 as properties.
        return attachMetadata(image, desiredFormat);
    }

    /**
     * Attach Metadata to an image
     *
     * @param image the buffered image we want to add metadata to
     *
     * @return Buffered Image with metadata attached
     */
    private BufferedImage attachMetadata(BufferedImage image, int colorPixelFormat)
    {
        Hashtable<String, Object> metadata = new Hashtable<>();
        metadata.put("pixelFormat", colorPixelFormat);
        metadata.put("bitspPixel", image.getColorModel().getPixelSize());
        metadata.put("dpiX", getWidth2());
        metadata.put("dpiY", getHeight2());
        return new BufferedImage(image.getColorModel(), image.getRaster(), image.isAlphaPremultiplied(), metadata);
    }

    public void setRenderQuality(int quality) { this.renderQuality = quality; }
    public int getRenderQuality()
    {
        return this.renderQuality;
    }

    @Override
    public Object clone()
    {
        Metafile clone = null;
        try
        {
            clone = (Metafile) super.clone();
        }
        catch(CloneNotSupportedException e){
            // do nothing - this should never happen

        }
        if(this.renderingHints != null)
        {
            // super.clone copies fields shallowly, so the hints are cloned to keep changes in the
            // copy from reaching this instance; arrays such as clips and palette stay shared.
            clone.renderingHints = (RenderingHints)clone.renderingHints.clone();
        }
        return clone;
    }
}
