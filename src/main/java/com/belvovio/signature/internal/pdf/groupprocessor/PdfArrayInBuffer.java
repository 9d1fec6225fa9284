/*
 * Gives byte access and PDF token scanning over a PDF source that is either a whole byte array or
 * a file stream read through a sliding window. The window is data, covering absolute positions
 * [baseOffset, endOffset). loadBuffer refills it from the stream at an absolute offset: it reads
 * chunkSize bytes, extends the read to the end of the line, and masks bytes below paddingEnd with
 * '_'. The public searches (indexOf, lastIndexOf, findNextObject, findNextEndobject) take absolute
 * offsets and move the window when the offset lies outside it. They call the in-memory helpers
 * inherited from PdfByteScanner and step window by window until a match or the source end,
 * returning an absolute position or -1. The methods named InMemory work only on the bytes already
 * loaded, so the caller must position the window first, and any reload makes an earlier local
 * index into data stale.
 */
package com.belvovio.signature.internal.pdf.groupprocessor;

import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DebugLog;
import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;
import com.belvovio.signature.internal.c.a.pd.internal.process.Debug2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.shaded.engine.pdf.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.shaded.engine.pdf.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.shaded.engine.pdf.internal.ms.System.IO.BinaryReader;
import com.belvovio.signature.internal.shaded.engine.pdf.internal.ms.System.IO.FileStream2;
import com.belvovio.signature.internal.shaded.engine.pdf.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.shaded.engine.pdf.internal.ms.System.BufferException;
import com.belvovio.signature.internal.shaded.engine.pdf.internal.ms.System.CssException;
import com.belvovio.signature.internal.shaded.engine.pdf.internal.ms.System.Disposable;
import com.belvovio.signature.internal.shaded.engine.pdf.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.shaded.engine.pdf.internal.ms.System.ValueConverter;

import java.io.Closeable;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * class PdfArrayInBuffer This class represents both types of source of PDF
 * document: stream & buffer that load data in buffer using offsets and hide the
 * actual source reading from consumer code.
 */
public final class PdfArrayInBuffer extends PdfByteScanner implements Disposable, Closeable {

    /**
     * logger
     */
    private final static Logger logger = DebugLog.getLogger(PdfArrayInBuffer.class.getName());

    /**
     * Indexing by int is not supported for this class.
     *
     * @param index the index.
     * @return never returns normally.
     */
    public byte get_Item_PdfArrayInBuffer_New(int index) {
        // Throws on every call, so byte access on this class goes through get_Item(long), which
        // can move the window when the index lies outside it.
        throw new CssException("Indexer of type 'int' should be used only "
                + "from InMemory array class object.");
    }
    /**
     * Absolute position up to which loadBuffer overwrites each newly loaded window with '_'. The
     * array constructor sets it to 0, and a window that starts at or after it is left untouched.
     */
    private long paddingEnd;

    /**
     * Gets the item.
     *
     * @param index the index.
     * @return the return value.
     */
    public byte get_Item(long index) {
        // An index outside [baseOffset, endOffset) moves the window so that it starts at index.
        // For example, with window [0, 270) and chunkSize 256, get_Item(1000) loads from 1000 and
        // returns data[0]. Local indexes into data that a caller held before this call no longer
        // match afterwards.
        if ((index < baseOffset) || (index >= endOffset)) {
            loadBuffer(index, chunkSize);
        }

        return data[(int) (index - baseOffset)];
    }

    /**
     * stream object for extraction by numbers
     */
    private BinaryReader stream;

    /**
     * maximum number of bytes loaded into the buffer at once
     */
    private int chunkSize;

    private static final int bufferSize = 256;

    /**
     * Initializes a new instance of the arrayinbuffer class.
     *
     * @param stream the stream.
     * @param size the size.
     * @param table the table.
     * @param padding the padding.
     */
    public PdfArrayInBuffer(FileStream2 stream, int size, Dictionary2<PdfObjectId, ByteRange> table, long padding) {
        // Only the object table goes to the superclass here; the window fields are set by the
        // loadBuffer call at the end of this constructor.
        super(table);
        this.stream = new BinaryReader(stream);
        this.chunkSize = size;
        // originalLength is the stream's total length and bounds every search, reload and line
        // extension below.
        this.originalLength = stream.getLength();
        this.paddingEnd = padding;

        // The first window is loaded at offset 0 so that data is valid before any lookup runs.
        loadBuffer(0, size);
    }

    /**
     * Initializes a new instance of the PdfArrayInBuffer class.
     *
     * @param content the content.
     * @param table the table.
     */
    public PdfArrayInBuffer(byte[] content, Dictionary2<PdfObjectId, ByteRange> table) {
        super(content, table);

        // In array-backed mode the whole content is one window, stream stays null and chunkSize
        // equals the content length, so any index inside the content passes the window checks
        // without a reload.
        this.stream = null;
        this.chunkSize = content.length;
        this.baseOffset = 0;
        this.endOffset = content.length;
        this.originalLength = content.length;
        // This constructor does not call loadBuffer, so no '_' masking is applied to array
        // content.
        this.paddingEnd = 0L;
    }

    /**
     * Loads the buffer.
     *
     * @param baseOffset the baseoffset.
     * @param length the length.
     */
    private void loadBuffer(long baseOffset, int length) {
        // The requested length is capped at chunkSize. loadPreviousBuffer passes a smaller value
        // so that only the bytes before the current window are loaded.
        if (length > chunkSize) {
            length = chunkSize;
        }

        // 0 = seek from the beginning of the stream
        stream.getBaseStream().seek(baseOffset, 0);
        // With a full chunk available, length bytes are read and reading then continues until a
        // '\n' or the source end, so the window ends at a line end and a token on its last line is
        // not cut. The newline is consumed but not stored, so endOffset lands on it. For example,
        // reading 256 bytes from 0 when the next '\n' is at 270 gives the window [0, 270).
        if (baseOffset + length <= originalLength) {
            byte b;

            // The chunk is copied into a growable list so that the line tail can be appended,
            // which means data.length may exceed chunkSize.
            GenericList<Byte> buf = new GenericList<Byte>(ArrayHelper.toList(ArrayHelper.copy((stream.readBytes(length)))));
            // read on up to the end of the current line
            while (stream.getBaseStream().getPosition() < originalLength) {
                b = stream.readByte();
                if (TypeConverter.toInt(Byte.valueOf(b), 6) == 10) // '\n'
                {
                    break;
                }

                buf.addItem(b);
            }

            // Unboxes the list into a fresh array that becomes data.
            int ind = 0;
            byte[] bytes = new byte[buf.size()];
            Iterator iterator = buf.iterator();
            while (iterator.hasNext()) {
                bytes[ind++] = (Byte) iterator.next();
            }
            data = bytes;
        } else {
            // Near the source end the window holds just the remaining bytes, with no line
            // extension.
            data = stream.readBytes((int) (originalLength - baseOffset));
        }

        // The bounds follow the number of bytes actually loaded rather than the requested length,
        // so endOffset minus baseOffset always equals data.length.
        this.baseOffset = baseOffset;
        this.endOffset = this.baseOffset + data.length;
        this.length = data.length;

        // When the window starts below paddingEnd, positions from its start up to and including
        // paddingEnd are set to '_', capped at the last byte. For example, baseOffset 0,
        // paddingEnd 10 and a 270-byte window overwrite data[0..10], which is 11 bytes. A window
        // at 256 with the same paddingEnd is untouched.
        if ((this.baseOffset < this.paddingEnd)) {
            for (int i = (int) Math.min(this.paddingEnd - this.baseOffset, (long) data.length - 1); i > -1; i--) {
                data[i] = (byte) '_';
            }
        }
    }

    /**
     * Loads the next buffer.
     */
    private void loadNextBuffer() {
        // Continues at endOffset, which after a line-extended load is the position of the dropped
        // newline, so no byte is skipped between windows.
        loadBuffer(endOffset, chunkSize);
    }

    /**
     * Loads the previous buffer.
     */
    private void loadPreviousBuffer() {
        // Steps back one chunk. Near the start the new window begins at 0 and asks for only
        // baseOffset bytes: baseOffset 100 with chunkSize 256 gives newBaseOffset -156 and
        // loadBuffer(0, 100). The line extension can make the new window overlap the old one.
        long newBaseOffset = baseOffset - chunkSize;
        if (newBaseOffset < 0) {
            loadBuffer(0, (int) (chunkSize + newBaseOffset));
        } else {
            loadBuffer(baseOffset - chunkSize, chunkSize);
        }
    }

    /**
     * Indexofs the specified c.
     *
     * @param from the from.
     * @param to the to.
     * @param c the c.
     * @return the return value.
     */
    public long indexOf(long from, long to, byte c) {
        // The upper bound is clamped to the source length. The result is an absolute position of c
        // found between from and to, or -1.
        if (to > originalLength) {
            to = originalLength;
        }

        // A from equal to endOffset keeps the current window, and the search moves on to the next
        // window once this pass finds nothing.
        if ((from < baseOffset) || (from > endOffset)) {
            loadBuffer(from, chunkSize);
        }

        while (true) {
            // Both bounds are made relative to the window. The upper bound is capped at
            // data.length, so a to beyond the window searches only the loaded part on this pass.
            int boundOfBuffer = (int) (to - baseOffset);
            int lengthOfBuffer = (int) (from - baseOffset);
            if (boundOfBuffer >= data.length) {
                boundOfBuffer = data.length;
            }

            int indexOfInBuffer = indexOfInMemory(lengthOfBuffer, boundOfBuffer, c);
            if (indexOfInBuffer != -1) {
                long result = indexOfInBuffer + baseOffset;
                return result;
            }

            // The search stops once the window already reaches to; otherwise it slides forward and
            // searches the next window from its first byte. For example, with window [0, 270),
            // from 250 and to 1000, bytes 250 to 269 are searched and then the window moves to
            // 270.
            if (endOffset >= to) {
                return -1;
            }

            loadNextBuffer();
            from = baseOffset;
        }
    }

    /**
     * Indexofs the specified c.
     *
     * @param from the from.
     * @param c the c.
     * @return the return value.
     */
    public long indexOf(long from, byte c) {
        // Searches from from up to the source end.
        return indexOf(from, originalLength, c);
    }

    /**
     * Lastindexofs the specified c.
     *
     * @param c the c.
     * @return the return value.
     */
    public long lastIndexOf(byte c) {
        // Starts from the source end, so a window not already ending there is replaced by the last
        // chunk.
        return lastIndexOf(originalLength, c);
    }

    /**
     * Lastindexofs the specified from.
     *
     * @param from the from.
     * @param c the c.
     * @return the result.
     */
    public long lastIndexOf(long from, byte c) {
        // from only decides whether the window is moved, because lastIndexOfInMemory receives just
        // c. When from is outside the window, a from within the first chunk loads from 0 and any
        // other from loads the last chunkSize bytes of the source. For example, originalLength
        // 10000, chunkSize 256 and from 10000 load [9744, 10000).
        if ((from > endOffset) || (from < baseOffset)) {
            long baseOffset;
            if (from - chunkSize < 0) {
                baseOffset = 0;
            } else {
                baseOffset = originalLength - chunkSize;
            }

            loadBuffer(baseOffset, chunkSize);
        }

        // Walks backward window by window through loadPreviousBuffer until a match, or until the
        // window starting at 0 has been searched without one.
        while (true) {
            int indexOfInBuffer = lastIndexOfInMemory(c);
            if (indexOfInBuffer != -1) {
                long result = indexOfInBuffer + baseOffset;
                return result;
            }

            if (baseOffset == 0) {
                return -1;
            }

            loadPreviousBuffer();
        }
    }

    /**
     * Findnextobjects the specified offset.
     *
     * @param offset the offset.
     * @param objectNumber the object number.
     * @return the result.
     */
    public long findNextObject(long offset, PdfObjectId[] objectNumber) {
        // The header search is delegated to findNextObjectInMemory, which fills objectNumber[0].
        // On a miss the scan continues in the next window from its first byte.
        if ((offset < baseOffset) || (offset > endOffset)) {
            loadBuffer(offset, chunkSize);
        }

        int indexInBuffer = (int) (offset - baseOffset);

        while (true) {
            int index = findNextObjectInMemory(indexInBuffer, objectNumber);
            if (index != -1) {
                long result = index + baseOffset;
                return result;
            }

            // At the source end the helper must have left objectNumber[0] equal to
            // PdfObjectId.UNDEFINED; the assertion compares number and generation separately.
            if (endOffset >= originalLength) {
                Debug2.assertCondition((objectNumber[0].number == PdfObjectId.UNDEFINED.number) && (objectNumber[0].generation == PdfObjectId.UNDEFINED.generation));

                return -1;
            }

            loadNextBuffer();
            indexInBuffer = 0;
        }
    }

    /**
     * Findnextendobjects the specified offset.
     *
     * @param offset the offset.
     * @return the return value.
     */
    public long findNextEndobject(long offset) {
        if ((offset < baseOffset) || (offset > endOffset)) {
            loadBuffer(offset, chunkSize);
        }

        // The in-memory helper may read past the loaded bytes. A BufferException or an
        // out-of-bounds read is logged at INFO and handled like a miss.
        try {
            int bufferIndex = (int) (offset - baseOffset);
            int endobjctPos = findNextEndobjectInMemory(bufferIndex);
            // A match is returned as an absolute position. A -1 or an exception falls through to
            // findEndobjectFallback with the original offset, which rescans with its own reload
            // handling.
            if (endobjctPos != -1) {
                long result = endobjctPos + baseOffset;
                return result;
            }
        } catch (BufferException ex) {
            logger.log(Level.INFO, "Exception occur", ex);
        } catch (ArrayIndexOutOfBoundsException ea) {
            logger.log(Level.INFO, "Exception occur", ea);
        }

        // if we fail to find the 'endobject', use the fallback logic:
        return findEndobjectFallback(offset);
    }

    /**
     * Extractobjectkeyontherightside the specified offset.
     *
     * @param offset the offset.
     * @param objectNumber the object number.
     * @return the return value.
     */
    public long extractObjectKeyOnTheRightSide(long offset, PdfObjectId[] objectNumber) {
        // Unlike the Try variant, any non-digit bytes are skipped before each number and no
        // trailing 'R' is required. The result is the absolute position just after the generation:
        // ' 12 0 obj' at 1000 gives id (12, 0) and returns 1005. Parsing does not reload, so both
        // numbers must lie inside the window.
        if ((offset < baseOffset) || (offset > endOffset)) {
            loadBuffer(offset, chunkSize);
        }

        int pos = (int) (offset - baseOffset);

        while (!PdfCharClassifier.isDigit(data[pos])) {
            ++pos;
        }

        int number = 0;
        while (PdfCharClassifier.isDigit(data[pos])) {
            // Decimal accumulation: each digit adds its value (its code minus 48, the code of '0')
            // to ten times the running total, so '1','2' give 12. Very long digit runs wrap around
            // as an int.
            number = (number * 10) + (TypeConverter.toInt(data[pos], 6) - 48);
            ++pos;
        }

        while (!PdfCharClassifier.isDigit(data[pos])) {
            ++pos;
        }

        int gen = 0;
        while (PdfCharClassifier.isDigit(data[pos])) {
            gen = (gen * 10) + (TypeConverter.toInt(data[pos], 6) - 48);
            ++pos;
        }

        objectNumber[0] = new PdfObjectId(number, gen);
        long result = pos + baseOffset;

        return result;
    }

    /**
     * Findendobjectafterstream the specified offset.
     *
     * @param offset the offset.
     * @return the return value.
     */
    private long findEndobjectAfterStream(long offset) {
        // Requires offset to lie inside the current window. Leading whitespace is skipped, and the
        // next window is loaded when the cursor reaches the end of data.
        Debug2.assertCondition((offset >= baseOffset) && (offset < endOffset));

        int localOffset = (int) (offset - baseOffset);
        while (PdfCharClassifier.isWhitespace(data[localOffset])) {
            ++localOffset;

            if (localOffset == data.length) {
                loadNextBuffer();
                localOffset = 0;
            }
        }

        // try to skip any dictionary that follows the stream token

        String filter = StringHelper.EMPTY;
        int length = 0;
        // A dictionary that follows is skipped by counting nested << and >> pairs, and the /Filter
        // and /Length values found inside it are recorded.
        if ((TypeConverter.toInt(data[localOffset], 6)) == '<' && (TypeConverter.toInt(data[localOffset + 1], 6) == '<')) {
            int depths = 1;
            localOffset += 2;
            for (; localOffset < originalLength; ++localOffset) {
                if (localOffset == data.length) {
                    loadNextBuffer();
                    localOffset = 0;
                }

                // A matched pair advances one extra byte here and one more in the loop step, so
                // both bracket characters are consumed.
                if ((TypeConverter.toInt(data[localOffset], 6) == '<') && (TypeConverter.toInt(data[localOffset + 1], 6) == '<')) {
                    ++depths;
                    ++localOffset;
                } else if ((TypeConverter.toInt(data[localOffset], 6) == '>')
                        && (TypeConverter.toInt(data[localOffset + 1], 6) == '>')) {
                    --depths;
                    if (depths == 0) {
                        localOffset += 2;
                        break;
                    }

                    ++localOffset;
                } else if (TypeConverter.toInt(data[localOffset], 6) == '/') {
                    // Search for the /Filter
                    if ((TypeConverter.toInt(data[localOffset + 1], 6) == 'F')
                            && (TypeConverter.toInt(data[localOffset + 2], 6) == 'i')
                            && (TypeConverter.toInt(data[localOffset + 3], 6) == 'l')
                            && (TypeConverter.toInt(data[localOffset + 4], 6) == 't')
                            && (TypeConverter.toInt(data[localOffset + 5], 6) == 'e')
                            && (TypeConverter.toInt(data[localOffset + 6], 6) == 'r')) {
                        // An opening '[' after /Filter is stepped over so that the first entry of
                        // an array is taken.
                        localOffset += 7;
                        if ((TypeConverter.toInt(data[localOffset], 6) == '[')) {
                            ++localOffset;
                        }

                        filter = extractParameterInMemory(localOffset);
                    } // Search for /Length
                    else if ((TypeConverter.toInt(data[localOffset + 1], 6) == 'L')
                            && (TypeConverter.toInt(data[localOffset + 2], 6) == 'e')
                            && (TypeConverter.toInt(data[localOffset + 3], 6) == 'n')
                            && (TypeConverter.toInt(data[localOffset + 4], 6) == 'g')
                            && (TypeConverter.toInt(data[localOffset + 5], 6) == 't')
                            && (TypeConverter.toInt(data[localOffset + 6], 6) == 'h')
                            && PdfCharClassifier.isDelimiter(data[localOffset + 7])) {
                        // /Length may be an indirect reference such as '12 0 R'. Its value is then
                        // read from that object's byte range in objectTable through
                        // tryToReadRangeNumber: a failed read gives 0, and an id missing from the
                        // table keeps the current value. Otherwise the value after the key is
                        // parsed as an int.
                        localOffset += 7;
                        PdfObjectId objectNumber = new PdfObjectId();
                        int endObject = 0;

                        PdfObjectId[] objectNumber_ref = new PdfObjectId[]{objectNumber};
                        int[] endObject_ref = new int[]{endObject};
                        boolean result = tryToExtractObjectKeyOnTheRightSideInMemory(localOffset, objectNumber_ref, endObject_ref);
                        objectNumber_ref[0].copyFrom(objectNumber);
                        endObject = endObject_ref[0];

                        if (result) {
                            if (objectTable.containsKey(objectNumber.toKey())) {
                                ByteRange range = objectTable.get_Item(objectNumber.toKey());
                                int length_ref[] = {length};
                                boolean reslt = tryToReadRangeNumber(range, length_ref);
                                length = length_ref[0];
                                if (!reslt) {
                                    length = 0;
                                }
                            }
                        } else {
                            length = ValueConverter.toInt(extractParameterInMemory(localOffset));
                        }
                    }
                }
            }
        }

        // With no positive length, and with an empty filter, a filter of at most two characters or
        // one whose second character is 'S', no stream bytes are skipped and 'endobj' is scanned
        // for from the cursor.
        if ((length <= 0) && (StringHelper.isNullOrEmpty(filter)
                || (filter.length() <= 2) || (filter.charAt(1) == 'S'))) {
            // scan (naively) for the 'endobject'
            while (true) {
                if (localOffset == data.length) {
                    if (endOffset >= originalLength) {
                        return -1;
                    }

                    loadNextBuffer();
                    localOffset = 0;
                }

                if ((TypeConverter.toInt(data[localOffset], 6) == 'e')
                        && (TypeConverter.toInt(data[localOffset + 1], 6) == 'n')
                        && (TypeConverter.toInt(data[localOffset + 2], 6) == 'd')
                        && (TypeConverter.toInt(data[localOffset + 3], 6) == 'o')
                        && (TypeConverter.toInt(data[localOffset + 4], 6) == 'b')
                        && (TypeConverter.toInt(data[localOffset + 5], 6) == 'j')) {
                    // found 'endobj'
                    long result = localOffset + baseOffset;
                    return result;
                } else {
                    // skip string literals, honoring nested and escaped parentheses
                    if ((TypeConverter.toInt(data[localOffset], 6) == '(')
                            && (TypeConverter.toInt(data[localOffset - 1], 6) != '\\')) {
                        // Inside a literal, '(' and ')' not preceded by a backslash raise and
                        // lower the depth, so 'endobj' text inside a literal is not matched. For
                        // example, '(a(b)c)' is skipped as one literal.
                        int depths = 1;
                        ++localOffset;

                        while (true) {
                            if (localOffset == data.length) {
                                if (endOffset >= originalLength) {
                                    return -1;
                                }

                                loadNextBuffer();
                                localOffset = 0;
                            }

                            if ((TypeConverter.toInt(data[localOffset], 6) == '(')
                                    && (TypeConverter.toInt(data[localOffset - 1], 6) != '\\')) {
                                ++depths;
                            } else if ((TypeConverter.toInt(data[localOffset], 6) == ')')
                                    && (TypeConverter.toInt(data[localOffset - 1], 6) != '\\')) {
                                --depths;
                                if (depths == 0) {
                                    break;
                                }
                            }

                            ++localOffset;
                        }
                    }

                    // Steps past the byte just examined, or past the closing ')' of a skipped
                    // literal.
                    ++localOffset;
                }
            }
        }

        // The next byte equal to 7 after the cursor is located and length is added to its
        // position. A missing byte, a negative sum or a sum at or past the source end makes the
        // scan start at the cursor instead. For example, a match at 5000 with length 1200 starts
        // the scan at 6200.
        long endOfStream = indexOf(localOffset + baseOffset, (byte) 7);
        long streamEnd = endOfStream + length;
        if ((endOfStream < 0) || (streamEnd < 0) || (streamEnd >= originalLength)) {
            streamEnd = localOffset + baseOffset;
        }
        // The window is moved to that start, and 'endobj' is searched for byte by byte while the
        // window reloads forward until the source end.
        loadBuffer(streamEnd, chunkSize);
        // skip after stream length, to lower risk of incorrect endobj detection after stream data
        int i = 0;
        while (true) {
            if (i == data.length) {
                if (endOffset >= originalLength) {
                    return -1;
                }

                loadNextBuffer();
                i = 0;
            }

            if ((TypeConverter.toInt(data[i], 6) == 'e')
                    && (TypeConverter.toInt(data[i + 1], 6) == 'n')
                    && (TypeConverter.toInt(data[i + 2], 6) == 'd')
                    && (TypeConverter.toInt(data[i + 3], 6) == 'o')
                    && (TypeConverter.toInt(data[i + 4], 6) == 'b')
                    && (TypeConverter.toInt(data[i + 5], 6) == 'j')) {
                // found 'endobj'
                long result = i + baseOffset;
                return result;
            }

            ++i;
        }
    }

    /**
     * Fallback used when the in-memory search for 'endobj' fails: skips the
     * object's dictionary and, if present, its stream data (using /Length when
     * given) and then scans for 'endobj'.
     *
     * @param offset the offset.
     * @return the return value.
     */
    private long findEndobjectFallback(long offset) {
        // Same precondition as findEndobjectAfterStream: offset must lie inside the current
        // window.
        Debug2.assertCondition((offset >= baseOffset) && (offset < endOffset));

        int localOffset = (int) (offset - baseOffset);
        while (PdfCharClassifier.isWhitespace(data[localOffset])) {
            ++localOffset;

            if (localOffset == data.length) {
                loadNextBuffer();
                localOffset = 0;
            }
        }

        int lengthOfStream = 0;

        // A leading dictionary is skipped by counting nested << >> pairs, and /Length is read on
        // the way.
        if (TypeConverter.toInt(data[localOffset], 6) == '<'
                && TypeConverter.toInt(data[localOffset + 1], 6) == '<') {

            int depth = 1;
            localOffset += 2;
            for (; localOffset < originalLength; ++localOffset) {
                // Reloads the window at the cursor whenever fewer than 20 bytes remain in data.
                // This keeps the fixed look-ahead reads below, up to seven bytes past the cursor,
                // inside data as long as the source has those bytes.
                if (localOffset >= data.length - 20) {
                    loadBuffer(baseOffset + localOffset, chunkSize);
                    localOffset = 0;
                }

                if ((TypeConverter.toInt(data[localOffset], 6) == '<') &&
                        (TypeConverter.toInt(data[localOffset + 1], 6) == '<')) {
                    ++depth;
                    ++localOffset;
                } else if ((TypeConverter.toInt(data[localOffset], 6) == '>') &&
                        (TypeConverter.toInt(data[localOffset + 1], 6) == '>')) {
                    --depth;

                    if (depth == 0) {
                        localOffset += 2;
                        break;
                    }

                    ++localOffset;
                } else if (TypeConverter.toInt(data[localOffset], 6) == '/'
                        && TypeConverter.toInt(data[localOffset + 1], 6) == 'L'
                        && TypeConverter.toInt(data[localOffset + 2], 6) == 'e'
                        && TypeConverter.toInt(data[localOffset + 3], 6) == 'n'
                        && TypeConverter.toInt(data[localOffset + 4], 6) == 'g'
                        && TypeConverter.toInt(data[localOffset + 5], 6) == 't'
                        && TypeConverter.toInt(data[localOffset + 6], 6) == 'h'
                        && PdfCharClassifier.isDelimiter(data[localOffset + 7])) {

                    // An indirect 'N G R' value is resolved through objectTable and
                    // tryToReadRangeNumber, with 0 on a failed read; a direct value is parsed as
                    // an int.
                    localOffset += 7;
                    PdfObjectId objectNumber = new PdfObjectId();
                    int endObject = 0;

                    PdfObjectId[] objectNumber_ref = new PdfObjectId[] { objectNumber };
                    int[] endObject_ref = new int[] { endObject };
                    boolean result = tryToExtractObjectKeyOnTheRightSideInMemory(localOffset, objectNumber_ref, endObject_ref);
                    objectNumber_ref[0].copyFrom(objectNumber);
                    endObject = endObject_ref[0];

                    if (result) {
                        if (objectTable.containsKey(objectNumber.toKey())) {
                            ByteRange range = objectTable.get_Item(objectNumber.toKey());
                            int length_ref[] = {lengthOfStream};
                            boolean reslt = tryToReadRangeNumber(range, length_ref);
                            lengthOfStream = length_ref[0];
                            if (!reslt) {
                                lengthOfStream = 0;
                            }
                        }
                    } else {
                        lengthOfStream = ValueConverter.toInt(extractParameterInMemory(localOffset));
                    }
                }
            }
        }

        // at this point 'localOffset' points to where a 'stream' keyword may follow
        while (PdfCharClassifier.isWhitespace(data[localOffset])) {
            ++localOffset;
            if (localOffset == data.length) {
                loadNextBuffer();
                localOffset = 0;
            }
        }

        // After a 'stream' keyword the stream body is skipped by searching for 'endstream'.
        // Without that keyword the 'endobj' search starts right here.
        if ((TypeConverter.toInt(data[localOffset], 6) == 's')
            && (TypeConverter.toInt(data[localOffset + 1], 6) == 't')
            && (TypeConverter.toInt(data[localOffset + 2], 6) == 'r')
            && (TypeConverter.toInt(data[localOffset + 3], 6) == 'e')
            && (TypeConverter.toInt(data[localOffset + 4], 6) == 'a')
            && (TypeConverter.toInt(data[localOffset + 5], 6) == 'm')) {

            // if we have /Length specified, it may take us far beyond the actual 'endobj'
            // in this case we estimate position of the next 'endstream' by taking /Length property
            // from the actual stream:
            localOffset += 6;
            // A positive /Length jumps ahead by that many bytes when the target lies inside the
            // source. For example, 'stream' ending at absolute 1000 with /Length 4096 starts the
            // 'endstream' search at 5096.
            if (lengthOfStream > 0) {
                long newOffset = localOffset + baseOffset + lengthOfStream;
                if (newOffset < originalLength) {
                    loadBuffer(newOffset, chunkSize);
                    localOffset = 0;
                }
            }

            while (true)
            {
                // Keeps nine bytes, the length of 'endstream', ahead of the cursor by reloading at
                // the cursor. Once the window already reaches the source end, the method returns
                // -1.
                if (localOffset >= data.length - 9)
                {
                    if (endOffset >= originalLength)
                    {
                        return -1;
                    }

                    loadBuffer(baseOffset + localOffset, chunkSize);
                    localOffset = 0;
                }

                // scan (naively) for the 'endstream'
                if  ((TypeConverter.toInt(data[localOffset], 6) == 'e')
                    && (TypeConverter.toInt(data[localOffset + 1], 6) == 'n')
                    && (TypeConverter.toInt(data[localOffset + 2], 6) == 'd')
                    && (TypeConverter.toInt(data[localOffset + 3], 6) == 's')
                    && (TypeConverter.toInt(data[localOffset + 4], 6) == 't')
                    && (TypeConverter.toInt(data[localOffset + 5], 6) == 'r')
                    && (TypeConverter.toInt(data[localOffset + 6], 6) == 'e')
                    && (TypeConverter.toInt(data[localOffset + 7], 6) == 'a')
                    && (TypeConverter.toInt(data[localOffset + 8], 6) == 'm'))
                {
                    // The cursor moves past 'endstream', so the 'endobj' search begins after it.
                    localOffset += 9;
                    break;
                }
                localOffset++;
            }
        }

        while (true)
        {
            // Same look-ahead rule as above, with six bytes for 'endobj'.
            if (localOffset >= data.length - 6)
            {
                if (endOffset >= originalLength)
                {
                    return -1;
                }

                loadBuffer(baseOffset + localOffset, chunkSize);
                localOffset = 0;
            }

            // scan (naively) for the 'endobj'
            if  ((TypeConverter.toInt(data[localOffset], 6) == 'e')
                && (TypeConverter.toInt(data[localOffset + 1], 6) == 'n')
                && (TypeConverter.toInt(data[localOffset + 2], 6) == 'd')
                && (TypeConverter.toInt(data[localOffset + 3], 6) == 'o')
                && (TypeConverter.toInt(data[localOffset + 4], 6) == 'b')
                && (TypeConverter.toInt(data[localOffset + 5], 6) == 'j'))
            {
                // found 'endobj'
                long result = baseOffset + localOffset;
                return result;
            }

            localOffset++;
        }
    }

    /**
     * just read bytes from stream (or existing buffer) from 'offset'
     * position to 'length' returned bytes
     *
     * @param offset the offset.
     * @param length the length.
     * @return the return value.
     */
    public byte[] subBytes(long offset, long length) {
        // length acts as an exclusive end position, so the result holds bytes [offset, length).
        // The bytes are copied from data when offset lies in the window and length is below
        // endOffset: window [100, 400) and subBytes(120, 130) copy data[20..30). Otherwise they
        // are read straight from the stream, and the window is left unchanged because loadBuffer
        // seeks before each read.
        if ((offset >= baseOffset) && (offset < endOffset) && (length < endOffset)) {
            int lengthOfBuffer = (int) (offset - baseOffset);
            int end = (int) (length - baseOffset);

            byte[] resultBuffer = new byte[end - lengthOfBuffer];

            for (int i = lengthOfBuffer; i < end; i++) {
                resultBuffer[i - lengthOfBuffer] = data[i];
            }
            return resultBuffer;
        } else {
            int lenReq = (int) (length - offset);
            stream.getBaseStream().seek(offset, 0);
            byte[] result = stream.readBytes(lenReq);

            return result;
        }
    }

    /**
     * just read bytes from stream (or existing buffer) from 'offset'
     * position to 'length' and convert them to string
     *
     * @param offset the offset.
     * @param length the length.
     * @return the return value.
     */
    public String subString(long offset, long length) {
        byte[] bytes;
        // Uses the same range rules as subBytes, then decodes bytes [offset, length) with the
        // encoding from EncodingHelper.
        int reqLen = (int) (length - offset);
        if ((offset >= baseOffset) && (offset < endOffset) && (length < endOffset)) {

            int index = (int) (offset - baseOffset);
            int end = (int) (length - baseOffset);

            bytes = new byte[reqLen];

            for (int i = index; i < end; i++) {
                bytes[i - index] = data[i];
            }
        } else {
            stream.getBaseStream().seek(offset, 0);
            bytes = stream.readBytes((int) reqLen);
        }

        return EncodingHelper.getEncoding().getString(bytes);
    }

    /**
     * searches the buffer for the next delimiter starting from position
     * 'offset' and returns its position in the in/out parameter of the
     * function
     *
     * @param offset the offset.
     */
    public void endParameterFinderInMemory(long[] offset) {
        // offset[0] must lie in the loaded window. The scan does not reload, so a delimiter has to
        // occur before the end of data or the read runs off the array and throws
        // ArrayIndexOutOfBoundsException.
        int localOffset = (int) (offset[0] - baseOffset);

        while (true) {
            if (PdfCharClassifier.isDelimiter(data[localOffset])) {
                offset[0] = baseOffset + localOffset;
                return;
            }

            localOffset = localOffset + 1;
        }
    }

    /**
     * extracts two numbers from given offset with indexer incrementation
     * example: 23 16 R returns 23 and 16
     *
     * @param offset the offset.
     * @param objectNumber the object number.
     * @param endObject the end object.
     * @return the return value.
     */
    public boolean tryToExtractObjectKeyOnTheRightSideInMemory(long offset, PdfObjectId[] objectNumber, long[] endObject) {
        // The assertion reads through get_Item, which moves the window to offset when it lies
        // outside, so the local index below is taken against the window in effect after that read.
        Debug2.assertCondition(PdfCharClassifier.isDigit(get_Item(offset)) || PdfCharClassifier.isWhitespace(get_Item(offset)));

        int localOffset = (int) (offset - baseOffset);
        // indexCopy keeps the starting index, so endObject becomes offset plus the number of bytes
        // consumed, which is an absolute position.
        int indexCopy = localOffset;

        // skip any possible whitespace
        while (!PdfCharClassifier.isDigit(data[localOffset])) {
            ++localOffset;
        }

        // extract the first number
        int number = 0;
        while (PdfCharClassifier.isDigit(data[localOffset])) {
            number = (number * 10) + (TypeConverter.toInt(data[localOffset], 6) - 48);
            ++localOffset;
        }

        // skip any possible whitespace
        while (PdfCharClassifier.isWhitespace(data[localOffset])) {
            ++localOffset;
        }

        // A number that is not followed by a second number, or two numbers not followed by 'R', is
        // not a reference. objectNumber[0] is passed to PdfObjectId.UNDEFINED.copyFrom and false
        // is returned, with endObject at the byte where parsing stopped.
        if (!PdfCharClassifier.isDigit(data[localOffset])) {
            PdfObjectId.UNDEFINED.copyFrom(objectNumber[0]);

            endObject[0] = offset + localOffset - indexCopy;

            return false;
        }

        // extract the second number
        int gen = 0;
        while (PdfCharClassifier.isDigit(data[localOffset])) {
            gen = (gen * 10) + (TypeConverter.toInt(data[localOffset], 6) - 48);
            ++localOffset;
        }

        // skip any possible whitespace
        while (PdfCharClassifier.isWhitespace(data[localOffset])) {
            ++localOffset;
        }
        if (TypeConverter.toInt(Byte.valueOf(data[localOffset]), 6) != 'R') {
            PdfObjectId.UNDEFINED.copyFrom(objectNumber[0]);
            endObject[0] = offset + localOffset - indexCopy;

            return false;
        }

        // On success endObject points at the 'R' itself, not past it. For example, '23 16 R'
        // starting at 500 gives id (23, 16) and endObject 506.
        objectNumber[0] = new PdfObjectId(number, gen);
        endObject[0] = offset + localOffset - indexCopy;
        return true;
    }

    /**
     * used in parsing process to reach next meaningful statement. moves
     * current position
     *
     * @param offset the offset.
     */
    public void forwardSpaceEaterInMemory(long[] offset) {
        // Works only on the loaded window and does not reload. offset[0] is rewritten with the
        // absolute position of the first non-whitespace byte, and whitespace running to the end of
        // data throws ArrayIndexOutOfBoundsException.
        int localOffset = (int) (offset[0] - baseOffset);

        while (true) {
            if (PdfCharClassifier.isWhitespace(data[localOffset])) {
                localOffset = localOffset + 1;
            } else {
                offset[0] = localOffset + baseOffset;
                return;
            }
        }
    }

    /**
     * Isequals the specified a1.
     *
     * @param a1 the a1.
     * @param a2 the a2.
     * @return the return value.
     */
    public static boolean isEqual(byte[] a1, byte[] a2) {

        // A null array or a length mismatch gives false. With equal lengths the first byte is
        // compared before the loop, so two empty arrays make the a1[0] read throw
        // ArrayIndexOutOfBoundsException.
        if ((a1 != null) && (a2 != null) && (a1.length == a2.length)) {
            // check for 1st byte
            if (TypeConverter.toInt(Byte.valueOf(a1[0]), 6) == TypeConverter.toInt(Byte.valueOf(a2[0]), 6)) {
                for (int i = 1, len = a1.length; i < len; i++) {
                    if (TypeConverter.toInt(Byte.valueOf(a1[i]), 6) != TypeConverter.toInt(Byte.valueOf(a2[i]), 6)) {
                        return false;
                    }
                }

                return true;
            }
        }

        return false;
    }

    @Override
    public void close()
    {
        // Delegates to dispose so the class works with try-with-resources.
        dispose();
    }

    /**
     * Disposes this instance.
     */
    @Override
    @Deprecated
    public void dispose()
    {
        // Only a stream-backed instance holds a resource, so its underlying file stream is
        // disposed; an array-backed instance has nothing to release.
        if (stream != null)
        {
            stream.getBaseStream().dispose();
        }
    }
}
