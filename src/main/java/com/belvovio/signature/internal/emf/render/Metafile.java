/*
 * Base for loaded Windows metafiles: fromStream peeks at the first 64 bytes to pick an EMF or WMF
 * subclass, which then owns parsing and record playback through the abstract methods. Rendering
 * builds a RasterImage2, clears it, paints the optional background and calls playTransformed with
 * a transform that maps the bounds onto the image. The result is returned as a BufferedImage that
 * carries pixel-format and DPI properties. Record arrays are filled lazily, records by a
 * playRecords pass and cached records by loadRecords, and their accessors hand out copies.
 * position and maxPosition form a clamped pair that their setters keep consistent.
 */
package com.belvovio.signature.internal.emf.render;

import com.belvovio.signature.internal.c.a.b.internal.bmp.BmpImage2;
import com.belvovio.signature.internal.c.a.b.internal.bmp.ByteSourceHolder;
import com.belvovio.signature.internal.c.a.b.internal.bmp.MetafileObject;
import com.belvovio.signature.internal.c.a.b.internal.bmp.PositionedText;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.b.internal.gradient.AffineMatrix;
import com.belvovio.signature.internal.c.a.b.internal.graphics.BoundsGraphics2D;
import com.belvovio.signature.internal.external.imaging.core.internal.recordlists.RecordIterator;
import com.belvovio.signature.internal.c.a.b.internal.graphics2.RenderingHintKey;
import com.belvovio.signature.internal.c.a.b.internal.render.MetafileRenderer;
import com.belvovio.signature.internal.shaded.imaging.engine.internal.format.FormatException2;
import com.belvovio.signature.internal.drawing4.PointF2;
import com.belvovio.signature.internal.drawing4.RasterImage2;
import com.belvovio.signature.internal.drawing4.RectangleF2;
import com.belvovio.signature.internal.drawing4.RenderContext2;
import com.belvovio.signature.internal.imaging.util.ByteCodec;
import com.belvovio.signature.internal.shaded.imaging.engine.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.Rectangle2;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.RenderedImage;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;

public abstract class Metafile implements Cloneable
{
    public static RenderingHints.Key HINT_KEY = new RenderingHintKey(3,
    "");

    private static final int HEADER_SIZE = 64;
    /**
     * Instance-wide hints merged into every render; hints passed to renderScaled are added after
     * these and win on shared keys.
     */
    protected RenderingHints renderingHints = null;
    /**
     * Source-space bounds that getX, getY, getWidth11 and getHeight11 read and both render paths
     * map onto the output image; never assigned in this class, so these accessors depend on a
     * subclass setting it.
     */
    protected Rectangle2D.Float bounds;
    /**
     * Filled lazily through ensureLoaded; null means not yet loaded.
     */
    protected PositionedText[] records = null;
    /**
     * Kept within 0..maxPosition by setPosition and setMaxPosition.
     */
    protected int position;
    protected int maxPosition;
    /**
     * Null or alpha 0 leaves the rendered canvas transparent; any other alpha is painted over the
     * cleared canvas with SrcOver.
     */
    protected Color backgroundColor;
    /**
     * Filled lazily by loadRecords under the instance lock in getCachedRecords.
     */
    protected MetafileObject[] cachedRecords = null;
    protected int imageType = 139273;

    protected Metafile()
    {
        // Starts at position 0 with a ceiling of ten million; setPosition raises the ceiling when
        // a larger position is set.
        this.position = 0;
        this.maxPosition = 10000000;
    }

    /**
     * Delegates to fromStream and closes the file in finally, ignoring close failures, so anything
     * the returned object needs from the stream has to be read while fromStream runs.
     */
    public static Metafile load(String imageFile)
        throws FormatException2, FileNotFoundException
    {
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(imageFile);
            return fromStream(fis);
        } finally {
            if (fis != null)
                try {
                    fis.close();
                } catch (IOException ex) {
                }
        }
    }

    /**
     * Same as the String overload, but opens the given File.
     */
    public static Metafile load(File file)
        throws FormatException2, FileNotFoundException
    {
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            return fromStream(fis);
        } finally {
            if (fis != null)
                try {
                    fis.close();
                } catch (IOException ex) {
                }
        }
    }

    public static Metafile fromStream(InputStream inp)
        throws FormatException2
    {
        // The 68-byte buffer exceeds the 64-byte mark limit, so reset after reading the header can
        // rewind within the buffer and the subclass constructor reads from the first byte again.
        BufferedInputStream bs = new BufferedInputStream(inp, 68);

        bs.mark(64);

        byte[] header = new byte[64];
        try {
            // A short stream is not an error here: readFully stops at end of stream and the unread
            // tail of header stays zero, so an empty stream yields meta 0 and ends in "Unknown
            // format."; any IOException becomes FormatException2.
            readFully(bs, header);
            bs.reset();
        } catch (Exception ex) {
            throw new FormatException2(
                "Internal error.", ex);
        }

        // EMF: header record type 1 and the " EMF" signature at offset 40
        if ((ByteCodec.readInt(header, 0) == 1) && (ByteCodec.readInt(header, 40) == 1179469088))
        {
            try
            {
                // Any failure in the subclass constructor, checked or not, is wrapped so callers
                // see only FormatException2.
                return new EmfMetafile(bs);
            }
            catch (Exception ex) {
                throw new FormatException2(
                    "Error reading EMF metafile.", ex);
            }
        }

        // WMF: plain header type 1..8 or the placeable-metafile key
        short meta = ByteCodec.readShort(header, 0);
        // Example: a leading short of 0 or 9 is rejected, while 1 through 8, or the key value, go
        // on to the WMF reader.
        if (((meta <= 0) || (meta > 8)) && (meta != -12841))
            throw new FormatException2(
                "Unknown format.");
        try
        {
            return new Metafile2(bs);
        }
        catch (Exception ex) {
            throw new FormatException2(
                "Error reading WMF metafile.", ex);
        }
    }

    private static int readFully(InputStream in, byte[] b)
        throws IOException
    {
        return readBytes(in, b, 0, b.length);
    }

    /**
     * Loops until len bytes are stored or a read returns 0 or end of stream; end of stream counts
     * as 0, so the total is the number of bytes actually stored and may be less than requested.
     */
    private static int readBytes(InputStream in, byte[] b, int off, int len) throws IOException
    {
        int total = 0;

        for (int i = 1; (len > 0) && (i > 0); len -= i) {
            i = in.read(b, off, len);
            if (i < 0) {
                i = 0;
            }
            total += i;
            off += i;
        }

        return total;
    }

    public abstract boolean isEmpty2();

    /**
     * renderToImage treats codes 4 and 5 as EmfMetafile and casts to it, so only that subclass can
     * return them.
     */
    public abstract int getType();

    public abstract float getDpiX();

    public abstract float getDpiY();

    public float getX()
    {
        return this.bounds.x;
    }

    public float getY() {
        return this.bounds.y;
    }

    /**
     * Truncates toward zero, e.g. a width of 99.9 gives 99; renderScaled divides by this value,
     * while toRenderedImage rounds the float bounds instead.
     */
    public int getWidth11() {
        return (int)this.bounds.width;
    }

    public int getHeight11() {
        return (int)this.bounds.height;
    }

    public abstract Rectangle2 getImageSource();

    public Rectangle2D.Float getBounds7() {
        return this.bounds;
    }

    public abstract Iterator<EmfRecord2> enumerateRecords(RenderContext2 paramGraphics2D);

    public abstract void play(RenderContext2 paramGraphics2D);

    public abstract void insertRecord(int paramInt, EmfRecord2 paramEmfRecord, RenderContext2 paramGraphics2D);

    public abstract void playRecords(RenderContext2 paramGraphics2D)
        throws FormatException2;

    public abstract void playTransformed(RenderContext2 paramGraphics2D, AffineTransform paramAffineTransform)
        throws FormatException2;

    public abstract Iterator<EmfRecord2> iterateRecords();

    public abstract void addRecord(EmfRecord2 paramEmfRecord);

    /**
     * A FormatException2 aborts the renderer and is rethrown unchecked, ending playback, and its
     * message carries the record's type value; any other exception goes to the iterator's
     * reportError and the method returns normally, so the caller can go on to the next record.
     */
    protected void playRecord(EmfRecord2 record, MetafileRenderer renderer, RecordIterator iterator, int recordNumber)
    {
        try
        {
            record.play(renderer, this, recordNumber);
        } catch (FormatException2 ex) {
            renderer.abort();
            throw new InvalidOperationException2("Error playing metafile", new FormatException2(
                "Error rendering record number " + record.getRecordType(), ex));
        } catch (Exception e) {
            iterator.reportError(e);
        }
    }

    public RenderedImage toRenderedImage()
    {
        Rectangle2D.Float f = getBounds7();
        // Renders at the bounds' own size: the matrix is built from the bounds rectangle with
        // truncated size and three target points at the origin, (width, 0) and (0, height), while
        // the image is round(width) by round(height); e.g. a width of 99.6 gives a 100-pixel
        // image, a rectangle width of 99 and a point at 99.6.
        RectangleF2 rf1 = new RectangleF2(getX(), getY(), getWidth11(), getHeight11());
        PointF2[] rf2 = { new PointF2(0.0F, 0.0F), new PointF2((float)f.getWidth(), 0.0F), new PointF2(0.0F, (float)f.getHeight()) };

        AffineMatrix matrix = new AffineMatrix(rf1, rf2);
        // Null hints here, so only the instance hints apply.
        return renderToImage(Math.round(f.width), Math.round(f.height), null, matrix.getTransform());
    }

    private RenderedImage renderToImage(int width, int height, RenderingHints renderingHints, AffineTransform transform)
    {
        // Instance hints go in first and the argument's after, so on a shared key the argument
        // wins; the interpolation and text-antialiasing hints set below override both.
        RenderingHints hints = new RenderingHints(new HashMap());
        if (this.renderingHints != null)
            hints.add(this.renderingHints);
        if (renderingHints != null)
            hints.add(renderingHints);


        Color tmpBackground = this.backgroundColor;

        // Example: a background with alpha 128, or none at all, picks 2498570; only a fully opaque
        // background picks 139273, and this local choice, not the imageType field, is what gets
        // recorded.
        boolean useAlpha = (tmpBackground == null) || (tmpBackground.getAlpha() < 255);
        int imageType = useAlpha ? 2498570 : 139273;

        RasterImage2 image = new RasterImage2(width, height, imageType);
        int format = getType();
        // The cast holds only if codes 4 and 5 come from EmfMetafile.
        if ((format == 4) || (format == 5)) {
            EmfMetafile emfFile = (EmfMetafile)this;
            image.getPixelRaw(emfFile.getXScale(), emfFile.getYScale());
        }

        // Captured before drawing and returned after playback, so the result holds whatever this
        // BufferedImage contains once playTransformed finishes.
        BufferedImage internal = image.getBufferedImage();
        RenderContext2 rc = RenderContext2.forImage(image);
        java.awt.Graphics2D g = rc.getGraphics3();
        g.addRenderingHints(hints);
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_DEFAULT);
        try
        {
            Composite orig = g.getComposite();
            // Clear sets every pixel, plus a one-pixel margin on each side, to fully transparent
            // before any background is painted.
            g.setComposite(AlphaComposite.Clear);
            g.fillRect(-1, -1, width + 2, height + 2);
            // Alpha 0 skips painting and leaves the canvas transparent.
            if ((tmpBackground != null) && (tmpBackground.getAlpha() > 0)) {
                g.setComposite(AlphaComposite.SrcOver);
                g.setPaint(tmpBackground);
                g.fillRect(-1, -1, width + 2, height + 2);
            }
            // Restores the context's composite so records draw with it rather than with Clear or
            // SrcOver.
            g.setComposite(orig);
            playTransformed(rc, transform);
        } catch (FormatException2 e) {
            // A format error during playback makes the whole render return null rather than a
            // partial image; unchecked exceptions propagate.
            return null;
        }

        return withProperties(internal, imageType);
    }

    private BufferedImage withProperties(BufferedImage image, int pixelFormat)
    {
        // Builds a new BufferedImage over the same color model and raster, with properties for the
        // chosen type code, bits per pixel and the DPI values; getPixelFormat reads the first of
        // these back.
        Hashtable runtimeProperties = new Hashtable();
        runtimeProperties.put("pixelFormat", pixelFormat);
        runtimeProperties.put("bitspPixel", image.getColorModel().getPixelSize());
        runtimeProperties.put("dpiX", Float.valueOf(getDpiX()));
        runtimeProperties.put("dpiY", Float.valueOf(getDpiY()));

        return new BufferedImage(
            image.getColorModel(),
            image.getRaster(),
            image.isAlphaPremultiplied(),
            runtimeProperties);
    }

    public static int getPixelFormat(BufferedImage image)
    {
        Object value;
        // Returns -1 when the image has no pixelFormat property, e.g. one not built by
        // withProperties; a value that is not an Integer throws ClassCastException.
        return ((value = image.getProperty("pixelFormat")) != Image.UndefinedProperty ?
            ((Integer)value).intValue() : -1);
    }

    public RenderedImage renderScaled(int width, int height, RenderingHints hints) {
        // A single zero dimension is derived from the aspect ratio: bounds of 200 by 100 with a
        // request of 0 by 50 give width round(50 * 2.0) = 100.
        if ((width == 0) && (height == 0))
            throw new IllegalArgumentException("width and height cannot be zero both");
        if (width == 0)
            width = Math.round(height * ((float) getWidth11() / getHeight11()));
        if (height == 0) {
            height = Math.round(width * ((float) getHeight11() / getWidth11()));
        }

        // translate is concatenated after the scale, so it applies to points first: source (x, y)
        // moves to the origin, then the scale maps the bounds onto width by height; e.g. with x =
        // 10, a bounds width of 200 and a width of 100, source x 210 lands at 100.
        AffineTransform af = AffineTransform.getScaleInstance((double) width /
            getWidth11(), (double) height / getHeight11());
        af.translate(-getX(), -getY());

        return renderToImage(width, height, hints, af);
    }

    public void setRenderingHints(RenderingHints renderingHints) {
        this.renderingHints = renderingHints;
    }

    public RenderingHints getRenderingHints() {
        return this.renderingHints;
    }

    public PositionedText[] getRecords() throws FormatException2 {
        // Returns a copy of the array, so callers cannot replace its slots, though the
        // PositionedText elements are shared.
        ensureLoaded();
        return (PositionedText[])this.records.clone();
    }

    public String[] getRecordNames() throws FormatException2 {
        ensureLoaded();
        String[] text = new String[this.records.length];
        for (int i = 0; i < this.records.length; i++) {
            text[i] = this.records[i].getText();
        }
        return text;
    }

    private void ensureLoaded() throws FormatException2 {
        if (this.records != null) {
            return;
        }

        // Loading relies on playRecords assigning records; the play goes to a BoundsGraphics2D
        // wrapped without checks, not to a real image.
        playRecords(RenderContext2.wrapNoCheck(new BoundsGraphics2D()));
    }

    public int getPosition()
    {
        return this.position;
    }

    /**
     * Negative values clamp to 0, and a value above maxPosition raises maxPosition with it, e.g.
     * 12000000 against the default ten million moves both to 12000000.
     */
    public void setPosition(int value) {
        if (value < 0) {
            value = 0;
        }

        this.position = value;
        if (value > this.maxPosition)
            this.maxPosition = value;
    }

    public int getMaxPosition()
    {
        return this.maxPosition;
    }

    public void setMaxPosition(int maxPosition) {
        // Values below 1 become 1, and position is pulled down if it now exceeds the limit, e.g.
        // setMaxPosition(5) with position 8 leaves both at 5.
        if (maxPosition < 1) {
            maxPosition = 1;
        }
        this.maxPosition = maxPosition;

        if (maxPosition < this.position)
            this.position = maxPosition;
    }

    public Color getBackgroundColor()
    {
        return this.backgroundColor;
    }

    public void setBackgroundColor(Color value) {
        this.backgroundColor = value;
    }

    public void setImageType(int value)
    {
        this.imageType = value;
    }

    public int getImageType() {
        return this.imageType;
    }

    public abstract ByteSourceHolder[] getDescriptors();

    public MetafileObject[] getCachedRecords() {
        // The null check and loadRecords run under the instance lock, so concurrent callers load
        // once; loadRecords has to assign cachedRecords, and the shallow copy below is made
        // outside the lock.
        synchronized (this) {
            if (this.cachedRecords == null) loadRecords();
        }
        return (MetafileObject[])this.cachedRecords.clone();
    }

    protected abstract void loadRecords();

    protected void addIfPresent(ArrayList list, BmpImage2 image)
    {
        // Skips a null image or one without data, so every added entry has bytes.
        if ((image != null) && (image.getData() != null))
            list.add(new MetafileObject(image.getData(), image.getImage()));
    }

    public Object clone()
    {
        Metafile self = null;
        try {
            // super.clone copies fields shallowly, so bounds, background and the record arrays are
            // shared with the original; only renderingHints gets its own table, so hints put into
            // one copy's table don't reach the other.
            self = (Metafile)super.clone();
        }
        catch (CloneNotSupportedException e) {
        }
        if (this.renderingHints != null) {
            self.renderingHints = ((RenderingHints)self.renderingHints.clone());
        }
        return self;
    }

    private static byte[] readAll(InputStream inp)
        throws IOException
    {
        // Reads to end of stream in 8 KiB chunks; a read of 0 simply loops again.
        int length = 8192;
        ByteArrayOutputStream bos = new ByteArrayOutputStream(length);
        byte[] buffer = new byte[length];
        int l;
        while (-1 != (l = inp.read(buffer))) {
            bos.write(buffer, 0, l);
        }
        return bos.toByteArray();
    }

    private static byte[] readMapped(FileInputStream inp)
        throws IOException
    {
        FileChannel ch = inp.getChannel();
        int len = (int)ch.size();
        // Maps the whole file read-only, with its size cast to int; since remaining never exceeds
        // len, one get fills the array.
        MappedByteBuffer buf = ch.map(FileChannel.MapMode.READ_ONLY, 0L, len);

        byte[] buffer = new byte[len];
        while (buf.hasRemaining()) {
            buf.get(buffer, 0, Math.min(buf.remaining(), len));
        }

        return buffer;
    }

    private static byte[] readDirect(FileInputStream inp)
        throws IOException
    {
        FileChannel ch = inp.getChannel();
        int len = (int)ch.size();
        ByteBuffer buf = ByteBuffer.allocateDirect(len);
        byte[] buffer = new byte[(int)ch.size()];

        int read = 0;
        while ((read = ch.read(buf)) != -1) {
            if (read == 0) {
                continue;
            }
            buf.position(0);
            buf.limit(read);

            while (buf.hasRemaining()) {
                buf.get(buffer, 0, Math.min(buf.remaining(), len));
            }
            buf.clear();
        }

        return buffer;
    }

    private static byte[] readWithChecksum(FileInputStream inp)
        throws IOException
    {
        FileChannel ch = inp.getChannel();
        byte[] buffer = new byte[(int)ch.size()];
        // Wrapping the array lets channel reads land directly in the returned buffer.
        ByteBuffer buf = ByteBuffer.wrap(buffer);
        long total = 0L;

        int read = 0;
        while ((read = ch.read(buf)) != -1)
        {
            for (int i = 0; i < read; i++) {
                total += buffer[i];
            }
            buf.clear();
        }

        return buffer;
    }
}
