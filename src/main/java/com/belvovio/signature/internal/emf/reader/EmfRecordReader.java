/*
 * Decodes a metafile stream into record objects, one record per readRecord call, after setStream
 * has supplied the source. Each call takes a little-endian type code and total size from the
 * stream, checks the payload length against maxRecordSize, reads the payload into a buffer, builds
 * the record class matched to the type code and has that record parse the buffer. Type codes with
 * no dedicated class become a ByteBlock that carries the code. Records waiting in pendingRecords
 * are handed out before the stream is touched. Any failure during a read reaches the caller as an
 * EmfException2.
 */
package com.belvovio.signature.internal.emf.reader;

import com.belvovio.signature.internal.core.graphics.metafile.internal.records.AbstractRecord;
import com.belvovio.signature.internal.bundled.vendor.imaging.internal.metafilestate.OffsetClipRgnRecord;
import com.belvovio.signature.internal.bundled.vendor.imaging.internal.metafilestate.SetMetaRgnRecord;
import com.belvovio.signature.internal.bundled.vendor.imaging.internal.metafilestate.ExcludeClipRectRecord;
import com.belvovio.signature.internal.bundled.vendor.imaging.internal.metafilestate.IntersectClipRectRecord;
import com.belvovio.signature.internal.bundled.vendor.imaging.internal.metafilestate.SelectClipPathRecord;
import com.belvovio.signature.internal.bundled.vendor.imaging.internal.metafilestate.ExtSelectClipRgnRecord;
import com.belvovio.signature.internal.c.a.i.internal.shapes2.PolyPolygonFloatRecord;
import com.belvovio.signature.internal.c.a.i.internal.shapes2.PolyBezierIntRecord;
import com.belvovio.signature.internal.c.a.i.internal.shapes2.PolyBezierFloatRecord;
import com.belvovio.signature.internal.bundled.vendor.imaging.internal.shapes2.PolyTextOutARecord;
import com.belvovio.signature.internal.c.a.i.internal.shapes2.DrawTextRuns;
import com.belvovio.signature.internal.c.a.i.internal.shapes2.Polygon16Record;
import com.belvovio.signature.internal.c.a.i.internal.shapes2.PolylineRecord;
import com.belvovio.signature.internal.c.a.i.internal.shapes2.Polyline16Record;
import com.belvovio.signature.internal.c.a.i.internal.shapes2.PolygonRecord;
import com.belvovio.signature.internal.c.a.i.internal.shapes2.Bezier16Record;
import com.belvovio.signature.internal.c.a.i.internal.shapes2.BezierRecord;
import com.belvovio.signature.internal.c.a.i.internal.shapes2.RectangleRecord;
import com.belvovio.signature.internal.c.a.i.internal.shapes2.RoundRectangleRecord;
import com.belvovio.signature.internal.bundled.vendor.imaging.internal.shapes2.SetPixelRecord;
import com.belvovio.signature.internal.bundled.vendor.imaging.internal.shapes2.StrokeAndFillPathRecord;
import com.belvovio.signature.internal.c.a.i.internal.shapes2.EndPathRecord;
import com.belvovio.signature.internal.bundled.vendor.imaging.internal.shapes2.PaintRgnRecord;
import com.belvovio.signature.internal.bundled.vendor.imaging.internal.shapes2.PieRecord;
import com.belvovio.signature.internal.bundled.vendor.imaging.internal.shapes2.PolyBezierRecord;
import com.belvovio.signature.internal.bundled.vendor.imaging.internal.shapes2.PolyBezierToRecord;
import com.belvovio.signature.internal.c.a.i.internal.shapes2.ArcRecord;
import com.belvovio.signature.internal.core.graphics.emf.internal.records.EllipseRecord;
import com.belvovio.signature.internal.bundled.vendor.imaging.internal.shapes2.EllipticArcRecord;
import com.belvovio.signature.internal.bundled.vendor.imaging.internal.shapes2.ChordRecord;
import com.belvovio.signature.internal.bundled.vendor.imaging.internal.shapes2.ExtFloodFillRecord;
import com.belvovio.signature.internal.c.a.i.internal.shapes2.LineSegment2;
import com.belvovio.signature.internal.bundled.vendor.imaging.internal.shapes2.ArcToRecord;
import com.belvovio.signature.internal.bundled.vendor.imaging.internal.shapes2.PolyDrawRecord;
import com.belvovio.signature.internal.c.a.i.internal.shapes2.FillShape;
import com.belvovio.signature.internal.c.a.i.internal.shapes2.ClipRegion;
import com.belvovio.signature.internal.bundled.vendor.imaging.internal.shapes2.FrameRgnRecord;
import com.belvovio.signature.internal.bundled.vendor.imaging.internal.shapes2.ExtTextOutARecord;
import com.belvovio.signature.internal.c.a.i.internal.shapes2.TextDraw;
import com.belvovio.signature.internal.bundled.vendor.imaging.internal.shapes2.PolyBezier16Record;
import com.belvovio.signature.internal.c.a.i.internal.shapes2.FillPolygonShort;
import com.belvovio.signature.internal.c.a.i.internal.shapes2.PolyPolygonIntRecord;
import com.belvovio.signature.internal.bundled.vendor.imaging.internal.shapes2.PolyDraw16Record;
import com.belvovio.signature.internal.bundled.vendor.imaging.internal.shapes2.GradientFillRecord;
import com.belvovio.signature.internal.bundled.vendor.imaging.internal.creation.CreatePenRecord;
import com.belvovio.signature.internal.bundled.vendor.imaging.internal.creation.CreateBrushIndirectRecord;
import com.belvovio.signature.internal.bundled.vendor.imaging.internal.creation.CreatePaletteRecord;
import com.belvovio.signature.internal.bundled.vendor.imaging.internal.creation.ExtCreateFontIndirectRecord;
import com.belvovio.signature.internal.bundled.vendor.imaging.internal.creation.CreateMonoBrushRecord;
import com.belvovio.signature.internal.bundled.vendor.imaging.internal.creation.CreateDibPatternBrushRecord;
import com.belvovio.signature.internal.bundled.vendor.imaging.internal.creation.ExtCreatePenRecord;
import com.belvovio.signature.internal.bundled.vendor.imaging.internal.settings.OriginRecord;
import com.belvovio.signature.internal.bundled.vendor.imaging.internal.settings.ClosePathSegment;
import com.belvovio.signature.internal.bundled.vendor.imaging.internal.settings.LineTo2;
import com.belvovio.signature.internal.bundled.vendor.imaging.internal.settings.RestoreDcRecord;
import com.belvovio.signature.internal.bundled.vendor.imaging.internal.settings.ScaleViewportExtRecord;
import com.belvovio.signature.internal.bundled.vendor.imaging.internal.settings.ScaleWindowExtRecord;
import com.belvovio.signature.internal.bundled.vendor.imaging.internal.settings.SetArcDirectionRecord;
import com.belvovio.signature.internal.bundled.vendor.imaging.internal.settings.SetBkColorRecord;
import com.belvovio.signature.internal.bundled.vendor.imaging.internal.settings.SetBkModeRecord;
import com.belvovio.signature.internal.bundled.vendor.imaging.internal.settings.MoveToPoint;
import com.belvovio.signature.internal.bundled.vendor.imaging.internal.settings.SetColorAdjustmentRecord;
import com.belvovio.signature.internal.bundled.vendor.imaging.internal.settings.SetIcmModeRecord;
import com.belvovio.signature.internal.bundled.vendor.imaging.internal.settings.EndRecord;
import com.belvovio.signature.internal.bundled.vendor.imaging.internal.settings.SetMapperFlagsRecord;
import com.belvovio.signature.internal.bundled.vendor.imaging.internal.settings.SetLineWidth2;
import com.belvovio.signature.internal.bundled.vendor.imaging.internal.settings.SetPolyFillModeRecord;
import com.belvovio.signature.internal.bundled.vendor.imaging.internal.settings.SetLineCap2;
import com.belvovio.signature.internal.bundled.vendor.imaging.internal.settings.SetStretchBltModeRecord;
import com.belvovio.signature.internal.bundled.vendor.imaging.internal.settings.SetAlpha;
import com.belvovio.signature.internal.bundled.vendor.imaging.internal.settings.SetColor2;
import com.belvovio.signature.internal.bundled.vendor.imaging.internal.settings.CubicTo;
import com.belvovio.signature.internal.bundled.vendor.imaging.internal.settings.MoveToExRecord;
import com.belvovio.signature.internal.bundled.vendor.imaging.internal.settings.SaveDcRecord;
import com.belvovio.signature.internal.bundled.vendor.imaging.internal.settings.RealizePaletteRecord;
import com.belvovio.signature.internal.bundled.vendor.imaging.internal.settings.InvertRgnRecord;
import com.belvovio.signature.internal.bundled.vendor.imaging.internal.settings.PixelFormatRecord;
import com.belvovio.signature.internal.bundled.vendor.imaging.internal.settings.SetLayoutRecord;
import com.belvovio.signature.internal.bundled.vendor.imaging.internal.transforms.SetWorldTransformRecord;
import com.belvovio.signature.internal.bundled.vendor.imaging.internal.transforms.ModifyWorldTransformRecord;
import com.belvovio.signature.internal.bundled.vendor.imaging.internal.selection.SelectObjectRecord;
import com.belvovio.signature.internal.bundled.vendor.imaging.internal.selection.DeleteObjectRecord;
import com.belvovio.signature.internal.bundled.vendor.imaging.internal.selection.SelectPaletteRecord;
import com.belvovio.signature.internal.bundled.vendor.imaging.internal.selection.SetPaletteEntriesRecord;
import com.belvovio.signature.internal.bundled.vendor.imaging.internal.selection.ResizePaletteRecord;
import com.belvovio.signature.internal.bundled.vendor.imaging.internal.paths.BeginPathRecord;
import com.belvovio.signature.internal.bundled.vendor.imaging.internal.paths.EndPathDefinitionRecord;
import com.belvovio.signature.internal.bundled.vendor.imaging.internal.paths.CloseFigureRecord;
import com.belvovio.signature.internal.bundled.vendor.imaging.internal.paths.FlattenPathRecord;
import com.belvovio.signature.internal.bundled.vendor.imaging.internal.paths.WidenPathRecord;
import com.belvovio.signature.internal.bundled.vendor.imaging.internal.paths.AbortPathRecord;
import com.belvovio.signature.internal.metafile.emf.EmfHeaderRecord;
import com.belvovio.signature.internal.metafile.emf.EofPaletteRecord;
import com.belvovio.signature.internal.metafile.comments.GdiCommentRecord;
import com.belvovio.signature.internal.bundled.vendor.imaging.internal.bitmaps.AlphaBlendRecord;
import com.belvovio.signature.internal.bundled.vendor.imaging.internal.bitmaps.BitBltRecord;
import com.belvovio.signature.internal.bundled.vendor.imaging.internal.bitmaps.MaskBltRecord;
import com.belvovio.signature.internal.bundled.vendor.imaging.internal.bitmaps.PlgBltRecord;
import com.belvovio.signature.internal.bundled.vendor.imaging.internal.bitmaps.SetDiBitsToDeviceRecord;
import com.belvovio.signature.internal.bundled.vendor.imaging.internal.bitmaps.StretchBltRecord;
import com.belvovio.signature.internal.bundled.vendor.imaging.internal.bitmaps.StretchDiBitsRecord;
import com.belvovio.signature.internal.core.graphics.metafile.internal.blocks.ByteBlock;
import com.belvovio.signature.internal.bundled.vendor.imaging.internal.exceptions.EmfException2;

import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;

/**
 * Represents reader to read EMF records.
 */
public class EmfRecordReader {
    /// <summary>
    /// EMF records must be read from this stream.
    /// </summary>
    private InputStream stream;

    /**
     * Represents current position.
     */
    private int position;

    /// <summary>
    /// Records queued to be returned before the stream is read again.
    /// </summary>
    private List<AbstractRecord> pendingRecords = new ArrayList<AbstractRecord>();

    /**
     * Maximum allowed record payload size in bytes.
     */
    int maxRecordSize;

    /**
     * Initializes a new instance of the {@link EmfRecordReader } class.
     */
    public EmfRecordReader() {
        // The stream stays null until setStream is called; a readRecord call before that fails
        // inside its try block with a NullPointerException, which is rethrown wrapped in an
        // EmfException2.
        this.stream = null;
        this.position = 0;
        // The limit applies to the payload only, because the 8 header bytes are subtracted before
        // the check. With this default, a record whose size field exceeds 65544 is rejected unless
        // setMaxRecordSize raises the limit.
        this.maxRecordSize = 65536;
    }

    /**
     * Sets the stream from which to read.
     *
     * @param value
     *            The {@link InputStream} containing the metafile.
     */
    public void setStream(InputStream value) throws EmfException2 {
        // A null argument raises InvalidParameterException, which is an unchecked exception from
        // java.security, not the declared EmfException2.
        if (value == null)
            throw new InvalidParameterException("stream cannot be null");
        // Calling this again switches sources for later reads, but pendingRecords is not cleared,
        // so any queued records are still returned first.
        this.stream = value;
    }


    /**
     * Reads the next record.
     *
     * @return The record.
     */
    public AbstractRecord readRecord() throws EmfException2 {
        // Queued records take priority over the stream. The queue is first-in first-out because
        // the head is always taken from index 0.
        if (!this.pendingRecords.isEmpty()) {
            AbstractRecord record = this.pendingRecords.get(0);
            // Removing index 0 shifts the remaining entries down, so the next call finds the
            // following record at index 0.
            this.pendingRecords.remove(0);
            return record;
        }

        // Every switch branch assigns rec, including the default branch. As a result, rec is
        // non-null once parsing has run.
        AbstractRecord rec = null;
        try {
            // The first DWORD of each record is its type code and selects the class in the switch
            // below.
            int recType = this.readDword();
            // The size field counts the whole record, including the 8 bytes just consumed for type
            // and size. Subtracting them leaves the payload length, so reading exactly that many
            // bytes leaves the stream at the next record's header. For example, a size field of 20
            // gives a 12-byte payload.
            int recSize = this.readDword() - 8;

            // A negative result covers size fields below 8 and DWORDs with the high bit set, which
            // readDword returns as negative ints. Zero is allowed and yields an empty buffer. The
            // upper bound also caps the allocation on the next line, so a corrupt size cannot
            // request an enormous array.
            if (recSize < 0 || recSize > this.maxRecordSize) {
                // This exception is raised inside the try block. The catch below therefore wraps
                // it again, and it reaches the caller as the cause of the outer EmfException2.
                throw new EmfException2("Error reading file.");
            }

            byte[] buffer = new byte[recSize];
            // The payload is read before the type is examined, so a record of an unrecognised type
            // is still consumed whole and the following record starts at the right byte.
            this.readFully(buffer);

            // Type codes 1 through 68, 70 through 98, 104, 114, 115 and 118 each have their own
            // class. Every other value, including zero, negatives and codes above 118, goes to the
            // default branch.
            switch (recType) {
                case 1:
                    rec = new EmfHeaderRecord();
                    break;
                case 2:
                    rec = new PolyBezierRecord();
                    break;
                case 3:
                    rec = new PolylineRecord();
                    break;
                case 4:
                    rec = new PolygonRecord();
                    break;
                case 5:
                    rec = new PolyBezierToRecord();
                    break;
                case 6:
                    rec = new BezierRecord();
                    break;
                case 7:
                    rec = new PolyBezierFloatRecord();
                    break;
                case 8:
                    rec = new PolyPolygonFloatRecord();
                    break;
                case 9:
                    rec = new ClosePathSegment();
                    break;
                case 10:
                    rec = new LineTo2();
                    break;
                case 11:
                    rec = new CubicTo();
                    break;
                case 12:
                    rec = new OriginRecord();
                    break;
                case 13:
                    rec = new MoveToPoint();
                    break;
                case 14:
                    rec = new EofPaletteRecord();
                    break;
                case 15:
                    rec = new SetPixelRecord();
                    break;
                case 16:
                    rec = new SetMapperFlagsRecord();
                    break;
                case 17:
                    rec = new EndRecord();
                    break;
                case 18:
                    rec = new SetBkModeRecord();
                    break;
                case 19:
                    rec = new SetPolyFillModeRecord();
                    break;
                case 20:
                    rec = new SetLineCap2();
                    break;
                case 21:
                    rec = new SetStretchBltModeRecord();
                    break;
                case 22:
                    rec = new SetAlpha();
                    break;
                case 23:
                    rec = new SetColorAdjustmentRecord();
                    break;
                case 24:
                    rec = new SetColor2();
                    break;
                case 25:
                    rec = new SetBkColorRecord();
                    break;
                case 26:
                    rec = new OffsetClipRgnRecord();
                    break;
                case 27:
                    rec = new MoveToExRecord();
                    break;
                case 28:
                    rec = new SetMetaRgnRecord();
                    break;
                case 29:
                    rec = new ExcludeClipRectRecord();
                    break;
                case 30:
                    rec = new IntersectClipRectRecord();
                    break;
                case 31:
                    rec = new ScaleViewportExtRecord();
                    break;
                case 32:
                    rec = new ScaleWindowExtRecord();
                    break;
                case 33:
                    rec = new SaveDcRecord();
                    break;
                case 34:
                    rec = new RestoreDcRecord();
                    break;
                case 35:
                    rec = new SetWorldTransformRecord();
                    break;
                case 36:
                    rec = new ModifyWorldTransformRecord();
                    break;
                case 37:
                    rec = new SelectObjectRecord();
                    break;
                case 38:
                    rec = new CreatePenRecord();
                    break;
                case 39:
                    rec = new CreateBrushIndirectRecord();
                    break;
                case 40:
                    rec = new DeleteObjectRecord();
                    break;
                case 41:
                    rec = new ArcRecord();
                    break;
                case 42:
                    rec = new EllipseRecord();
                    break;
                case 43:
                    rec = new RectangleRecord();
                    break;
                case 44:
                    rec = new RoundRectangleRecord();
                    break;
                case 45:
                    rec = new EllipticArcRecord();
                    break;
                case 46:
                    rec = new ChordRecord();
                    break;
                case 47:
                    rec = new PieRecord();
                    break;
                case 48:
                    rec = new SelectPaletteRecord();
                    break;
                case 49:
                    rec = new CreatePaletteRecord();
                    break;
                case 50:
                    rec = new SetPaletteEntriesRecord();
                    break;
                case 51:
                    rec = new ResizePaletteRecord();
                    break;
                case 52:
                    rec = new RealizePaletteRecord();
                    break;
                case 53:
                    rec = new ExtFloodFillRecord();
                    break;
                case 54:
                    rec = new LineSegment2();
                    break;
                case 55:
                    rec = new ArcToRecord();
                    break;
                case 56:
                    rec = new PolyDrawRecord();
                    break;
                case 57:
                    rec = new SetArcDirectionRecord();
                    break;
                case 58:
                    rec = new SetLineWidth2();
                    break;
                case 59:
                    rec = new BeginPathRecord();
                    break;
                case 60:
                    rec = new EndPathDefinitionRecord();
                    break;
                case 61:
                    rec = new CloseFigureRecord();
                    break;
                case 62:
                    rec = new FillShape();
                    break;
                case 63:
                    rec = new StrokeAndFillPathRecord();
                    break;
                case 64:
                    rec = new EndPathRecord();
                    break;
                case 65:
                    rec = new FlattenPathRecord();
                    break;
                case 66:
                    rec = new WidenPathRecord();
                    break;
                case 67:
                    rec = new SelectClipPathRecord();
                    break;
                case 68:
                    rec = new AbortPathRecord();
                    break;
                // Type 69 has no case of its own, so it is built by the default branch as a
                // ByteBlock.
                case 70:
                    rec = new GdiCommentRecord();
                    break;
                case 71:
                    rec = new ClipRegion();
                    break;
                case 72:
                    rec = new FrameRgnRecord();
                    break;
                case 73:
                    rec = new InvertRgnRecord();
                    break;
                case 74:
                    rec = new PaintRgnRecord();
                    break;
                case 75:
                    rec = new ExtSelectClipRgnRecord();
                    break;
                case 76:
                    rec = new BitBltRecord();
                    break;
                case 77:
                    rec = new StretchBltRecord();
                    break;
                case 78:
                    rec = new MaskBltRecord();
                    break;
                case 79:
                    rec = new PlgBltRecord();
                    break;
                case 80:
                    rec = new SetDiBitsToDeviceRecord();
                    break;
                case 81:
                    rec = new StretchDiBitsRecord();
                    break;
                case 82:
                    rec = new ExtCreateFontIndirectRecord();
                    break;
                case 83:
                    rec = new ExtTextOutARecord();
                    break;
                case 84:
                    rec = new TextDraw();
                    break;
                case 85:
                    rec = new PolyBezier16Record();
                    break;
                case 86:
                    rec = new Polygon16Record();
                    break;
                case 87:
                    rec = new Polyline16Record();
                    break;
                case 88:
                    rec = new FillPolygonShort();
                    break;
                case 89:
                    rec = new Bezier16Record();
                    break;
                case 90:
                    rec = new PolyBezierIntRecord();
                    break;
                case 91:
                    rec = new PolyPolygonIntRecord();
                    break;
                case 92:
                    rec = new PolyDraw16Record();
                    break;
                case 93:
                    rec = new CreateMonoBrushRecord();
                    break;
                case 94:
                    rec = new CreateDibPatternBrushRecord();
                    break;
                case 95:
                    rec = new ExtCreatePenRecord();
                    break;
                case 96:
                    rec = new PolyTextOutARecord();
                    break;
                case 97:
                    rec = new DrawTextRuns();
                    break;
                case 98:
                    rec = new SetIcmModeRecord();
                    break;
                // Types 99 through 103 have no case and fall to the default branch.
                case 104:
                    rec = new PixelFormatRecord();
                    break;
                // Types 105 through 113 have no case and fall to the default branch.
                case 114:
                    rec = new AlphaBlendRecord();
                    break;
                case 115:
                    rec = new SetLayoutRecord();
                    break;
                // Types 116 and 117 have no case and fall to the default branch.
                case 118:
                    rec = new GradientFillRecord();
                    break;
                default:
                    // The ByteBlock keeps the type code it was given. It is then passed the
                    // payload through read() like every other record, so unknown records still
                    // come back to the caller instead of being dropped.
                    rec = new ByteBlock(recType);
                    break;
            }

            // Now parse the record
            rec.read(buffer, 0, buffer.length);

            if (rec instanceof EofPaletteRecord) {
                this.pendingRecords.add(rec);
                rec = this.pendingRecords.get(0);
                this.pendingRecords.remove(0);
            }

        } catch (Exception ex) {
            // Every Exception raised in the try block is wrapped here. That includes the size
            // check above, an IOException from readDword, a NullPointerException when no stream
            // was set, and any failure thrown by a record's read method. A stream that ends
            // exactly at a record boundary therefore also surfaces as this exception, with the
            // IOException as its cause.
            throw new EmfException2("Error reading Emf metafile", ex);
        }

        // This is reached only after the record has parsed its payload, or via the early return of
        // a queued record above.
        return rec;
    }

    /**
     * Reads a DWORD.
     *
     * @return The next 4 bytes in the stream interpreted as a little endian DWORD.
     */
    private int readDword() throws IOException {
        // The bytes are assembled least significant first. For example, the bytes 0x14, 0x00,
        // 0x00, 0x00 leave result as 0x14000000, then 0x00140000, then 0x00001400, and finally
        // 0x00000014, which is 20.
        int result = 0;
        // Exactly four bytes are consumed per call, one at a time, so the stream position advances
        // by 4 whenever the method returns normally.
        for (int i = 0; i < 4; ++i) {
            // The unsigned shift moves earlier bytes down without copying the sign bit, so each
            // byte ends up 8 bits lower than the one read after it.
            result >>>= 8;
            // The single-byte read returns 0 to 255, or -1 at end of stream. On -1, any bytes
            // already read for this DWORD are consumed but discarded with the exception.
            int val = this.stream.read();
            if (val < 0)
                throw new IOException("Error reading DWORD");
            // Each new byte enters at the top 8 bits, and the shifts on the following iterations
            // carry it down to its final place. A last byte of 0x80 or more leaves the sign bit
            // set, so the int is negative.
            val <<= 24;
            result = result | val;
        }
        // The value is returned as a signed int. Callers that compare it numerically see DWORDs of
        // 0x80000000 and above as negative.
        return result;
    }

    /**
     * Fills a whole buffer from the stream.
     *
     * @param buffer
     *            The buffer.
     * @return The number of bytes read.
     */

    private int readFully(byte[] buffer) throws IOException {
        // The whole array is the target, so a zero-length buffer returns 0 at once without calling
        // the stream.
        return this.readFully(buffer, 0, buffer.length);
    }

    /**
     * InputStream.read may return fewer bytes than asked, so the call is repeated until length
     * bytes have arrived or the stream reports its end. The return value can therefore be smaller
     * than length when the stream ends early.
     */
    private int readFully(byte[] buffer, int offset, int length) throws IOException {
        // Running count of bytes copied into the buffer across all read calls.
        int totalRead = 0;
        // Starting at 1 lets the loop run its first iteration. It then holds the count from the
        // latest read, and reaching zero stops the loop.
        int readCount = 1;
        // The loop ends when the requested length is filled or a read returned nothing. For a
        // positive length, InputStream.read either returns at least one byte or -1, so in practice
        // it stops only at completion or end of stream.
        while (length > 0 && readCount > 0) {
            readCount = this.stream.read(buffer, offset, length);
            // End of stream, signalled by -1, is turned into 0. This keeps the totals below from
            // being reduced and ends the loop on its next check.
            if (readCount < 0)
                readCount = 0;

            // Offset and length move together, so the next read continues right after the bytes
            // just stored and asks only for what is still missing. For example, asking for 12 and
            // receiving 5 leads to a second request for 7 bytes at offset 5.
            totalRead += readCount;
            offset += readCount;
            length -= readCount;
        }

        // The total equals the requested length unless the stream ended first, in which case it
        // counts only the bytes actually stored and the rest of the buffer keeps its prior
        // contents.
        return totalRead;
    }

    /**
     * The new limit applies from the next record read from the stream onwards, and is compared
     * with the payload size after the 8 header bytes are removed. No range check is made: a value
     * of 0 admits only records whose size field is exactly 8, and a negative value causes every
     * record read from the stream to be rejected.
     */
    public void setMaxRecordSize(int value) {
        // The field is also visible within the package, so code in the same package can change the
        // limit without calling this setter.
        this.maxRecordSize = value;
    }
}
