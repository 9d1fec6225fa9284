package com.belvovio.signature.internal.c.a.i.internal.metafile4;

import com.belvovio.signature.internal.shared.graphics.imaging.internal.Exceptions.InvalidOperationException;
import com.belvovio.signature.internal.graphics.Bitmap2;
import com.belvovio.signature.internal.graphics.FloatPoint;
import com.belvovio.signature.internal.graphics.RectangleF2;
import com.belvovio.signature.internal.shared.graphics.imaging.internal.drawing.GraphicsCanvas;
import com.belvovio.signature.internal.shared.graphics.imaging.internal.drawing2d.Matrix;
import com.belvovio.signature.internal.graphics.convert.RenderingHintKey;
import com.belvovio.signature.internal.render.graphics2d.BoundsCollector;
import com.belvovio.signature.internal.imaging.bmp.BmpImage2;
import com.belvovio.signature.internal.imaging.bmp.EmfRecordInfo;
import com.belvovio.signature.internal.imaging.bmp.RenderTarget;
import com.belvovio.signature.internal.imaging.bmp.TextItem;
import com.belvovio.signature.internal.shared.graphics.imaging.internal.errors.EmfException;
import com.belvovio.signature.internal.shared.graphics.imaging.internal.binary.BinaryAccessor;
import com.belvovio.signature.internal.shared.graphics.imaging.internal.device.DeviceContext;
import com.belvovio.signature.internal.imaging.cache.Rectangle2;
import com.belvovio.signature.internal.c.a.i.internal.records2.RecordEnumerator;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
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

/**
 * The base class for WMF and EMF metafiles.
 */
public abstract class Metafile implements Cloneable {

    public static RenderingHints.Key hintKey = new RenderingHintKey(3, "");

    /**
     * 渲染Hints.
     */
    protected RenderingHints hints = null;

    /**
     * 边框.
     */
    protected Rectangle2D.Float bounds;

    /**
     * TextItem
     */
    protected TextItem[] records = null;

    /**
     * 图片 Index
     */
    protected int pageIndex;

    /**
     * 页数
     */
    protected int pageCount;

    /**
     * Background color used when rendering to an image.
     */
    protected Color background;

    /**
     * 缓存渲染对象.
     */
    protected RenderTarget[] cache = null;

    /**
     * The created BufferedImage compatible raster default format.
     */
    protected int backgroundColor = 139273;

    /**
     * Sized to reach past the int read at offset 0x28 in read().
     */
    private final static int headerSize = 64;

    /**
     * 构造初始化Metafile.
     */
    protected Metafile() {
        this.pageIndex = 0;
        // The count starts at 10000000, so setPageIndex only raises it for indexes beyond that.
        this.pageCount = 10000000;
    }

    public static Metafile load(String fileName) throws EmfException, FileNotFoundException {
        FileInputStream fis = null;
        try {
            // The stream is closed as soon as read returns, so the returned metafile cannot read
            // from it afterwards; a failure while closing is ignored.
            fis = new FileInputStream(fileName);
            return Metafile.read(fis);
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public static Metafile load(File file) throws EmfException, FileNotFoundException {
        FileInputStream fis = null;
        try {
            // Same as the String overload: the stream is closed after reading and close errors are
            // ignored.
            fis = new FileInputStream(file);
            return Metafile.read(fis);
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public static Metafile read(InputStream input) throws EmfException {
        // The buffer holds four bytes more than the mark limit, so all 64 header bytes stay
        // buffered and reset() can rewind to the start before the subclass constructor reads the
        // stream again.
        InputStream in = new BufferedInputStream(input, 4 + headerSize);
        in.mark(headerSize);
        byte[] header = new byte[headerSize];
        try {
            Metafile.readFully(in, header);
            in.reset();
        } catch (Exception exc) {
            throw new EmfException("Internal error.", exc);
        }

        // The header needs a 1 at offset 0 and the signature value at offset 0x28; both reads fit
        // inside the 64-byte header.
        if (BinaryAccessor.readInt(header, 0) == 1 && BinaryAccessor.readInt(header, 0x28) == 0x464D4520) // EMF
        {
            try {
                return new EmfMetafile(in);
            } catch (Exception exc) {
                throw new EmfException("Error reading EMF metafile.", exc);
            }
        }

        // The short is sign-extended when compared with the int literal, so a header whose first
        // two bytes read as that negative value still matches; values 1 through 8 are also
        // accepted.
        short format = BinaryAccessor.readShort(header, 0);
        if (format > 0 && format <= 8 || format == 0xFFFFCDD7)
        {
            try {
                return new WmfImage(in);
            } catch (Exception exc) {
                throw new EmfException("Error reading WMF metafile.", exc);
            }
        }

        throw new EmfException("Unknown format.");
    }

    private static int readFully(InputStream in, byte[] buffer) throws IOException {
        return Metafile.readFully(in, buffer, 0, buffer.length);
    }

    /**
     * A short stream does not throw here: the loop stops at end of input and returns the count
     * read, leaving the rest of the buffer zeroed.
     */
    private static int readFully(InputStream in, byte[] buffer, int offset, int len) throws IOException {
        int count = 0, counter = 1;

        while (len > 0 && counter > 0) {
            counter = in.read(buffer, offset, len);

            if (counter < 0) {
                counter = 0;
            }

            count += counter;
            offset += counter;
            len -= counter;
        }

        return count;
    }

    /**
     * Is this meta file is valid.
     */
    abstract public boolean isValid();

    /**
     * 获得文件格式.
     */
    abstract public int getFormat();

    /**
     * 获得动媒体对象x方向的像素密度，以每英寸点数(dpi)为单位.
     */
    abstract public float getDpiX();

    /**
     * 获得动媒体对象y方向的像素密度，以每英寸点数(dpi)为单位.
     */
    abstract public float getDpiY();

    /**
     * 获得X坐标.
     */
    public float getX() {
        return bounds.x;
    }

    /**
     * 获得Y坐标.
     */
    public float getY() {
        return bounds.y;
    }

    /**
     * 获得文件宽度.
     */
    public int getWidth() {
        return (int) bounds.width;
    }

    /**
     * 获得文件高度.
     */
    public int getHeight() {
        return (int) bounds.height;
    }

    /**
     * 获得头.
     */
    abstract public Rectangle2 getHeader();

    /**
     * 获得边框.
     */
    public Rectangle2D.Float getBounds() {
        return this.bounds;
    }

    /**
     * Returns a record enumerator iterator for drawing given GraphicsCanvas.
     *
     * @param canvas The GraphicsCanvas to be drawed metafile on.
     * @return Iterator for records.
     */
    abstract public Iterator<MetafileRecord> getRecordsFor(GraphicsCanvas canvas);

    /**
     * Draws the MetafileRecords to GraphicsCanvas device.
     *
     * @param canvas The GraphicsCanvas to be drawed meta file on.
     */
    abstract public void play(GraphicsCanvas canvas);

    /**
     * Draws a specified record to GraphicsCanvas device.
     *
     * @param index
     *            Item index of specified record.
     * @param record The record to be played.
     * @param canvas The GraphicsCanvas to be drawed meta file on.
     */
    abstract public void playRecord(int index, MetafileRecord record, GraphicsCanvas canvas);

    /**
     * Populates all drawing records for metafile.
     *
     * @param compatible The GraphicsCanvas compatible for the metafile.
     * @throws EmfException Error on loading metafile.
     */
    abstract public void parse(GraphicsCanvas compatible) throws EmfException;

    /**
     * Renders this meta file to a specific graphics canvas.
     *
     * @param canvas The GraphicsCanvas to be rendered.
     * @param transform Trasnformation for meta file bounding rectangle.
     * @throws EmfException Error on loading metafile.
     */
    abstract public void render(GraphicsCanvas canvas, AffineTransform transform) throws EmfException;

    /**
     * Returns a record enumerator iterator for drawing.
     *
     * @return Iterator for drawing records.
     */
    abstract public Iterator<MetafileRecord> getRecords();

    /**
     * Adds given vector record to the list.
     *
     * @param record
     *            The vector record to be added.
     */
    abstract public void addRecord(MetafileRecord record);

    /**
     * An EmfException syncs the device and then aborts playback with the record number attached;
     * any other exception goes to the enumerator's handleError and this method returns normally.
     */
    protected void playRecordSafely(MetafileRecord record, DeviceContext canvas, RecordEnumerator enumerator, int index) {
        try {
            record.play(canvas, this, index);
        } catch (EmfException exc) {
            canvas.syncDevice();
            throw new InvalidOperationException("Error playing metafile", new EmfException(
                    "Error rendering record number " + record.getNumber(), exc));
        } catch (Exception exc) {
            enumerator.handleError(exc);
        }
    }

    /**
     * Returns a rendered image of the meta file at its own size.
     *
     * @return The rendered meta file image.
     */
    public RenderedImage toDefaultImage() {
        final Rectangle2D.Float bounds = this.getBounds();
        RectangleF2 frame = new RectangleF2(this.getX(), this.getY(), this.getWidth(), this.getHeight());
        FloatPoint[] pt2d = new FloatPoint[]{
                new FloatPoint(0, 0), new FloatPoint((float) bounds.getWidth(), 0),
                new FloatPoint(0, (float) bounds.getHeight())};
        // Maps the frame's corners onto (0,0), (width,0) and (0,height), so the frame's top-left
        // lands at the image origin; bounds (10,20,100,50) give a 100x50 image with (10,20) drawn
        // at (0,0).
        Matrix pagetrans = new Matrix(frame, pt2d);
        return renderToImage(Math.round(bounds.width), Math.round(bounds.height), null, pagetrans.toAffineTransform());
    }

    private RenderedImage renderToImage(int width, int height, RenderingHints hints, AffineTransform transform) {
        // The metafile's own hints are added first and the caller's second, so the caller's values
        // win on shared keys; the two hints set below override both.
        RenderingHints rhs = new RenderingHints(new HashMap());
        if (this.hints != null) {
            rhs.add(this.hints);
        }

        if (hints != null) {
            rhs.add(hints);
        }

        Color background = this.background;
        // An alpha raster is used unless the background is set and fully opaque.
        boolean hasAlpha = background != null && background.getAlpha() >= 0xFF ? false : true;
        // pixel format codes: with alpha when the background is absent or translucent
        int pixelFormat = hasAlpha ? 2498570 : 139273;

        Bitmap2 img = new Bitmap2(width, height, pixelFormat);
        int format = getFormat();
        // Formats 4 and 5 are cast to EmfMetafile, so any subclass reporting those formats must be
        // one.
        if (format == 4 || format == 5) {
            EmfMetafile meta = (EmfMetafile) this;
            img.readPixel(meta.getWidthPoints(), meta.getHeightPoints());
        }

        BufferedImage bufImg = img.getSupportedDimensions();
        GraphicsCanvas canvas = GraphicsCanvas.create(img);
        Graphics2D g1 = canvas.getGraphics5();
        g1.addRenderingHints(rhs);
        g1.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
        g1.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_DEFAULT);

        try {
            Composite composite = g1.getComposite();
            // Clearing first makes the raster fully transparent; the fill reaches one pixel past
            // every edge so the whole raster is covered.
            g1.setComposite(AlphaComposite.Clear);
            g1.fillRect(-1, -1, width + 2, height + 2);
            if (background != null && background.getAlpha() > 0) {
                g1.setComposite(AlphaComposite.SrcOver);
                g1.setPaint(background);
                g1.fillRect(-1, -1, width + 2, height + 2);
            }

            // The original composite is restored so records draw with it rather than with Clear or
            // SrcOver.
            g1.setComposite(composite);
            render(canvas, transform);
        } catch (EmfException exc) {
            // A rendering failure yields null rather than a partly drawn image.
            return null;
        }

        return withPixelFormat(bufImg, pixelFormat);
    }

    private BufferedImage withPixelFormat(BufferedImage bufImg, int pixelFormat) {
        Hashtable<String, Object> properties = new Hashtable<String, Object>();
        properties.put("pixelFormat", pixelFormat);
        properties.put("bitspPixel", bufImg.getColorModel().getPixelSize());
        properties.put("dpiX", Float.valueOf(this.getDpiX()));
        properties.put("dpiY", Float.valueOf(this.getDpiY()));
        // The new image shares the raster of the drawn one and only adds the properties read back
        // by getPixelFormat.
        return new BufferedImage(bufImg.getColorModel(), bufImg.getRaster(), bufImg.isAlphaPremultiplied(), properties);
    }

    public static int getPixelFormat(BufferedImage bufImg) {
        Object pixelFormat = bufImg.getProperty("pixelFormat");
        // Returns -1 for images that did not come from withPixelFormat.
        return (pixelFormat != Image.UndefinedProperty) ? (Integer) pixelFormat : -1;
    }

    /**
     * Returns a rendered image with a specified width and height.
     *
     * @param width output bitmap width
     * @param height output bitmap heights
     * @param hints rendering hints
     * @return The rendered image of the meta file.
     */
    public RenderedImage toImage(int width, int height, RenderingHints hints) {
        if (width == 0 && height == 0) {
            throw new IllegalArgumentException("width and height cannot be zero both");
        }

        if (width == 0) {
            // A zero dimension is derived from the aspect ratio: a 200x100 metafile with height 50
            // gets width round(50*2) = 100.
            width = Math.round(height * ((float) getWidth() / getHeight()));
        }

        if (height == 0) {
            height = Math.round(width * ((float) getHeight() / getWidth()));
        }

        // translate is concatenated after the scale, so points are shifted first and scaled
        // second; with x = 10 and scale 0.5, x = 10 maps to 0.
        AffineTransform pagetrans =
                AffineTransform.getScaleInstance((double) width / getWidth(), (double) height / getHeight());
        pagetrans.translate(-this.getX(), -this.getY());
        return renderToImage(width, height, hints, pagetrans);
    }

    /**
     * Sets the meta file rendering hint.
     *
     * @param hints Rendering hints for the metaFile.
     */
    public void setHints(RenderingHints hints) {
        this.hints = hints;
    }

    /**
     * Gets the meta file rendering hint.
     *
     * @return Rendering hints of the metaFile.
     */
    public RenderingHints getHints() {
        return this.hints;
    }

    public TextItem[] getEntries() throws EmfException {
        this.ensureLoaded();
        // Only the array is copied; the TextItem objects are shared with this metafile.
        return this.records.clone();
    }

    public String[] getEntryNames() throws EmfException {
        this.ensureLoaded();
        String[] names = new String[records.length];
        for (int i = 0; i < records.length; i++) {
            names[i] = records[i].getText();
        }
        return names;
    }

    /**
     * Parsing runs once against a bounds-collecting canvas and is expected to fill records; later
     * calls return at once.
     */
    private void ensureLoaded() throws EmfException {
        if (this.records != null) {
            return;
        }
        this.parse(GraphicsCanvas.createForCompat(new BoundsCollector()));
    }

    public int getPageIndex() {
        return this.pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        // A negative index becomes 0, and an index past the count raises the count so the index
        // never exceeds it.
        if (pageIndex < 0)
            pageIndex = 0;
        this.pageIndex = pageIndex;
        if (pageIndex > pageCount) {
            pageCount = pageIndex;
        }
    }

    public int getPageCount() {
        return this.pageCount;
    }

    public void setPageCount(int pageCount) {
        // The count is at least 1; lowering it pulls the index down to the new count.
        if (pageCount < 1)
            pageCount = 1;
        this.pageCount = pageCount;
        if (pageCount < pageIndex)
            pageIndex = pageCount;
    }

    public Color getBackground() {
        return this.background;
    }

    public void setBackground(Color background) {
        this.background = background;
    }


    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public int getBackgroundColor() {
        return this.backgroundColor;
    }

    /**
     * Retrieves all EmfRecordInfo entries of the metafile.
     *
     * @return EmfRecordInfo
     */
    public abstract EmfRecordInfo[] getObjects();

    public RenderTarget[] getCachedItems() {
        synchronized (this) {
            // The cache is built once under the lock; the copy is taken outside it and shares its
            // RenderTarget elements.
            if (this.cache == null) {
                this.populateCache();
            }
        }
        return this.cache.clone();
    }

    protected abstract void populateCache();

    protected void addItem(ArrayList list, BmpImage2 sourceItem) {
        // Null items and items without data are skipped.
        if (sourceItem != null && sourceItem.getData() != null) {
            list.add(new RenderTarget(sourceItem.getData(), sourceItem.getImage()));
        }
    }

    /**
     * Create and return a clone of the meta file.
     *
     * @return Cloned metafile.
     */
    @Override
    public Object clone() {
        Metafile metafile = null;
        try {
            // Cannot fail, since this class implements Cloneable.
            metafile = (Metafile) super.clone();
        } catch (CloneNotSupportedException e) {
            // should not happen
        }

        // Hints are copied so changing them on the clone leaves this object's hints alone; bounds,
        // records and cache stay shared.
        if (this.hints != null) {
            metafile.hints = (RenderingHints) metafile.hints.clone();
        }

        return metafile;
    }

    /**
     * @param stream EMF stream to be loaded.
     * @return byte array.
     * @throws IOException Error reading stream.
     */
    @SuppressWarnings("unused")
    private static byte[] readAll(InputStream stream) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream(8192);
        byte[] buffer = new byte[8192];
        int bytesRead;
        while (-1 != (bytesRead = stream.read(buffer))) {
            output.write(buffer, 0, bytesRead);
        }
        return output.toByteArray();
    }

    /**
     * @param input EMF file stream to be read.
     * @return bytes of file.
     * @throws IOException Error on reading file.
     */
    @SuppressWarnings("unused")
    private static byte[] mapToBytes(FileInputStream input) throws IOException {
        FileChannel channel = input.getChannel();
        int size = (int) channel.size();
        MappedByteBuffer buff = channel.map(FileChannel.MapMode.READ_ONLY, 0, size);
        byte[] bytes = new byte[size];
        while (buff.hasRemaining()) {
            buff.get(bytes, 0, Math.min(buff.remaining(), size));
        }
        return bytes;
    }

    /**
     * @param input EMF stream.
     * @return bytes of file.
     * @throws IOException Error on reading stream.
     */
    @SuppressWarnings("unused")
    private static byte[] readChannel(FileInputStream input) throws IOException {
        FileChannel channel = input.getChannel();
        int size = (int) channel.size();

        ByteBuffer buffer = ByteBuffer.allocateDirect(size);
        byte[] bytes = new byte[(int) channel.size()];

        int read;
        while ((read = channel.read(buffer)) != -1) {
            if (read == 0) {
                continue;
            }
            buffer.position(0);
            buffer.limit(read);

            while (buffer.hasRemaining()) {
                buffer.get(bytes, 0, Math.min(buffer.remaining(), size));
            }
            buffer.clear();
        }

        return bytes;
    }

    /**
     * @param input the input EMF stream.
     * @return byte array of the stream.
     * @throws IOException Error on handling data.
     */
    @SuppressWarnings("unused")
    private static byte[] readChecksum(FileInputStream input) throws IOException {
        FileChannel channel = input.getChannel();
        byte[] bytes = new byte[(int) channel.size()];
        ByteBuffer buffer = ByteBuffer.wrap(bytes);

        long chksum = 0;
        int read;
        while ((read = channel.read(buffer)) != -1) {
            for (int i = 0; i < read; i++) {
                chksum += bytes[i];
            }
            buffer.clear();
        }

        return bytes;
    }
}
