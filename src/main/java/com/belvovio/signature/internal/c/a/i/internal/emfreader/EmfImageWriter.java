/*
 * Rewrites an EMF image to the writer's output stream record by record. When WatermarkRenderer
 * prepares a watermark, it also inserts a self-contained block of drawing records for that
 * watermark near the end. writeImage picks a path: cached images are copied from their in-memory
 * record list, and others are re-read from their data stream with EmfReader. With a watermark,
 * both paths hold back the original end-of-file record and a final EMF+ comment ending in an EMF+
 * end-of-file, renumber the watermark's object handles past those the image already selects, and
 * write the watermark and then the held-back comment. patchHeader runs last, appending an
 * end-of-file record when needed and seeking back to fill in the header's size, record count and
 * handle count.
 */
package com.belvovio.signature.internal.c.a.i.internal.emfreader;

import com.belvovio.signature.internal.c.a.i.Matrix;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.Size;
import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.core.embedded.imaging.fileformats.emf.EmfImage;
import com.belvovio.signature.internal.core.embedded.imaging.fileformats.emf.MetaObjectList;
import com.belvovio.signature.internal.core.embedded.imaging.fileformats.emf.emf.objects.EmfLogBrushEx;
import com.belvovio.signature.internal.core.embedded.imaging.fileformats.emf.emf.objects.EmfLogFont;
import com.belvovio.signature.internal.core.embedded.imaging.fileformats.emf.emf.objects.EmfLogPen;
import com.belvovio.signature.internal.core.embedded.imaging.fileformats.emf.emf.objects.EmfText;
import com.belvovio.signature.internal.core.embedded.imaging.fileformats.emf.emf.records.EmfCommentEmfPlus;
import com.belvovio.signature.internal.core.embedded.imaging.fileformats.emf.emf.records.EmfCreateBrushIndirect;
import com.belvovio.signature.internal.core.embedded.imaging.fileformats.emf.emf.records.EmfCreatePen;
import com.belvovio.signature.internal.core.embedded.imaging.fileformats.emf.emf.records.EmfEof;
import com.belvovio.signature.internal.core.embedded.imaging.fileformats.emf.emf.records.EmfExtCreateFontIndirectW;
import com.belvovio.signature.internal.core.embedded.imaging.fileformats.emf.emf.records.EmfExtSelectClipRgn;
import com.belvovio.signature.internal.core.embedded.imaging.fileformats.emf.emf.records.EmfExtTextOutW;
import com.belvovio.signature.internal.core.embedded.imaging.fileformats.emf.emf.records.EmfMetafileHeader;
import com.belvovio.signature.internal.core.embedded.imaging.fileformats.emf.emf.records.EmfObjectCreationRecordType;
import com.belvovio.signature.internal.core.embedded.imaging.fileformats.emf.emf.records.EmfRecord;
import com.belvovio.signature.internal.core.embedded.imaging.fileformats.emf.emf.records.EmfRectangle;
import com.belvovio.signature.internal.core.embedded.imaging.fileformats.emf.emf.records.EmfRestoreDc;
import com.belvovio.signature.internal.core.embedded.imaging.fileformats.emf.emf.records.EmfSaveDc;
import com.belvovio.signature.internal.core.embedded.imaging.fileformats.emf.emf.records.EmfSelectObject;
import com.belvovio.signature.internal.core.embedded.imaging.fileformats.emf.emf.records.EmfSetBkColor;
import com.belvovio.signature.internal.core.embedded.imaging.fileformats.emf.emf.records.EmfSetBkMode;
import com.belvovio.signature.internal.core.embedded.imaging.fileformats.emf.emf.records.EmfSetMapMode;
import com.belvovio.signature.internal.core.embedded.imaging.fileformats.emf.emf.records.EmfSetRop2;
import com.belvovio.signature.internal.core.embedded.imaging.fileformats.emf.emf.records.EmfSetTextAlign;
import com.belvovio.signature.internal.core.embedded.imaging.fileformats.emf.emf.records.EmfSetTextColor;
import com.belvovio.signature.internal.core.embedded.imaging.fileformats.emf.emf.records.EmfSetViewportExtEx;
import com.belvovio.signature.internal.core.embedded.imaging.fileformats.emf.emf.records.EmfSetWindowExtEx;
import com.belvovio.signature.internal.core.embedded.imaging.fileformats.emf.emf.records.EmfSetWorldTransform;
import com.belvovio.signature.internal.core.embedded.imaging.fileformats.emf.emfplus.records.EmfPlusEndOfFile;
import com.belvovio.signature.internal.core.embedded.imaging.fileformats.emf.emfplus.records.EmfPlusRecord;
import com.belvovio.signature.internal.core.embedded.imaging.internal.encoding.RecordEncoder;
import com.belvovio.signature.internal.core.embedded.imaging.internal.encoding.RecordTypes;
import com.belvovio.signature.internal.c.a.i.internal.emfhandlers.EofRecordHandler;
import com.belvovio.signature.internal.c.a.i.internal.collections.IntDictionary;
import com.belvovio.signature.internal.drawing.color.Color2;
import com.belvovio.signature.internal.drawing.color.TextFont;
import com.belvovio.signature.internal.c.a.i.internal.emfconvert.LogFontConverter;
import com.belvovio.signature.internal.graphics.FloatPoint;
import com.belvovio.signature.internal.graphics.SizeF2;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.core.embedded.imaging.internal.io.BinaryWriter;
import com.belvovio.signature.internal.c.a.i.internal.watermark.WatermarkRenderer;
import com.belvovio.signature.internal.core.embedded.imaging.system.collections.Generic.List;

/**
 * EMF image writer class.
 */
public class EmfImageWriter extends RecordWriter<EmfRecord> {
    /**
     * Each EMF record header is two 32-bit integers, type then size, exactly as writeHeader emits
     * them; RecordWriter asserts that the record size minus the padded body equals this value.
     */
    @Override
    public int getHeaderSize() {
        return 8;
    }

    public EmfImageWriter(StreamContainer stream) {
        super(stream);
    }

    /**
     * The choice depends only on whether the image keeps its records in memory; the streamed path
     * re-reads them from the image's data stream under its lock.
     */
    public void writeImage(EmfImage image) {
        if (image.isCached()) {
            writeCached(image);
        } else {
            writeStreamed(image);
        }
    }

    @Override
    protected void writeHeader(BinaryWriter writer, EmfRecord record) {
        writer.writeInt32(record.getType());
        writer.writeInt32(record.getSize());
    }

    /**
     * Stores the padded body length plus the 8-byte header, e.g. a 13-byte body padded to 16 gives
     * a record size of 24.
     */
    @Override
    protected void setRecordSize(EmfRecord record, int value) {
        record.setSize(value + 8);
    }

    /**
     * Returns the watermark as an ordered list of EMF records, or null when prepareWatermark
     * reports nothing to draw; both writers treat null as no watermark and then keep the image's
     * own end records in place. The pen, brush and font use local handle indexes 0, 1 and 2, which
     * remapHandles later moves past the handles the image uses.
     */
    private static EmfRecord[] buildRecords(EmfImage image) {
        // One-element arrays act as out-parameters that prepareWatermark fills; winSize2 starts
        // out holding winScl, and its result is copied back into winScl below.
        int[] textWidth = {0};
        int[] textHeight = {0};
        SizeF2 winScl = new SizeF2();
        Rectangle imageBounds = image.getHeader().getEmfHeader().getBounds();

        String[][] texts = {null};
        TextFont[] fonts = {null};
        SizeF2[] winSize2 = {winScl};
        FloatPoint[][] positions = {null};
        Color2[] penColor = {null};
        Color2[] brushColor = {null};

        boolean prepared = WatermarkRenderer.prepareWatermark(
                new SizeF2(imageBounds.getWidth(), imageBounds.getHeight()),
                image,
                new Color2(image.getBackgroundColor().toArgb()),
                texts, textWidth, textHeight, fonts, winSize2, positions, penColor, brushColor);

        // These results are read before the prepared check but only used inside the prepared
        // branch.
        String[] strings = texts[0];
        TextFont font = fonts[0];
        winSize2[0].copyTo(winScl);
        FloatPoint[] points = positions[0];
        Color2 penColor2 = penColor[0];
        Color2 brushColor2 = brushColor[0];

        if (prepared) {
            // The block is wrapped in SaveDc and RestoreDc so its mapping, transform, clip and
            // selections do not carry over to anything drawn afterwards.
            List rl = new List();
            rl.addItem(new EmfSaveDc());

            EmfSetMapMode mm = new EmfSetMapMode();
            // MM_ANISOTROPIC
            mm.setMapMode(8);
            rl.addItem(mm);

            // Equal window and viewport extents of 1 by 1, with an identity world transform below,
            // give a 1:1 scale, so coordinates can be taken straight from the image bounds.
            EmfSetWindowExtEx wnd = new EmfSetWindowExtEx();
            wnd.setExtent(new Size(1, 1));
            rl.addItem(wnd);

            EmfSetViewportExtEx vpl = new EmfSetViewportExtEx();
            vpl.setExtent(new Size(1, 1));
            rl.addItem(vpl);

            EmfSetWorldTransform wt = new EmfSetWorldTransform();
            wt.setXform(new Matrix());
            rl.addItem(wt);

            // A null region with this mode resets clipping, so a clip set earlier by the image
            // does not cut the watermark.
            EmfExtSelectClipRgn clipRgn = new EmfExtSelectClipRgn();
            clipRgn.setRgnData(null);
            // RGN_COPY
            clipRgn.setRegionMode(5);
            rl.addItem(clipRgn);

            // This handle is negative, so remapHandles leaves it unchanged.
            EmfSelectObject so = new EmfSelectObject();
            // BLACK_PEN stock object (0x80000007)
            so.setObjectHandle(-2147483641);
            rl.addItem(so);

            // The background colour is the brush colour, while the transparent mode below stops
            // text cells from being filled with it.
            EmfSetBkColor bkColor = new EmfSetBkColor();
            bkColor.setArgb32Color(brushColor2.toArgb());
            rl.addItem(bkColor);

            EmfSetBkMode bkMode = new EmfSetBkMode();
            // TRANSPARENT
            bkMode.setBackgroundMode(1);
            rl.addItem(bkMode);

            // Handle indexes 0, 1 and 2 here are local; each following select refers to them, and
            // remapHandles rewrites the create and the select together.
            EmfCreatePen cp = new EmfCreatePen();
            cp.setIhPen(0);
            cp.setLogPen(new EmfLogPen());
            cp.getLogPen().setArgb32ColorRef(penColor2.toArgb());
            cp.getLogPen().setPenStyle(0);
            cp.getLogPen().setWidth(new Point(0, 0));
            rl.addItem(cp);

            so = new EmfSelectObject();
            so.setObjectHandle(0);
            rl.addItem(so);

            EmfCreateBrushIndirect cb = new EmfCreateBrushIndirect();
            cb.setIhBrush(1);
            cb.setLogBrush(new EmfLogBrushEx());
            cb.getLogBrush().setArgb32ColorRef(brushColor2.toArgb());
            cb.getLogBrush().setBrushStyle(0);
            rl.addItem(cb);

            so = new EmfSelectObject();
            so.setObjectHandle(1);
            rl.addItem(so);

            EmfLogFont logFont = new EmfLogFont();
            logFont.setFacename(font.getFamilyName());
            // The font height comes from the scaled window size prepareWatermark returned,
            // converted by TypeHelper.toInt.
            logFont.setHeight(TypeHelper.toInt(winScl.getHeight()));
            EmfExtCreateFontIndirectW eci = new EmfExtCreateFontIndirectW();
            eci.setIhFonts(2);
            eci.setElw(logFont);
            rl.addItem(eci);

            so = new EmfSelectObject();
            so.setObjectHandle(2);
            rl.addItem(so);

            EmfSetTextColor stc = new EmfSetTextColor();
            stc.setArgb32Color(penColor2.toArgb());
            rl.addItem(stc);

            EmfSetRop2 r2 = new EmfSetRop2();
            // R2_COPYPEN
            r2.setRop2Mode(13);
            rl.add(r2);

            // The font is rebuilt from the same log font, so the rectangle and the string sizes
            // below are measured with the font the records describe.
            TextFont font2 = LogFontConverter.toFont(logFont);

            // The box starts at the image bounds origin and spans the text block plus one font
            // descent; adding 0.5 before the cast rounds to nearest, e.g. width 100 and descent
            // 3.2 give (int) 103.7 = 103.
            EmfRectangle erec = new EmfRectangle();
            erec.setBox(new Rectangle(
                    (int)(imageBounds.getX()),
                    (int)(imageBounds.getY()),
                    (int)(textWidth[0] + font2.getDescent() + 0.5f),
                    (int)(textHeight[0] + font2.getDescent() + 0.5f)));
            rl.add(erec);

            EmfSetTextAlign sta = new EmfSetTextAlign();
            // TA_BASELINE
            sta.setTextAlignmentMode(24);
            rl.add(sta);
            // strings and points are parallel arrays from prepareWatermark, so points must hold at
            // least as many entries as strings; each string is placed at its point offset from the
            // image bounds origin.
            for (int i = 0; i < strings.length; i++) {
                SizeF2 sz = font2.measureString(strings[i]);

                Rectangle bnds = new Rectangle(
                        TypeHelper.toInt(imageBounds.getX() + points[i].getX()),
                        TypeHelper.toInt(imageBounds.getY() + points[i].getY()),
                        TypeHelper.toInt(sz.getWidth()),
                        TypeHelper.toInt(sz.getHeight()));
                EmfExtTextOutW etw = new EmfExtTextOutW();
                etw.setBounds(bnds);
                EmfText text = new EmfText();
                etw.setWEmrText(text);

                // The character count is the Java string length in UTF-16 code units, which is
                // what the wide-character text record carries.
                text.setStringBuffer(strings[i]);
                text.setChars(strings[i].length());
                text.setReference(new Point(
                        TypeHelper.toInt(imageBounds.getX() + points[i].getX()),
                        TypeHelper.toInt(imageBounds.getY() + points[i].getY())));
                // GM_ADVANCED
                etw.setIGraphicsMode(2);
                etw.setExScale(1f);
                etw.setEyScale(1f);
                rl.addItem(etw);
            }
            // Closes the SaveDc at the start of the list, restoring the state the image had before
            // the watermark.
            rl.add(new EmfRestoreDc());

            return (EmfRecord[]) rl.toArray(new EmfRecord[0]);
        }

        // With null, neither writer drops the image's end records or allocates new handles.
        return null;
    }

    /**
     * Renumbers object handles in place. Each pen, brush or font creation record with a
     * non-negative index takes the next value from handle[0], and later select records are
     * rewritten through the resulting map. handle[0] advances once per renumbered object, so the
     * caller reads the count allocated from it. A select must come after its creation record
     * because the map is filled during the same scan. Example: with handle[0] = 6, indexes 0, 1
     * and 2 become 6, 7 and 8, and handle[0] ends at 9.
     */
    private static void remapHandles(EmfRecord[] records, int[] handle) {
        IntDictionary ids = new IntDictionary();
        for (EmfRecord record : records) {
            // Only the three creation types below are renumbered; other creation records keep
            // their indexes.
            if (TypeHelper.isInstanceOf(record, EmfObjectCreationRecordType.class)) {
                int id;
                switch (record.getType()) {
                    // EMR_CREATEPEN
                    case 38:
                        EmfCreatePen cp = TypeHelper.castTo(record, EmfCreatePen.class);
                        id = cp.getIhPen();
                        if (id >= 0) {
                            ids.add(id, handle[0]);
                            cp.setIhPen(handle[0]);
                            handle[0]++;
                        }
                        break;

                    // EMR_CREATEBRUSHINDIRECT
                    case 39:
                        EmfCreateBrushIndirect cb = TypeHelper.castTo(record, EmfCreateBrushIndirect.class);
                        id = cb.getIhBrush();
                        if (id >= 0) {
                            ids.add(id, handle[0]);
                            cb.setIhBrush(handle[0]);
                            handle[0]++;
                        }
                        break;

                    // EMR_EXTCREATEFONTINDIRECTW
                    case 82:
                        EmfExtCreateFontIndirectW eci = TypeHelper.castTo(record, EmfExtCreateFontIndirectW.class);
                        id = eci.getIhFonts();
                        if (id >= 0) {
                            ids.add(id, handle[0]);
                            eci.setIhFonts(handle[0]);
                            handle[0]++;
                        }
                        break;
                }
            } else {
                if (TypeHelper.isInstanceOf(record, EmfSelectObject.class)) {
                    EmfSelectObject so = TypeHelper.castTo(record, EmfSelectObject.class);

                    int id2 = so.getObjectHandle();
                    // Negative handles, such as the stock pen selected first, pass through without
                    // a map lookup.
                    if (id2 >= 0) {
                        so.setObjectHandle(ids.get(id2));
                    }
                }
            }
        }
    }

    /**
     * Clears any status left by an earlier record and raises a zero handle count to 1, since an
     * EMF handle count includes the reserved index 0.
     */
    private void prepareHeader(EmfMetafileHeader header) {
        writeState.status = 0;
        if (header.getEmfHeader().getHandles() == 0) {
            header.getEmfHeader().setHandles((short) 1);
        }
    }

    /**
     * Finishes the output after every other record is written: it optionally appends an
     * end-of-file record, then overwrites the header's total size, record count and handle count
     * in place. rCount must already count the records written, and delta is the number of handles
     * the watermark added.
     */
    private void patchHeader(EmfImage image, boolean skipEof, int rCount, int delta) {
        if (!skipEof) {
            // This record goes straight to the stream instead of through writeRecord, so its fixed
            // size is set here and it bypasses the status check.
            EmfEof eof = new EmfEof();
            eof.setSize(20);
            writeHeader(streamWriter, eof);
            new EofRecordHandler().encode(eof, streamWriter, null);
            rCount++;
        }
        // Offsets are absolute: the total size is the end position, and the fields are sought at
        // byte 48, which both assume the file starts at position 0 of the container.
        long pos = container.getPosition();

        // Header fields from offset 48: total size, record count, handle count
        container.seek(48L, 0);
        streamWriter.writeUInt32(pos & 0xFFFFFFFFL);
        streamWriter.writeUInt32(rCount & 0xFFFFFFFFL);

        // Adds the watermark's new handles to the count the header already declared.
        streamWriter.writeInt32(image.getHeader().getEmfHeader().getHandles() + delta);

        // Returning to the end lets later writes append after the last record instead of
        // overwriting header fields.
        container.setPosition(pos);
    }

    /**
     * Copies the in-memory record list in order and inserts the watermark before any trailing end
     * records. rCount counts only the records writeRecord reports as written.
     */
    private void writeCached(EmfImage image) {
        int rCount = 0;
        prepareHeader(image.getHeader());

        EmfRecord[] rec = buildRecords(image);
        MetaObjectList oList = image.getRecords();
        int count = oList.size();

        // With a watermark, a trailing EOF is left out of the copied range, and patchHeader writes
        // a fresh one after the watermark.
        boolean eof = TypeHelper.isInstanceOf(oList.get(count - 1), EmfEof.class);
        if ((rec != null) && eof)
            count--;

        EmfCommentEmfPlus epr = null;
        {
            // This looks at the new last record: an EMF+ comment whose last EMF+ record is an
            // end-of-file is held back and written after the watermark.
            Object obj = oList.get(count - 1);
            if ((rec != null) && TypeHelper.isInstanceOf(obj, EmfCommentEmfPlus.class)) {
                EmfCommentEmfPlus c = (EmfCommentEmfPlus) obj;
                EmfPlusRecord[] pr = c.getEmfPlusRecords();
                if ((pr.length > 0) && (pr[pr.length - 1] instanceof EmfPlusEndOfFile)) {
                    count--;
                    epr = c;
                }
            }
        }
        // A record the encoder marks as skipped is not written and not counted.
        for (int i = 0; i < count; i++) {
            EmfRecord r = (EmfRecord) oList.get(i);
            // Look up the encoder for the record type.
            RecordEncoder<EmfRecord> encoder = RecordTypes.getEncoder(r.getType());
            if (writeRecord(encoder, r)) {
                rCount++;
            }
        }
        int delta = 0;
        if (rec != null) {
            // New objects start one past the highest positive handle that any select record uses;
            // index 0 is not counted. If the largest is 5, the pen, brush and font become 6, 7 and
            // 8, and delta is 3. With no such selection they start at 1.
            int handle = 0;
            // The scan covers the whole list, including any held-back EOF and comment, not only
            // the records copied.
            for (Object obj : oList) {
                if (TypeHelper.isInstanceOf(obj, EmfSelectObject.class)) {
                    int h = TypeHelper.castTo(obj, EmfSelectObject.class).getObjectHandle();
                    if (h > 0) {
                        handle = Math.max(handle, h);
                    }
                }
            }
            handle++;

            int[] nh = {handle};
            remapHandles(rec, nh);
            // delta is the number of handles the watermark created: 3, for its pen, brush and
            // font.
            delta = nh[0] - handle;

            for (EmfRecord r : rec) {
                RecordEncoder<EmfRecord> encoder = RecordTypes.getEncoder(r.getType());
                if (writeRecord(encoder, r)) {
                    rCount++;
                }
            }
            // count now includes the watermark, and eof is cleared so patchHeader appends a new
            // end-of-file record unless nothing was written.
            count += rec.length;
            eof = false;
        }
        if ((epr != null)) {
            // Look up the encoder for the record type.
            RecordEncoder<EmfRecord> encoder = RecordTypes.getEncoder(epr.getType());
            if (writeRecord(encoder, epr)) {
                rCount++;
            }
        }
        // The EOF is skipped when the list was empty, nothing was written, or, without a
        // watermark, the copied records already ended with their own EOF.
        patchHeader(image, (count == 0) || (rCount == 0) || eof, rCount, delta);
    }

    /**
     * Writes an image whose records are read from its data stream.
     *
     * @param img the image.
     */
    private void writeStreamed(EmfImage img) {
        // The image's data stream is sought and read through its shared container, so it stays
        // locked for the whole pass.
        synchronized (img.getDataStreamContainer().getSyncRoot()) {
            prepareHeader(img.getHeader());
            // Positions the data stream just after the header so the reader starts at the first
            // record.
            img.getDataStreamContainer().seek(img.getHeader().getSize(), 0);

            // Writing Emf header
            // Look up the encoder for the record type.
            RecordEncoder<EmfRecord> headerEncoder = RecordTypes.getEncoder(img.getHeader().getType());
            writeRecord(headerEncoder, img.getHeader());

            EmfRecord[] rec = buildRecords(img);
            boolean eof = false;

            EmfReader em = new EmfReader(img.getDataStreamContainer());
            em.startParsing(img.getHeader());

            // Starts at 1 for the header written above, whatever writeRecord returned for it.
            int rCount = 1;
            // Tracks the largest positive select handle among written records, which sets where
            // the watermark's handles begin.
            int handle = 0;
            EmfCommentEmfPlus epr = null;
            while (!em.isComplete()) {
                EmfRecord record;
                // A null from the reader is neither written nor counted; the loop keeps going
                // until the reader reports completion.
                if ((record = em.readNextRecord()) != null) {
                    // With a watermark, the original EOF ends the copy unwritten; without one it
                    // is written, and eof stops patchHeader from adding a second.
                    if (record instanceof EmfEof) {
                        if (rec != null)
                            break;
                        eof = true;
                    }
                    // Breaking here also stops reading, so any records after this comment are not
                    // copied.
                    if (rec != null && record instanceof EmfCommentEmfPlus) {
                        EmfCommentEmfPlus c = (EmfCommentEmfPlus) record;
                        EmfPlusRecord[] pr = c.getEmfPlusRecords();
                        if ((pr.length > 0) && (pr[pr.length - 1] instanceof EmfPlusEndOfFile)) {
                            epr = c;
                            break;
                        }
                    }
                    // Look up the encoder for the record type.
                    RecordEncoder<EmfRecord> encoder = RecordTypes.getEncoder(record.getType());
                    if (writeRecord(encoder, record)) {
                        rCount++;
                        // Only selects that were actually written count toward the handle maximum.
                        if (record instanceof EmfSelectObject) {
                            int h = ((EmfSelectObject) record).getObjectHandle();
                            if (h > 0) {
                                handle = Math.max(handle, h);
                            }
                        }
                    }
                }
            }

            // Reader errors are recorded on the image rather than thrown.
            em.reset();
            img.setHasErrors(em.hasErrors());


            int count = rCount;
            int delta = 0;
            // The numbering matches the cached path, but it is based only on the selects written
            // above.
            if (rec != null) {
                handle++;

                int[] nh = {handle};
                remapHandles(rec, nh);
                delta = nh[0] - handle;

                for (EmfRecord r : rec) {
                    RecordEncoder<EmfRecord> encoder = RecordTypes.getEncoder(r.getType());
                    if (writeRecord(encoder, r)) {
                        rCount++;
                    }
                }
                count += rec.length;
                eof = false;
            }
            if ((epr != null)) {
                // Look up the encoder for the record type.
                RecordEncoder<EmfRecord> encoder = RecordTypes.getEncoder(epr.getType());
                if (writeRecord(encoder, epr)) {
                    rCount++;
                }
            }
            // With a watermark, the original EOF was never written, so a new one is appended here
            // after the watermark and the held-back comment.
            patchHeader(img, (count == 0) || (rCount == 0) || eof, rCount, delta);
        }
    }
}
