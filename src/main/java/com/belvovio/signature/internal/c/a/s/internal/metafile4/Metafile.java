/*
 * Reads a metafile from a file or stream and picks the EMF or WMF subclass from its first 64
 * bytes. It then renders that metafile to a Java image. Subclasses parse the records and implement
 * play, and this class holds the bounds, hints, background and resolution they share. toImage
 * builds a transform from the bounds to pixel space. renderToImage clears a bitmap, fills the
 * background, calls play and wraps the raster with format and DPI properties. tryPlayRecord plays
 * one record, aborting on a ChainedException and passing any other error to a handler.
 */
package com.belvovio.signature.internal.c.a.s.internal.metafile4;

import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2;
import com.belvovio.signature.internal.drawing8.Bitmap2;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.c.a.s.internal.bmp.GlyphRun;
import com.belvovio.signature.internal.c.a.s.internal.iteration.ExceptionalIterator;
import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import com.belvovio.signature.internal.c.a.s.internal.x2.ByteReader;
import com.belvovio.signature.internal.rendering6.AbstractRenderer;
import com.belvovio.signature.internal.c.a.s.internal.bmp.PlaceholderBase;
import com.belvovio.signature.internal.c.a.s.internal.rendering.RenderingHintKey;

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
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;

public abstract class Metafile implements Cloneable {
    public static RenderingHints.Key HINT_KEY = new RenderingHintKey(3, ""); //$NON-NLS-1$
    /**
     * Background color used to fill the image before the records are played.
     */
    protected Color background;

    protected int index;

    protected int maxSize;

    protected RenderingHints renderingHints = null;

    protected PlaceholderBase[] placeholders = null;

    protected GlyphRun[] records = null;

    /**
     * Source rectangle. getWidth and getHeight truncate it, while toImage rounds it for the pixel
     * size: a width of 10.6 reports 10 but yields an 11-pixel-wide image.
     */
    protected Rectangle2D.Float bounds;

    protected int resolution = 139273;


    protected Metafile() {
        this.index = 0;
        this.maxSize = 10000000;
    }

    /**
     * The finally block closes the file whether loading succeeds or throws, and ignores errors
     * from close; a missing file surfaces as FileNotFoundException from the constructor.
     */
    public static Metafile load(String imageFile) throws ChainedException, FileNotFoundException {
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(imageFile);
            return Metafile.load(fileInputStream);
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException x) {
                }
            }
        }
    }

    public static Metafile load(InputStream inputStream) throws ChainedException {
        // Buffering allows mark and reset on any stream, so the header bytes can be inspected and
        // the stream still handed from its start to the subclass constructor.
        InputStream byteArrayInputStream = new BufferedInputStream(inputStream, 68);
        byteArrayInputStream.mark(64);
        byte[] headerPreamble = new byte[64];

        try {
            // A short stream leaves the rest of the buffer zero; an empty stream, for example,
            // gives a 16-bit signature of 0 and ends in Unknown format.
            readHeader(byteArrayInputStream, headerPreamble);
            byteArrayInputStream.reset();
        } catch (Exception x) {
            throw (new ChainedException("Internal error.", x));
        }

        if (ByteReader.readInt32(headerPreamble, 0) == 1 && ByteReader.readInt32(headerPreamble, 40) == 1179469088) {
            try {
                return new EmfImage2(byteArrayInputStream);
            } catch (Exception x) {
                throw (new ChainedException("Error reading EMF metafile.", x));
            }
        } else {
            short signature1 = ByteReader.readInt16(headerPreamble, 0);

            // The cast matters because readInt16 returns a signed short: 0xcdd7 as a short is
            // negative, so it lies outside the 1 to 8 range, and an uncast int literal would never
            // equal it.
            if (signature1 > 0 && signature1 <= 8 || signature1 == (short) 0xcdd7) {
                try {
                    return new WmfImage2(byteArrayInputStream);
                } catch (Exception x) {
                    throw (new ChainedException("Error reading WMF metafile.", x));
                }
            } else {
                throw (new ChainedException("Unknown format."));
            }
        }
    }

    private static int readHeader(InputStream s, byte[] buffer) throws IOException {
        return Metafile.readFully(s, buffer, 0, buffer.length);
    }

    /**
     * Reads until length bytes arrive or a read yields nothing; end of stream (-1) becomes 0,
     * which ends the loop without subtracting, so the result can be below length.
     */
    private static int readFully(InputStream s, byte[] buffer, int offset, int length)
            throws IOException {
        int count = 1;
        int remaining = length;
        int read = 0;
        while (remaining > 0 && count > 0) {
            count = s.read(buffer, offset, remaining);
            if (count < 0)
                count = 0;
            read += count;
            offset += count;
            remaining -= count;
        }
        return read;
    }


    public abstract boolean isEmpty();

    public abstract int getType();

    public abstract float getDpiX();

    public abstract float getDpiY();

    public float getX() {
        return this.bounds.x;
    }

    public float getY() {
        return this.bounds.y;
    }

    public int getWidth() {
        return (int) this.bounds.width;
    }

    public int getHeight() {
        return (int) this.bounds.height;
    }


    public Rectangle2D.Float getBounds() {
        return this.bounds;
    }

    public abstract Iterator<MetafileRecord> begin(GraphicsContext context);

    public abstract void end(GraphicsContext context);


    public abstract void playRecord(int recordNumber, MetafileRecord record, GraphicsContext context);

    public abstract void play(GraphicsContext g, AffineTransform srcDest) throws ChainedException;

    public abstract void addRecord(MetafileRecord record);

    /**
     * A ChainedException resets the renderer and becomes an unchecked InvalidOperationException
     * that stops playback; any other exception goes to the handler instead of propagating from
     * here.
     */
    protected void tryPlayRecord(MetafileRecord record, AbstractRenderer renderer, ExceptionalIterator handler, int index) {
        try {
            record.play(renderer, this, index);
        } catch (ChainedException ex) {
            renderer.reset();
            throw new InvalidOperationException(
                    "Error playing metafile",
                    new ChainedException(
                            "Error rendering record number " + record.getType(),
                            ex));
        } catch (Exception e) {
            handler.handleError(e);
        }
    }

    /**
     * Renders this metafile into an image the size of its bounds.
     *
     * @return the rendered image, or null if playing the metafile failed.
     */
    public RenderedImage toImage() {
        Rectangle2D.Float rect = this.getBounds();
        RectangleF2 startRect = new RectangleF2(this.getX(), this.getY(), this.getWidth(), this.getHeight());
        // The points are the top-left, top-right and bottom-left corners of the output image.
        // startRect uses the truncated size while the points use the float size, so a width of
        // 100.6 gives a source span of 100 and a destination span of 100.6.
        PointF2[] destRect = new PointF2[]{new PointF2(0.0f, 0.0f), new PointF2((float) rect.getWidth(), 0.0f),
                new PointF2(0.0f, (float) rect.getHeight())};
        Matrix2 toImageTransform = new Matrix2(startRect, destRect);
        return this.renderToImage(Math.round(rect.width), Math.round(rect.height), null, toImageTransform.getTransform());
    }

    private RenderedImage renderToImage(int dstWidth, int dstHeight, RenderingHints hints, AffineTransform srcDest) {
        // Instance hints go in first and the argument's second, so the argument wins on a shared
        // key; the two hints set after addRenderingHints override both.
        RenderingHints hints1 = new RenderingHints(new HashMap());
        if (this.renderingHints != null) {
            hints1.add(this.renderingHints);
        }
        if (hints != null) {
            hints1.add(hints);
        }
        Color clearColor = background;
        boolean noAlphaChannel =
                clearColor != null
                        && clearColor.getAlpha() >= 255;

        // Only a fully opaque background selects the first format; a null or partly transparent
        // one selects the second, and the value is also stored in the image properties.
        final int pixelFormat = noAlphaChannel ? 139273 : 2498570;
        Bitmap2 bitmap = new Bitmap2(dstWidth, dstHeight, pixelFormat);
        final int type = this.getType();
        // Types 4 and 5 are cast to EmfImage2, so a subclass of any other kind reporting them
        // would fail with ClassCastException.
        if (type == 4 || type == 5) {
            EmfImage2 emfImg = (EmfImage2) this;
            bitmap.setResolution(emfImg.getWidthMm(), emfImg.getHeightMm());
        }
        BufferedImage b = bitmap.getBufferedImage();
        GraphicsContext graphics = GraphicsContext.create(bitmap);
        Graphics2D g2 = graphics.getGraphics2D();
        g2.addRenderingHints(hints1);
        g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
        g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_DEFAULT);
        try {
            Composite save = g2.getComposite();
            // Clear sets every pixel to fully transparent regardless of paint, so the image starts
            // empty even when no background is drawn.
            g2.setComposite(AlphaComposite.Clear);
            g2.fillRect(-1, -1, dstWidth + 2, dstHeight + 2);//to fill outside srcDest rect
            if (clearColor != null && clearColor.getAlpha() > 0) {
                g2.setComposite(AlphaComposite.SrcOver);
                g2.setPaint(clearColor);
                g2.fillRect(-1, -1, dstWidth + 2, dstHeight + 2);//to fill outside srcDest rect
            }
            // Restored before play so records draw with the caller's composite rather than Clear
            // or SrcOver.
            g2.setComposite(save);
            this.play(graphics, srcDest);
        } catch (ChainedException e) {
            return null;
        }
        return this.withProperties(b, pixelFormat);
    }

    /**
     * The new image reuses the same color model and raster, so no pixels are copied; only the
     * properties table is added.
     */
    private BufferedImage withProperties(BufferedImage image, int pixelFormat) {
        Hashtable<String, Object> properties = new Hashtable<String, Object>();
        properties.put("pixelFormat", pixelFormat);
        properties.put("bitspPixel", image.getColorModel().getPixelSize());
        properties.put("dpiX", this.getDpiX());
        properties.put("dpiY", this.getDpiY());
        return new BufferedImage(image.getColorModel(), image.getRaster(),
                image.isAlphaPremultiplied(), properties);
    }

    public void setResolution(int resolution) {
        this.resolution = resolution;
    }

    public int getResolution() {
        return resolution;
    }

    /**
     * Object.clone is shallow, so bounds and the arrays stay shared; only renderingHints is
     * cloned, letting the copy change its hints independently of the original.
     */
    @Override
    public Object clone() {
        Metafile r = null;
        try {
            r = (Metafile) super.clone();
        } catch (CloneNotSupportedException e) {
        }
        if (this.renderingHints != null) {
            r.renderingHints = (RenderingHints) (r.renderingHints.clone());
        }
        return r;
    }
}
