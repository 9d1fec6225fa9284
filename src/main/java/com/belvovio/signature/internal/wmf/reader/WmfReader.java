/*
 * Parses a Windows Metafile from an InputStream into WmfRecord objects, one at a time. open stores
 * the stream and calls readHeaders. readHeaders consumes any placeable and clipboard headers, then
 * the 18-byte window header, which leaves the stream at the first record and sets bytesRemaining
 * from the header sizes. Each readRecord call reads a six-byte record header and the record body,
 * picks a record class by function number and lets that class parse the body, lowering
 * bytesRemaining as it goes. It returns null once too few bytes remain, the header comes up short
 * or a record declares size zero.
 */
package com.belvovio.signature.internal.wmf.reader;

import com.belvovio.signature.internal.c.a.s.internal.conversion.ByteConverter;
import com.belvovio.signature.internal.c.a.s.internal.drawing.WmfRectangle;
import com.belvovio.signature.internal.c.a.s.internal.drawing.WmfPaintRegion;
import com.belvovio.signature.internal.c.a.s.internal.drawing.WmfPolygon;
import com.belvovio.signature.internal.c.a.s.internal.objects.WmfSelectObject;
import com.belvovio.signature.internal.c.a.s.internal.wmf.WmfPlaceableHeader;
import com.belvovio.signature.internal.c.a.s.internal.headers.WmfClipboardHeader;
import com.belvovio.signature.internal.c.a.s.internal.wmf.WmfHeader;
import com.belvovio.signature.internal.c.a.s.internal.records.WmfRecord;
import com.belvovio.signature.internal.c.a.s.internal.state.WmfSetWindowOrg;
import com.belvovio.signature.internal.c.a.s.internal.state.WmfSetBkColor;
import com.belvovio.signature.internal.c.a.s.internal.state.WmfSetTextAlign;
import com.belvovio.signature.internal.c.a.s.internal.state.WmfRealizePalette;
import com.belvovio.signature.internal.c.a.s.internal.state.WmfSetTextColor;
import com.belvovio.signature.internal.c.a.s.internal.state.WmfSetTextCharExtra;
import com.belvovio.signature.internal.c.a.s.internal.state.WmfSetBkMode;
import com.belvovio.signature.internal.c.a.s.internal.state.WmfSetWindowExt;
import com.belvovio.signature.internal.c.a.s.internal.state.WmfSaveDc;
import com.belvovio.signature.internal.c.a.s.internal.state.WmfSetViewportOrg;
import com.belvovio.signature.internal.c.a.s.internal.state.WmfSetViewportExt;
import com.belvovio.signature.internal.c.a.s.internal.state.WmfSetStretchBltMode;
import com.belvovio.signature.internal.c.a.s.internal.state.WmfScaleWindowExt;
import com.belvovio.signature.internal.c.a.s.internal.state.WmfSetRop2;
import com.belvovio.signature.internal.c.a.s.internal.state.WmfRestoreDc;
import com.belvovio.signature.internal.c.a.s.internal.state.WmfSetMapMode;
import com.belvovio.signature.internal.c.a.s.internal.state.WmfSetPolyFillMode;
import com.belvovio.signature.internal.c.a.s.internal.errors.MetafileException;

import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Holds the stream and read position shared by header parsing and record reading, so open must run
 * before readRecord, and the getters return null until then.
 */
public final class WmfReader
{
    private InputStream stream;
    /**
     * Zero-based index of the next record to parse; it only advances after a record parses, so
     * error messages name the record that failed.
     */
    private int recordNumber;
    private ArrayList pendingRecords = new ArrayList();
    /**
     * Reused for every record header: four bytes of size in 16-bit words, then the two-byte
     * function number. Because it is shared between calls, readRecord is synchronized.
     */
    private byte[] recordHeaderBuffer = new byte[6];
    byte[] data = null;
    /**
     * Bytes of record data still expected, set from the window header in open and lowered by each
     * record read; readRecord returns null once fewer than six remain.
     */
    long bytesRemaining = 0;
    /**
     * Set only when a placeable header with nonzero width and height was found; otherwise it stays
     * null.
     */
    WmfPlaceableHeader placeableHeader;
    WmfClipboardHeader header;
    WmfHeader windowHeader;

    public WmfReader()
    {
        stream = null;
    }

    /**
     * Rejects a null stream with an unchecked InvalidParameterException, then resets the record
     * count and reads all headers, so afterwards the stream is positioned at the first record.
     * Header read failures come out as MetafileException.
     */
    public void open(InputStream stream) throws MetafileException
    {
        if (stream == null)
            throw new InvalidParameterException("Stream cannot be null.");

        this.stream = stream;
        recordNumber = 0;
        readHeaders();
    }

    /**
     * Scans leading headers in a loop. Each pass reads four bytes, and the two 16-bit values
     * decide whether a placeable header, a clipboard header or the window header comes next. Bytes
     * already read are carried into the next read through readBytes, so each header parser sees
     * its header from its first byte.
     */
    private void readHeaders() throws MetafileException
    {
        WmfClipboardHeader header = null;
        WmfPlaceableHeader placeableHeader = null;

        try
        {
            // Starts empty so the first readBytes call takes all four bytes from the stream.
            byte[] buffer = new byte[0];
            int offset = 0;

            try
            {
                while (true)
                {
                    // Bytes left over after the previous header, from offset on, are reused before
                    // the stream is read.
                    buffer = readBytes(buffer, offset, 4);
                    // readBytes returns a new array that begins at the leftover bytes, so the
                    // position restarts at zero.
                    offset = 0;

                    short key = ByteConverter.toInt16(buffer, 0);
                    short handle = ByteConverter.toInt16(buffer, 2);

                    // Placeable metafile signature
                    if (key == -12841 && handle == -25914)
                    {
                        // The 22-byte buffer begins with the four signature bytes just read,
                        // followed by 18 fresh bytes, and the placeable parser reads from position
                        // zero. Its return value becomes the offset where the next pass picks up
                        // leftover bytes.
                        buffer = readBytes(buffer, offset, 22);
                        offset = 0;
                        placeableHeader = new WmfPlaceableHeader();
                        offset += placeableHeader.readPlaceableHeader(buffer, offset);

                        // A placeable header with zero width or height is consumed but not kept,
                        // so getPlaceableHeader keeps returning null for it.
                        if (placeableHeader.bounds.getWidth() != 0 && placeableHeader.bounds.getHeight() != 0)
                        {
                            this.placeableHeader = placeableHeader;
                        }
                        // Scanning goes on, since further headers may follow the placeable one.
                        continue;
                    }

                    // The standard header follows, or nothing that is known
                    if ((key >= 1 && key <= 2 && handle == 9) || (key <= 0 || key > 8))
                        break;

                    // Handle zero selects the 32-bit clipboard header, read as 16 bytes; any other
                    // handle selects the 16-bit form, read as 8 bytes. Both counts include the
                    // four bytes already held.
                    if (handle == 0)
                    {
                        buffer = readBytes(buffer, offset, 16);
                        header = new com.belvovio.signature.internal.c.a.s.internal.headers.WmfClipboardHeader32();
                    }
                    else
                    {
                        buffer = readBytes(buffer, offset, 8);
                        header = new com.belvovio.signature.internal.c.a.s.internal.headers.WmfClipboardHeader16();
                    }
                    offset = 0;
                    offset += header.read(buffer, offset);

                    // If several clipboard headers appear, only the last one is kept.
                    this.header = header;
                }
            }
            catch (MetafileException e)
            {
                // A header that cannot be parsed ends the scan
            }

            // If a header parser threw, the scan stops with offset zero, so the window header is
            // read starting from the bytes currently buffered.
            WmfHeader windowHeader = new WmfHeader();

            // On the normal break path the buffer holds the four bytes that failed the header
            // tests, so only 14 more bytes are read from the stream to make up the 18-byte window
            // header.
            buffer = readBytes(buffer, offset, 18);
            offset = 0;
            offset += windowHeader.read(buffer, offset);
            this.windowHeader = windowHeader;
            // Sizes are counted in 16-bit words
            this.bytesRemaining = this.windowHeader.getFileSize() - this.windowHeader.getRecordSize();
            // Example: a file size of 1000 words and a value of 9 from getRecordSize give 991
            // words, which is 1982 bytes left for records.
            this.bytesRemaining *= 2;
        }
        catch (IOException e)
        {
            // Stream errors during header scanning are reported as MetafileException with the
            // IOException as cause.
            throw new MetafileException("IOException occured during metafile reading", e);
        }
    }

    /**
     * Returns a fresh array that starts with buffer[offset..] and is topped up from the stream to
     * count bytes. When the leftover already covers count, the array holds all leftover bytes and
     * nothing is read, so it may be longer than count. Example: a 22-byte buffer with offset 18
     * and count 4 yields the 4 leftover bytes with no stream read.
     */
    private byte[] readBytes(byte[] buffer, int offset, int count) throws IOException
    {
        if (buffer.length - offset < count)
        {
            byte[] output = new byte[count];
            int skip = buffer.length - offset;

            // An offset past the end of buffer means the parser consumed more bytes than were
            // buffered; the difference is skipped in the stream so reading resumes after them.
            if (skip < 0)
                stream.skip(-skip);

            int i = 0;
             
            while ((offset + 0) < buffer.length)
            {
                output[i++] = buffer[offset + 0];
                offset++;
            }

            // Reads only the shortfall after the copied leftover bytes.
            readInto(output, i, count - i);
            return output;
        }
        else
        {
            byte[] output = new byte[buffer.length - offset];
            int i = 0;

            while ((offset + 0) < buffer.length)
            {
                output[i++] = buffer[offset + 0];
                offset++;
            }

            readInto(output, i, count - i);
            return output;
        }
    }

    /**
     * Fills buffer from offset up to offset + count, looping because read can return fewer bytes
     * than asked. End of stream before that raises IOException, and a zero or negative count reads
     * nothing.
     */
    private void readInto(byte[] buffer, int offset, int count) throws IOException
    {
        int n, end = offset + count;

        if (offset < end)
            for (int idx = offset; idx < end; idx += n)
            {
                n = stream.read(buffer, idx, end - idx);
                if (n < 0)
                    throw new IOException("Unexpected end of file.");
            }
    }

    /**
     * Returns an array of exactly count bytes, and count zero gives an empty array. Example: count
     * 20000 starts at 8192, doubles to 16384 once full, then is capped at 20000. A stream that
     * ends early raises IOException.
     */
    private byte[] readRecordData(int count) throws IOException
    {
        // The buffer grows with the bytes actually read, not with the declared size
        byte[] buffer = new byte[Math.min(count, 8192)];
        int filled = 0;

        while (filled < count)
        {
            // Grows only when full. The cap at count keeps the final length equal to count, and
            // the long arithmetic keeps the doubling from overflowing int.
            if (filled == buffer.length)
                buffer = Arrays.copyOf(buffer, (int)Math.min((long)count, 2L * buffer.length));

            int n = stream.read(buffer, filled, buffer.length - filled);
            if (n < 0)
                throw new IOException("Unexpected end of file.");
            filled += n;
        }
        return buffer;
    }

    /**
     * Returns the next parsed record, or null at the end of the data. Any I/O, parse or index
     * error is rethrown as MetafileException naming the record number.
     */
    public synchronized WmfRecord readRecord() throws MetafileException
    {
        if (!pendingRecords.isEmpty())
        {
            WmfRecord record = (WmfRecord)pendingRecords.get(0);
            pendingRecords.remove(0);
            return record;
        }

        int totalRead, numRead = 0;
        WmfRecord record = null;

        // Fewer than six bytes cannot hold a record header, so both this check and the next end
        // the sequence with null.
        if (bytesRemaining <= 3)
            return null;

        try
        {
            if (bytesRemaining < 6)
                return null;

            totalRead = 0;

            // Keeps reading until the six-byte header is full or read returns no data. Once the
            // header is full the requested length is zero, read returns zero and the loop ends.
            do
            {
                numRead = stream.read(recordHeaderBuffer, totalRead, recordHeaderBuffer.length - totalRead);
                if (numRead > 0)
                    totalRead += numRead;
            }
            while (numRead > 0);
            // Counted as six bytes even if fewer arrived; a short header is handled just below.
            bytesRemaining -= 6;

            // Under four bytes is treated as a clean end of data, while four or five bytes is a
            // truncated header and fails.
            if (totalRead < 4)
                return null;
            else if (totalRead != 6)
                throw new MetafileException("Unexpected end of file.");
            
            // Size is in 16-bit words and includes the three-word header itself; zero ends reading
            // with null.
            int recordSize = ByteConverter.toInt32(recordHeaderBuffer, 0);
            if (recordSize == 0)
                return null;

            short functionHandle = ByteConverter.toInt16(recordHeaderBuffer, 4);
            // Example: size 3 gives 0 data bytes and size 7 gives 8, while sizes 1 and 2 go
            // negative and are rejected as a broken file.
            int dataSize = 2 * recordSize - 6;

            if (dataSize < 0)
                throw new MetafileException("File broken.");

            // The whole body is read before the record class is chosen, so the stream stays on
            // record boundaries even for unsupported functions.
            byte[] recordData = readRecordData(dataSize);
            bytesRemaining -= dataSize;

            // Maps the 16-bit function number to a record class. Function 0 gives an end-of-file
            // record, which is returned like any other rather than making this method return null.
            switch (functionHandle)
            {
                case 0:
                    record = new com.belvovio.signature.internal.c.a.s.internal.headers.WmfEndOfFile();
                    break;

                case 30:
                    record = new WmfSaveDc();
                    break;

                case 53:
                    record = new WmfRealizePalette();
                    break;

                case 247:
                    record = new com.belvovio.signature.internal.c.a.s.internal.objects.WmfCreatePalette();
                    break;

                case 258:
                    record = new WmfSetBkMode();
                    break;

                case 259:
                    record = new WmfSetMapMode();
                    break;

                case 260:
                    record = new WmfSetRop2();
                    break;

                case 262:
                    record = new WmfSetPolyFillMode();
                    break;

                case 263:
                    record = new WmfSetStretchBltMode();
                    break;

                case 264:
                    record = new WmfSetTextCharExtra();
                    break;

                case 295:
                    record = new WmfRestoreDc();
                    break;

                case 298:
                    record = new com.belvovio.signature.internal.c.a.s.internal.drawing.WmfInvertRegion();
                    break;

                case 299:
                    record = new WmfPaintRegion();
                    break;

                case 300:
                    record = new com.belvovio.signature.internal.c.a.s.internal.objects.WmfSelectClipRegion();
                    break;

                case 301:
                    record = new WmfSelectObject();
                    break;

                case 302:
                    record = new WmfSetTextAlign();
                    break;

                case 322:
                    record = new com.belvovio.signature.internal.c.a.s.internal.objects.WmfDibCreatePatternBrush();
                    break;

                case 496:
                    record = new com.belvovio.signature.internal.c.a.s.internal.objects.WmfDeleteObject();
                    break;

                case 505:
                    record = new com.belvovio.signature.internal.c.a.s.internal.objects.WmfCreatePatternBrush();
                    break;

                case 513:
                    record = new WmfSetBkColor();
                    break;

                case 521:
                    record = new WmfSetTextColor();
                    break;

                case 523:
                    record = new WmfSetWindowOrg();
                    break;

                case 524:
                    record = new WmfSetWindowExt();
                    break;

                case 525:
                    record = new WmfSetViewportOrg();
                    break;

                case 526:
                    record = new WmfSetViewportExt();
                    break;

                case 527:
                    record = new com.belvovio.signature.internal.c.a.s.internal.state.WmfOffsetWindowOrg();
                    break;

                case 529:
                    record = new com.belvovio.signature.internal.c.a.s.internal.state.WmfOffsetViewportOrg();
                    break;

                case 531:
                    record = new com.belvovio.signature.internal.c.a.s.internal.drawing.WmfLineTo();
                    break;

                case 532:
                    record = new com.belvovio.signature.internal.c.a.s.internal.state.WmfMoveTo();
                    break;

                case 544:
                    record = new com.belvovio.signature.internal.c.a.s.internal.state.WmfOffsetClipRgn();
                    break;

                case 552:
                    record = new com.belvovio.signature.internal.c.a.s.internal.drawing.WmfFillRegion();
                    break;

                case 762:
                    record = new com.belvovio.signature.internal.c.a.s.internal.objects.WmfCreatePenIndirect();
                    break;

                case 763:
                    record = new com.belvovio.signature.internal.c.a.s.internal.objects.WmfCreateFontIndirect();
                    break;

                case 764:
                    record = new com.belvovio.signature.internal.c.a.s.internal.objects.WmfCreateBrushIndirect();
                    break;

                case 804:
                    record = new WmfPolygon();
                    break;

                case 805:
                    record = new com.belvovio.signature.internal.c.a.s.internal.drawing.WmfPolyline();
                    break;

                case 1040:
                    record = new WmfScaleWindowExt();
                    break;

                case 1042:
                    record = new com.belvovio.signature.internal.c.a.s.internal.state.WmfScaleViewportExt();
                    break;

                case 1045:
                    record = new com.belvovio.signature.internal.c.a.s.internal.state.WmfExcludeClipRect();
                    break;

                case 1046:
                    record = new com.belvovio.signature.internal.c.a.s.internal.state.WmfIntersectClipRect();
                    break;

                case 1048:
                    record = new com.belvovio.signature.internal.c.a.s.internal.drawing.WmfEllipse();
                    break;

                case 1051:
                    record = new WmfRectangle();
                    break;

                case 1065:
                    record = new com.belvovio.signature.internal.c.a.s.internal.drawing.WmfFrameRegion();
                    break;

                case 1313:
                    record = new com.belvovio.signature.internal.c.a.s.internal.drawing.WmfTextOut();
                    break;

                case 1336:
                    record = new com.belvovio.signature.internal.c.a.s.internal.drawing.WmfPolyPolygon();
                    break;

                case 1564:
                    record = new com.belvovio.signature.internal.c.a.s.internal.drawing.WmfRoundRect();
                    break;

                case 1565:
                    record = new com.belvovio.signature.internal.c.a.s.internal.drawing.WmfPatBlt();
                    break;

                case 1574:
                    record = new com.belvovio.signature.internal.c.a.s.internal.escapes.WmfEscape();
                    break;

                case 1791:
                    record = new com.belvovio.signature.internal.c.a.s.internal.objects.WmfCreateRegion();
                    break;

                case 2071:
                    record = new com.belvovio.signature.internal.c.a.s.internal.drawing.WmfArc();
                    break;

                case 2074:
                    record = new com.belvovio.signature.internal.c.a.s.internal.drawing.WmfPie();
                    break;

                case 2096:
                    record = new com.belvovio.signature.internal.c.a.s.internal.drawing.WmfChord();
                    break;

                case 2338:
                    record = new com.belvovio.signature.internal.c.a.s.internal.bitmaps.WmfBitBlt();
                    break;

                case 2368:
                    record = new com.belvovio.signature.internal.c.a.s.internal.bitmaps.WmfDibBitBlt();
                    break;

                case 2610:
                    record = new com.belvovio.signature.internal.c.a.s.internal.drawing.WmfExtTextOut();
                    break;

                case 2851:
                    record = new com.belvovio.signature.internal.c.a.s.internal.bitmaps.WmfStretchBlt();
                    break;

                case 2881:
                    record = new com.belvovio.signature.internal.c.a.s.internal.bitmaps.WmfDibStretchBlt();
                    break;

                case 3907:
                    record = new com.belvovio.signature.internal.c.a.s.internal.bitmaps.WmfStretchDib();
                    break;

                default:
                    // Unknown functions still yield a record that keeps the function number, so
                    // reading does not stop at them.
                    record = new com.belvovio.signature.internal.c.a.s.internal.generic.WmfUnsupportedRecord(functionHandle);
                    break;
            }
 
            // Each record class parses its own body from the full data array.
            record.read(recordData, 0, recordData.length);
            // Incremented only after a successful parse.
            recordNumber++;
            return record;
        }
        catch (IOException e)
        {
            // IOException, MetafileException and IndexOutOfBoundsException from reading or parsing
            // all become MetafileException carrying the record index, with the original as cause.
            throw new MetafileException("Error reading Wmf record number " + recordNumber, e);
        }
        catch (MetafileException e)
        {
            throw new MetafileException("Error reading Wmf record number " + recordNumber, e);
        }
        catch (IndexOutOfBoundsException e)
        {
            throw new MetafileException("Error reading Wmf record number " + recordNumber, e);
        }
    }

    /**
     * Null when no placeable header was found or its bounds had zero width or height.
     */
    public WmfPlaceableHeader getPlaceableHeader()
    {
        return this.placeableHeader;
    }

    /**
     * Set by open once the window header is read; null before open.
     */
    public WmfHeader getWindowHeader()
    {
        return this.windowHeader;
    }
}
