/*
 * Parses a WMF metafile from a stream in two phases: open stores the stream and scans the leading
 * headers, then each readRecord call takes one record off the same stream. The header scan reads
 * any placeable and clipboard headers and then the file header, whose size fields set the byte
 * budget kept in remaining. readRecord spends that budget on each 6-byte record header and its
 * payload, picks a record class by type code and hands it the payload bytes. Both phases share the
 * stream position, so records can only be read after open and in stream order.
 */
package com.belvovio.signature.internal.c.a.b.internal.wmf2;

import com.belvovio.signature.internal.c.a.b.internal.wmf.WmfClipboardHeader;
import com.belvovio.signature.internal.c.a.b.internal.wmf.WmfClipboard16Header;
import com.belvovio.signature.internal.c.a.b.internal.wmf.WmfClipboard32Header;
import com.belvovio.signature.internal.c.a.b.internal.wmf.WmfEmptyHeader;
import com.belvovio.signature.internal.c.a.b.internal.wmf.WmfHeader;
import com.belvovio.signature.internal.c.a.b.internal.wmf.WmfPlaceableHeader;
import com.belvovio.signature.internal.metafile.records4.Record;
import com.belvovio.signature.internal.imaging.codecs.metafiles.internal.exceptions.FormatException2;
import com.belvovio.signature.internal.imaging.util.ByteCodec;
import com.belvovio.signature.internal.bundled.imaging.core.internal.wmf.EscapeRecord;
import com.belvovio.signature.internal.imaging.codecs.metafiles.internal.generic.GenericRecord;
import com.belvovio.signature.internal.c.a.b.internal.wmf3.PolygonRecord;
import com.belvovio.signature.internal.imaging.codecs.metafiles.internal.wmf3.RectangleRecord;
import com.belvovio.signature.internal.c.a.b.internal.wmf3.MetafileImageRecord;
import com.belvovio.signature.internal.c.a.b.internal.wmf3.DeviceContextRecord;
import com.belvovio.signature.internal.c.a.b.internal.wmf3.PointOffsetRecord;
import com.belvovio.signature.internal.imaging.codecs.metafiles.internal.wmf3.BitmapRecord;
import com.belvovio.signature.internal.c.a.b.internal.wmf3.PolylineRecord;
import com.belvovio.signature.internal.c.a.b.internal.wmf3.EllipseRecord;
import com.belvovio.signature.internal.c.a.b.internal.wmf3.RegionFrameRecord;
import com.belvovio.signature.internal.c.a.b.internal.wmf3.TextOutRecord;
import com.belvovio.signature.internal.c.a.b.internal.wmf3.PolyPolygonRecord;
import com.belvovio.signature.internal.c.a.b.internal.wmf3.RoundRectRecord;
import com.belvovio.signature.internal.c.a.b.internal.wmf3.ShapeClipRecord;
import com.belvovio.signature.internal.c.a.b.internal.wmf3.ChordRecord;
import com.belvovio.signature.internal.c.a.b.internal.wmf3.PieRecord;
import com.belvovio.signature.internal.imaging.engine.core.internal.blocks.PrintFlagsBlock;
import com.belvovio.signature.internal.imaging.codecs.metafiles.internal.blocks.RawBlock;
import com.belvovio.signature.internal.imaging.engine.core.internal.blocks.GuideBlock;
import com.belvovio.signature.internal.imaging.engine.core.internal.blocks.PathRecordBlock;
import com.belvovio.signature.internal.imaging.engine.core.internal.blocks.AlphaChannelBlock;
import com.belvovio.signature.internal.imaging.engine.core.internal.blocks.PathPointBlock;
import com.belvovio.signature.internal.imaging.engine.core.internal.blocks.BlendInfoBlock;
import com.belvovio.signature.internal.imaging.engine.core.internal.blocks.ColorSpaceBlock;
import com.belvovio.signature.internal.imaging.engine.core.internal.blocks.ColorTableBlock;
import com.belvovio.signature.internal.imaging.engine.core.internal.blocks.ThumbnailBlock;
import com.belvovio.signature.internal.metafile.records5.SetLayoutRecord;
import com.belvovio.signature.internal.metafile.records5.DimensionRecord;
import com.belvovio.signature.internal.metafile.records5.ColorRecord;
import com.belvovio.signature.internal.metafile.records5.SingleWordRecord;
import com.belvovio.signature.internal.metafile.records5.WordValueRecord;
import com.belvovio.signature.internal.metafile.records5.WordRecord;
import com.belvovio.signature.internal.metafile.records5.CountRecord;
import com.belvovio.signature.internal.metafile.records5.IndexRecord;
import com.belvovio.signature.internal.metafile.records5.EmptyWordRecord;
import com.belvovio.signature.internal.metafile.records5.FlagsRecord;
import com.belvovio.signature.internal.metafile.records5.EndRecord;
import com.belvovio.signature.internal.imaging.codecs.metafiles.internal.metafile.records5.PointRecord;
import com.belvovio.signature.internal.metafile.records5.RectRecord;
import com.belvovio.signature.internal.metafile.records5.NullRecord;
import com.belvovio.signature.internal.metafile.records5.BrushColorRecord;
import com.belvovio.signature.internal.metafile.records5.OriginRecord;
import com.belvovio.signature.internal.metafile.records5.ExtentRecord;
import com.belvovio.signature.internal.metafile.records5.ScaleRecord;
import com.belvovio.signature.internal.metafile.records5.SizeRecord;
import com.belvovio.signature.internal.metafile.records5.PointPairRecord;
import com.belvovio.signature.internal.metafile.records5.PointsRecord;
import com.belvovio.signature.internal.metafile.records5.ScaledRectRecord;
import com.belvovio.signature.internal.imaging.codecs.metafiles.internal.metafile.records5.ArcRecord;
import com.belvovio.signature.internal.metafile.records5.TextRecord;
import com.belvovio.signature.internal.c.a.b.internal.metafile3.DibBitBltRecord;
import com.belvovio.signature.internal.c.a.b.internal.metafile3.BitBltRecord;
import com.belvovio.signature.internal.c.a.b.internal.metafile3.DibStretchBltRecord;

import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidParameterException;
import java.util.ArrayList;

/**
 * This class implements a WMF metafile reading functionality.
 */
public final class WmfReader {
    /**
     * Source stream; it stays null until open, and readRecord never touches it while remaining is
     * still zero.
     */
    private InputStream inputStream;
    /**
     * Count of records fully read since open; because it is bumped only after a record parses,
     * error messages carry the zero-based number of the record that failed.
     */
    private int recordIndex;
    /**
     * Records handed out before any new read from the stream, oldest first; the shown code only
     * drains this list.
     */
    private ArrayList pendingRecords = new ArrayList();
    /**
     * Reused for every record header: a 4-byte size in 16-bit words followed by a 2-byte type
     * code.
     */
    private byte[] headerBuffer = new byte[6];
    byte[] data = null;

    /**
     * Bytes of record data still expected according to the file header; readRecord subtracts each
     * header and payload and stops once fewer than 6 bytes are left.
     */
    long remaining = 0;

    /**
     * Gets the file WMF placeable header. Equal to null if not supported by the original metafile.
     *
     * @return WMF Placeable header.
     */
    public WmfPlaceableHeader getPlaceable() {
        // Also null when a placeable header was present but had zero width or zero height, because
        // readHeaders drops such a header.
        return placeable;
    }

    WmfPlaceableHeader placeable;
    /**
     * Gets the file extension WMF header. Equal to null if not supported by the original metafile.
     *
     * @return WMF extension header.
     */
    public WmfClipboardHeader getExtHeader() {
        // When several clipboard headers precede the file header, only the last one read is kept
        // here.
        return extHeader;
    }

    WmfClipboardHeader extHeader;
    /**
     * Gets the file schema WMF header.
     *
     * @return WMF schema header.
     */
    public WmfHeader getFileHeader() {
        return fileHeader;
    }

    WmfHeader fileHeader;

    /**
     * An unset stream is harmless before open: remaining starts at 0, so readRecord returns null
     * without reading.
     */
    public WmfReader() {
        inputStream = null;
    }

    /**
     * A null input raises InvalidParameterException, which is unchecked, while header problems
     * surface as FormatException2 from readHeaders; recordIndex is reset so record numbers in
     * errors start again at zero.
     */
    public void open(InputStream input) throws FormatException2 {
        if (input == null) {
            throw new InvalidParameterException("Stream cannot be null.");
        }
        this.inputStream = input;
        recordIndex = 0;
        readHeaders();
    }

    private void readHeaders() throws FormatException2 {
        try {
            // Starts empty so the first readBytes call fetches a fresh 4 bytes; after that
            // hdrBuffer holds the last chunk read and pos marks how much of it a header's read
            // method consumed.
            byte[] hdrBuffer = new byte[0];

            int pos = 0;
            try {
                // Optional placeable and clipboard headers precede the file header.
                while (true) {
                    // Each pass peeks at the next two 16-bit words; readBytes puts any bytes past
                    // pos left over from the previous header first, so those are examined before
                    // new stream bytes.
                    hdrBuffer = readBytes(hdrBuffer, pos, 4);
                    pos = 0;
                    short key = ByteCodec.readShort(hdrBuffer, pos + 0);
                    short handle = ByteCodec.readShort(hdrBuffer, pos + 2);
                    // These two words match the signature of a placeable header; the 22-byte chunk
                    // includes the 4 bytes already peeked, so readBytes fetches only 18 more.
                    if ((key == -12841) && (handle == -25914)) {
                        hdrBuffer = readBytes(hdrBuffer, pos, 22);
                        pos = 0;
                        WmfPlaceableHeader phdr = new WmfPlaceableHeader();
                        pos += phdr.read(hdrBuffer, pos);
                        // A placeable header with zero-width or zero-height bounds is thrown away
                        // and scanning goes on, leaving placeable unchanged.
                        if ((phdr.bounds.getWidth() == 0) || (phdr.bounds.getHeight() == 0)) {
                            phdr = null;
                            continue;
                        }
                        placeable = phdr;
                        continue;
                    }
                    // Scanning stops at the file header: a key outside 1..8, or key 1 or 2 with a
                    // second word of 9. Any other key in 1..8 is taken as a clipboard header.
                    if (((key >= 1) && (key <= 2) && (handle == 9)) || ((key <= 0) || (key > 8))) {
                        break;
                    }
                    WmfClipboardHeader cphdr = null;
                    // A zero second word selects the 16-byte 32-bit clipboard header and any other
                    // value the 8-byte 16-bit one; in both cases the 4 peeked bytes count toward
                    // that length.
                    if (handle == 0) {
                        hdrBuffer = readBytes(hdrBuffer, pos, 16);
                        cphdr = new WmfClipboard32Header();
                    } else {
                        hdrBuffer = readBytes(hdrBuffer, pos, 8);
                        cphdr = new WmfClipboard16Header();
                    }
                    pos = 0;
                    pos += cphdr.read(hdrBuffer, pos);
                    extHeader = cphdr;
                }
            }
            catch (FormatException2 ignored) {
            }

            // A FormatException2 thrown by a header's read method ends the scan early, and the
            // file header is then read from whatever hdrBuffer and pos hold; I/O failures are not
            // caught there and reach the outer handler.
            WmfHeader hdr = new WmfHeader();
            // After the break, hdrBuffer holds the 4 peeked bytes at pos 0, so only 14 more are
            // read to make the 18-byte file header.
            pos += hdr.read(readBytes(hdrBuffer, pos, 18), 0);
            fileHeader = hdr;

            // Both sizes are in 16-bit words, so doubling gives bytes: a file size of 100 and a
            // header size of 9 leave 91 words, or 182 bytes of records.
            remaining = fileHeader.getFileSize() - fileHeader.getHeaderSize();
            remaining *= 2;
        }
        catch (IOException e) {
            // End of stream in the middle of a header arrives here as IOException from readFully
            // and is reported as a format error.
            throw new FormatException2("IOException occured during metafile reading", e);
        }
    }

    /**
     * Returns a chunk of at least cnt bytes that begins with the unconsumed tail of buffer from
     * pos. When the tail is shorter, a new cnt-byte array receives the tail and is topped up from
     * the stream; for example, a 4-byte buffer at pos 0 with cnt 22 copies 4 bytes and reads 18.
     * When the tail already holds cnt bytes or more, the whole tail is returned and nothing is
     * read, so the result can be longer than cnt.
     */
    private byte[] readBytes(byte[] buffer, int pos, int cnt) throws IOException {
        if (buffer.length - pos < cnt) {
            byte[] tmp = new byte[cnt];

            int remainder = buffer.length - pos;
            // A pos past the end means the caller consumed more than the chunk held, so the excess
            // is skipped in the stream and reading resumes after it.
            if (remainder < 0) {
                inputStream.skip(-remainder);
            }
            int i = 0;
            while (pos < buffer.length) {
                tmp[i++] = buffer[pos++];
            }
            readFully(tmp, i, cnt - i);

            return tmp;
        }
        byte[] tmp = new byte[buffer.length - pos];

        int i = 0;
        while (pos < buffer.length) {
            tmp[i++] = buffer[pos++];
        }
        // Here i is at least cnt, so the count is zero or negative and readFully reads nothing.
        this.readFully(tmp, i, cnt - i);

        return tmp;
    }

    /**
     * Loops because InputStream.read may return fewer bytes than asked for; a count of zero or
     * less reads nothing, and hitting end of stream before the count is met throws IOException.
     */
    private void readFully(byte[] buffer, int pos, int cnt) throws IOException {
        int stop = pos + cnt;
        if (pos < stop) {
            while (pos < stop) {
                int readed = inputStream.read(buffer, pos, stop - pos);
                if (readed < 0) {
                    throw new IOException("Unexpected end of file.");
                }
                pos += readed;
            }
        }
    }

    /**
     * Reads the record from the current metafile. Returns null if there are no records left.
     *
     * @return Wmf record or null if there are no records left.
     */
    public synchronized Record readRecord() throws FormatException2 {
        // Queued records are returned before anything else, without checking remaining or touching
        // the stream.
        if (!pendingRecords.isEmpty()) {
            Record result = (Record) pendingRecords.get(0);
            pendingRecords.remove(0);

            return result;
        }
        Record record = null;

        // Together these two checks end reading with null whenever the budget is below the 6 bytes
        // a record header needs.
        if (remaining <= 3) {
            return null;
        }
        try {
            if (remaining < 6) {
                return null;
            }
            int readed = 0;
            int chunkSize = 0;
            // Reads until the 6-byte header is full or the stream ends; once it is full, read is
            // asked for zero bytes, returns 0 and ends the loop.
            do {
                chunkSize = inputStream.read(headerBuffer, readed, headerBuffer.length - readed);
                if (chunkSize > 0) {
                    readed += chunkSize;
                }
            }
            while (chunkSize > 0);
            // The header is charged to the budget even when the read comes up short.
            remaining -= 6;
            // End of stream before 4 bytes counts as a normal end and returns null, while 4 or 5
            // bytes is a truncated header and an error.
            if (readed < 4) {
                return null;
            } else if (readed != 6) {
                throw new FormatException2("Unexpected end of file.");
            }
            int recordSize = ByteCodec.readInt(headerBuffer, 0);
            // A size of zero ends reading with null, just like end of stream.
            if (recordSize == 0) {
                return null;
            }
            short recordType = ByteCodec.readShort(headerBuffer, 4);
            // recordSize counts 16-bit words including the 6-byte header, so the payload is size
            // times 2 minus 6: a size of 5 gives 4 bytes and a size of 3 gives none. Long
            // arithmetic keeps a huge recordSize from overflowing, and sizes of 1 or 2, negative
            // sizes or payloads larger than remaining are rejected.
            long declaredSize = (long) recordSize * 2 - 6;
            if (declaredSize < 0 || declaredSize > remaining) {
                throw new FormatException2("File broken.");
            }
            int size = (int) declaredSize;
            byte[] data = new byte[size];
            readFully(data, 0, size);
            remaining -= size;
            // Each type code selects a record class; a code with no case becomes a GenericRecord
            // that keeps the code.
            switch (recordType) {
                case 0:
                    record = new WmfEmptyHeader();
                    break;
                case 30:
                    record = new EndRecord();
                    break;
                case 53:
                    record = new NullRecord();
                    break;
                case 247:
                    record = new RawBlock();
                    break;
                case 258:
                    record = new SingleWordRecord();
                    break;
                case 259:
                    record = new WordValueRecord();
                    break;
                case 260:
                    record = new IndexRecord();
                    break;
                case 262:
                    record = new CountRecord();
                    break;
                case 263:
                    record = new EmptyWordRecord();
                    break;
                case 264:
                    record = new SetLayoutRecord();
                    break;
                case 295:
                    record = new WordRecord();
                    break;
                case 298:
                    record = new DeviceContextRecord();
                    break;
                case 299:
                    record = new MetafileImageRecord();
                    break;
                case 300:
                    record = new GuideBlock();
                    break;
                case 301:
                    record = new PrintFlagsBlock();
                    break;
                case 302:
                    record = new FlagsRecord();
                    break;
                case 322:
                    record = new PathRecordBlock();
                    break;
                case 496:
                    record = new AlphaChannelBlock();
                    break;
                case 505:
                    record = new PathPointBlock();
                    break;
                case 513:
                    record = new ColorRecord();
                    break;
                case 521:
                    record = new BrushColorRecord();
                    break;
                case 523:
                    record = new PointRecord();
                    break;
                case 524:
                    record = new ExtentRecord();
                    break;
                case 525:
                    record = new OriginRecord();
                    break;
                case 526:
                    record = new DimensionRecord();
                    break;
                case 527:
                    record = new ScaleRecord();
                    break;
                case 529:
                    record = new SizeRecord();
                    break;
                case 531:
                    record = new PointOffsetRecord();
                    break;
                case 532:
                    record = new PointPairRecord();
                    break;
                case 544:
                    record = new PointsRecord();
                    break;
                case 552:
                    record = new BitmapRecord();
                    break;
                case 762:
                    record = new BlendInfoBlock();
                    break;
                case 763:
                    record = new ColorSpaceBlock();
                    break;
                case 764:
                    record = new ColorTableBlock();
                    break;
                case 804:
                    record = new PolygonRecord();
                    break;
                case 805:
                    record = new PolylineRecord();
                    break;
                case 1040:
                    record = new RectRecord();
                    break;
                case 1042:
                    record = new ScaledRectRecord();
                    break;
                case 1045:
                    record = new ArcRecord();
                    break;
                case 1046:
                    record = new TextRecord();
                    break;
                case 1048:
                    record = new EllipseRecord();
                    break;
                case 1051:
                    record = new RectangleRecord();
                    break;
                case 1065:
                    record = new RegionFrameRecord();
                    break;
                case 1313:
                    record = new TextOutRecord();
                    break;
                case 1336:
                    record = new PolyPolygonRecord();
                    break;
                case 1564:
                    record = new RoundRectRecord();
                    break;
                case 1565:
                    record = new com.belvovio.signature.internal.imaging.codecs.metafiles.internal.wmf3.BoundsRecord();
                    break;
                case 1574:
                    record = new EscapeRecord();
                    break;
                case 1791:
                    record = new ThumbnailBlock();
                    break;
                case 2071:
                    record = new ShapeClipRecord();
                    break;
                case 2074:
                    record = new ChordRecord();
                    break;
                case 2096:
                    record = new PieRecord();
                    break;
                case 2338:
                    record = new com.belvovio.signature.internal.imaging.codecs.metafiles.internal.metafile3.BitmapRecord();
                    break;
                case 2368:
                    record = new DibBitBltRecord();
                    break;
                case 2610:
                    record = new com.belvovio.signature.internal.c.a.b.internal.wmf3.BinaryRecord();
                    break;
                case 2851:
                    record = new BitBltRecord();
                    break;
                case 2881:
                    record = new DibStretchBltRecord();
                    break;
                case 3907:
                    record = new com.belvovio.signature.internal.imaging.codecs.metafiles.internal.metafile3.BoundsRecord();
                    break;
                default:
                    record = new GenericRecord(recordType);
                    break;
            }
            // The record decodes its own payload, and recordIndex advances only after this call
            // returns.
            record.writeBytes(data, 0, data.length);
            recordIndex++;
        }
        catch (IOException e) {
            throw new FormatException2("Error reading Wmf record number " + recordIndex, e);
        }
        catch (FormatException2 e) {
            // The format errors raised above for truncated headers or bad sizes are also rewrapped
            // here, so every failure carries the record number.
            throw new FormatException2("Error reading Wmf record number " + recordIndex, e);
        }
        catch (IndexOutOfBoundsException e) {
            // Index errors raised anywhere while decoding are reported as FormatException2 with
            // the record number as well.
            throw new FormatException2("Error reading Wmf record number " + recordIndex, e);
        }
        return record;
    }
}
