/*
 * Parses a WMF metafile from a stream in two phases. First, open scans any leading placeable and
 * clipboard headers and then the standard metafile header. After that, each readRecord call
 * returns one parsed record until the byte budget taken from that header runs out. The remaining
 * field links the phases: readHeader sets it from the header's file size and header size, and
 * readRecord subtracts each record's header and body bytes from it. Header bytes flow through
 * readBytes and fillBuffer, which reuse the bytes of a probe read as the start of the next header;
 * record bodies come through readBody and go to a record object chosen by function code.
 */
package com.belvovio.signature.internal.c.a.a.g.wmf;

import com.belvovio.signature.internal.c.a.a.g.metafilerecord.BitmapRectRecord;
import com.belvovio.signature.internal.c.a.a.g.metafilerecord.BitmapStretchRecord;
import com.belvovio.signature.internal.core.imaging.drawing.graphics.bitmap.DibBitBlitRecord;
import com.belvovio.signature.internal.core.imaging.drawing.graphics.bitmap.DibStretchBlitRecord;
import com.belvovio.signature.internal.core.imaging.drawing.graphics.bitmap.StretchBlitRecord;
import com.belvovio.signature.internal.c.a.a.g.codec.ByteUtils;
import com.belvovio.signature.internal.c.a.a.g.metafilerecords.ArcFillRecord;
import com.belvovio.signature.internal.c.a.a.g.metafilerecords.ArcRecord;
import com.belvovio.signature.internal.core.imaging.drawing.graphics.draw.ChordRecord;
import com.belvovio.signature.internal.c.a.a.g.metafilerecords.EllipseRecord;
import com.belvovio.signature.internal.core.imaging.drawing.graphics.draw.ExtTextOutRecord;
import com.belvovio.signature.internal.core.imaging.drawing.graphics.draw.FillRegionRecord;
import com.belvovio.signature.internal.core.imaging.drawing.graphics.draw.FrameRegionRecord;
import com.belvovio.signature.internal.core.imaging.drawing.graphics.draw.InvertRegionRecord;
import com.belvovio.signature.internal.metafile.records.LineToRecord;
import com.belvovio.signature.internal.core.imaging.drawing.graphics.draw.PaintRegionRecord;
import com.belvovio.signature.internal.core.imaging.drawing.graphics.draw.PatternBlitRecord;
import com.belvovio.signature.internal.c.a.a.g.metafilerecords.PolyPolygonRecord;
import com.belvovio.signature.internal.c.a.a.g.metafilerecords.PolygonRecord;
import com.belvovio.signature.internal.c.a.a.g.metafilerecords.PolylineRecord;
import com.belvovio.signature.internal.core.imaging.drawing.graphics.draw.RectangleRecord;
import com.belvovio.signature.internal.c.a.a.g.metafilerecords.RoundRectangleRecord;
import com.belvovio.signature.internal.core.imaging.drawing.graphics.draw.TextRecord;
import com.belvovio.signature.internal.wmf.escape.EscapeRecord;
import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;
import com.belvovio.signature.internal.imaging.core.shared.graphics.wmf.ClipboardHeader;
import com.belvovio.signature.internal.imaging.core.shared.graphics.wmf.ClipboardHeader16;
import com.belvovio.signature.internal.imaging.core.shared.graphics.wmf.ClipboardHeader32;
import com.belvovio.signature.internal.imaging.core.shared.graphics.wmf.EmptyMetaRecord;
import com.belvovio.signature.internal.imaging.core.shared.graphics.wmf.WmfHeader;
import com.belvovio.signature.internal.imaging.core.shared.graphics.wmf.WmfPlaceableHeader;
import com.belvovio.signature.internal.core.imaging.drawing.graphics.objects.BrushRecord;
import com.belvovio.signature.internal.imaging.formats.metafiles.wmf.objects.DeleteRecord;
import com.belvovio.signature.internal.core.imaging.drawing.graphics.objects.DibPatternBrushRecord;
import com.belvovio.signature.internal.imaging.formats.metafiles.wmf.objects.FontRecord;
import com.belvovio.signature.internal.core.imaging.drawing.graphics.objects.PaletteRecord;
import com.belvovio.signature.internal.core.imaging.drawing.graphics.objects.PatternBrushRecord;
import com.belvovio.signature.internal.imaging.formats.metafiles.wmf.objects.PenRecord;
import com.belvovio.signature.internal.core.imaging.drawing.graphics.objects.RegionRecord;
import com.belvovio.signature.internal.core.imaging.drawing.graphics.objects.SelectClipRegionRecord;
import com.belvovio.signature.internal.metafile.records.SelectObjectRecord;
import com.belvovio.signature.internal.core.imaging.drawing.graphics.raw.RawRecord;
import com.belvovio.signature.internal.external.graphics.imaging.vector.records.Record;
import com.belvovio.signature.internal.metafile.records.BackgroundColorRecord;
import com.belvovio.signature.internal.core.imaging.drawing.graphics.state.BackgroundModeRecord;
import com.belvovio.signature.internal.core.imaging.drawing.graphics.state.ExcludeClipRectRecord;
import com.belvovio.signature.internal.metafile.records.FillModeRecord;
import com.belvovio.signature.internal.core.imaging.drawing.graphics.state.IntersectClipRectRecord;
import com.belvovio.signature.internal.metafile.records.MapModeRecord;
import com.belvovio.signature.internal.metafile.records.MoveToRecord;
import com.belvovio.signature.internal.core.imaging.drawing.graphics.state.OffsetClipRegionRecord;
import com.belvovio.signature.internal.metafile.records.OffsetRecord;
import com.belvovio.signature.internal.core.imaging.drawing.graphics.state.OffsetViewportOriginRecord;
import com.belvovio.signature.internal.core.imaging.drawing.graphics.state.OffsetWindowOriginRecord;
import com.belvovio.signature.internal.core.imaging.drawing.graphics.state.RasterOperationRecord;
import com.belvovio.signature.internal.core.imaging.drawing.graphics.state.RealizePaletteRecord;
import com.belvovio.signature.internal.core.imaging.drawing.graphics.state.RestoreStateRecord;
import com.belvovio.signature.internal.metafile.records.SaveStateRecord;
import com.belvovio.signature.internal.core.imaging.drawing.graphics.state.ScaleViewportExtentRecord;
import com.belvovio.signature.internal.core.imaging.drawing.graphics.state.ScaleWindowExtentRecord;
import com.belvovio.signature.internal.metafile.records.StretchModeRecord;
import com.belvovio.signature.internal.metafile.records.TextAlignRecord;
import com.belvovio.signature.internal.core.imaging.drawing.graphics.state.TextCharExtraRecord;
import com.belvovio.signature.internal.metafile.records.TextColorRecord;
import com.belvovio.signature.internal.metafile.records.ViewportExtentRecord;
import com.belvovio.signature.internal.metafile.records.WindowExtentRecord;
import com.belvovio.signature.internal.core.imaging.drawing.graphics.state.WindowOriginRecord;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidParameterException;
import java.util.ArrayList;

/**
 * Reads the headers and records of a WMF metafile from a stream.
 */
public final class WmfReader {
    /**
     * Null until open; every read in this class goes straight to this stream.
     */
    private InputStream input;
    /**
     * Counts records parsed since open and is used only to label errors, so the number in an error
     * message is the zero-based index of the record that failed.
     */
    private int recordCount;
    /**
     * First-in, first-out queue of already-built records that readRecord hands out before reading
     * the stream again.
     */
    private ArrayList pendingRecords = new ArrayList();
    /**
     * Reused for every record header: a 4-byte little-endian size in 16-bit words, then a 2-byte
     * function code.
     */
    private byte[] headerBuffer = new byte[6];

    /**
     * Set only when a placeable header with non-zero width and height was found; otherwise it
     * stays null.
     */
    WmfPlaceableHeader placeableHeader;
    /**
     * Set by readHeader; its file size and header size set the remaining byte count.
     */
    WmfHeader header;
    /**
     * Holds the last clipboard header found during the scan; a later one replaces an earlier one.
     */
    ClipboardHeader extraRecord;

    byte[] pendingBytes = null;
    /**
     * Bytes of records still expected; it is 0 until open, so readRecord returns null before open.
     */
    long remaining = 0;

    /**
     * Leaves the reader without a stream; open must run before readRecord can return records.
     */
    public WmfReader() {
        input = null;
    }

    /**
     * Opens the metafile for reading.
     *
     * @param input the stream to read from. The WmfReader does not take over
     *              ownership of the stream, you must shut it explicitly.
     */
    public void open(InputStream input) throws RenderException {
        // An unchecked exception is thrown here rather than RenderException, so callers catching
        // only RenderException won't see it.
        if (input == null) {
            throw new InvalidParameterException("Stream cannot be null.");
        }

        this.input = input;
        // Restarts the error numbering, so records from a newly opened stream count from zero.
        recordCount = 0;
        // Headers are consumed here, which leaves the stream at the first record and makes
        // getHeader usable right after open.
        readHeader();
    }

    private void readHeader() throws RenderException {
        // Starts empty, so the first readBytes call takes all four probe bytes from the stream.
        byte[] data = new byte[0];

        try {
            // Index in data of the first byte not yet consumed by a header parser; readBytes
            // returns a new array starting at that byte, so offset goes back to 0 after each call.
            int offset = 0;
            try {
                // Each pass consumes one optional leading header; the loop ends only by break or
                // by a RenderException from a header parser, while an IOException escapes to the
                // outer catch.
                while (true) {
                    // Probes 4 bytes, first reusing any bytes the previous parser left unconsumed
                    // from offset on, so the returned array starts with the next unread bytes.
                    data = readBytes(data, offset, 4);
                    offset = 0;

                    // Both words are read as signed shorts, which is why the constants below are
                    // cast to short before comparing.
                    short key1 = ByteUtils.readShort(data, 0);
                    short key2 = ByteUtils.readShort(data, 2);

                    if ((key1 == (short) 0xCDD7) && (key2 == (short) 0x9AC6)) {
                        // The 4 probe bytes become the start of the 22-byte array, so the
                        // placeable header parser sees its key too.
                        data = readBytes(data, offset, 22);
                        offset = 0;

                        WmfPlaceableHeader fileHeader = new WmfPlaceableHeader();
                        // offset keeps the count the parser consumed; any of the 22 bytes it did
                        // not use carry into the next probe.
                        offset += fileHeader.read(data, offset);

                        // a placeable header without extent is ignored
                        if ((fileHeader.bounds.getWidth() != 0)
                                && (fileHeader.bounds.getHeight() != 0)) {
                            // The bytes are consumed either way; the scan goes on with the next
                            // probe.
                            placeableHeader = fileHeader;
                        }
                    } else if (((key1 >= 0) && (key1 <= 2) && (key2 == 9))
                            || (key1 <= 0) || (key1 > 8)) {
                        // The scan stops when the first word is 0, 1 or 2 and the second is 9, or
                        // when the first word is outside 1..8. Any other pair is taken as a
                        // clipboard header.
                        break;
                    } else {
                        ClipboardHeader clipboardHeader;

                        // A zero second word selects the 16-byte ClipboardHeader32 layout and any
                        // other value the 8-byte ClipboardHeader16, both sizes counting the 4
                        // probe bytes.
                        if (key2 == 0) {
                            data = readBytes(data, offset, 16);
                            clipboardHeader = new ClipboardHeader32();
                        } else {
                            data = readBytes(data, offset, 8);
                            clipboardHeader = new ClipboardHeader16();
                        }

                        offset = 0;
                        // As with the placeable header, the consumed count becomes the offset for
                        // the next probe.
                        offset += clipboardHeader.read(data, offset);

                        // Only the latest clipboard header is kept.
                        extraRecord = clipboardHeader;
                    }
                }
            } catch (RenderException rex) {
                // an unreadable leading header ends the header scan
            }
            // Reached after a break or when a header parser threw RenderException; data and offset
            // still hold the unconsumed bytes of the last read.
            WmfHeader wmfHeader = new WmfHeader();
            // Example: after a break on probe words 1 and 9, readBytes copies those 4 bytes and
            // fills the other 14 from the stream, so the probe becomes the start of the standard
            // header.
            byte[] whdr = readBytes(data, offset, 18);
            offset = 0;
            offset += wmfHeader.read(whdr, offset);
            header = wmfHeader;
            // File size and header size count 16-bit words, so doubling gives bytes, e.g. a
            // 100-word file with a 9-word header leaves 182 bytes of records.
            remaining = header.getFileSize() - header.getHeaderWords();
            remaining = remaining * 2;
        } catch (IOException ex) {
            // An IOException from any header read, including an early end of stream, is wrapped so
            // that open only declares RenderException.
            throw new RenderException("IOException occured during metafile reading", ex);
        }
    }

    /**
     * Returns an array that starts with data's bytes from offset on and holds at least len bytes,
     * topping it up from the stream when fewer remain; if enough remain, the whole leftover is
     * returned even when longer than len, and nothing is read.
     */
    private byte[] readBytes(byte[] data, int offset, int len) throws IOException {
        byte[] result;

        if (data.length - offset < len) {
            result = new byte[len];
            int origLen = data.length - offset;
            // An offset past data's end means bytes were consumed beyond what was read, so that
            // many are skipped on the stream before len fresh bytes are read.
            if (origLen < 0)
                this.input.skip(-origLen);

            int pos = 0;
            while (offset < data.length)
                result[pos++] = data[offset++];
            // pos counts the copied bytes, so only len minus pos bytes come from the stream.
            fillBuffer(result, pos, len - pos);
        } else {
            result = new byte[data.length - offset];

            int pos = 0;
            while (offset < data.length)
                result[pos++] = data[offset++];
            // Here len - pos is zero or negative, so fillBuffer reads nothing.
            fillBuffer(result, pos, len - pos);
        }

        return result;
    }

    /**
     * Loops because InputStream.read may return fewer bytes than asked for; an end of stream (-1)
     * before length bytes arrive throws IOException, and a length of zero or less reads nothing.
     */
    private void fillBuffer(byte buffer[], int offset, int length) throws IOException {
        int to = offset + length;
        int count = 0;

        if (length > 0) {
            while (offset < to) {
                count = input.read(buffer, offset, to - offset);
                if (count < 0)
                    throw new IOException("Unexpected end of file.");
                offset += count;
            }
        }
    }

    /**
     * Reads exactly length bytes in chunks of at most 8192, so the output grows with the bytes
     * that actually arrive instead of allocating the declared length up front; a length of 0
     * returns an empty array.
     */
    private byte[] readBody(int length) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(length, 8192));
        byte[] chunk = new byte[8192];
        int left = length;

        while (left > 0) {
            int count = input.read(chunk, 0, Math.min(chunk.length, left));
            // An end of stream inside a body throws, and readRecord wraps it with the record
            // number.
            if (count < 0)
                throw new IOException("Unexpected end of file.");
            out.write(chunk, 0, count);
            left -= count;
        }

        return out.toByteArray();
    }

    /**
     * Reads the next record from the input stream.
     *
     * @return The next record in the stream or null if the end of the
     * stream has been reached.
     */
    public synchronized Record readRecord() throws RenderException {
        // Queued records are served first, oldest first, without touching the stream or remaining.
        if (!pendingRecords.isEmpty()) {
            Record record = ((Record) pendingRecords.get(0));
            pendingRecords.remove(0);

            return record;
        }

        int bytes = 0;
        int headerBytes = 0;
        Record record = null;
        byte[] body;

        // Too few bytes left for a record header: end of the metafile.
        if (remaining <= 3) {
            return null;
        }

        try {
            // 4 or 5 leftover bytes also cannot hold the 6-byte header, so they end reading too.
            if (remaining < 6) {
                return null;
            }

            int readSize = 0;
            // Reads until the 6-byte buffer is full or read returns 0 or -1; once the buffer is
            // full the requested length is 0, read returns 0 and the loop stops.
            do {
                readSize = input.read(headerBuffer, headerBytes, headerBuffer.length - headerBytes);
                if (readSize > 0) {
                    headerBytes += readSize;
                }
            } while (readSize > 0);
            // All 6 bytes are charged even if fewer arrived; a short header ends reading just
            // below anyway.
            remaining -= headerBuffer.length;

            if (headerBytes < 4) {
                // a short trailer is ignored
                return null;
            } else if (headerBytes != 6) {
                // 4 or 5 header bytes mean the stream ended inside a record header.
                throw new RenderException("Unexpected end of file.");
            }

            // Record size in 16-bit words, counting its own 6-byte header; a size of 0 ends
            // reading.
            int recordLength = ByteUtils.readInt(headerBuffer, 0);
            if (recordLength == 0) {
                return null;
            }

            short function = ByteUtils.readShort(headerBuffer, 4);

            // Example: a size of 5 words gives 10 - 6 = 4 body bytes, and a size of 1 or 2 words
            // gives a negative count and is rejected.
            bytes = recordLength * 2 - 6;
            if (bytes < 0) {
                throw new RenderException("File broken.");
            }
            // The body is read before dispatch, so the stream moves past the record even when its
            // parser later fails.
            body = readBody(bytes);
            remaining -= bytes;

            // Each function code selects the record class whose read method parses the body; only
            // RawRecord is given the code itself.
            switch (function) {
                case 0x0000:
                    record = new EmptyMetaRecord();
                    break;
                case 0x001E:
                    record = new SaveStateRecord();
                    break;
                case 0x0035:
                    record = new RealizePaletteRecord();
                    break;
                case 0x00F7:
                    record = new PaletteRecord();
                    break;
                case 0x0102:
                    record = new BackgroundModeRecord();
                    break;
                case 0x0103:
                    record = new MapModeRecord();
                    break;
                case 0x0104:
                    record = new RasterOperationRecord();
                    break;
                case 0x0106:
                    record = new FillModeRecord();
                    break;
                case 0x0107:
                    record = new StretchModeRecord();
                    break;
                case 0x0108:
                    record = new TextCharExtraRecord();
                    break;
                case 0x0127:
                    record = new RestoreStateRecord();
                    break;
                case 0x012A:
                    record = new InvertRegionRecord();
                    break;
                case 0x012B:
                    record = new PaintRegionRecord();
                    break;
                case 0x012C:
                    record = new SelectClipRegionRecord();
                    break;
                case 0x012D:
                    record = new SelectObjectRecord();
                    break;
                case 0x012E:
                    record = new TextAlignRecord();
                    break;
                case 0x0142:
                    record = new DibPatternBrushRecord();
                    break;
                case 0x01F0:
                    record = new DeleteRecord();
                    break;
                case 0x01F9:
                    record = new PatternBrushRecord();
                    break;
                case 0x0201:
                    record = new BackgroundColorRecord();
                    break;
                case 0x0209:
                    record = new TextColorRecord();
                    break;
                case 0x020B:
                    record = new WindowOriginRecord();
                    break;
                case 0x020C:
                    record = new WindowExtentRecord();
                    break;
                case 0x020D:
                    record = new OffsetRecord();
                    break;
                case 0x020E:
                    record = new ViewportExtentRecord();
                    break;
                case 0x020F:
                    record = new OffsetWindowOriginRecord();
                    break;
                case 0x0211:
                    record = new OffsetViewportOriginRecord();
                    break;
                case 0x0213:
                    record = new LineToRecord();
                    break;
                case 0x0214:
                    record = new MoveToRecord();
                    break;
                case 0x0220:
                    record = new OffsetClipRegionRecord();
                    break;
                case 0x0228:
                    record = new FillRegionRecord();
                    break;
                case 0x02FA:
                    record = new PenRecord();
                    break;
                case 0x02FB:
                    record = new FontRecord();
                    break;
                case 0x02FC:
                    record = new BrushRecord();
                    break;
                case 0x0324:
                    record = new PolygonRecord();
                    break;
                case 0x0325:
                    record = new PolylineRecord();
                    break;
                case 0x0410:
                    record = new ScaleWindowExtentRecord();
                    break;
                case 0x0412:
                    record = new ScaleViewportExtentRecord();
                    break;
                case 0x0415:
                    record = new ExcludeClipRectRecord();
                    break;
                case 0x0416:
                    record = new IntersectClipRectRecord();
                    break;
                case 0x0418:
                    record = new EllipseRecord();
                    break;
                case 0x041B:
                    record = new RectangleRecord();
                    break;
                case 0x0429:
                    record = new FrameRegionRecord();
                    break;
                case 0x0521:
                    record = new TextRecord();
                    break;
                case 0x0538:
                    record = new PolyPolygonRecord();
                    break;
                case 0x061C:
                    record = new RoundRectangleRecord();
                    break;
                case 0x061D:
                    record = new PatternBlitRecord();
                    break;
                case 0x0626:
                    record = new EscapeRecord();
                    break;
                case 0x06FF:
                    record = new RegionRecord();
                    break;
                case 0x0817:
                    record = new ArcRecord();
                    break;
                case 0x081A:
                    record = new ArcFillRecord();
                    break;
                case 0x0830:
                    record = new ChordRecord();
                    break;
                case 0x0922:
                    record = new BitmapRectRecord();
                    break;
                case 0x0940:
                    record = new DibBitBlitRecord();
                    break;
                case 0x0A32:
                    record = new ExtTextOutRecord();
                    break;
                case 0x0B23:
                    record = new StretchBlitRecord();
                    break;
                case 0x0B41:
                    record = new DibStretchBlitRecord();
                    break;
                case 0x0F43:
                    record = new BitmapStretchRecord();
                    break;

                default:
                    // Unrecognised codes keep their function value in a RawRecord, so their bodies
                    // are still parsed and returned.
                    record = new RawRecord(function);
                    break;
            }

            // The whole body array is passed from offset 0; RenderException and
            // IndexOutOfBoundsException from a parser are handled below.
            record.read(body, 0, body.length);
            // Counted only after a successful parse.
            ++recordCount;
            return record;
        } catch (IOException ex) {
            // Each of the three failure kinds is rewrapped with the number of records read before
            // it, keeping the original as the cause.
            throw new RenderException("Error reading Wmf record number " + recordCount, ex);
        } catch (RenderException rex) {
            throw new RenderException("Error reading Wmf record number " + recordCount, rex);
        } catch (IndexOutOfBoundsException bex) {
            throw new RenderException("Error reading Wmf record number " + recordCount, bex);
        }
    }

    /**
     * Returns the Placeable Metafile Header for this file.
     *
     * @return the placeable metafile header, or null if there is none on this file.
     */
    public WmfPlaceableHeader getPlaceableHeader() {
        // Null when no placeable header was found or when its bounds had zero width or height.
        return placeableHeader;
    }

    /**
     * Returns the standard Metafile Header for this file.
     *
     * @return the metafile header.
     */
    public WmfHeader getHeader() {
        // Null before open has run.
        return header;
    }
}
