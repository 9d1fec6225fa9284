/*
 * Loads an EMF metafile from a stream, a file or a prepared record array into an
 * EmfPlusRecordList, derives pixel bounds from the header frame and its device-to-millimetre
 * ratio, and plays the records through a RecordRenderer onto a RenderContext2. Playback runs
 * either in one pass through playRecords or playTransformed, or step by step: enumerateRecords
 * creates the shared graphicsState and recordIterator, insertRecord plays one record against them,
 * and play releases them, so those calls must come in that order. writeRecords rebuilds the
 * header's byte and record counts before it serializes each record. Static factories wrap a bitmap
 * in a metafile built from a bundled template.
 */
package com.belvovio.signature.internal.emf.render;

import com.belvovio.signature.internal.binary.records2.RecordBase;
import com.belvovio.signature.internal.c.a.b.internal.bmp.BmpImage2;
import com.belvovio.signature.internal.c.a.b.internal.bmp.ByteSourceHolder;
import com.belvovio.signature.internal.c.a.b.internal.bmp.MetafileObject;
import com.belvovio.signature.internal.c.a.b.internal.bmp.PositionedText;
import com.belvovio.signature.internal.c.a.b.internal.bmp.RenderedImageWrapper;
import com.belvovio.signature.internal.imaging.util.ByteCodec;
import com.belvovio.signature.internal.external.imaging.core.internal.recordlists.EmfPlusRecordList;
import com.belvovio.signature.internal.external.imaging.core.internal.recordlists.NestedRecordIterator;
import com.belvovio.signature.internal.external.imaging.core.internal.recordlists.RecordIterator;
import com.belvovio.signature.internal.shaded.imaging.core.internal.emfcomment.GdiCommentRecord;
import com.belvovio.signature.internal.c.a.b.internal.graphics2.GraphicsConverter;
import com.belvovio.signature.internal.drawing4.RasterImage2;
import com.belvovio.signature.internal.drawing4.RenderContext2;
import com.belvovio.signature.internal.metafile4.ColorPaletteRecord;
import com.belvovio.signature.internal.metafile4.EmfHeaderRecord;
import com.belvovio.signature.internal.imaging.metafiles.emf.internal.exceptions.FormatException2;
import com.belvovio.signature.internal.c.a.b.internal.gradient.AffineMatrix;
import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.c.a.b.internal.graphics.BoundsGraphics2D;
import com.belvovio.signature.internal.c.a.b.internal.graphics.PageLayoutContext;
import com.belvovio.signature.internal.imaging.metafiles.emf.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.Rectangle2;
import com.belvovio.signature.internal.imaging.metafiles.emf.internal.objectrecords.EmfExtCreateFontRecord;
import com.belvovio.signature.internal.imaging.metafiles.emf.internal.objectrecords.EmfExtCreatePenRecord;
import com.belvovio.signature.internal.components.imaging.metafiles.internal.emf.EmfMetafileReader;
import com.belvovio.signature.internal.c.a.b.internal.records.HeaderRecord;
import com.belvovio.signature.internal.c.a.b.internal.records.Register;
import com.belvovio.signature.internal.c.a.b.internal.render.MetafileRenderer;
import com.belvovio.signature.internal.imaging.metafiles.emf.internal.renderer.RecordRenderer;
import com.belvovio.signature.internal.c.a.b.internal.shaperecords.DrawingRecord;
import com.belvovio.signature.internal.c.a.b.internal.shaperecords.EmfBitBltRecord;
import com.belvovio.signature.internal.c.a.b.internal.shaperecords.EmfPlgBltRecord;
import com.belvovio.signature.internal.c.a.b.internal.shaperecords.EmfSetDibitsToDeviceRecord;
import com.belvovio.signature.internal.c.a.b.internal.shaperecords.EmfStretchDibitsRecord;
import com.belvovio.signature.internal.c.a.b.internal.shaperecords.PictureRecord;
import com.belvovio.signature.internal.c.a.b.internal.shaperecords.ShapeRecord;
import com.belvovio.signature.internal.imaging.metafiles.emf.internal.staterecords.EmfSetMapModeRecord;
import com.belvovio.signature.internal.imaging.metafiles.emf.internal.staterecords.EmfSetViewportExtExRecord;
import com.belvovio.signature.internal.imaging.metafiles.emf.internal.staterecords.EmfSetViewportOrgExRecord;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotImplementedException2;
import com.belvovio.signature.internal.drawing.geometry2.GraphicsHelper;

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
 * Metafile backed by an EMF record list; bounds, records, cachedRecords, renderingHints and
 * backgroundColor are inherited fields that this class fills or reads.
 */
public final class EmfMetafile extends Metafile {
    /**
     * Holds the header and every record; ensureLoaded and all size and DPI calculations read the
     * header from here.
     */
    private EmfPlusRecordList records2;

    /**
     * Renderer shared by insertRecord; enumerateRecords sets it and play releases it and clears it
     * to null.
     */
    private RecordRenderer graphicsState;
    private NestedRecordIterator recordIterator;

    /**
     * Used by the stream constructor, which then fills records2 through readAll.
     */
    private EmfMetafile() {
    }

    public EmfMetafile(InputStream stream) throws FormatException2 {
        this();
        readAll(stream);
    }

    public EmfMetafile(String file) throws FormatException2, FileNotFoundException {
        this(new FileInputStream(file));
    }

	/**
	 * Builds a metafile from records already in memory, computes bounds from the header frame,
	 * then plays every record onto a BoundsGraphics2D to measure the area actually drawn.
	 */
	public EmfMetafile(RecordBase[] rb) {
		records2 = new EmfPlusRecordList(rb);

		// Device pixels per millimetre; the frame is in hundredths of a millimetre, so dividing by
		// 100 and multiplying by this gives pixels, e.g. 1280 px over 333 mm is about 3.844 px/mm,
		// so a frame width of 10000 gives about 384 px.
		double scaleX = ensureLoaded().deviceSize.getWidth() / ensureLoaded().millimeters.getWidth();
		double scaleY = ensureLoaded().deviceSize.getHeight() / ensureLoaded().millimeters.getHeight();
		bounds = new Rectangle2D.Float(
				(float) (ensureLoaded().frame.getX() / 100.0 * scaleX),
				(float) (ensureLoaded().frame.getY() / 100.0 * scaleY),
				(float) (ensureLoaded().frame.getWidth() / 100.0 * scaleX),
				(float) (ensureLoaded().frame.getHeight() / 100.0 * scaleY));

		BoundsGraphics2D g = new BoundsGraphics2D();
		try {
			// Playback here only collects drawn extents; a FormatException2 is swallowed so the
			// extent gathered before the failure is still used.
			playRecords(RenderContext2.wrapNoCheck(g));
		} catch (FormatException2 formatException2) {
		}

		Rectangle2D bb = g.getBounds9();
		// When nothing was drawn, the measured box falls back to a zero-size rectangle at the
		// frame origin.
		if (bb == null)
			bb = new Rectangle2D.Float(ensureLoaded().frame.x, ensureLoaded().frame.y, 0, 0);

		// Floor of the origin and ceiling of the far edge make the integer rectangle enclose the
		// float box, e.g. x 1.2 and width 3.5 give llx 1, urx ceil(4.7) = 5 and width 4.
		int llx = (int) Math.floor(bb.getX());
		int lly = (int) Math.floor(bb.getY());

		int urx = (int) Math.ceil(bb.getX() + bb.getWidth());
		int ury = (int) Math.ceil(bb.getY() + bb.getHeight());

		// Stored in the header, where getImageSource reads it back.
		ensureLoaded().bounds = new Rectangle(llx, lly, urx - llx, ury - lly);
	}

    /**
     * The first record read must be an EmfHeaderRecord; any exception while reading or casting it
     * is reported as a FormatException2.
     */
    private void readAll(InputStream stream) throws FormatException2 {
        EmfMetafileReader re = new EmfMetafileReader();
        re.setStream(stream);

        // read header
        EmfHeaderRecord hdr;
        try {
            hdr = (EmfHeaderRecord) re.readRecord();
            // The header's total byte count caps the size of any one record; when it is zero or
            // negative a 16 MiB cap is used instead.
            if (hdr.bytes > 0)
                re.setMaxRecordSize(hdr.bytes);
            else
                re.setMaxRecordSize(16 * 1024 * 1024);
        } catch (Exception ex) {
            throw new FormatException2("EMF header not found.");
        }

        records2 = new EmfPlusRecordList(hdr);

        // add records
        RecordBase r;
        // Reading stops when the reader returns null, or right after a ColorPaletteRecord has been
        // added, so that record is kept.
        do {
            r = re.readRecord();
            if (r == null)
                break;

            records2.addRecord(r);
        } while (!(r instanceof ColorPaletteRecord));

        // Called once, after the last record has been added.
        records2.finalizeRecords();

        // calculate image bounds
        double scaleX = hdr.deviceSize.getWidth() / hdr.millimeters.getWidth();
        double scaleY = hdr.deviceSize.getHeight() / hdr.millimeters.getHeight();
        // Unlike the record-array constructor, width and height use the absolute frame size and
        // are rounded up after adding 0.5, e.g. 384.4 px becomes ceil(384.9) = 385.
        bounds = new Rectangle2D.Float(
                (float) (hdr.frame.getX() / 100.0 * scaleX),
                (float) (hdr.frame.getY() / 100.0 * scaleY),
                (float) Math.ceil(Math.abs(hdr.frame.getWidth()) / 100.0 * scaleX + 0.5),
                (float) Math.ceil(Math.abs(hdr.frame.getHeight()) / 100.0 * scaleY + 0.5));
    }

    /**
     * Returns the header held by records2; every header-derived value in this class goes through
     * here.
     */
    public EmfHeaderRecord ensureLoaded() {
        return records2.getHeader();
    }

    /**
     * Only the first GdiCommentRecord is examined: non-comment records are skipped, and the loop
     * returns or breaks on the first comment. If that comment is EMF+ and its first record is a
     * HeaderRecord, the result is major shifted left 12 plus minor, e.g. major 1 and minor 2 give
     * 4098; otherwise the header version is returned.
     */
    public int getReferenceCount() {
        for (EmfRecord2 r : records2.getRecords()) {
            if (!(r instanceof GdiCommentRecord)) continue;
            GdiCommentRecord comment = (GdiCommentRecord) r;
            if (comment.isEmfPlus() && comment.getRecords() != null && !comment.getRecords().isEmpty()) {
                Register recordObject = (Register) comment.getRecords().get(0);
                if (recordObject instanceof HeaderRecord) {
                    final HeaderRecord header = (HeaderRecord) recordObject;
                    return (header.getExtra().getMajor() << 12) + header.getExtra().getMinor();
                }
            }
            break;
        }
        return ensureLoaded().version;
    }

    /**
     * The EMF+ header width is used when one is attached; without it the value falls back to
     * getDpiX.
     */
    public float getXScale() {
        final HeaderRecord emfPlusHeader = records2.getAttachedObject();
        if (emfPlusHeader != null) {
            return emfPlusHeader.getWidth();
        }
        return getDpiX();
    }

    public float getYScale() {
        final HeaderRecord emfPlusHeader = records2.getAttachedObject();
        if (emfPlusHeader != null) {
            return emfPlusHeader.getHeight();
        }
        return getDpiY();
    }

    @Override
    public boolean isEmpty2() {
        return false;
    }

    @Override
    public int getType() {
        // Returns 3 with no attached EMF+ header; with one, 5 when flag0 is set, otherwise 4.
        // createNormalizeTransform checks for 3.
        final HeaderRecord header = records2.getAttachedObject();
        if (header != null) {
            return header.isFlag0() ? 5 : 4;
        }
        return 3;
    }

    @Override
    public float getDpiX() {
        // Pixels per millimetre times 25.4 gives dots per inch, e.g. 1280 / 333 * 25.4 is about
        // 97.6.
        return (float) ((ensureLoaded().deviceSize.getWidth() / ensureLoaded().millimeters.getWidth()) * 25.4f);
    }

    @Override
    public float getDpiY() {
        return (float) ((ensureLoaded().deviceSize.getHeight() / ensureLoaded().millimeters.getHeight()) * 25.4f);
    }

    @Override
    public Rectangle2 getImageSource() {
        // Copies the integer bounds that the record-array constructor stored in the header.
        return new Rectangle2(ensureLoaded().bounds.x, ensureLoaded().bounds.y, ensureLoaded().bounds.width, ensureLoaded().bounds.height);
    }

    /**
     * Returns a scale from the frame's pixel size to getWidth11 and getHeight11 when getType is 3
     * or both DPI values fall below the defaults; otherwise it returns the identity.
     */
    private AffineTransform createNormalizeTransform() {
        boolean isDpiUndefined = (getType() == 3)
                || (getDpiY() < GraphicsHelper.getDefaultDpiX() && getDpiX() < GraphicsHelper.getDefaultDpiY());
        if (isDpiUndefined) {
            // Create transform for converting from "stored" metafile size to rendered size
            EmfHeaderRecord h = ensureLoaded();

            double scaleX = h.deviceSize.getWidth() / h.millimeters.getWidth();
            double scaleY = h.deviceSize.getHeight() / h.millimeters.getHeight();

            float w = (float) (h.frame.getWidth() / 100.0 * scaleX);
            float hgt = (float) (h.frame.getHeight() / 100.0 * scaleY);

            return AffineTransform.getScaleInstance(getWidth11() / w, getHeight11() / hgt);
        }

        return new AffineTransform();
    }

    /**
     * A caller transform is changed in place: the normalization is pre-concatenated, so the
     * caller's transform applies first and the normalization after it.
     */
    private RecordRenderer createRenderContext(RenderContext2 ctx, AffineTransform transform) {
        AffineTransform ntf = createNormalizeTransform();
        if (transform == null) {
            transform = ntf;
        } else {
            transform.preConcatenate(ntf);
        }

        return new RecordRenderer(ctx, AffineMatrix.wrap(transform));
    }

    @Override
    public Iterator<EmfRecord2> enumerateRecords(RenderContext2 renderContext) {
        graphicsState = createRenderContext(renderContext, null);
        recordIterator = (NestedRecordIterator) records2.createIterator();
        return recordIterator;
    }

    @Override
    public void play(RenderContext2 renderContext) {
        graphicsState.release();
        graphicsState = null;
        recordIterator = null;
    }

    @Override
    public void insertRecord(int recordIndex, EmfRecord2 record, RenderContext2 renderContext) {
        // Plays the record against the state from enumerateRecords, passing index 0 rather than
        // recordIndex.
        playRecord(record, graphicsState, recordIterator, 0);
    }

    @Override
    public void playRecords(RenderContext2 renderContext) throws FormatException2 {
        playTransformed(renderContext, null);
    }

    @Override
    public void playTransformed(RenderContext2 ctx, AffineTransform transform) throws FormatException2 {
        // A fresh renderer per call; unlike createRenderContext, no normalization transform is
        // added, and the given transform is wrapped as it is, null included.
        MetafileRenderer rnd = new RecordRenderer(ctx, AffineMatrix.wrap(transform));

        RecordIterator iterator = records2.createIterator();

        int n = 0;
        int i = 0;
        try {
            while (iterator.hasNext()) {
                EmfRecord2 rec = iterator.next();
                // i gives each record its position in playback order.
                playRecord(rec, rnd, iterator, i++);
            }
        } catch (FormatException2 exc) {
            throw new FormatException2("Error playing metafile", new FormatException2("Error rendering record number " + n, exc));
        } finally {
            // The renderer is released whether playback succeeds or fails.
            rnd.release();
        }

        // Text runs gathered during playback replace the inherited records array; when there are
        // none, records is left as it was.
        if (rnd.textRuns != null) {
            int count = rnd.textRuns.size();
            records = new PositionedText[count];
            for (i = 0; i < count; i++)
                records[i] = rnd.textRuns.get(i);
        }
    }

    @Override
    public Iterator<EmfRecord2> iterateRecords() {
        return records2.createIterator();
    }

    @Override
    public void addRecord(EmfRecord2 record) {
        // Records cannot be appended to an EMF metafile through this method.
        throw new NotImplementedException2();
    }

    public void writeTo(OutputStream stream) throws IOException {
        writeRecords(stream);
    }

    public void saveTo(AsyncStream stream) throws IOException {
        writeRecords(stream.asOutputStream());
    }

    /**
     * The file stream is closed in finally, so it is released even when writing fails.
     */
    public void save(File file) throws IOException {
        FileOutputStream stream = null;
        try {
            stream = new FileOutputStream(file);
            writeRecords(stream);
        } finally {
            if (stream != null)
                stream.close();
        }
    }

    public void saveToPath(String file) throws IOException {
        FileOutputStream stream = null;
        try {
            stream = new FileOutputStream(file);
            writeRecords(stream);
        } finally {
            if (stream != null)
                stream.close();
        }
    }

    /**
     * Two passes: the first sums the padded sizes and finds the largest to update the header's
     * bytes and records counts and size the buffer, and the second serializes each record into
     * that buffer.
     */
    protected void writeRecords(OutputStream stream) throws IOException {
        // rebuild header.
        int maxRecSize = 0, i = 0, totalBytes = 0;

        // fix header fields
        for (EmfRecord2 rec : records2.getRecords()) {
            int size = ByteCodec.padToWord(rec.getDataSize());
            if (size > maxRecSize) maxRecSize = size;
            totalBytes += size;
            i++;
        }

        records2.getHeader().bytes = totalBytes;
        records2.getHeader().records = i;

        // write EMF records
        byte[] buffer = new byte[maxRecSize + 4];
        for (EmfRecord2 rec : records2.getRecords()) {
            int bytes = rec.getDataSize();
            int padded = ByteCodec.padToWord(bytes);

            // Record type at offset 0 and padded size at offset 4; writeRecordSize fills the
            // payload from offset 8.
            ByteCodec.writeInt(buffer, 0, rec.getRecordType());
            ByteCodec.writeInt(buffer, 4, padded);

            if (bytes < padded)
                Arrays.fill(buffer, bytes, bytes + 4, (byte) 0);

            // writeRecordSize must return exactly getDataSize, otherwise writing stops with an
            // AssertionError.
            if (rec.writeRecordSize(buffer, 8) != bytes)
                throw new AssertionError("Internal error: EMF record size does not match actual number of bytes written.");

            stream.write(buffer, 0, padded);
        }
    }

    /**
     * Renders into a new raster sized to the bounds, transformed by the context transform when
     * there is one, and returns null when playback hits a format error.
     */
    public RenderedImage render(RenderContext ctx) {
        // Define size of rendered image.
        AffineTransform t = ctx.getTransform();
        Shape shape = null;
        Rectangle rc;
        if (t == null) {
            if (shape != null)
                rc = shape.getBounds();
            else
                rc = bounds.getBounds();
        } else {
            shape = (shape == null) ? bounds : shape;
            // The transformed bounds decide the image size, e.g. bounds 0,0,100,50 under a scale
            // of 2 give a 200 by 100 image.
            rc = t.createTransformedShape(shape).getBounds();
        }

        RasterImage2 bmp = new RasterImage2(rc.width, rc.height, 2498570);
        RenderContext2 rctx = RenderContext2.forImage(bmp);

        Graphics2D g = rctx.getGraphics3();

        // Instance hints are added first and context hints second, so for a key in both, the
        // context value wins.
        RenderingHints hints = new RenderingHints(new HashMap());
        if (renderingHints != null)
            hints.add(renderingHints);

        RenderingHints rh = ctx.getRenderingHints();
        if (rh != null)
            hints.add(rh);

        g.addRenderingHints(hints);

        // The wrapper keeps rc.x and rc.y as the image origin, so the output keeps its place in
        // the transformed space.
        RenderedImageWrapper iw = new RenderedImageWrapper(bmp.getBufferedImage(), rc.x, rc.y, rh);

        try {
            // The shift by -rc.x, -rc.y is applied after the transform so the top-left of rc lands
            // on pixel 0,0, e.g. rc.x = -20 shifts the drawing 20 px right.
            if (t == null)
                t = AffineTransform.getTranslateInstance(-rc.x, -rc.y);
            else
                t.preConcatenate(AffineTransform.getTranslateInstance(-rc.x, -rc.y));

            Color col = backgroundColor;
            // The background is filled only when a colour is set and is not fully transparent.
            if (col != null && col.getAlpha() > 0) {
                g.setPaint(col);
                g.fill(t.createTransformedShape(bounds));
            }
            playTransformed(rctx, t);
        } catch (FormatException2 ex) {
            return null;
        }

        return iw;
    }

    /**
     * An image with alpha goes to the 0x72 branch of buildTemplate and becomes a PictureRecord;
     * any other image goes to 0x51 and becomes an EmfStretchDibitsRecord. Source and destination
     * rectangles are the same.
     */
    public static EmfMetafile fromImage(BufferedImage image) throws FormatException2 {
        int[] end = new int[1];
        BmpImage2 im = new BmpImage2(image, false, end);
        Rectangle b = new Rectangle(image.getMinX(), image.getMinY(), image.getWidth(), image.getHeight());
        return buildTemplate(im, b, b, (im.getImage().getColorModel().hasAlpha()) ? 0x72 : 0x51);
    }

    public static EmfMetafile fromBytes(byte[] buffer) throws FormatException2 {
        int[] end = new int[1];
        BmpImage2 bmp = new BmpImage2(buffer, end);
        Rectangle rc = new Rectangle(bmp.getImage().getMinX(), bmp.getImage().getMinY(), bmp.getImage().getWidth(), bmp.getImage().getHeight());
        return buildTemplate(bmp, rc, rc, (bmp.getImage().getColorModel().hasAlpha()) ? 0x72 : 0x51);
    }

    /**
     * Loads the template, fixes the header's device size and millimetres, sets the frame so it
     * maps back to the image size in pixels, and then rebuilds the record list around one image
     * record.
     */
    private static EmfMetafile buildTemplate(BmpImage2 bmp, Rectangle bounds, Rectangle destRect, int imageFormat) {
        try {
            EmfMetafile templateMfl = new EmfMetafile(new ByteArrayInputStream(loadTemplate()));

            ArrayList emfRecords = new ArrayList<>();
            int i = 0;

            // correct bounds for image
            EmfHeaderRecord hdr = templateMfl.ensureLoaded();
            hdr.deviceSize = new Dimension(1280, 1024);
            hdr.millimeters = new Dimension(3 * 111, 2 * 133);
            double scaleX = hdr.deviceSize.getWidth() / hdr.millimeters.getWidth();
            double scaleY = hdr.deviceSize.getHeight() / hdr.millimeters.getHeight();
            // With about 3.844 px/mm, a 200 px wide image gives a frame width of round(20000 /
            // 3.844) = 5203, which maps back to about 200 px.
            hdr.frame = new Rectangle(0, 0, (int) Math.round(bmp.getImage().getWidth() * 100 / scaleX), (int) Math.round(bmp.getImage().getHeight() * 100 / scaleY));
            templateMfl.bounds = new Rectangle2D.Float(
                    (float) (hdr.frame.getX() / 100.0 * scaleX),
                    (float) (hdr.frame.getY() / 100.0 * scaleY),
                    (float) (hdr.frame.getWidth() / 100.0 * scaleX),
                    (float) (hdr.frame.getHeight() / 100.0 * scaleY));

            // Move all header and image-independent records from template
            for (EmfRecord2 record : templateMfl.records2.getRecords()) {
                if (record instanceof GdiCommentRecord)
                    break;

                emfRecords.add(record);
                ++i;
            }

            // The map-mode record and the image record are placed between the leading template
            // records and the rest.
            emfRecords.add(new EmfSetMapModeRecord());

            switch (imageFormat) {
                case 0x51:
                    emfRecords.add(new EmfStretchDibitsRecord(bmp, bounds, destRect));
                    break;
                case 0x72:
                    emfRecords.add(new PictureRecord(bmp, bounds, destRect, (byte) 0xFF));
                    break;
                default:
                    throw new AssertionError("com.aspose.metafiles internal error.");
            }

            // copy the template records, resetting the viewport origin and extent
            for (EmfRecord2 rec : templateMfl.records2.getRecords()) {
                // Skips the i records already copied, so the GdiCommentRecord and every record
                // after it are appended here.
                if (i > 0) { i--; continue; }
                // Viewport origin is reset to 0,0 and the extent to the image size, so the image
                // fills the viewport.
                if (rec instanceof EmfSetViewportOrgExRecord)
                    ((EmfSetViewportOrgExRecord) rec).setOrigin(new Point(0, 0));

                else if (rec instanceof EmfSetViewportExtExRecord)
                    ((EmfSetViewportExtExRecord) rec).setExtent(
                            new Dimension(bmp.getImage().getWidth(), bmp.getImage().getHeight()));

                emfRecords.add(rec);
            }

            RecordBase[] rb = new RecordBase[emfRecords.size()];
            emfRecords.toArray(rb);
            // The record-array constructor recomputes the header bounds by playing the new
            // records.
            return new EmfMetafile(rb);
        } catch (FormatException2 exc) {
            throw new AssertionError("Error reading template EMF");
        }
    }

    public static PageLayoutContext createFrame(Rectangle bounds, Dimension size, float dpiX, float dpiY) {
        return createFrame(bounds, size, dpiX, dpiY, null);
    }

    /**
     * Converts pixel bounds to hundredths of a millimetre at the given DPI and the pixel size to
     * millimetres for the new layout context.
     */
    public static PageLayoutContext createFrame(Rectangle bounds, Dimension size, float dpiX, float dpiY, GraphicsConverter gengine) {
        if (dpiX <= 0 || dpiY <= 0)
            throw new IllegalArgumentException("Both dpiX and dpiY must be greater than 0");

        // Hundredths of a millimetre per pixel, e.g. 2540 / 96 is about 26.458, so a 100 px width
        // becomes 2646.
        float scaleX = 2540.0F / dpiX;
        float scaleY = 2540.0F / dpiY;

        Rectangle bnd = new Rectangle(
                Math.round(bounds.x * scaleX),
                Math.round(bounds.y * scaleY),
                Math.round(bounds.width * scaleX),
                Math.round(bounds.height * scaleY));

        Dimension deviceSize = size;
        // Pixels over DPI gives inches, times 25.4 gives millimetres, e.g. 1920 px at 96 DPI gives
        // 508 mm.
        Dimension mm = new Dimension((int) Math.round(size.width / dpiX * 25.4), (int) Math.round(size.height / dpiY * 25.4));

        return new PageLayoutContext(bnd, deviceSize, mm, gengine);
    }

    @Override
    public ByteSourceHolder[] getDescriptors() {
        ArrayList<ByteSourceHolder> images = new ArrayList<ByteSourceHolder>();

        for (EmfRecord2 r : records2.getRecords()) {
            if (r instanceof GdiCommentRecord)
                images.add(new ByteSourceHolder((GdiCommentRecord) r));
        }

        ByteSourceHolder[] arr = new ByteSourceHolder[images.size()];
        images.toArray(arr);
        return arr;
    }

    @Override
    protected void loadRecords() {
        ArrayList<MetafileObject> objs = new ArrayList<>();
        for (EmfRecord2 record : records2.getRecords()) {
            if (record instanceof DrawingRecord) {
                addIfPresent(objs, ((DrawingRecord) record).getContent());
            } else if (record instanceof EmfStretchDibitsRecord) {
                addIfPresent(objs, ((EmfStretchDibitsRecord) record).getBitmap());
            } else if (record instanceof EmfExtCreateFontRecord) {
                addIfPresent(objs, ((EmfExtCreateFontRecord) record).getBitmap());
            } else if (record instanceof EmfBitBltRecord) {
                addIfPresent(objs, ((EmfBitBltRecord) record).getBitmap());
            } else if (record instanceof EmfExtCreatePenRecord) {
                addIfPresent(objs, ((EmfExtCreatePenRecord) record).getBitmap());
            } else if (record instanceof ShapeRecord) {
                addIfPresent(objs, ((ShapeRecord) record).getFirstPath());
            } else if (record instanceof EmfPlgBltRecord) {
                addIfPresent(objs, ((EmfPlgBltRecord) record).getBitmap());
            } else if (record instanceof EmfSetDibitsToDeviceRecord) {
                addIfPresent(objs, ((EmfSetDibitsToDeviceRecord) record).getBitmap());
            } else if (record instanceof PictureRecord) {
                addIfPresent(objs, ((PictureRecord) record).getImageData());
            }
        }

        cachedRecords = new MetafileObject[objs.size()];
        objs.toArray(cachedRecords);
    }

    /**
     * Template bytes cached after the first successful load and shared by every call to
     * loadTemplate.
     */
    private static byte[] templateBytes = null;

    /**
     * Reads the bundled resource fully in 4 KiB chunks; on an IOException the cache stays null,
     * null is returned, and the next call tries again.
     */
    private static byte[] loadTemplate() {
        if (templateBytes == null) {
            try {
                InputStream stream = EmfMetafile.class.getResourceAsStream("/com/belvovio/signature/internal/c/a/i/internal/template.emf");
                ByteArrayOutputStream outStream = new ByteArrayOutputStream();

                byte[] buffer = new byte[4 * 1024];
                int l;
                while ((l = stream.read(buffer, 0, buffer.length)) >= 0) {
                    outStream.write(buffer, 0, l);
                }

                templateBytes = outStream.toByteArray();
            } catch (IOException e) {
            }
        }
        return templateBytes;
    }
}
