/*
 * Loads, renders, re-serializes and builds EMF metafiles, each held as an ordered list of records.
 * Records come from a stream read by an EmfRecordReader, from a record array, or from a bundled
 * template with one image record spliced in. All of them sit in a RecordContainer, whose header
 * supplies the device size, millimeter size and frame. Rendering walks the container with an
 * iterator and plays each record against an EmfStateManager that wraps a GraphicsCanvas. Writing
 * recomputes the header's size fields, then writes each record padded. The incremental path needs
 * getRecordsFor before play or playRecord, because it creates the renderer and cursor those two
 * use.
 */
package com.belvovio.signature.internal.c.a.i.internal.metafile4;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.i.internal.hatch2.TransformHelper;
import com.belvovio.signature.internal.core.graphics.emf.internal.records.BitmapRecord;
import com.belvovio.signature.internal.core.graphics.emf.internal.records.DualBitmapRecord;
import com.belvovio.signature.internal.core.graphics.emf.internal.records.ImageDrawCommand;
import com.belvovio.signature.internal.core.graphics.emf.internal.records.EllipseRecord;
import com.belvovio.signature.internal.core.graphics.emf.internal.records.ImageFillRecord;
import com.belvovio.signature.internal.core.graphics.emf.internal.records.ImageRecord;
import com.belvovio.signature.internal.core.graphics.emf.internal.records.PatternBrushRecord;
import com.belvovio.signature.internal.common.drawing.metafiles.internal.objects.BrushRecord;
import com.belvovio.signature.internal.common.drawing.metafiles.internal.objects.PenRecord;
import com.belvovio.signature.internal.c.a.i.internal.mY.CubicTo;
import com.belvovio.signature.internal.c.a.i.internal.mY.EndRecord;
import com.belvovio.signature.internal.c.a.i.internal.mY.OriginRecord;
import com.belvovio.signature.internal.c.a.i.internal.mx.ColorMath;
import com.belvovio.signature.internal.c.a.i.internal.na.EmfException2;
import com.belvovio.signature.internal.c.a.i.internal.nd.BinaryAccessor;
import com.belvovio.signature.internal.c.a.i.internal.records2.RecordContainer;
import com.belvovio.signature.internal.c.a.i.internal.records2.RecordEnumerator;
import com.belvovio.signature.internal.c.a.i.internal.records2.RecordIterator;
import com.belvovio.signature.internal.c.a.i.internal.properties.RecordHeader;
import com.belvovio.signature.internal.c.a.i.internal.properties.TextRecord;
import com.belvovio.signature.internal.metafile.emf.EofPaletteRecord;
import com.belvovio.signature.internal.metafile.emf.EmfHeaderRecord;
import com.belvovio.signature.internal.metafile.comments.GdiCommentRecord;
import com.belvovio.signature.internal.core.graphics.metafile.internal.records.AbstractRecord;
import com.belvovio.signature.internal.graphics.canvas.EmfStateManager;
import com.belvovio.signature.internal.graphics.canvas.StateManager;
import com.belvovio.signature.internal.imaging.bmp.BmpImage2;
import com.belvovio.signature.internal.imaging.bmp.EmfRecordInfo;
import com.belvovio.signature.internal.imaging.bmp.RenderedBitmap;
import com.belvovio.signature.internal.imaging.bmp.RenderTarget;
import com.belvovio.signature.internal.imaging.bmp.TextItem;
import com.belvovio.signature.internal.render.graphics2d.BoundsCollector;
import com.belvovio.signature.internal.render.graphics2d.MetafileFrame;
import com.belvovio.signature.internal.graphics.convert.DrawingOptions;
import com.belvovio.signature.internal.emf.reader.EmfRecordReader;
import com.belvovio.signature.internal.graphics.Bitmap2;
import com.belvovio.signature.internal.graphics.GraphicsCanvas;
import com.belvovio.signature.internal.imaging.cache.Rectangle2;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.RenderedImage;
import java.awt.image.renderable.RenderContext;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Provides the EMF metafile
 */
public final class EmfMetafile extends Metafile {
    /**
     * Holds every record, header included. Bounds, DPI and format queries read through it, and
     * writing and rendering iterate it in stored order.
     */
    private RecordContainer recordContainer;
    /**
     * Set by getRecordsFor and used by play and playRecord. It stays null until getRecordsFor
     * runs, so those two need that call first.
     */
    private EmfStateManager renderer;
    /**
     * Cursor created together with renderer in getRecordsFor and handed to each playRecord call.
     */
    private RecordIterator recordCursor;

    /**
     * Chained by the stream constructor, which then fills recordContainer through readRecords.
     */
    private EmfMetafile() {
    }

    /**
     * Reads the whole stream eagerly. An unreadable or missing header surfaces as EmfException2.
     */
    public EmfMetafile(InputStream stream) throws EmfException2 {
        this();
        readRecords(stream);
    }

    /**
     * FileNotFoundException comes from opening the file, before any record is parsed.
     */
    public EmfMetafile(String fileName) throws EmfException2, FileNotFoundException {
        this(new FileInputStream(fileName));
    }

    /**
     * Computes bounds twice. It first takes provisional float bounds from the header frame, then
     * sets the header's integer bounds from the area a render actually paints.
     */
    public EmfMetafile(AbstractRecord[] records) {
        this.recordContainer = new RecordContainer(records);

        // The frame is in hundredths of a millimeter, so dividing by 100 gives millimeters and
        // multiplying by pixels per millimeter gives pixels. For example, 1280 px over 333 mm is
        // about 3.844 px/mm, and a frame width of 10000 becomes 100 mm, about 384.4 px.
        double horizontalScale = ensureLoaded().devicePixelSize.getWidth() / ensureLoaded().millimeterSize.getWidth();
        double verticalScale = ensureLoaded().devicePixelSize.getHeight() / ensureLoaded().millimeterSize.getHeight();
        this.bounds = new Rectangle2D.Float((float)(ensureLoaded().frame.getX() / 100 * horizontalScale),
                (float)(ensureLoaded().frame.getY() / 100 * verticalScale),
                (float)(ensureLoaded().frame.getWidth() / 100 * horizontalScale),
                (float)(ensureLoaded().frame.getHeight() / 100 * verticalScale));

        // Plays every record into a canvas that only gathers the painted area, so the result
        // follows drawn content rather than the declared frame.
        BoundsCollector collector = new BoundsCollector();
        try {
            // A failure during this pass is swallowed. Whatever area was collected before the
            // failure is still used.
            this.parse(GraphicsCanvas.createForCompat(collector));
        } catch (EmfException2 exception) {
        }

        Rectangle2D calculatedBounds = collector.getBounds();
        // When nothing was painted, the fallback is an empty rectangle at the frame origin.
        if (calculatedBounds == null) {
            calculatedBounds = new Rectangle2D.Float(ensureLoaded().frame.x, ensureLoaded().frame.y, 0, 0);
        }

        // Rounds outward so the integer rectangle covers the fractional one. For example, x 2.3
        // with width 4.5 ends at 6.8, giving left 2, right 7 and width 5.
        int left = (int)Math.floor(calculatedBounds.getX());
        int top = (int)Math.floor(calculatedBounds.getY());
        int right = (int)Math.ceil(calculatedBounds.getX() + calculatedBounds.getWidth());
        int bottom = (int)Math.ceil(calculatedBounds.getY() + calculatedBounds.getHeight());

        // Overwrites the header's bounds, which getHeader later reports.
        ensureLoaded().bounds = new Rectangle(left, top, right - left, bottom - top);
    }

    private void readRecords(InputStream stream) throws EmfException2 {
        EmfRecordReader reader = new EmfRecordReader();
        reader.setStream(stream);
        EmfHeaderRecord header;
        try {
            // A first record that is not an EmfHeaderRecord fails the cast. That failure is caught
            // below like any read error and reported as a missing header.
            header = (EmfHeaderRecord)reader.readRecord();

            // The declared file size becomes the reader's maximum record size. A zero or negative
            // size falls back to 16 MiB (16,777,216 bytes).
            if (header.fileSize > 0) {
                reader.setMaxRecordSize(header.fileSize);
            } else {
                reader.setMaxRecordSize(16 * 1024 * 1024);
            }
        } catch (Exception thrown) {
            throw new EmfException2("EMF header not found.");
        }

        this.recordContainer = new RecordContainer(header);

        // Main loop
        AbstractRecord tempRecord;
        while (true) {
            // Exceptions from reading later records are not wrapped and leave the constructor as
            // thrown. A null result ends the loop.
            tempRecord = reader.readRecord();
            if (tempRecord == null) {
                break;
            }

            recordContainer.addRecord(tempRecord);

            // The EOF record is stored before the loop stops, so writing reproduces it. Any bytes
            // after it are not read.
            if (tempRecord instanceof EofPaletteRecord) {
                break;
            }
        }

        // Called once, after the last record is added and before any query or iteration.
        recordContainer.finish();

        // Same frame-to-pixel conversion as the array constructor. Here width and height use
        // absolute values and are rounded up after adding 0.5: 384.4 px becomes ceil(384.9) = 385,
        // and an inverted frame still gets a positive size.
        double horizontalScale = header.devicePixelSize.getWidth() / header.millimeterSize.getWidth();
        double verticalScale = header.devicePixelSize.getHeight() / header.millimeterSize.getHeight();

        this.bounds = new Rectangle2D.Float(
                (float)(header.frame.getX() / 100 * horizontalScale),
                (float)(header.frame.getY() / 100 * verticalScale),
                (float)Math.ceil((Math.abs(header.frame.getWidth()) / 100 * horizontalScale) + 0.5f),
                (float)Math.ceil((Math.abs(header.frame.getHeight()) / 100 * verticalScale) + 0.5f));
    }

    /**
     * Only returns the container's header record; parsing already happened in the constructors.
     */
    public EmfHeaderRecord ensureLoaded() {
        return recordContainer.getHeader();
    }

    /**
     * Looks only at the first GDI comment. If that comment carries EMF+ records and the first one
     * is a TextRecord, the result packs the border as (high << 12) + low; for example, high 1 and
     * low 2 give 4096 + 2 = 4098. Otherwise it returns the header version.
     */
    public int getFrameSize() {
        for (MetafileRecord record : recordContainer.getRecords()) {
            if (!(record instanceof GdiCommentRecord)) {
                continue;
            }

            GdiCommentRecord comment = (GdiCommentRecord)record;
            // Breaks on the first comment whether or not it qualifies, so later comments are never
            // examined.
            if (!comment.hasEmfPlusSignature() || comment.getRecords() == null || comment.getRecords().isEmpty()) {
                break;
            }

            RecordHeader rh = (RecordHeader)comment.getRecords().get(0);
            if (rh instanceof TextRecord) {
                TextRecord originalPlayer = (TextRecord)rh;
                return (originalPlayer.getBorder().getHigh() << 12) + originalPlayer.getBorder().getLow();
            }
            break;
        }

        return ensureLoaded().version;
    }

    /**
     * Falls back to the horizontal DPI when the container has no object record.
     */
    public float getWidthPoints() {
        TextRecord sim = recordContainer.getObjectRecord();
        return sim != null ? sim.getWidth() : getDpiX();
    }

    /**
     * Falls back to the vertical DPI in the same way.
     */
    public float getHeightPoints() {
        TextRecord sim = recordContainer.getObjectRecord();
        return sim != null ? sim.getHeight() : getDpiY();
    }

    @Override
    public boolean isValid() {
        return false;
    }

    /**
     * Returns 5 or 4 depending on the object record's enabled flag, and 3 when no object record
     * exists. computeScaleTransform tests for 3.
     */
    @Override
    public int getFormat() {
        TextRecord sim = recordContainer.getObjectRecord();
        if (sim != null) {
            return sim.isEnabled() ? 5 : 4;
        }

        return 3;
    }

    /**
     * Pixels per millimeter times 25.4 mm per inch gives DPI. For example, 1280 px over 333 mm
     * gives about 97.6.
     */
    @Override
    public float getDpiX() {
        return (float)(ensureLoaded().devicePixelSize.getWidth() / ensureLoaded().millimeterSize.getWidth() * 25.4f);
    }

    @Override
    public float getDpiY() {
        return (float)(ensureLoaded().devicePixelSize.getHeight() / ensureLoaded().millimeterSize.getHeight() * 25.4f);
    }

    /**
     * Returns a new Rectangle2 copied from the header's integer bounds, so changing it leaves the
     * header untouched.
     */
    @Override
    public Rectangle2 getHeader() {
        return new Rectangle2(ensureLoaded().bounds.x, ensureLoaded().bounds.y, ensureLoaded().bounds.width, ensureLoaded().bounds.height);
    }

    /// <summary>
    /// Creates a transformation matrix from the default bitmap resolution to the specified destination
    /// resolution.
    /// </summary>
    /// <returns>
    /// {@link AffineTransform} containing a scaling transformation that converts the default bitmap
    /// resolution to the specified destination resolution.
    /// </returns>
    private AffineTransform computeScaleTransform() {
        AffineTransform scaleTransform;
        // Because && binds tighter than ||, scaling applies either for format 3 or when both DPI
        // values fall below their ColorMath minimums.
        boolean scale = getFormat() == 3 || getDpiY() < ColorMath.minDpiY() && getDpiX() < ColorMath.minDpiX();
        if (scale) {
            EmfHeaderRecord header = ensureLoaded();

            double horizontalScale = header.devicePixelSize.getWidth() / header.millimeterSize.getWidth();
            double verticalScale = header.devicePixelSize.getHeight() / header.millimeterSize.getHeight();
            // Converts the frame to pixels, and the scale maps that size onto getWidth and
            // getHeight. For example, a 385 px frame onto a width of 770 gives factor 2. A zero
            // frame size yields an infinite factor rather than an exception, since this is float
            // division.
            float bitmapWidth = (float)(header.frame.getWidth() / 100 * horizontalScale);
            float bitmapHeight = (float)(header.frame.getHeight() / 100 * verticalScale);
            float horizontalResolution = getWidth();
            float verticalResolution = getHeight();
            scaleTransform = AffineTransform.getScaleInstance(horizontalResolution / bitmapWidth, verticalResolution / bitmapHeight);
        } else {
            scaleTransform = new AffineTransform();
        }

        return scaleTransform;
    }

    /**
     * A caller transform is preconcatenated with the base scale, so the caller transform applies
     * first and the scale after it. The caller's object is changed in place.
     */
    private EmfStateManager createRenderer(GraphicsCanvas canvas, AffineTransform transform) {
        AffineTransform baseTransform = computeScaleTransform();
        if (transform == null) {
            transform = baseTransform;
        } else {
            transform.preConcatenate(baseTransform);
        }

        return new EmfStateManager(canvas, TransformHelper.fromTransform(transform));
    }

    @Override
    public Iterator<MetafileRecord> getRecordsFor(GraphicsCanvas canvas) {
        // Replaces any earlier renderer and cursor. Unlike render, this path applies the base
        // scale transform.
        this.renderer = createRenderer(canvas, null);
        this.recordCursor = (RecordIterator)this.recordContainer.createIterator();
        return this.recordCursor;
    }

    @Override
    public void play(GraphicsCanvas canvas) {
        // Only syncs the renderer to its device; drawing happens record by record through
        // playRecord.
        this.renderer.syncDevice();
    }

    @Override
    public void playRecord(int i, MetafileRecord record, GraphicsCanvas canvas) {
        // Ignores the index and canvas arguments and uses the renderer and cursor from
        // getRecordsFor, passing index 0 every time.
        playRecordSafely(record, this.renderer, this.recordCursor, 0);
    }

    @Override
    public void parse(GraphicsCanvas canvas) throws EmfException2 {
        // Renders with no transform. The array constructor uses this for its bounds pass.
        render(canvas, null);
    }

    @Override
    public void render(GraphicsCanvas canvas, AffineTransform transform) throws EmfException2 {
        // Wraps the given transform directly, with no computeScaleTransform step; null is passed
        // on to TransformHelper as is.
        StateManager stateCanvas = new EmfStateManager(canvas, TransformHelper.fromTransform(transform));

        RecordEnumerator iterator = recordContainer.createIterator();
        int index = 0;
        int iAbsolute = 0;
        try {
            while (iterator.hasNext()) {
                MetafileRecord tempRecordAbs;
                tempRecordAbs = iterator.next();
                // Saved before playing so the error message names the failing record, counting
                // from 0.
                iAbsolute = index;
                playRecordSafely(tempRecordAbs, stateCanvas, iterator, index++);
            }
        } catch (EmfException2 exception) {
            // The outer exception carries a general message, and the inner one names the record
            // number and wraps the original cause.
            throw new EmfException2("Error playing metafile",
                    new EmfException2(
                            "Error rendering record number " + iAbsolute, exception));
        } finally {
            // Syncs the device even on failure, so partial output still reaches the canvas.
            stateCanvas.syncDevice();
        }

        // collect textual runs from the state canvas and copy into our Records array
        if (stateCanvas.textRuns != null) {
            // Replaces records with the text runs gathered during this render. When textRuns is
            // null, the earlier array is kept.
            this.records = new TextItem[stateCanvas.textRuns.size()];
            for (int i = 0; i < this.records.length; i++) {
                this.records[i] = stateCanvas.textRuns.get(i);
            }
        }
    }

    @Override
    public Iterator<MetafileRecord> getRecords() {
        // Each call starts a fresh iterator at the first record.
        return this.recordContainer.createIterator();
    }


    @Override
    public void addRecord(MetafileRecord record) {
        throw new NotImplementedException();
    }

    public void writeTo(OutputStream stream) throws IOException {
        writeRecords(stream);
    }

    public void writeTo(Stream stream) throws IOException {
        // Adapts the library Stream to an OutputStream and writes the same bytes.
        writeRecords(stream.toOutputStream());
    }

    /**
     * Closes the file even when writing fails. The writeTo overloads leave closing to the caller.
     */
    public void save(File file) throws IOException {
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

    /**
     * Same as the File overload, opened by name.
     */
    public void save(String fileName) throws IOException {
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
     * Works in two passes. The first finds the largest padded record and the total size, then
     * stores the total and the count in the header before any record is serialized; the second
     * writes each record.
     */
    protected void writeRecords(OutputStream stream) throws IOException {
        // Calculate maximum record size and total file size (in bytes)
        int maxRecordSize = 0;
        int fileSize = 0;
        int recordCount = 0;
        for (MetafileRecord currRec : recordContainer.getRecords()) {
            // This aligned size is the same value later written per record, so fileSize equals the
            // number of bytes emitted.
            int size = BinaryAccessor.align4(currRec.getTotalSize());
            if (size > maxRecordSize) {
                maxRecordSize = size;
            }

            fileSize += size;
            recordCount++;
        }

        // Update header record
        recordContainer.getHeader().fileSize = fileSize;
        recordContainer.getHeader().recordCount = recordCount;

        // Allocate buffer large enough to hold arbitrary record
        byte[] recBuffer = new byte[maxRecordSize + 4];

        // Write each EMF record in turn
        for (MetafileRecord currRec : recordContainer.getRecords()) {
            // The value write returns must equal this size, or the AssertionError below stops the
            // write.
            int size = currRec.getTotalSize();
            int paddedSize = BinaryAccessor.align4(size);

            // Format record header and pad byte
            BinaryAccessor.writeInt(recBuffer, 0, currRec.getType());
            // The size field carries the padded length, so it matches the bytes written for this
            // record.
            BinaryAccessor.writeInt(recBuffer, 4, paddedSize);

            // Zeroes four bytes from size only when padding exists. The buffer has 4 spare bytes,
            // so size+4 stays in range even for the largest record, since size never exceeds
            // maxRecordSize.
            if (size < paddedSize) {
                // Set trailing padding byte to zero
                Arrays.fill(recBuffer, size, size + 4, (byte)0);
            }

            // Write record body
            int bytesWritten = currRec.write(recBuffer, 8);

            // check we got the right number of bytes
            if (bytesWritten != size) {
                // Records written before the mismatch have already reached the stream.
                throw new AssertionError("Internal error: EMF record size does not match actual number of bytes written.");
            }

            // The buffer is reused across records; only its first paddedSize bytes belong to this
            // one.
            stream.write(recBuffer, 0, paddedSize);
        }
    }

    /**
     * The output rectangle comes from the bounds mapped through the context transform. A translate
     * then moves that rectangle's origin to 0,0; for example, mapped bounds at (10, 20) are
     * shifted by (-10, -20) so drawing lands inside the bitmap.
     */
    public RenderedImage renderToImage(RenderContext renderContext) {
        AffineTransform at = renderContext.getTransform();
        Rectangle2D aoi = null;
        Rectangle rect;

        if (at == null) {
            if (aoi != null)
                rect = aoi.getBounds();
            else
                rect = this.bounds.getBounds();
        } else {
            Shape shape;
            if (aoi != null)
                shape = aoi;
            else
                shape = this.bounds;

            shape = at.createTransformedShape(shape);
            rect = shape.getBounds();
        }

        Bitmap2 bm = new Bitmap2(rect.width, rect.height, 2498570);
        GraphicsCanvas c = GraphicsCanvas.create(bm);

        Graphics2D g2d = c.getGraphics();

        // Metafile hints go in first and context hints are added after, so context values win on
        // conflicting keys.
        RenderingHints rendHints = new RenderingHints(new HashMap<RenderingHints.Key, Object>());
        if (this.hints != null)
            rendHints.add(hints);

        RenderingHints rh = renderContext.getRenderingHints();
        if (rh != null)
            rendHints.add(rh);

        g2d.addRenderingHints(rendHints);

        RenderedBitmap rb = new RenderedBitmap(bm.getSupportedDimensions(), rect.x, rect.y, rh);

        try {
            // When present, the context transform is modified in place by the translate.
            if (at == null)
                at = AffineTransform.getTranslateInstance(-rect.x, -rect.y);
            else
                at.preConcatenate(AffineTransform.getTranslateInstance(-rect.x, -rect.y));

            Color bg = this.background;
            // The background fills the transformed bounds before any record draws, and only when
            // its alpha is above zero.
            if (bg != null && bg.getAlpha() > 0) {
                g2d.setPaint(bg);
                g2d.fill(at.createTransformedShape(this.bounds));
            }

            // Calls render directly, so computeScaleTransform is not applied on this path.
            render(c, at);
        } catch (EmfException2 e) {
            // A rendering failure returns null instead of throwing.
            return null;
        }
        return rb;
    }

    /**
     * Converts an image into a metafile through buildFromTemplate. It passes mode 114 when the
     * color model has alpha and 81 otherwise, with the image rectangle as both bounds and clip
     * area.
     */
    public static EmfMetafile fromImage(BufferedImage image) throws EmfException2 {
        int[] bpp = new int[1];
        BmpImage2 bi2 = new BmpImage2(image, false, bpp);
        Rectangle rect = new Rectangle(image.getMinX(), image.getMinY(), image.getWidth(), image.getHeight());
        return buildFromTemplate(bi2, rect, rect, bi2.getImage().getColorModel().hasAlpha() ? 114 : 81);
    }

    /**
     * Same as fromImage, but decodes the image from bytes first.
     */
    public static EmfMetafile fromBytes(byte[] bytes) throws EmfException2 {
        int[] bpp = new int[1];
        BmpImage2 bmp = new BmpImage2(bytes, bpp);
        Rectangle rect = new Rectangle(bmp.getImage().getMinX(), bmp.getImage().getMinY(), bmp.getImage().getWidth(), bmp.getImage().getHeight());
        return buildFromTemplate(bmp, rect, rect, bmp.getImage().getColorModel().hasAlpha() ? 114 : 81);
    }

    /**
     * Template bytes cached by the first successful loadTemplate and reused by every later build.
     */
    private static byte[] templateBytes = null;

    /**
     * Reads the template and overrides its header with a fixed 1280x1024 px, 333x266 mm device and
     * a frame sized to the image. It then rebuilds the record list: the template records before
     * the first GDI comment, an EndRecord, the image record chosen by mode, and the remaining
     * template records. The array constructor then recomputes bounds from drawn content.
     */
    private static EmfMetafile buildFromTemplate(BmpImage2 bmp, Rectangle bounds, Rectangle clipArea, int mode) {
        try {
            //Read template

            EmfMetafile template;
            template = new EmfMetafile(new ByteArrayInputStream(loadTemplate()));

            AbstractRecord[] records;
            ArrayList<AbstractRecord> list = new ArrayList<AbstractRecord>();
            // Counts the copied prefix so the second pass can skip exactly those records.
            int i = 0;

            EmfHeaderRecord header = template.ensureLoaded();

            header.devicePixelSize = new Dimension(1280, 1024);
            header.millimeterSize = new Dimension(333, 266);
            double horizontalScale = header.devicePixelSize.getWidth() / header.millimeterSize.getWidth();
            double verticalScale = header.devicePixelSize.getHeight() / header.millimeterSize.getHeight();

            // Inverts the frame-to-pixel conversion: pixels divided by px/mm, times 100. For
            // example, 100 px wide at about 3.844 px/mm gives round(2601.6) = 2602.
            header.frame = new Rectangle(0, 0, (int)Math.round(bmp.getImage().getWidth() * 100 / horizontalScale), (int)Math.round(bmp.getImage().getHeight() * 100 / verticalScale));

            // Sets bounds on the template object only; the returned metafile computes its own in
            // the array constructor.
            template.bounds = new Rectangle2D.Float((float)(header.frame.getX() / 100 * horizontalScale), (float)(header.frame.getY() / 100 * verticalScale),
                    (float)(header.frame.getWidth() / 100 * horizontalScale), (float)(header.frame.getHeight() / 100 * verticalScale));

            // Copy the template records that precede the first GDI comment
            for (MetafileRecord record : template.recordContainer.getRecords()) {
                if (record instanceof GdiCommentRecord) {
                    break;
                }
                list.add((AbstractRecord)record);
                i++;
            }

            list.add(new EndRecord());

            // Accepts only 81 and 114, which are the two values the public factories pass.
            switch (mode) {
                case 81:
                    list.add(new ImageFillRecord(bmp, bounds, clipArea));
                    break;

                case 114:
                    list.add(new ImageRecord(bmp, bounds, clipArea, (byte)0xFF));
                    break;

                default:
                    throw new AssertionError("com.aspose.metafiles internal error.");
            }

            // The remaining template records follow. Origin records are reset to 0,0 and CubicTo
            // records take the image size, and these changes are made in place on the template's
            // records.
            for (MetafileRecord record : template.recordContainer.getRecords()) {
                // Skips the prefix already copied, so the first GDI comment and everything after
                // it are kept.
                if (i > 0) { i--; continue; }
                // These edits change the template's record objects, which the new metafile then
                // shares.
                if (record instanceof OriginRecord) {
                    ((OriginRecord)record).setOrigin(new Point(0, 0));
                } else if (record instanceof CubicTo) {
                    ((CubicTo)record).setSize(new Dimension(bmp.getImage().getWidth(), bmp.getImage().getHeight()));
                }
                list.add((AbstractRecord)record);
            }

            records = new AbstractRecord[list.size()];
            list.toArray(records);

            // The array constructor runs the bounds pass that sets the header bounds.
            return new EmfMetafile(records);
        } catch (EmfException2 e) {
            // Template parse errors become an AssertionError, so callers see an unchecked error
            // rather than EmfException2.
            throw new AssertionError("Error reading template EMF");
        }
    }

    /**
     * Creates a drawing frame from the given pixel rectangle, with the specified pixel resolution and pixel
     * dimensions
     *
     * @param rectangle the frame location in pixels
     * @param pixelSize the frame dimension in pixels
     * @param pixelsPerInchX pixel resolution in dots per inch (DPI)
     * @param pixelsPerInchY pixel resolution in dots per inch (DPI)
     * @return the drawing frame in metafile units
     */
    public static MetafileFrame createDrawingFrame(Rectangle rectangle, Dimension pixelSize, float pixelsPerInchX, float pixelsPerInchY) {
        return createDrawingFrame(rectangle, pixelSize, pixelsPerInchX, pixelsPerInchY, null);
    }

    /**
     * Creates a drawing frame from the given pixel rectangle, with the specified pixel resolution and pixel
     * dimensions
     *
     * @param rectangle the frame location in pixels
     * @param pixelSize the frame dimension in pixels
     * @param pixelsPerInchX pixel resolution in dots per inch (DPI)
     * @param pixelsPerInchY pixel resolution in dots per inch (DPI)
     * @param drawingOptions the new drawing options
     * @return the drawing frame in metafile units
     */
    public static MetafileFrame createDrawingFrame(Rectangle rectangle, Dimension pixelSize, float pixelsPerInchX, float pixelsPerInchY, DrawingOptions drawingOptions) {
        // Rejects zero or negative DPI before any division by it.
        if (pixelsPerInchX <= 0 || pixelsPerInchY <= 0) {
            throw new IllegalArgumentException("Both dpiX and dpiY must be greater than 0");
        }

        // 2540 hundredths of a millimeter per inch, divided by DPI, gives units per pixel. At 96
        // DPI that is about 26.46, so x = 100 px maps to round(2645.8) = 2646.
        float metafileUnitsPerPixelX = 2540.0F / pixelsPerInchX;
        float metafileUnitsPerPixelY = 2540.0F / pixelsPerInchY;

        Rectangle boundsMetafileUnits = new Rectangle(Math.round(rectangle.x * metafileUnitsPerPixelX),
                Math.round(rectangle.y * metafileUnitsPerPixelY),
                Math.round(rectangle.width * metafileUnitsPerPixelX),
                Math.round(rectangle.height * metafileUnitsPerPixelY));

        // Pixels divided by DPI give inches, and times 25.4 give millimeters. For example, 1920 px
        // at 96 DPI is 20 in, or 508 mm.
        Dimension pixelDimensionMm = new Dimension((int)Math.round(pixelSize.width / pixelsPerInchX * 25.4),
                (int)Math.round(pixelSize.height / pixelsPerInchY * 25.4));

        return new MetafileFrame(boundsMetafileUnits, pixelSize, pixelDimensionMm, drawingOptions);
    }

    @Override
    public EmfRecordInfo[] getObjects() {
        // Produces one info per GDI comment record, in stored order.
        ArrayList<EmfRecordInfo> list = new ArrayList<EmfRecordInfo>();
        int index = 0;
        for (MetafileRecord record : recordContainer.getRecords()) {
            if (record instanceof GdiCommentRecord) {
                list.add(new EmfRecordInfo((GdiCommentRecord)record));
            }
        }
        EmfRecordInfo[] infos = new EmfRecordInfo[list.size()];
        list.toArray(infos);
        return infos;
    }

    @Override
    protected void populateCache() {
        // Each record adds at most one target, taken from the first branch whose type it matches.
        ArrayList<RenderTarget> list = new ArrayList<RenderTarget>();

        for (MetafileRecord record : recordContainer.getRecords()) {
            if (record instanceof ImageDrawCommand) {
                addItem(list, ((ImageDrawCommand)record).getRenderTarget());
            } else if (record instanceof ImageFillRecord) {
                addItem(list, ((ImageFillRecord)record).getRenderTarget());
            } else if (record instanceof PenRecord) {
                addItem(list, ((PenRecord)record).getRenderTarget());
            } else if (record instanceof PatternBrushRecord) {
                addItem(list, ((PatternBrushRecord)record).getRenderTarget());
            } else if (record instanceof BrushRecord) {
                addItem(list, ((BrushRecord)record).getRenderTarget());
            } else if (record instanceof DualBitmapRecord) {
                addItem(list, ((DualBitmapRecord)record).getRenderTarget());
            } else if (record instanceof EllipseRecord) {
                addItem(list, ((EllipseRecord)record).getRenderTarget());
            } else if (record instanceof BitmapRecord) {
                addItem(list, ((BitmapRecord)record).getRenderTarget());
            } else if (record instanceof ImageRecord) {
                // ImageRecord supplies its target through getImageTarget rather than
                // getRenderTarget.
                addItem(list, ((ImageRecord)record).getImageTarget());
            }
        }

        // Replaces cache with the targets gathered in this pass.
        cache = new RenderTarget[list.size()];
        list.toArray(cache);
    }

    /**
     * Reads the bundled resource in 4096-byte chunks until read returns -1. On an IOException the
     * cache stays null, so a later call tries again.
     */
    private static byte[] loadTemplate() {
        if (EmfMetafile.templateBytes == null) {
            try {
                InputStream templateStream = EmfMetafile.class.getResourceAsStream("/com/belvovio/signature/internal/c/a/i/internal/template.emf");
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int numRead;
                while ((numRead = templateStream.read(buffer, 0, buffer.length)) >= 0) {
                    byteArrayOutputStream.write(buffer, 0, numRead);
                }
                templateBytes = byteArrayOutputStream.toByteArray();
            } catch (IOException ignored) {
            }
        }

        return EmfMetafile.templateBytes;
    }
}
