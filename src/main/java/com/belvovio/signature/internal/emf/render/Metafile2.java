/*
 * Reads, builds, measures, plays and writes Windows metafiles held as a RecordGroup of file
 * header, placeable header and records. After loading, selectSource picks one of two Source
 * strategies. A WrappedSource is used when there is no placeable header but a first record exists;
 * it forwards to that record. Otherwise a LiveSource plays the records itself. Layout is computed
 * lazily into integer bounds in metafile units and float bounds in default-DPI units; when neither
 * header gives a size, the content frame is measured by playing the records into a
 * BoundsGraphics2D. Stepwise playback shares renderState and recordIterator, so it must run
 * enumerateRecords, then insertRecord for each record, then play.
 */
package com.belvovio.signature.internal.emf.render;

import com.belvovio.signature.internal.c.a.b.internal.wmf.WmfHeader;
import com.belvovio.signature.internal.c.a.b.internal.wmf.WmfPlaceableHeader;
import com.belvovio.signature.internal.c.a.b.internal.wmf.WmfEmptyHeader;
import com.belvovio.signature.internal.c.a.b.internal.bmp.ByteSourceHolder;
import com.belvovio.signature.internal.c.a.b.internal.bmp.RenderedImageWrapper;
import com.belvovio.signature.internal.c.a.b.internal.bmp.BmpImage2;
import com.belvovio.signature.internal.c.a.b.internal.bmp.MetafileObject;
import com.belvovio.signature.internal.shaded.imaging.metafiles.internal.render.RenderState;
import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.external.imaging.core.internal.recordlists.RecordListIterator;
import com.belvovio.signature.internal.external.imaging.core.internal.recordlists.RecordIterator;
import com.belvovio.signature.internal.external.imaging.core.internal.recordlists.RecordGroup;
import com.belvovio.signature.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.Rectangle2;
import com.belvovio.signature.internal.shaded.imaging.metafiles.internal.gradient.AsciiStringComparer;
import com.belvovio.signature.internal.shaded.imaging.metafiles.internal.emfstate.EmfSetWindowExtExRecord;
import com.belvovio.signature.internal.shaded.imaging.metafiles.internal.drawing.Decoder;
import com.belvovio.signature.internal.shaded.imaging.metafiles.internal.drawing.Bitmap;
import com.belvovio.signature.internal.drawing4.RenderContext2;
import com.belvovio.signature.internal.metafile.records5.WordValueRecord;
import com.belvovio.signature.internal.shaded.imaging.metafiles.internal.wmfrecords.PointRecord;
import com.belvovio.signature.internal.metafile.records5.ExtentRecord;
import com.belvovio.signature.internal.shaded.imaging.metafiles.internal.errors.MetafileException;
import com.belvovio.signature.internal.metafile.records4.Record;
import com.belvovio.signature.internal.metafile.records4.ShortRecord;
import com.belvovio.signature.internal.c.a.b.internal.wmf2.WmfReader;
import com.belvovio.signature.internal.drawing.geometry2.GraphicsHelper;
import com.belvovio.signature.internal.imaging.util.ByteCodec;
import com.belvovio.signature.internal.c.a.b.internal.metafile3.BoundsRecord;
import com.belvovio.signature.internal.c.a.b.internal.metafile3.BitmapRecord;
import com.belvovio.signature.internal.c.a.b.internal.metafile3.DibBitBltRecord;
import com.belvovio.signature.internal.c.a.b.internal.metafile3.DibStretchBltRecord;
import com.belvovio.signature.internal.c.a.b.internal.metafile3.DibToDevRecord;
import com.belvovio.signature.internal.c.a.b.internal.metafile3.BitBltRecord;
import com.belvovio.signature.internal.imaging.engine.core.internal.blocks.BaseRecordBlock;
import com.belvovio.signature.internal.bundled.imaging.core.internal.wmf.EscapeRecord;
import com.belvovio.signature.internal.c.a.b.internal.graphics.TextLayoutContext;
import com.belvovio.signature.internal.c.a.b.internal.graphics.BoundsGraphics2D;
import com.belvovio.signature.internal.c.a.b.internal.graphics2.GraphicsConverter;
import com.belvovio.signature.internal.shaded.imaging.metafiles.internal.grouping.Grouper;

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

/**
 * Provides access to WMF files. Acts as facade over the rest of metafile stack classes.
 * 
 */
public final class Metafile2 extends MetafileBase
{
    /**
     * Owns the file header, the placeable header (read through getClipInfo) and the record list;
     * every header query and every playback goes through it.
     */
    private RecordGroup records3;

    /**
     * Integer bounds in metafile units, null until computeLayout succeeds; ensureLayout recomputes
     * whenever this or the float bounds field is null.
     */
    private Rectangle bounds3;
    /**
     * Content frame measured once by LiveSource.getFrame; computeDeviceBounds clears it so that
     * the next measurement replays the records.
     */
    private Rectangle cachedBounds = null;

    /**
     * Units per inch of the record coordinates, taken from the placeable header or the map mode,
     * and otherwise defaultDpi; reset at the start of each computeLayout.
     */
    private float metafileDpi;
    private float defaultDpi;
    private float displayDpi;
    /**
     * Reference device rectangle. With a placeable header it is replaced by the header bounds;
     * otherwise it starts at the default graphics size and may be set by setDeviceExtents.
     * computeDeviceBounds may shift its origin to centre oversized content.
     */
    private Rectangle deviceBounds;

    /**
     * Playback state created by enumerateRecords and closed by play; between those calls
     * insertRecord uses it.
     */
    private RenderState renderState;
    private RecordListIterator recordIterator;
    private AffineTransform savedTransform;

    private Source source;

    /**
     * Lazily filled cache of the template resource, shared by all instances.
     */
    private static byte[] templateBytes = null;

    //Reading constructors

    private Metafile2()
    {
        // Sets both DPIs to 96 and deviceBounds to the default graphics size before any record is
        // read.
        resetDefaults();
    }

    /**
     * Reads in metafile from specified stream
     * 
     * @param in stream to read from
     * @throws MetafileException general error
     */
    public Metafile2(InputStream in) throws MetafileException
    {
        // Reads every record from the stream but leaves the stream open for the caller.
        this();
        readAll(in);
    }

    /**
     * Reads in metafile from specified file
     * 
     * @param filename name of file to read from
     * @throws FileNotFoundException file not found
     * @throws MetafileException general error
     */
    public Metafile2(String filename) throws MetafileException, FileNotFoundException
    {
        // Unlike the stream constructor, this one opens the file and closes it in the finally
        // block, whether or not reading succeeds.
        this();
        FileInputStream in = null;
        try
        {
            try
            {
                in = new FileInputStream(filename);
                readAll(in);
            }
            finally
            {
                if (in != null)
                    in.close();
            }
        }
        catch (IOException e)
        {
            // A missing file keeps its own exception type for the caller; other IO failures,
            // including one thrown by close, are wrapped as MetafileException.
            if (e instanceof FileNotFoundException)
                throw (FileNotFoundException) e;
            throw new MetafileException("IO error occured during metafile reading", e);
        }
    }

    //Creation constructor

    public Metafile2(WmfPlaceableHeader placeable, WmfHeader fileHeader, Record[] records)
    {
        // Does not chain to the private constructor, so both DPIs come only from the placeable
        // header's units per inch; placeable must therefore be non-null.
        this.records3 = new RecordGroup(records, fileHeader, placeable);
        defaultDpi = displayDpi = placeable.unitsPerInch;

        selectSource();

        // With a placeable header this sets deviceBounds and bounds3 to the header bounds, so no
        // measuring playback is needed.
        computeLayout();
    }

    //Loading

    private void readAll(InputStream in) throws MetafileException
    {
        WmfReader reader = new WmfReader();
        reader.open(in);

        // Reading stops here with an error when the reader finds no file header.
        WmfHeader fileHeader = reader.getFileHeader();
        if (fileHeader == null)
            throw new MetafileException("Not WMF metafile");

        this.records3 = new RecordGroup(reader.getFileHeader(), reader.getPlaceable());

        // Keeps appending until the reader returns null or a record of type 0; that type-0 record
        // is itself appended before the loop ends.
        Record prev = null;
        do
        {
            Record rec = reader.readRecord();
            if (rec != null)
                records3.append(rec);
            prev = rec;
        }
        while (prev != null && prev.getRecordType() != 0);
        // The group is finished before selectSource queries it for its headers and first record.
        records3.finish();

        selectSource();
    }

    private void selectSource()
    {
        // No placeable header but a first record: that first record is played as an embedded
        // metafile. Every other combination, bare files included, plays the records directly.
        if (this.isHeaderless())
            source = new WrappedSource(records3.getFirstRecord());
        else
            source = new LiveSource();
    }

    private void ensureLayout()
    {
        // Either field being null triggers a full recompute; setFrame relies on this by clearing
        // bounds3.
        if (bounds3 == null || bounds == null)
            computeLayout();
    }

    private void computeLayout()
    {
        metafileDpi = defaultDpi;
        bounds3 = null;
        bounds = null;
        // Precedence is placeable header first, then the clip status map mode and extents, then
        // measured content.
        if (hasPlaceableHeader())
        {
            this.bounds3 = getPlaceableHeader().bounds;
            this.metafileDpi = getPlaceableHeader().unitsPerInch;
            this.deviceBounds = this.bounds3;
        }
        else
        {
            if (records3.getClipStatus() != null)
            {
                // Map modes give the units per inch of the records, following the existing unit
                // comments. For example, mode 6 (twips) gives 1440, so a clip width of 1440
                // becomes 1440 / 1440 * 96 = 96 default-DPI units further down.
                switch (records3.getClipStatus().getMapMode())
                {
                    case 2:
                        metafileDpi = 254;
                        break; //Tenths of a millimeter
                    case 3:
                    case 7:
                    case 8:
                        metafileDpi = 2540;
                        break; //Hundredths of a millimeter
                    case 4:
                        metafileDpi = 100;
                        break;
                    case 5:
                        metafileDpi = 1000;
                        break;
                    case 6:
                        metafileDpi = 1440;
                        break; //Twips
                    default:
                        metafileDpi = defaultDpi;
                        break;
                }

                // Absolute values are used because the extents may be negative when an axis is
                // flipped.
                bounds3 = new Rectangle(0, 0, Math.abs(records3.getClipStatus().getWidth()),
                    Math.abs(records3.getClipStatus().getHeight()));
            }
        }

        // Neither header gave a size, so computeDeviceBounds derives one from the record content
        // and the device rectangle.
        if (bounds3 == null)
            computeDeviceBounds();

        // Still unknown after computeDeviceBounds, which happens when the measured size had a zero
        // side, so the measured frame is used as default-DPI bounds. It is then scaled into
        // metafile units; for example, a width of 96 at defaultDpi 96 and metafileDpi 1440 gives
        // bounds3 width 1440.
        if (bounds3 == null)
        {
            // No device bounds: derive them from the content frame
            final Rectangle _frame = new Rectangle(getImageSource().getX(), getImageSource().getY(),
                getImageSource().getWidth(), getImageSource().getHeight());
            bounds = new Rectangle2D.Float(_frame.x, _frame.y, _frame.width, _frame.height);
            bounds3 = new Rectangle(Math.round(bounds.x / defaultDpi * metafileDpi), Math.round(bounds.y
                / defaultDpi * metafileDpi), Math.round(bounds.width / defaultDpi * metafileDpi),
                Math.round(bounds.height / defaultDpi * metafileDpi));
        }
        else
        {
            // Converts metafile units to default-DPI units; for example, map mode 2 (254 per inch)
            // with width 2540 and defaultDpi 96 gives 960.
            bounds = new Rectangle2D.Float(bounds3.x / metafileDpi * defaultDpi, bounds3.y / metafileDpi * defaultDpi, bounds3.width
                / metafileDpi * defaultDpi,
                bounds3.height / metafileDpi * defaultDpi);
        }        
    }

    private void computeDeviceBounds()
    {
        // Measures the drawn content through the Source, which for a LiveSource plays every record
        // into a BoundsGraphics2D. A null result falls back to a 1x1 rectangle.
        Rectangle2 rc = getImageSource();

        if (rc == null)
            bounds3 = new Rectangle(0, 0, 1, 1);
        else
            bounds3 = new Rectangle(rc.getX(), rc.getY(), rc.getWidth(), rc.getHeight());

        cachedBounds = null; //force bounds computation through BoundsGraphics2D

        //record for mapping mode extents

        Dimension frameSizeMM = null;

        // Scans all records and keeps the extent from the last record of type 524 or 9, since each
        // match overwrites frameSizeMM.
        Iterator it = this.iterateRecords();
        while (it.hasNext())
        {
            EmfRecord2 rec = (EmfRecord2) it.next();
            if (rec.getRecordType() == 524)
            {
                ExtentRecord hdr = (ExtentRecord) rec;
                frameSizeMM = hdr.getSize();
                continue;
            }

            if (rec.getRecordType() == 9)
            {
                EmfSetWindowExtExRecord setExtExRec = (EmfSetWindowExtExRecord) rec;
                frameSizeMM = setExtExRec.getExtent();
                continue;
            }
        }

        // Centring only happens when no extent was found or the extent fits within the device
        // rectangle. Content wider than the device shifts the device origin left by half the
        // overflow and is clamped. For example, content width 1000 on a device 800 wide at x 0
        // gives x -100 and width 800.
        if (frameSizeMM == null || frameSizeMM.width <= this.deviceBounds.width && frameSizeMM.height <= this.deviceBounds.height)
        { //center the stuff
            if (bounds3.width > this.deviceBounds.width)
            {
                this.deviceBounds.x = (int) (this.deviceBounds.x - (bounds3.width - this.deviceBounds.width) / 2F); //negative value OK
                bounds3.width = this.deviceBounds.width;
            }

            if (bounds3.height > this.deviceBounds.height)
            {
                this.deviceBounds.y = (int) (this.deviceBounds.y - (bounds3.height - this.deviceBounds.height) / 2F); //negative value OK
                bounds3.height = this.deviceBounds.height;
            }
        }

        // A zero side is treated as unknown, so computeLayout falls back to the measured frame.
        if (bounds3.width == 0 || bounds3.height == 0)
        {
            bounds3 = null; //empty size counts as unknown
        }
    }

    private void resetDefaults()
    {
        displayDpi = 96;
        defaultDpi = 96;
        Decoder size = GraphicsHelper.getDefaultSize();
        deviceBounds = new Rectangle(size.getWidth(), size.getHeight());
    }

    /**
     * Returns the file header, which may be null; writeRecords checks for that before using it.
     */
    public WmfHeader ensureLoaded()
    {
        return records3.getMapping();
    }

    private WmfPlaceableHeader getPlaceableHeader()
    {
        return records3.getClipInfo();
    }

    public boolean hasPlaceableHeader()
    {
        return getPlaceableHeader() != null;
    }

    public boolean hasHeader()
    {
        return records3.getFirstRecord() != null;
    }

    public boolean isWrapped()
    {
        return source instanceof WrappedSource;
    }

    /**
     * Bare means there is neither a placeable header nor a first record; with Grouper.enabled,
     * LiveSource then reports 72 DPI.
     */
    public boolean isBare()
    {
        return !hasPlaceableHeader() && !hasHeader();
    }

    private boolean isHeaderless()
    {
        return !hasPlaceableHeader() && hasHeader();
    }

    public boolean hasPlaceableOnly()
    {
        return hasPlaceableHeader() && !hasHeader();
    }

    private boolean hasBothHeaders()
    {
        return hasPlaceableHeader() && hasHeader();
    }

    @Override
    public boolean isEmpty2()
    {
        return true;
    }

    @Override
    public int getType()
    {
        // Returns 2 when a placeable header exists and 1 otherwise.
        return this.hasPlaceableHeader() ? 2 : 1;
    }

    @Override
    public float getDpiX()
    {
        // This and the following overrides delegate to the Source chosen in selectSource, so
        // wrapped files report the embedded metafile's values.
        return source.getDpiX();
    }

    @Override
    public float getDpiY()
    {
        return source.getDpiY();
    }

    @Override
    public float getX()
    {
        return source.getOriginX();
    }

    @Override
    public float getY()
    {
        return source.getOriginY();
    }

    /**
     * Returns real width of the metafile
     * 
     * @return width in device units
     */
    @Override
    public int getWidth11()
    {
        return source.getPixelWidth();
    }

    /**
     * Returns height in device units
     * 
     * @return height in device units
     */
    @Override
    public int getHeight11()
    {
        return source.getPixelHeight();
    }

    @Override
    public Rectangle2 getImageSource()
    {
        return source.getFrame();
    }

    @Override
    public Rectangle2D.Float getBounds7()
    {
        return source.getFloatFrame();
    }

    @Override
    public Iterator<EmfRecord2> enumerateRecords(RenderContext2 rc)
    {
        // Starts stepwise playback, which for a LiveSource creates renderState and recordIterator;
        // insertRecord and play depend on this call coming first.
        return source.beginPlayback(rc);
    }

    @Override
    public void play(RenderContext2 rc)
    {
        // Ends stepwise playback started by enumerateRecords, closing the shared state.
        source.endPlayback(rc);
    }

    @Override
    public void insertRecord(int i, EmfRecord2 rec, RenderContext2 rc)
    {
        source.playRecord(i, rec, rc);
    }

    @Override
    public void playRecords(RenderContext2 rc) throws MetafileException
    {
        // A null transform means records are played in their own coordinates.
        playTransformed(rc, null);
    }

    @Override
    public void playTransformed(RenderContext2 rc, AffineTransform srcToDst) throws MetafileException
    {
        source.play(rc, srcToDst);
    }

    @Override
    public Iterator<EmfRecord2> iterateRecords()
    {
        return records3.newIterator();
    }

    @Override
    public void addRecord(EmfRecord2 record)
    {
        records3.add(record);
    }

    public Rectangle getBounds8()
    {
        // Returns a copy so callers cannot change the cached bounds3.
        return (Rectangle) getBoundsRef().clone();
    }

    /**
     * Returns the live cached rectangle after making sure layout exists; callers inside the class
     * must not modify it.
     */
    private Rectangle getBoundsRef()
    {
        ensureLayout();
        return bounds3;
    }

    private Rectangle2D.Float getFloatBounds()
    {
        ensureLayout();
        return bounds;
    }

    public float getDefaultDpi()
    {
        return defaultDpi;
    }

    public float getMetafileDpi()
    {
        ensureLayout();
        return metafileDpi;
    }

    public static Metafile2 createEmpty(int width, int height)
    {
        // Builds a file whose placeable bounds are width by height at 96 units per inch, so
        // computeLayout reads its size directly from the header.
        WmfPlaceableHeader placeable = new WmfPlaceableHeader();
        placeable.bounds = new Rectangle(0, 0, width, height);
        placeable.unitsPerInch = 96;

        WmfHeader fileHeader = new WmfHeader();
        fileHeader.setType((short) 1);
        fileHeader.setVersion((short) 768);

        // MM_ANISOTROPIC mapping mode
        WordValueRecord setMapModeRecord = new WordValueRecord((short) 8);

        PointRecord setWindowOrgRecord = new PointRecord(0, 0);

        ExtentRecord setWindowExtRecord = new ExtentRecord(width, height);

        // Placed last in the record list, after the three setup records.
        WmfEmptyHeader emptyHeader = new WmfEmptyHeader();

        return new Metafile2(placeable, fileHeader, new Record[] { setMapModeRecord,
            setWindowOrgRecord, setWindowExtRecord, emptyHeader });
    }

    /**
     * Writes metafile in standard WMF format.
     * 
     * @param out stream to write to
     * @throws IOException IO error
     */
    public void writeTo(OutputStream out) throws IOException
    {
        // The stream is flushed but not closed; closing it is left to the caller.
        writeRecords(out);
    }

    public void writeTo(AsyncStream out) throws IOException
    {
        writeRecords(out.asOutputStream());
    }

    /**
     * Saves metafile in standard WMF format.
     * 
     * @param file file
     * @throws IOException exception
     */
    public void save(File file) throws IOException
    {
        FileOutputStream out = null;
        try
        {
            out = new FileOutputStream(file);
            writeRecords(out);
        }
        finally
        {
            if (out != null)
                out.close();
        }
    }

    /**
     * Saves metafile in standard WMF format.
     * 
     * @param name filename
     * @throws IOException exception
     */
    public void save(String name) throws IOException
    {
        FileOutputStream out = null;
        try
        {
            out = new FileOutputStream(name);
            writeRecords(out);
        }
        finally
        {
            if (out != null)
                out.close();
        }
    }

    private void writeRecords(OutputStream outs) throws IOException
    {
        // The first pass totals sizes so the file header's size fields can be set before anything
        // is written.
        int largestHeaderSize = 0, largestSize = 0, totalSize = 0, imageSize = 0, recSize;

        //Compute total and largest sizes
        if (this.hasPlaceableHeader())
        {
            recSize = getPlaceableHeader().getSize();
            totalSize += recSize;
            largestHeaderSize = recSize > largestHeaderSize ? recSize : largestHeaderSize;
            // imageSize holds only the placeable header size, so the file size written below
            // leaves the placeable header out.
            imageSize += recSize;
        }

        if (ensureLoaded() != null)
        {
            recSize = ensureLoaded().getSize();
            totalSize += recSize;
            largestHeaderSize = recSize > largestHeaderSize ? recSize : largestHeaderSize;
        }

        int largestIndex = 0;

        for (EmfRecord2 rec : records3.getRecords())
        {
            // records that refer to an object index
            if (rec.getRecordType() == 301 || rec.getRecordType() == 496)
            {
                int idx = ((ShortRecord) rec).getValue();
                if (idx + 1 > largestIndex)
                    largestIndex = idx + 1;
            }

            // Records are counted at their data size rounded up to an even byte count, matching
            // what the write loop emits.
            recSize = ByteCodec.alignToEven(rec.getDataSize());
            totalSize += recSize;
            largestSize = recSize > largestSize ? recSize : largestSize;
        }

        ensureLoaded().setNumObjects((short) largestIndex);
        // Sizes are stored as 16-bit words; adding 1 before halving rounds an odd byte total up.
        ensureLoaded().setFileSize((totalSize - imageSize + 1) / 2);
        ensureLoaded().setMaxRecord(largestSize / 2);

        //Write

        OutputStream o = outs;
        // Streams that are not already files, byte arrays or buffered are wrapped to batch the
        // many small writes; the wrapper is flushed in finally but never closed, so the caller's
        // stream stays open.
        if (!(outs instanceof FileOutputStream) && !(outs instanceof ByteArrayOutputStream)
            && !(outs instanceof BufferedOutputStream))
        {
            o = new BufferedOutputStream(outs);
        }

        try
        {
            //Write header
            byte[] buf = new byte[Math.max(largestHeaderSize, largestSize)];

            if (hasPlaceableHeader())
            {
                recSize = getPlaceableHeader().getSize();
                int idx = getPlaceableHeader().write(buf, 0);
                // The byte count written by the header must equal its declared size, otherwise the
                // size fields computed above would be wrong.
                if (recSize != idx)
                    throw new AssertionError("Internal error writing WmfPlaceableHeader");

                o.write(buf, 0, idx);
            }

            if (ensureLoaded() != null)
            {
                recSize = ensureLoaded().getSize();
                int idx = ensureLoaded().write(buf, 0);
                if (recSize != idx)
                    throw new AssertionError("Internal error writing WmfHeader");

                o.write(buf, 0, idx);
            }

            //Write records
            for (EmfRecord2 rec : records3.getRecords())
            {
                recSize = rec.getDataSize();

                int type = rec.getRecordType();
                int idx = 0;
                // Each record starts with its size in words (rounded up) followed by its 16-bit
                // type. For example, a data size of 13 bytes stores 7 words and emits 14 bytes.
                ByteCodec.writeInt(buf, idx, (recSize + 1) / 2);
                idx += 4;
                ByteCodec.writeShort(buf, idx, (short) type);
                idx += 2;

                // The body is written after the 6 prefix bytes. The returned count must equal
                // getDataSize, and that count, rounded up to even, is the number of bytes sent
                // from the start of the buffer.
                int wrec = rec.writeRecordSize(buf, idx);
                if (recSize != wrec)
                    throw new AssertionError("Internal error writing WMF record (" + rec.getRecordType() + ")");

                wrec = ByteCodec.alignToEven(wrec);
                o.write(buf, 0, wrec);
            }
        }
        finally
        {
            o.flush();
        }
    }

    /**
     * Render units (in this metafile DPI units) are either already set by the header or assumed to be 96 if header not present. This sets physical
     * dimensions after the metafile has been loaded.
     * 
     * @param size device extents
     */
    public void setDeviceExtents(Dimension size)
    {
        // The arguments are validated before the placeable header check, so bad input throws even
        // when the call would otherwise be ignored.
        if (size == null)
            throw new IllegalArgumentException("Null isn't allowed");
        if (size.width <= 0 || size.height <= 0)
            throw new IllegalArgumentException("Device extents must be positive");

        // A placeable header fixes the device rectangle, so the call has no effect on such files.
        if (this.hasPlaceableHeader())
            return;

        this.deviceBounds = new Rectangle(0, 0, size.width, size.height);

        // Layout is recomputed at once because deviceBounds affects the centring in
        // computeDeviceBounds and the sizes in createRenderState.
        computeLayout();
    }

    /**
     * DPI of metafile as provided by the user when the header is bare or header doesn't contain metafile DPI. Default value of 96 DPI is assumed
     * both for x and y. Value of DPI from the header supersedes this parameter.
     * 
     * @param dpi dpi value
     */
    public void setDefaultDpi(float dpi)
    {
        // NaN would pass a plain comparison with zero, so it is rejected explicitly, along with
        // infinities.
        if (dpi <= 0 || Float.isNaN(dpi) || Float.isInfinite(dpi))
            throw new IllegalArgumentException("dpi must be positive value");

        if (this.hasPlaceableHeader())
            return;

        // Sets both DPIs. For example, setDefaultDpi(300) on a file without a placeable header
        // makes the next layout convert at 300 instead of 96.
        this.displayDpi = dpi;
        this.defaultDpi = dpi;

        computeLayout();
    }

    /**
     * Display DPI of the metafile. Value of DPI from the header supersedes this parameter.
     * 
     * @param dpi dpi value
     */
    public void setDisplayDpi(float dpi)
    {
        if (dpi <= 0 || Float.isNaN(dpi) || Float.isInfinite(dpi))
            throw new IllegalArgumentException("dpi must be positive value");

        if (this.hasPlaceableHeader())
            return;

        this.displayDpi = dpi;

        // displayDpi only affects the vertical millimetre size set in createRenderState, yet
        // layout is still recomputed.
        computeLayout();
    }

    public void reset()
    {
        records3.clear();
        resetDefaults();
    }

    /**
     * Replaces the clip information and restores default DPIs and device size. Clearing bounds3
     * makes the next ensureLayout recompute from the new clip.
     */
    public void setFrame(Rectangle bounds, short metafileDpi)
    {
        resetDefaults();
        records3.setClip(bounds, metafileDpi);
        bounds3 = null;
    }

    /**
     * Renders metafile to raster image using current rendering hints
     * 
     * @param rc render context
     * @return rendered image
     */
    public RenderedImage render(RenderContext rc)
    {
        AffineTransform transform = rc.getTransform();
        Shape rect = null;
        Rectangle rcBounds;
        // Without a transform the raster covers the float bounds rounded out to integers; with one
        // it covers the bounding box of the transformed bounds.
        if (transform == null)
            if (rect != null)
                rcBounds = rect.getBounds();
            else
                rcBounds = this.getBounds7().getBounds();
        else
        {
            if(rect == null)
                rect = getBounds7();
            rcBounds = transform.createTransformedShape(rect).getBounds();
        }

        // The bitmap is exactly the size of the target rectangle; its origin is moved to 0,0 by
        // the translation added below.
        Bitmap bitmap = new Bitmap(rcBounds.width, rcBounds.height, 2498570);

        RenderContext2 canvas = RenderContext2.create(bitmap);
        Graphics2D graphics = canvas.getGraphics();
        // Instance hints are added first and the context's hints second, so the context's values
        // win for keys set in both.
        RenderingHints hints = new RenderingHints(new HashMap<RenderingHints.Key, Object>());
        if(this.renderingHints != null)
            hints.add(this.renderingHints);
        RenderingHints renderingHints = rc.getRenderingHints();
        if (renderingHints != null)
            hints.add(renderingHints);
        graphics.addRenderingHints(hints);
        
        RenderedImageWrapper result = new RenderedImageWrapper(bitmap.getImage(), rcBounds.x,
            rcBounds.y, renderingHints);

        try
        {
        	// preConcatenate applies the translation after the caller's transform. For example,
        	// bounds at (10, 20) map to pixel (0, 0) of the bitmap.
        	if(transform == null)
        		transform = AffineTransform.getTranslateInstance(-rcBounds.x, -rcBounds.y);
        	else
        		transform.preConcatenate(AffineTransform.getTranslateInstance(-rcBounds.x, -rcBounds.y));
        	// Fill the raster with background in transform coords
        	Color background = this.backgroundColor;
        	// A fully transparent or absent background leaves the bitmap unfilled.
        	if (background != null && background.getAlpha() > 0)
        	{
        		graphics.setPaint(background);
        		graphics.fill(this.bounds);
        	}

            this.playTransformed(canvas, transform);
        }
        catch (MetafileException e)
        {
            // A playback failure yields null rather than a partly drawn image.
            return null;
        }

        return result;
    }

    /**
     * Creates Metafile from any bitmap in raster representation
     * 
     * @param rasterImage source image
     * @return metafile
     * @throws MetafileException general error
     */
    public static Metafile2 fromImage(BufferedImage rasterImage) throws MetafileException
    {
        int[] bpp = new int[1];
        BmpImage2 image = new BmpImage2(rasterImage, false, bpp);
        // The image's own bounds serve as both the source and the destination rectangle of the
        // embedded bitmap.
        Rectangle bounds = new Rectangle(rasterImage.getMinX(), rasterImage.getMinY(), rasterImage.getWidth(),
            rasterImage.getHeight());
        return fromTemplate(image, bounds, bounds, 3907);
    }

    public static Metafile2 fromBytes(byte[] bmpBytes) throws MetafileException
    {
        int[] bpp = new int[1];
        BmpImage2 image = new BmpImage2(bmpBytes, bpp);
        Rectangle bounds = new Rectangle(image.getImage().getMinX(), image.getImage().getMinY(),
            image.getImage().getWidth(), image.getImage().getHeight());
        return fromTemplate(image, bounds, bounds, 3907);
    }

    private static Metafile2 fromTemplate(BmpImage2 img, Rectangle bounds, Rectangle
        dstRect, int recordType)
    {
        try
        {
        	// Starts from a fixed metafile resource read from the classpath, then replaces its
        	// clip and adds the image record.
        	Metafile2 result = new Metafile2(new ByteArrayInputStream(loadTemplate()));

        	ArrayList records = new ArrayList();

        	WmfPlaceableHeader placeable = new WmfPlaceableHeader();

        	placeable.bounds = new Rectangle(0, 0, img.getImage().getWidth(), img.getImage().getHeight());
        	placeable.unitsPerInch = 96;

        	// The clip is set to the image size at 96 units per inch, so computeLayout below maps
        	// one image pixel to one unit.
        	result.records3.setClip(placeable.bounds, placeable.unitsPerInch);

        	result.bounds = new Rectangle2D.Float(placeable.bounds.x, placeable.bounds.y, placeable.bounds.width, placeable
        			.bounds.height);

        	BoundsRecord rec;

        	// Only record type 3907 is handled; both public callers pass it.
        	switch (recordType)
        	{
        	case 3907:
        		rec = new BoundsRecord(img, bounds, dstRect);
        		records.add(rec);
        		// An empty header record is appended after the bitmap record, matching the record
        		// order used by createEmpty.
        		WmfEmptyHeader header = new WmfEmptyHeader();
        		records.add(header);
        		result.records3.addRecords(records);
        		result.computeLayout();
        		break;
        	default:
        		throw new AssertionError("com.aspose.metafiles internal error.");
        	}

        	return result;
		}
		catch (MetafileException e)
		{
			// A template that cannot be parsed becomes an AssertionError, because the public
			// callers cannot recover from it.
			throw new AssertionError("Error reading template EMF");
		}

    }

    private static byte[] loadTemplate()
    {
		// Reads the resource once and keeps the bytes for later calls. If an IOException occurs
		// the cache stays null, null is returned and the next call tries again.
		if (templateBytes == null)
		{
			try
			{
				InputStream template_stream = EmfMetafile.class.getResourceAsStream("/com/belvovio/signature/internal/c/a/i/internal/template.wmf");
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				byte buf[] = new byte[4096];
				int read;
				// Copies in 4096-byte chunks until read returns -1.
				while ((read = template_stream.read(buf, 0, buf.length)) >= 0)
					bos.write(buf, 0, read);
				templateBytes = bos.toByteArray();
			}
			catch (IOException e)
			{
			}
		}
		return templateBytes;
    }

	@Override
	public ByteSourceHolder[] getDescriptors()
	{
		ArrayList<ByteSourceHolder> images = new ArrayList<ByteSourceHolder>();

		for (EmfRecord2 record : records3.getRecords())
		{
			if (record instanceof EscapeRecord)
			{
				// Only escape records with code 15 are wrapped as descriptors, in record order.
				if (((EscapeRecord) record).getCode() == 15)
					images.add(new ByteSourceHolder((EscapeRecord) record));
			}
		}

		ByteSourceHolder[] result = new ByteSourceHolder[images.size()];
		images.toArray(result);
		return result;
	}

	@Override
	protected void loadRecords()
	{
		ArrayList list = new ArrayList();

		// Collects the embedded image payload of each record into cachedRecords. The instanceof
		// chain is checked in order, so a record matching several types uses the first branch
		// only.
		for (EmfRecord2 record : records3.getRecords())
		{
			if (record instanceof BitmapRecord)
			{
				addIfPresent(list, ((BitmapRecord) record).getImageData());
			}
			else if (record instanceof BaseRecordBlock)
			{
				addIfPresent(list, ((BaseRecordBlock) record).getBody());
			}
			else if (record instanceof DibBitBltRecord)
			{
				addIfPresent(list, ((DibBitBltRecord) record).getImageData());
			}
			else if (record instanceof DibStretchBltRecord)
			{
				addIfPresent(list, ((DibStretchBltRecord) record).getImageData());
			}
			else if (record instanceof DibToDevRecord)
			{
				addIfPresent(list, ((DibToDevRecord) record).getImageData());
			}
			else if (record instanceof BitBltRecord)
			{
				addIfPresent(list, ((BitBltRecord) record).getImageData());
			}
			else if (record instanceof BoundsRecord)
			{
				addIfPresent(list, ((BoundsRecord) record).getPayload());
			}
		}

		cachedRecords = new MetafileObject[list.size()];
		list.toArray(cachedRecords);
	}

    /// Static helper for creating a text layout canvas
	public static TextLayoutContext createCanvas(Rectangle frame, int dpi)
	{
		return createCanvas(frame, dpi, null, null);
	}

	
	/// Static helper for creating a text layout canvas
	public static TextLayoutContext createCanvas(Rectangle frame, int dpi, Charset charset, GraphicsConverter converter)
	{
		// Rejects values outside 1 to 65535 before the value is narrowed to a short.
		if (dpi <= 0 || dpi >= 65536)
			throw new IllegalArgumentException("Dpi must be greater than 0 and less than 65536");
		return new TextLayoutContext(frame, (short) dpi, charset, converter);
	}


    /**
     * Strategy for where size, DPI and playback come from: the embedded metafile in WrappedSource,
     * or this object's own records in LiveSource.
     */
    private interface Source
    {
        float getDpiX();

        float getDpiY();

        int getPixelWidth();

        int getPixelHeight();

        float getOriginX();

        float getOriginY();

        Rectangle2 getFrame();

        Rectangle2D.Float getFloatFrame();

        Iterator<EmfRecord2> beginPlayback(RenderContext2 rc);

        void endPlayback(RenderContext2 rc);

        void playRecord(int index, EmfRecord2 rec, RenderContext2 rc);

        void play(RenderContext2 rc, AffineTransform srcToDst) throws MetafileException;
    }

    private class WrappedSource implements Source
    {
        /**
         * The first record of the group, which plays the role of the whole metafile when there is
         * no placeable header.
         */
        private EmfMetafile target;

        public WrappedSource(EmfMetafile target)
        {
            this.target = target;
        }

        public float getDpiX()
        {
            return target.getDpiX();
        }

        public float getDpiY()
        {
            return target.getDpiY();
        }

        public int getPixelWidth()
        {
            return target.getWidth11();
        }

        public int getPixelHeight()
        {
            return target.getHeight11();
        }

        public float getOriginX()
        {
            return target.getX();
        }

        public float getOriginY()
        {
            return target.getY();
        }

        public Rectangle2 getFrame()
        {
            return target.getImageSource();
        }

        public Rectangle2D.Float getFloatFrame()
        {
            return target.getBounds7();
        }

        public Iterator<EmfRecord2> beginPlayback(RenderContext2 rc)
        {
            return target.enumerateRecords(rc);
        }

        public void endPlayback(RenderContext2 rc)
        {
            target.play(rc);
        }

        public void playRecord(int i, EmfRecord2 rec, RenderContext2 rc)
        {
            target.insertRecord(i, rec, rc);
        }

        public void play(RenderContext2 rc, AffineTransform srcToDst) throws MetafileException
        {
            target.playTransformed(rc, srcToDst);
        }
    }

    private class LiveSource implements Source
    {

        public float getDpiX()
        {
            // Returns 72 when Grouper.enabled is set and the file is bare; otherwise returns the
            // metafile DPI, which also triggers layout if needed.
            return Grouper.enabled && isBare() ? 72 : getMetafileDpi();
        }

        public float getDpiY()
        {
            return Grouper.enabled && isBare() ? 72 : getMetafileDpi();
        }

        public int getPixelWidth()
        {
           return (int) getBoundsRef().getWidth();
        }

        public int getPixelHeight()
        {
           return (int) getBoundsRef().getHeight();
        }

        /**
         * The origin is truncated to an integer before it is returned as a float.
         */
        public float getOriginX()
        {
           return (int)getBoundsRef().getMinX();
        }

        public float getOriginY()
        {
            return (int)getBoundsRef().getMinY();
        }

        public Rectangle2 getFrame()
        {
            // Content bounds are measured once by playing into a bounds-collecting graphics
            try
            {
                // Measures at most once until cachedBounds is cleared. If nothing is drawn, a 1x1
                // rectangle at the origin is used instead.
                if (cachedBounds == null)
                {
                    BoundsGraphics2D bg2d = new BoundsGraphics2D();
                    play(RenderContext2.fromGraphics(bg2d), null);
                    Rectangle2D bounds = bg2d.getBounds9();
                    if (bounds == null)
                        bounds = new Rectangle2D.Float(0, 0, 1, 1);
                    // Adding 0.5 before truncating rounds non-negative values to the nearest
                    // integer; for example, a width of 10.6 becomes 11.
                    cachedBounds = new Rectangle((int) (bounds.getX() + 0.5), (int) (bounds.getY() + 0.5),
                        (int) (bounds.getWidth() + 0.5), (int) (bounds.getHeight() + 0.5));
                }
                return new Rectangle2(cachedBounds.x, cachedBounds.y, cachedBounds.width, cachedBounds.height);
            }
            catch (MetafileException e)
            {
                // A playback failure returns null without caching anything, so the next call
                // measures again.
                return null;
            }
        }

        public Rectangle2D.Float getFloatFrame()
        {
            return getFloatBounds();
        }

        public Iterator<EmfRecord2> beginPlayback(RenderContext2 rc)
        {
            // Stored in fields so that playRecord and endPlayback can reach the same state across
            // separate calls.
            renderState = createRenderState(rc, null);

            recordIterator = (RecordListIterator) records3.newIterator();
            return recordIterator;
        }

        public void endPlayback(RenderContext2 rc)
        {
            // Clears the fields after closing, so another stepwise playback must begin with
            // beginPlayback.
            renderState.close();
            renderState = null;
            recordIterator = null;

            // Restores savedTransform to the context only when it is non-null.
            if (savedTransform != null)
                rc.setTransform(AsciiStringComparer.fromTransform(savedTransform));
        }

        public void playRecord(int i, EmfRecord2 rec, RenderContext2 rc)
        {
            // The index argument is not forwarded; 0 is passed in its place.
            Metafile2.this.playRecord(rec, renderState, recordIterator, 0);
        }

        public void play(RenderContext2 rc, AffineTransform srcToDst) throws MetafileException
        {
            RenderState state = createRenderState(rc, AsciiStringComparer.fromTransform(srcToDst));

            RecordIterator ai = records3.newIterator();
            // The state is given the full record list before playback starts.
            state.setRecords(records3.getRecords());

            int recordIndex = 0;
            try
            {
                while (ai.hasNext())
                {
                    EmfRecord2 rec = ai.next();
                    // recordIndex is incremented before the call, so the number in a failure
                    // message is one-based. For example, a failure in the third record (index 2)
                    // reports 3.
                    Metafile2.this.playRecord(rec, state, ai, recordIndex++);
                }
            }
            catch (MetafileException e)
            {
                throw new MetafileException("Error playing metafile", new MetafileException("Error rendering record number " + recordIndex, e));
            }
            finally
            {
                // The state is closed on success and on failure alike.
                state.close();
            }
        }

        private RenderState createRenderState(RenderContext2 rc, AsciiStringComparer ash)
        {
            RenderState state = new RenderState(rc, ash);

            // Layout is skipped while measuring, because computeLayout measures through a
            // BoundsGraphics2D; calling ensureLayout here would start another layout inside the
            // one in progress.
            if (!(rc.getGraphics() instanceof BoundsGraphics2D))
                ensureLayout();

            // MM_ANISOTROPIC mapping mode
            state.getDeviceContext().mapMode = 8;

            state.getDeviceContext().viewportBounds = (Rectangle) deviceBounds.clone();
            state.getDeviceContext().windowBounds = (Rectangle) deviceBounds.clone();

            state.setMapped(true);
            state.setDeviceSize(deviceBounds.getSize());
            // The millimetre size is the pixel size times 25 divided by a DPI. For example,
            // 800x600 at 96 DPI gives round(20000 / 96) = 208 by round(15000 / 96) = 156.
            state.setDeviceSizeMM(new Dimension((int)Math.round(deviceBounds.getWidth() * 25.0 / defaultDpi), (int)Math.round(deviceBounds.getHeight() * 25.0 / displayDpi)));

            // Pixels per millimetre follow from that size; for example, 800 / 208 gives about
            // 3.85.
            state.setPixelsPerMMX(state.getDeviceSize().getWidth() / state.getDeviceSizeMM().getWidth());
            state.setPixelsPerMMY(state.getDeviceSize().getHeight() / state.getDeviceSizeMM().getHeight());

            // The scale is the ratio of record units to default-DPI units; for example, twips with
            // 96 DPI gives 1440 / 96 = 15.
            state.setDpiScale(metafileDpi / defaultDpi);

            return state;
        }
    }
}
