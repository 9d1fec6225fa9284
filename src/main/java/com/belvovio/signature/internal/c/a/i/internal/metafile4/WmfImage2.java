/*
 * Holds a Windows metafile as a list of records and can read it from a stream or file, write it
 * back, render it, and build one from a bitmap. Loading fills a ClipRecordList through WmfReader,
 * and initView then picks a ViewStrategy. RecordedView forwards every geometry, iteration and
 * playback call to the object returned by recordSet.getFirstMatch(); PlayerView plays the records
 * itself through a SignatureContext2. Logical bounds, float bounds and units per inch are derived
 * lazily by ensureBounds and updateBounds from the placeable header, the map mode, or a
 * bounds-collecting playback. Stepwise playback keeps renderState and recordIterator in shared
 * fields, so getRecordsFor must be called before playRecord and play(canvas).
 */
package com.belvovio.signature.internal.c.a.i.internal.metafile4;

import com.belvovio.signature.internal.c.a.i.internal.hatch2.RenderTransform;
import com.belvovio.signature.internal.imaging.bmp.BmpImage2;
import com.belvovio.signature.internal.imaging.bmp.EmfRecordInfo;
import com.belvovio.signature.internal.imaging.bmp.RenderTarget;
import com.belvovio.signature.internal.imaging.bmp.RenderedBitmap;
import com.belvovio.signature.internal.c.a.i.internal.emfrecords.ClosePathSegment;
import com.belvovio.signature.internal.imaging.cache.Rectangle2;
import com.belvovio.signature.internal.c.a.i.internal.graphics.canvas.SignatureContext2;
import com.belvovio.signature.internal.c.a.i.internal.wmfheader.EndOfFileRecord;
import com.belvovio.signature.internal.c.a.i.internal.wmfheader.WmfHeader;
import com.belvovio.signature.internal.c.a.i.internal.wmfheader.WmfPlaceableHeader;
import com.belvovio.signature.internal.vendor.graphics.imaging.internal.wmf.WindowOriginRecord;
import com.belvovio.signature.internal.vendor.graphics.imaging.internal.wmf.BkColorRecord;
import com.belvovio.signature.internal.vendor.graphics.imaging.internal.wmf.WindowExtentRecord;
import com.belvovio.signature.internal.c.a.i.internal.records2.ClipRecordList;
import com.belvovio.signature.internal.c.a.i.internal.records2.RecordEnumerator;
import com.belvovio.signature.internal.c.a.i.internal.records2.RecordListIterator;
import com.belvovio.signature.internal.core.awt.imaging.internal.base.Record;
import com.belvovio.signature.internal.core.awt.imaging.internal.base.ShortRecord;
import com.belvovio.signature.internal.c.a.i.internal.wmf.WmfReader;
import com.belvovio.signature.internal.c.a.i.internal.exceptions.EmfException2;
import com.belvovio.signature.internal.c.a.i.internal.binary.BinaryAccessor;
import com.belvovio.signature.internal.c.a.i.internal.wmfrecord2.FlaggedBoundsRecord;
import com.belvovio.signature.internal.c.a.i.internal.wmfrecord2.FrameRecord;
import com.belvovio.signature.internal.c.a.i.internal.wmfrecord2.ScaledFrameRecord;
import com.belvovio.signature.internal.c.a.i.internal.wmfrecord2.ShapeWithId;
import com.belvovio.signature.internal.c.a.i.internal.wmfrecord2.ShapeWithProperties;
import com.belvovio.signature.internal.c.a.i.internal.wmfrecord2.StyledShapeRecord;
import com.belvovio.signature.internal.c.a.i.internal.records.ShapeBaseRecord;
import com.belvovio.signature.internal.c.a.i.internal.metafile3.OpaqueDataRecord;
import com.belvovio.signature.internal.c.a.i.internal.display.ColorMath;
import com.belvovio.signature.internal.c.a.i.internal.config.EnvironmentFlags;
import com.belvovio.signature.internal.graphics.Bitmap2;
import com.belvovio.signature.internal.graphics.GraphicsCanvas;
import com.belvovio.signature.internal.render.graphics2d.BoundsCollector;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.RenderedImage;
import java.awt.image.renderable.RenderContext;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class WmfImage2
        extends Metafile {
    /**
     * Integer bounds in logical metafile units, counted in unitsPerInch; null means updateBounds
     * must run again (see ensureBounds).
     */
    private Rectangle bounds6;
    /**
     * Rounded bounds from playing the records into a BoundsCollector, filled once by
     * PlayerView.getBounds15 and reused until cleared.
     */
    private Rectangle cachedBounds = null;
    /**
     * Logical units per inch, derived by updateBounds from the placeable header or the map mode,
     * or else equal to dpi.
     */
    private float unitsPerInch;
    /**
     * Resolution the inherited float bounds are expressed in; 96 unless setDpi or the part-wise
     * constructor changes it.
     */
    private float dpi;
    /**
     * Used only for the physical height that createState computes; set together with dpi by setDpi
     * and initDefaults.
     */
    private float deviceDpi;
    /**
     * Device area in pixels that playback uses as both viewport and window; starts at the screen
     * size and is replaced by placeable bounds or setDeviceSize.
     */
    private Rectangle deviceBounds;
    /**
     * Render state created by PlayerView.iterate and used afterwards by playRecord and end.
     */
    private SignatureContext2 renderState;
    private ClipRecordList recordSet;
    /**
     * When non-null, PlayerView.end applies it to the canvas after finishing stepwise playback.
     */
    private AffineTransform transform;
    /**
     * Iterator handed out by PlayerView.iterate; playRecord passes it to playRecordSafely.
     */
    private RecordListIterator recordIterator;
    /**
     * Chosen once by initView; every public geometry and playback call goes through it.
     */
    private ViewStrategy view;
    /**
     * Bytes of the bundled template resource, loaded on first use and kept for all later bitmap
     * conversions.
     */
    private static byte[] templateBytes = null;

    /**
     * Applies 96 dpi and screen-sized device bounds before a public constructor reads any data.
     */
    private WmfImage2() {
        initDefaults();
    }

    /**
     * Reads the whole stream; the stream is not closed here, so the caller keeps ownership of it.
     */
    public WmfImage2(InputStream wmfStream)
            throws EmfException2 {
        this();
        readAll(wmfStream);
    }

    /**
     * Opens and closes the file itself. FileNotFoundException reaches the caller unchanged, other
     * IOExceptions (including one from close) are wrapped in EmfException2, and EmfException2 from
     * parsing passes through as is.
     */
    public WmfImage2(String fileName)
            throws EmfException2, FileNotFoundException {
        this();
        FileInputStream inputStream = null;
        try {
            try {
                inputStream = new FileInputStream(fileName);
                readAll(inputStream);
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }
            }
        } catch (IOException err) {
            if (err instanceof FileNotFoundException) {
                throw (FileNotFoundException) err;
            }
            throw new EmfException2("IO error occured during metafile reading", err);
        }
    }

    /**
     * Builds an image from parts without initDefaults, so placeableHdr must be non-null: its
     * unitsPerInch becomes both dpi values, and updateBounds takes deviceBounds from its bounds.
     * For createEmpty this gives 96 dpi.
     */
    public WmfImage2(WmfPlaceableHeader placeableHdr, WmfHeader hdr, Record[] records) {
        this.recordSet = new ClipRecordList(records, hdr, placeableHdr);
        this.deviceDpi = placeableHdr.unitsPerInch;
        this.dpi = deviceDpi;
        initView();
        updateBounds();
    }

    /**
     * Rejects input without a metafile header, then collects records until the reader returns null
     * or a record of type 0 appears. That type-0 record is still added, because the loop checks
     * the type only after storing. Bounds are not computed here; they are derived on first access.
     */
    private void readAll(InputStream stream)
            throws EmfException2 {
        WmfReader reader = new WmfReader();
        reader.open(stream);
        if (reader.getMetafileHeader() == null) {
            throw new EmfException2("Not WMF metafile");
        }

        this.recordSet = new ClipRecordList(reader.getMetafileHeader(), reader.getPlaceableHeader());
        Record record = null;
        do {
            record = reader.readRecord();
            if (record != null) {
                recordSet.addRecord(record);
            }
        } while ((record != null) && (record.getType() != 0));
        // Runs before initView, which reads recordSet.getFirstMatch() to choose between
        // RecordedView and PlayerView.
        this.recordSet.findFirstObject();

        initView();
    }

    /**
     * RecordedView is used only when there is no placeable header and getFirstMatch() returned an
     * object; every other case plays the records directly.
     */
    private void initView() {
        if (hasHeaderOnly()) {
            view = new RecordedView(recordSet.getFirstMatch());
        } else {
            view = new PlayerView();
        }
    }

    /**
     * Recomputes when either bounds form is missing, for example after initialize cleared bounds6.
     */
    private void ensureBounds() {
        if ((this.bounds6 == null) || (this.bounds == null)) {
            updateBounds();
        }
    }

    /**
     * Bounds come from the first source that yields a rectangle: the placeable header, then the
     * path info extents with map-mode units, then computeBounds, then the played-back header. For
     * example, map mode 6 gives 1440 units per inch, so a 2880-unit width at 96 dpi becomes 2880 /
     * 1440 * 96 = 192 in the float bounds.
     */
    private void updateBounds() {
        unitsPerInch = dpi;
        bounds6 = null;
        bounds = null;
        if (hasPlaceableHeader()) {
            this.bounds6 = getPlaceableHeader().bounds;
            unitsPerInch = getPlaceableHeader().unitsPerInch;
            // With a placeable header the device area is the same rectangle as the logical bounds,
            // so setDeviceSize has no effect here.
            deviceBounds = bounds6;
        } else {
            if (recordSet.getPathInfo() != null) {
                switch (recordSet.getPathInfo().getMapMode()) {
                    case 3:
                    case 7:
                    case 8:
                        unitsPerInch = 2540;
                        break;
                    case 5:
                        unitsPerInch = 1000;
                        break;
                    case 2:
                        unitsPerInch = 254;
                        break;
                    case 4:
                        unitsPerInch = 100;
                        break;
                    case 6:
                        unitsPerInch = 1440;
                        break;
                    default:
                        unitsPerInch = dpi;
                }
                // Negative extents are taken by magnitude, so the rectangle always has
                // non-negative width and height at origin 0,0.
                bounds6 = new Rectangle(0, 0, Math.abs(recordSet.getPathInfo().getWidth()), Math.abs(recordSet.getPathInfo().getHeight()));
            }
        }
        // Runs only when neither header gave bounds; computeBounds may still leave bounds6 null if
        // the result is empty.
        if (bounds6 == null) {
            computeBounds();
        }
        // Last resort: the header rectangle is already in dpi units, so it is scaled back to
        // logical units. With a width of 96, dpi 96 and 1440 units per inch, that gives 96 / 96 *
        // 1440 = 1440.
        if (bounds6 == null) {
            Rectangle2 frame = getHeader();
            Rectangle rec = new Rectangle(frame.getX(), frame.getY(), frame.getWidth(), frame.getHeight());
            bounds = new Rectangle2D.Float(rec.x, rec.y, rec.width, rec.height);
            bounds6 = new Rectangle(Math.round(bounds.x / dpi * unitsPerInch), Math.round(bounds.y / dpi * unitsPerInch), Math.round(bounds.width / dpi * unitsPerInch), Math
                    .round(bounds.height / dpi * unitsPerInch));
        } else {
            // Normal path: logical units are converted to dpi units; for example, 2540 units at
            // 2540 per inch and 96 dpi become 96.
            bounds = new Rectangle2D.Float(bounds6.x / unitsPerInch * dpi, bounds6.y / unitsPerInch * dpi, bounds6.width / unitsPerInch * dpi, bounds6.height / unitsPerInch * dpi);
        }
    }

    /**
     * Starts from the played-back header rectangle, or 1x1 when there is none, and finds the last
     * record of type 524 or 9 carrying a window-style extent. If there is no such extent, or it
     * fits inside the device area, any bounds larger than the device are clamped to it. The device
     * origin is shifted by half the excess so the content stays centred. Example: bounds width
     * 1200 and device width 1000 move deviceBounds.x left by 100 and set the width to 1000.
     */
    private void computeBounds() {
        Rectangle2 frame = getHeader();
        this.bounds6 = ((frame == null) ? new Rectangle(0, 0, 1, 1) : new Rectangle(frame.getX(), frame.getY(), frame.getWidth(), frame.getHeight()));
        this.cachedBounds = null;
        Dimension extent = null;
        // Every matching record overwrites extent, so only the last one in the list decides the
        // clamp.
        for (Iterator it = getRecords(); it.hasNext(); ) {
            MetafileRecord rec = (MetafileRecord) it.next();
            if (rec.getType() == 524) {
                extent = ((WindowExtentRecord) rec).getSize10();
            } else if (rec.getType() == 9) {
                extent = ((ClosePathSegment) rec).getSize();
            }
        }
        if ((extent == null) || ((extent.width <= deviceBounds.width) && (extent.height <= deviceBounds.height))) {
            if (bounds6.width > deviceBounds.width) {
                deviceBounds.x = ((int) (deviceBounds.x - (bounds6.width - deviceBounds.width) / 2.0F));
                bounds6.width = deviceBounds.width;
            }
            if (bounds6.height > deviceBounds.height) {
                deviceBounds.y = ((int) (deviceBounds.y - (bounds6.height - deviceBounds.height) / 2.0F));
                bounds6.height = deviceBounds.height;
            }
        }
        // Empty bounds are discarded so that updateBounds falls back to the header-based
        // rectangle.
        if ((bounds6.width == 0) || (bounds6.height == 0)) {
            this.bounds6 = null;
        }
    }

    /**
     * Rectangle(Dimension) puts the device area at origin 0,0 with the screen's width and height.
     */
    private void initDefaults() {
        deviceDpi = (dpi = 96);
        Dimension screenSize = ColorMath.getScreenSize();
        deviceBounds = new Rectangle(screenSize);
    }

    /**
     * Returns the standard header held by the record set; it may be null, and writeRecords checks
     * for that.
     */
    public WmfHeader ensureLoaded() {
        return recordSet.getRegionInfo();
    }

    private WmfPlaceableHeader getPlaceableHeader() {
        return recordSet.getClipInfo();
    }

    public boolean hasPlaceableHeader() {
        return getPlaceableHeader() != null;
    }

    public boolean hasHeader() {
        return recordSet.getFirstMatch() != null;
    }

    public boolean isRecorded() {
        return view instanceof RecordedView;
    }

    public boolean hasNoHeaders() {
        return (!hasPlaceableHeader()) && (!hasHeader());
    }

    /**
     * The only combination that makes initView choose RecordedView.
     */
    private boolean hasHeaderOnly() {
        return (!hasPlaceableHeader()) && (hasHeader());
    }

    public boolean hasPlaceableOnly() {
        return (hasPlaceableHeader()) && (!hasHeader());
    }

    private boolean hasBothHeaders() {
        return (hasPlaceableHeader()) && (hasHeader());
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public int getFormat() {
        // Reports 2 when a placeable header is present and 1 otherwise.
        return hasPlaceableHeader() ? 2 : 1;
    }

    /**
     * These getters delegate to the view, so with RecordedView they answer from the embedded
     * metafile and ignore this object's own bounds fields.
     */
    @Override
    public float getDpiX() {
        return view.getHorizontalDpi();
    }

    @Override
    public float getDpiY() {
        return view.getVerticalDpi();
    }

    @Override
    public float getX() {
        return view.getBoundsX();
    }

    @Override
    public float getY() {
        return view.getBoundsY();
    }

    @Override
    public int getWidth22() {
        return view.getBoundsWidth();
    }

    @Override
    public int getHeight19() {
        return view.getBoundsHeight();
    }

    @Override
    public Rectangle2 getHeader() {
        return view.getBounds15();
    }

    @Override
    public Rectangle2D.Float getBounds14() {
        return view.getBoundsF();
    }

    /**
     * Starts stepwise playback; feed each returned record to playRecord, then call play(canvas) to
     * finish it.
     */
    @Override
    public Iterator<MetafileRecord> getRecordsFor(GraphicsCanvas canvas) {
        return view.iterate(canvas);
    }

    /**
     * Finishes stepwise playback (view.end) rather than rendering the records again.
     */
    @Override
    public void play(GraphicsCanvas canvas) {
        view.end(canvas);
    }

    @Override
    public void playRecord(int index, MetafileRecord rec, GraphicsCanvas canvas) {
        view.playRecord(index, rec, canvas);
    }

    @Override
    public void parse(GraphicsCanvas canvas)
            throws EmfException2 {
        // A null transform means records are played without extra transformation.
        render(canvas, null);
    }

    @Override
    public void render(GraphicsCanvas canvas, AffineTransform transform)
            throws EmfException2 {
        view.play(canvas, transform);
    }

    @Override
    public Iterator<MetafileRecord> getRecords() {
        return recordSet.createIterator();
    }

    @Override
    public void addRecord(MetafileRecord rec) {
        // Inserts ahead of the current last entry, which for lists built by createEmpty and
        // buildFromTemplate is the EndOfFileRecord.
        recordSet.insertBeforeLast(rec);
    }

    public Rectangle getBoundsCopy() {
        // Returns a clone so callers cannot change the internal bounds6 that later conversions
        // depend on.
        return ((Rectangle) getBoundsInternal().clone());
    }

    private Rectangle getBoundsInternal() {
        ensureBounds();
        return bounds6;
    }

    private Rectangle2D.Float getFloatBounds() {
        ensureBounds();
        return bounds;
    }

    public float getDpi() {
        return dpi;
    }

    public float getUnitsPerInch() {
        // Bounds are computed first because updateBounds is what sets unitsPerInch.
        ensureBounds();
        return unitsPerInch;
    }

    /**
     * Example: createEmpty(200, 100) yields a 200x100 placeable header at 96 units per inch. Its
     * float bounds are also 200x100, since dpi is taken from the same 96. The record list is
     * background colour, window origin, window extent and end of file.
     */
    public static WmfImage2 createEmpty(int width, int height) {
        WmfPlaceableHeader placeableHeader = new WmfPlaceableHeader();
        placeableHeader.bounds = new Rectangle(0, 0, width, height);
        placeableHeader.unitsPerInch = 96;
        WmfHeader hdr = new WmfHeader();
        hdr.setType((short) 1);
        hdr.setVersion((short) 768);
        BkColorRecord color = new BkColorRecord((short) 8);
        WindowOriginRecord origin = new WindowOriginRecord(0, 0);
        WindowExtentRecord extent = new WindowExtentRecord(width, height);


        EndOfFileRecord eof = new EndOfFileRecord();
        Record[] records = {color, origin, extent, eof};
        return new WmfImage2(placeableHeader, hdr, records);
    }

    /**
     * Writes to the caller's stream without closing it; only flush is called.
     */
    public void save(OutputStream stream)
            throws IOException {
        writeRecords(stream);
    }

    public void save(Stream stream)
            throws IOException {
        writeRecords(stream.toOutputStream());
    }

    /**
     * Opens the file itself and closes it even when writing fails.
     */
    public void save(File file)
            throws IOException {
        FileOutputStream stream = null;
        try {
            stream = new FileOutputStream(file);
            writeRecords(stream);
        } finally {
            if (stream != null) {
                stream.close();
            }
        }
    }

    public void save(String fileName)
            throws IOException {
        FileOutputStream stream = null;
        try {
            stream = new FileOutputStream(fileName);
            writeRecords(stream);
        } finally {
            if (stream != null) {
                stream.close();
            }
        }
    }

    /**
     * Works in two passes. The first adds up header and padded record sizes to fill the header's
     * object count, file size and largest record size, all in 16-bit words. The second writes the
     * placeable header, the standard header and every record into a reused buffer. For example, if
     * the placeable header took 22 bytes and the rest 48, the file size is (70 - 22 + 1) / 2 = 24
     * words, because the placeable header is not counted.
     */
    private void writeRecords(OutputStream stream)
            throws IOException {
        int maxRecordSize = 0;
        int maxByteSize = 0;

        int len = 0;
        int placeableSize = 0;
        int bytes;
        int alignedByteCount;
        if (hasPlaceableHeader()) {
            bytes = getPlaceableHeader().getSize();
            len += bytes;
            maxRecordSize = bytes > maxRecordSize ? bytes : maxRecordSize;

            placeableSize += bytes;
        }
        if (ensureLoaded() != null) {
            bytes = ensureLoaded().getByteSize();
            len += bytes;
            maxRecordSize = bytes > maxRecordSize ? bytes : maxRecordSize;
        }
        int maxObjectId = 0;
        for (MetafileRecord rec : recordSet.getRecords()) {
            // object select/delete records reference an object table index
            if ((rec.getType() == 301) || (rec.getType() == 496)) {
                // Stores highest index plus one; indices 0 and 4 give a count of 5.
                maxObjectId = Math.max(((ShortRecord) rec).getValue() + 1, maxObjectId);
            }
            // The second pass writes align2 of each length, so summing the same padded value here
            // keeps the file size equal to the bytes written.
            alignedByteCount = BinaryAccessor.align2(rec.getSize());
            len += alignedByteCount;
            maxByteSize = alignedByteCount > maxByteSize ? alignedByteCount : maxByteSize;
        }
        // The object count is cast to short, so it must fit 16 bits to be stored as is.
        recordSet.getRegionInfo().setObjectCount((short) maxObjectId);
        recordSet.getRegionInfo().setFileSize((len - placeableSize + 1) / 2);
        recordSet.getRegionInfo().setMaxRecordSize(maxByteSize / 2);

        bytes = 0;
        // Despite its name, closeStream only decides whether to wrap the stream in a
        // BufferedOutputStream; the wrapper is flushed in the finally block and never closed.
        boolean closeStream = (!(stream instanceof FileOutputStream)) && (!(stream instanceof ByteArrayOutputStream)) && (!(stream instanceof BufferedOutputStream));
        if (closeStream) {
            stream = new BufferedOutputStream(stream);
        }
        try {
            // Large enough for the biggest header or padded record, since each item is written
            // from offset 0 of this one buffer.
            byte[] buffer = new byte[Math.max(maxRecordSize, maxByteSize)];
            if (hasPlaceableHeader()) {
                bytes = getPlaceableHeader().getSize();
                len = getPlaceableHeader().write(buffer, 0);
                // A header that writes a different byte count than it reports is treated as an
                // internal error.
                if (bytes != len) {
                    throw new AssertionError("Internal error writing WmfPlaceableHeader");
                }
                stream.write(buffer, 0, len);
            }
            if (ensureLoaded() != null) {
                bytes = ensureLoaded().getByteSize();
                len = ensureLoaded().write(buffer, 0);
                if (bytes != len) {
                    throw new AssertionError("Internal error writing WmfHeader");
                }

                stream.write(buffer, 0, len);
            }
            for (MetafileRecord rec : recordSet.getRecords()) {
                alignedByteCount = rec.getSize();
                int num = (short) rec.getType();


                // Record layout: size in 16-bit words as an int at offset 0, type as a short at
                // offset 4, and the body from offset 6; odd sizes round up, so 7 gives 4 words.
                BinaryAccessor.writeInt(buffer, 0, (alignedByteCount + 1) / 2);
                BinaryAccessor.writeShort(buffer, 4, (short) num);
                len = rec.write(buffer, 6);
                if (alignedByteCount != len) {
                    throw new AssertionError("Internal error writing WMF record (" + rec.getType() + ")");
                }
                len = BinaryAccessor.align2(len);
                stream.write(buffer, 0, len);
            }
        } finally {

            stream.flush();
        }
    }

    /**
     * Null and non-positive sizes are rejected even when a placeable header makes the call
     * otherwise do nothing.
     */
    public void setDeviceSize(Dimension size) {
        if (size == null) {
            throw new IllegalArgumentException("Null isn't allowed");
        }
        if ((size.width <= 0) || (size.height <= 0)) {
            throw new IllegalArgumentException("Device extents must be positive");
        }
        if (!hasPlaceableHeader()) {
            deviceBounds = new Rectangle(0, 0, size.width, size.height);
            updateBounds();
        }
    }

    /**
     * Rejects zero, negative, NaN and infinite values. With a placeable header the value is
     * ignored, because that header fixes the resolution.
     */
    public void setDpi(float value) {
        if ((value <= 0.0F) || (Float.isNaN(value)) || (Float.isInfinite(value))) {
            throw new IllegalArgumentException("dpi must be positive value");
        }
        if (!hasPlaceableHeader()) {
            deviceDpi = value;
            dpi = value;
            updateBounds();
        }
    }

    /**
     * Changes only deviceDpi, which affects the physical height createState computes, not the dpi
     * used for bounds.
     */
    public void setDeviceDpi(float value) {
        if ((value <= 0.0F) || (Float.isNaN(value)) || (Float.isInfinite(value))) {
            throw new IllegalArgumentException("dpi must be positive value");
        }
        if (!hasPlaceableHeader()) {
            deviceDpi = value;
            updateBounds();
        }
    }

    /**
     * Drops the placeable header and restores 96 dpi and screen-sized device bounds.
     */
    public void reset() {
        recordSet.clearClipInfo();
        initDefaults();
    }

    /**
     * Stores a new placeable rectangle and unit count, and clears bounds6 so that the next bounds
     * access runs updateBounds with the new header.
     */
    public void initialize(Rectangle bounds, short unitsPerInch) {
        initDefaults();
        recordSet.setClip(bounds, unitsPerInch);
        bounds6 = null;
    }

    /**
     * Plays this object's own records; its bounds answers come from the outer class's lazily
     * computed fields.
     */
    private class PlayerView
            implements WmfImage2.ViewStrategy {
        @Override
        public float getHorizontalDpi() {
            // Reports 72 only when EnvironmentFlags.fixedHeaderlessDpi is set and neither header
            // exists; otherwise it reports the derived units per inch.
            return (EnvironmentFlags.fixedHeaderlessDpi) && (WmfImage2.this.hasNoHeaders()) ? 72.0F : WmfImage2.this.getUnitsPerInch();
        }

        @Override
        public float getVerticalDpi() {
            return (EnvironmentFlags.fixedHeaderlessDpi) && (WmfImage2.this.hasNoHeaders()) ? 72.0F : WmfImage2.this.getUnitsPerInch();
        }

        @Override
        public int getBoundsWidth() {
            return (int) WmfImage2.this.getBoundsInternal().getWidth();
        }

        @Override
        public int getBoundsHeight() {
            return (int) WmfImage2.this.getBoundsInternal().getHeight();
        }

        @Override
        public float getBoundsX() {
            // The minimum is cast to int before widening back to float, so fractional parts are
            // dropped.
            return (int) WmfImage2.this.getBoundsInternal().getMinX();
        }

        @Override
        public float getBoundsY() {
            return (int) WmfImage2.this.getBoundsInternal().getMinY();
        }

        /**
         * Plays the records once into a BoundsCollector and caches the rounded result, using a 1x1
         * rectangle at the origin when nothing was drawn. Adding 0.5 and casting rounds 2.6 to 3
         * but -2.6 to -2, since the cast truncates toward zero. Returns a new Rectangle2 on each
         * call, or null if playback throws EmfException2.
         */
        @Override
        public Rectangle2 getBounds15() {
            try {
                if (WmfImage2.this.cachedBounds == null) {
                    BoundsCollector collector = new BoundsCollector();
                    GraphicsCanvas collectorCanvas = GraphicsCanvas.createFor(collector);

                    play(collectorCanvas, null);
                    Rectangle2D frame = collector.getBounds();
                    if (frame == null) {
                        frame = new Rectangle2D.Float(0.0F, 0.0F, 1.0F, 1.0F);
                    }
                    WmfImage2.this.cachedBounds = new Rectangle((int) (frame.getX() + 0.5D), (int) (frame.getY() + 0.5D), (int) (frame.getWidth() + 0.5D), (int) (frame.getHeight() + 0.5D));
                }
                return new Rectangle2(WmfImage2.this.cachedBounds.x, WmfImage2.this.cachedBounds.y, WmfImage2.this.cachedBounds.width, WmfImage2.this.cachedBounds.height);
            } catch (EmfException2 e) {
            }
            return null;
        }

        @Override
        public Rectangle2D.Float getBoundsF() {
            return WmfImage2.this.getFloatBounds();
        }

        /**
         * Stores a fresh state and iterator in the outer fields, replacing those of any earlier
         * stepwise run; playRecord and end read these fields.
         */
        @Override
        public Iterator<MetafileRecord> iterate(GraphicsCanvas canvas) {
            WmfImage2.this.renderState = createState(canvas, null);
            WmfImage2.this.recordIterator = ((RecordListIterator) WmfImage2.this.recordSet.createIterator());
            return WmfImage2.this.recordIterator;
        }

        @Override
        public void end(GraphicsCanvas canvas) {
            if (WmfImage2.this.renderState != null) {
                WmfImage2.this.renderState.finish();
            }

            if (WmfImage2.this.transform != null) {
                canvas.setTransformGraphics(RenderTransform.fromTransform(WmfImage2.this.transform));
            }
        }

        /**
         * The index argument is not forwarded; playRecordSafely receives 0 as the record number.
         */
        @Override
        public void playRecord(int index, MetafileRecord rec, GraphicsCanvas canvas) {
            WmfImage2.this.playRecordSafely(rec, WmfImage2.this.renderState, WmfImage2.this.recordIterator, 0);
        }

        /**
         * Plays every record in order with its position. cnt is incremented before the failing
         * call returns, so the number in the message is 1-based: a failure on the first record
         * reports 1. The renderer is finished in the finally block whether or not playback fails.
         */
        @Override
        public void play(GraphicsCanvas canvas, AffineTransform transform)
                throws EmfException2 {
            SignatureContext2 renderer = createState(canvas, RenderTransform.fromTransform(transform));
            RecordEnumerator enumerator = WmfImage2.this.recordSet.createIterator();
            // The renderer receives the whole record list besides the enumerator.
            renderer.setRecords(WmfImage2.this.recordSet.getRecords());

            int cnt = 0;
            try {
                MetafileRecord record;
                while (enumerator.hasNext()) {
                    record = enumerator.next();
                    WmfImage2.this.playRecordSafely(record, renderer, enumerator, cnt++);
                }
            } catch (EmfException2 ex) {
                throw new EmfException2("Error playing metafile", new EmfException2("Error rendering record number " + cnt, ex));
            } finally {
                renderer.finish();
            }
        }

        /**
         * Sets up a device context in map mode 8 whose viewport and window are clones of
         * deviceBounds, so changes during playback do not alter the field. Physical size is pixels
         * * 25 / dpi; for example, 960 px at 96 dpi gives 250. The later setScaleY call gives
         * unitsPerInch / dpi, for example 1440 / 96 = 15.
         */
        private SignatureContext2 createState(GraphicsCanvas canvas, RenderTransform transform) {
            SignatureContext2 renderer = new SignatureContext2(canvas, transform);
            // Bounds are not computed during bounds collection, because ensureBounds can reach
            // computeBounds, then getBounds15, then play, then this method again.
            if (!(canvas.getGraphics5() instanceof BoundsCollector)) {
                WmfImage2.this.ensureBounds();
            }
            renderer.getDeviceContext().mapMode = 8;
            renderer.getDeviceContext().viewport = ((Rectangle) WmfImage2.this.deviceBounds.clone());
            renderer.getDeviceContext().window = ((Rectangle) WmfImage2.this.deviceBounds.clone());
            renderer.setFrameReady(true);
            renderer.setSize(WmfImage2.this.deviceBounds.getSize());
            renderer.setPhysicalSize(
                    new Dimension((int) Math.round(WmfImage2.this.deviceBounds.getWidth() * 25.0D / WmfImage2.this.dpi), (int) Math.round(WmfImage2.this.deviceBounds.getHeight() * 25.0D / WmfImage2.this.deviceDpi)));


            renderer.setScaleX(renderer.getSourceSize().getWidth() / renderer.getTargetSize().getWidth());
            renderer.setScaleY(renderer.getSourceSize().getHeight() / renderer.getTargetSize()
                    .getHeight());
            renderer.setScaleY(WmfImage2.this.unitsPerInch / WmfImage2.this.dpi);
            return renderer;
        }
    }

    /**
     * Forwards every call to the metafile object found in the record set, so its own records,
     * bounds and playback take the place of this object's.
     */
    private class RecordedView
            implements WmfImage2.ViewStrategy {
        private EmfMetafile metafile;

        public RecordedView(EmfMetafile metafile) {
            this.metafile = metafile;
        }

        @Override
        public float getHorizontalDpi() {
            return this.metafile.getDpiX();
        }

        @Override
        public float getVerticalDpi() {
            return this.metafile.getDpiY();
        }

        @Override
        public int getBoundsWidth() {
            return this.metafile.getWidth22();
        }

        @Override
        public int getBoundsHeight() {
            return this.metafile.getHeight19();
        }

        @Override
        public float getBoundsX() {
            return this.metafile.getX();
        }

        @Override
        public float getBoundsY() {
            return this.metafile.getY();
        }

        @Override
        public Rectangle2 getBounds15() {
            return this.metafile.getHeader();
        }

        @Override
        public Rectangle2D.Float getBoundsF() {
            return this.metafile.getBounds14();
        }

        @Override
        public Iterator<MetafileRecord> iterate(GraphicsCanvas canvas) {
            return this.metafile.getRecordsFor(canvas);
        }

        @Override
        public void end(GraphicsCanvas canvas) {
            this.metafile.play(canvas);
        }

        @Override
        public void playRecord(int index, MetafileRecord rec, GraphicsCanvas canvas) {
            this.metafile.playRecord(index, rec, canvas);
        }

        @Override
        public void play(GraphicsCanvas canvas, AffineTransform transform)
                throws EmfException2 {
            this.metafile.render(canvas, transform);
        }
    }

    /**
     * Shared contract of both views: iterate, playRecord and end drive stepwise playback, play
     * renders everything in one call, and the rest report resolution and bounds.
     */
    private static abstract interface ViewStrategy {
        public abstract float getHorizontalDpi();

        public abstract float getVerticalDpi();

        public abstract int getBoundsWidth();

        public abstract int getBoundsHeight();

        public abstract float getBoundsX();

        public abstract float getBoundsY();

        public abstract Rectangle2 getBounds15();

        public abstract Rectangle2D.Float getBoundsF();

        public abstract Iterator<MetafileRecord> iterate(GraphicsCanvas paramGraphicsCanvas);

        public abstract void end(GraphicsCanvas paramGraphicsCanvas);

        public abstract void playRecord(int paramInt, MetafileRecord paramMetafileRecord, GraphicsCanvas paramGraphicsCanvas);

        public abstract void play(GraphicsCanvas paramGraphicsCanvas, AffineTransform paramAffineTransform)
                throws EmfException2;
    }

    /**
     * Sizes a bitmap to the transformed float bounds, merges this object's rendering hints and
     * then the context's (later additions replace equal keys), and renders through the translated
     * transform. Returns null if rendering throws EmfException2.
     */
    public RenderedImage render(RenderContext context) {
        AffineTransform tran = context.getTransform();
        Shape clip = null;
        Rectangle rect;
        if (tran == null) {
            if (clip != null) {
                rect = clip.getBounds();
            } else {
                rect = getBounds14().getBounds();
            }
        } else {
            if (clip == null) {
                clip = getBounds14();
            }
            Shape shape = tran.createTransformedShape(clip);

            rect = shape.getBounds();
        }
        Bitmap2 bmp = new Bitmap2(rect.width, rect.height, 2498570);
        GraphicsCanvas canvas = GraphicsCanvas.create(bmp);
        Graphics2D grhx = canvas.getGraphics5();
        RenderingHints renderHints = new RenderingHints(new HashMap());
        if (hints != null) {
            renderHints.add(hints);
        }
        RenderingHints contextHints = context.getRenderingHints();
        if (contextHints != null) {
            renderHints.add(contextHints);
        }
        grhx.addRenderingHints(renderHints);

        // The image is placed at rect.x, rect.y, and the translation below moves that corner to
        // the bitmap's pixel (0,0).
        RenderedBitmap destination = new RenderedBitmap(bmp.getSupportedDimensions(), rect.x, rect.y, contextHints);
        try {
            if (tran == null) {
                tran = AffineTransform.getTranslateInstance(-rect.x, -rect.y);
            } else {
                // preConcatenate applies the shift after the caller's transform, so a target
                // rectangle at x = 10 moves to pixel column 0.
                tran.preConcatenate(AffineTransform.getTranslateInstance(-rect.x, -rect.y));
            }
            Color bgpaint = background;
            // A fully transparent background is not painted, which leaves the bitmap's initial
            // pixels.
            if ((bgpaint != null) && (bgpaint.getAlpha() > 0)) {
                grhx.setPaint(bgpaint);
                grhx.fill(bounds);
            }
            render(canvas, tran);
            return destination;
        } catch (EmfException2 ex) {
        }
        return null;
    }

    /**
     * Wraps the image as a BmpImage2 and uses its full area as both source and target rectangle.
     */
    public static WmfImage2 fromImage(BufferedImage image)
            throws EmfException2 {
        int magic = 3907;
        int[] dpp = new int[1];
        BmpImage2 bmp = new BmpImage2(image, false, dpp);
        Rectangle srcBounds = new Rectangle(image.getMinX(), image.getMinY(), image.getWidth(), image.getHeight());
        return buildFromTemplate(bmp, srcBounds, srcBounds, magic);
    }

    /**
     * Decodes the raw bitmap bytes first, then takes source and target rectangles from the decoded
     * image's full area.
     */
    public static WmfImage2 fromBytes(byte[] rawBitmap)
            throws EmfException2 {
        int magic = 3907;
        int[] dpp = new int[1];
        BmpImage2 bmp = new BmpImage2(rawBitmap, dpp);
        Rectangle srcBounds = new Rectangle(bmp.getImage().getMinX(), bmp.getImage().getMinY(), bmp.getImage().getWidth(), bmp.getImage().getHeight());
        return buildFromTemplate(bmp, srcBounds, srcBounds, magic);
    }

    /**
     * Parses the template resource into a new image and gives it a placeable header of the
     * bitmap's size at 96 units per inch. It then appends a ScaledFrameRecord and an
     * EndOfFileRecord and recomputes bounds; a 300x200 bitmap gives 300x200 bounds. The view was
     * already chosen while the template was parsed. A parse failure, or any type value other than
     * 3907, raises AssertionError.
     */
    private static WmfImage2 buildFromTemplate(BmpImage2 bmp, Rectangle srcBounds, Rectangle trgBounds, int type) {
        try {
            WmfImage2 emfTemplate = new WmfImage2(new ByteArrayInputStream(getTemplateBytes()));

            List records = new ArrayList();
            WmfPlaceableHeader phRec = new WmfPlaceableHeader();
            phRec.bounds = new Rectangle(0, 0, bmp.getImage().getWidth(), bmp.getImage().getHeight());
            phRec.unitsPerInch = 96;
            emfTemplate.recordSet.setClip(phRec.bounds, phRec.unitsPerInch);
            // Float bounds are set directly here, and updateBounds replaces them once the records
            // are added.
            emfTemplate.bounds = new Rectangle2D.Float(phRec.bounds.x, phRec.bounds.y, phRec.bounds.width, phRec.bounds.height);
            int id = 0;
            switch (type) {
                case 3907:
                    ScaledFrameRecord record = new ScaledFrameRecord(bmp, srcBounds, trgBounds);
                    records.add(record);
                    EndOfFileRecord eofRec1 = new EndOfFileRecord();
                    records.add(eofRec1);
                    emfTemplate.recordSet.addAllRecords(records);
                    emfTemplate.updateBounds();
                    break;
                default:
                    throw new AssertionError("com.aspose.metafiles internal error.");
            }
            return emfTemplate;
        } catch (EmfException2 err) {
            throw new AssertionError("Error reading template EMF");
        }
    }

    /**
     * Reads the resource into memory on first use; if an IOException occurs, templateBytes stays
     * null and the next call tries again.
     */
    private static byte[] getTemplateBytes() {
        if (templateBytes == null) {
            try {
                InputStream stream = EmfMetafile.class.getResourceAsStream("/com/belvovio/signature/internal/c/a/i/internal/template.wmf");
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int count;
                // read returns -1 at end of stream, which ends the loop; a return of 0 just
                // repeats the read.
                while ((count = stream.read(buffer, 0, buffer.length)) >= 0) {
                    baos.write(buffer, 0, count);
                }
                templateBytes = baos.toByteArray();
            } catch (IOException e) {
            }
        }
        return templateBytes;
    }

    /**
     * Collects, in record order, every OpaqueDataRecord whose getType4() is 15; the result is an
     * empty array when there are none.
     */
    @Override
    public EmfRecordInfo[] getObjects() {
        List infos = new ArrayList();
        int offset = 0;
        for (MetafileRecord rec : recordSet.getRecords()) {
            if ((rec instanceof OpaqueDataRecord) && (((OpaqueDataRecord) rec).getType4() == 15)) {
                infos.add(new EmfRecordInfo((OpaqueDataRecord) rec));
            }
        }
        EmfRecordInfo[] infoArr = new EmfRecordInfo[infos.size()];
        infos.toArray(infoArr);
        return infoArr;
    }

    /**
     * Gathers one payload from each supported record kind, in record order, and replaces the cache
     * array. The if-chain stops at the first matching type, so for a record implementing several
     * of these types, the earlier check decides which payload is cached.
     */
    @Override
    protected void populateCache() {
        List<RenderTarget> cacheList = new ArrayList();
        for (MetafileRecord rec : this.recordSet.getRecords()) {
            if ((rec instanceof ShapeWithProperties)) {
                addItem(cacheList, ((ShapeWithProperties) rec).getProperties());
            } else if ((rec instanceof ShapeBaseRecord)) {
                addItem(cacheList, ((ShapeBaseRecord) rec).getBody());
            } else if ((rec instanceof ShapeWithId)) {
                addItem(cacheList, ((ShapeWithId) rec).getProperties());
            } else if ((rec instanceof FlaggedBoundsRecord)) {
                addItem(cacheList, ((FlaggedBoundsRecord) rec).getProperties());
            } else if ((rec instanceof StyledShapeRecord)) {
                addItem(cacheList, ((StyledShapeRecord) rec).getProperties());
            } else if ((rec instanceof FrameRecord)) {
                addItem(cacheList, ((FrameRecord) rec).getPayload());
            } else if ((rec instanceof ScaledFrameRecord)) {
                addItem(cacheList, ((ScaledFrameRecord) rec).getPayload());
            }
        }
        this.cache = new RenderTarget[cacheList.size()];
        cacheList.toArray(this.cache);
    }

    /**
     * Same as the four-argument overload with no default charset and no drawing options.
     */
    public static com.belvovio.signature.internal.c.a.i.internal.render.graphics2d.PathExecutor createRenderer(Rectangle target, int dpi) {
        return createRenderer(target, dpi, null, null);
    }

    public static com.belvovio.signature.internal.c.a.i.internal.render.graphics2d.PathExecutor createRenderer(Rectangle target, int dpi, Charset defaultCharset, com.belvovio.signature.internal.graphics.convert.DrawingOptions drawingOptions) {
        // Accepts dpi values from 1 to 65535; any other value raises IllegalArgumentException
        // before the executor is created.
        if ((dpi <= 0) || (dpi >= 65536)) {
            throw new IllegalArgumentException("Dpi must be greater than 0 and less than 65536");
        }
        return new com.belvovio.signature.internal.c.a.i.internal.render.graphics2d.PathExecutor(target, (short) dpi, defaultCharset, drawingOptions);
    }
}
