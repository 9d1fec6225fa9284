/*
 * Decodes an LZW-coded byte stream into plain bytes. A BitReader over the source yields codes of 9
 * to 12 bits, and each code is looked up in a table of byte strings that grows as decoding
 * proceeds. The decoded string is handed out one byte at a time through nextByte. When the
 * predictor value is not 1, readByte reads through a PredictorStream that takes this object as its
 * byte source. read fills a caller's buffer from readByte and stops at end of data; seeking,
 * writing and length are not supported.
 */
package com.belvovio.signature.internal.c.a.pd.internal.l9j;

import com.belvovio.signature.internal.c.a.pd.exceptions.PdfException;
import com.belvovio.signature.internal.c.a.pd.internal.fdf.BitReader;
import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DebugLog;
import com.belvovio.signature.internal.c.a.pd.internal.filter3.PredictorStream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Array2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.EndOfStreamException;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Decodes PDF 'LZWDecode' filtered binary data to raw binary data.
 */
public class LzwDecodeStream extends Stream
        implements PredictorStream.ByteSource {
    /**
     * Marker used in table to note end-of-data.
     */
    public static final int END_OF_DATA = -1;

    private static final Logger LOG = DebugLog
            .getLogger(LzwDecodeStream.class.getName());
    /**
     * Null when the predictor parameter is 1; otherwise it wraps this stream.
     */
    private PredictorStream predictor;

    private Stream source;
    private BitReader bits;
    private final GenericList<Object> table;
    /**
     * Subtracted from the growth thresholds in addEntry, so with a value of 1 each wider code
     * starts one entry earlier.
     */
    private int earlyChange;
    private boolean eof;
    private int codeSize = 9;

    /**
     * Byte string of the last decoded code; currentPos walks through it, and a new code is read
     * only once currentPos reaches currentLength.
     */
    private byte[] current = null;
    private int currentLength = 0;
    private int currentPos = 0;
    /**
     * Code whose string the next table entry extends; -1 right after a reset means there is none.
     */
    private int previousCode;

    public LzwDecodeStream(
            Stream in,
            int predictor, int colors, int bitsPerComponent, int columns,
            int earlyChange) {
        this.table = new GenericList<Object>();
        this.source = in;
        if (predictor != 1)
            this.predictor = new PredictorStream(this, predictor, colors,
                    bitsPerComponent, columns);
        else
            this.predictor = null;
        this.earlyChange = earlyChange;
        this.eof = false;
        this.bits = new BitReader(source);
        // The table starts filled with the single-byte entries, as after a clear-table code
        // (256), so data that does not open with one still decodes.
        this.resetTable();
        this.bits.seek(0, 0);
    }

    /**
     * Seeks the source back to the start, clears eof and restores the initial table and 9-bit
     * width.
     */
    public void rewind() {
        this.source.seek(0, 0);
        this.eof = false;
        this.resetTable();
    }

    public int readByte() {
        if (predictor != null)
            return predictor.read();

        return nextByte();
    }

    /**
     * Decodes another code only when the current string is used up. Once the end-of-data code has
     * arrived or the bits run short, eof stays set and every call throws EndOfStreamException.
     */
    @Override
    public int nextByte() {
        if (!eof) {
            if (currentPos >= currentLength)
                decodeNext();
        }

        if (eof) {
            throw new EndOfStreamException();
        }

        return current[currentPos++] & 0xff;
    }

    // Code 256 clears the table, code 257 marks end-of-data.
    private void decodeNext() {
        try {
            int theCode = 0;
            current = null;

            int[] ret = new int[1];
            ret[0] = theCode;
            // The read fails when fewer than codeSize bits come back or when the code is 257. In
            // either case current stays null, and eof is set below.
            boolean res = bits.readBits(ret, 0, codeSize) == codeSize
                    && ret[0] != 257;
            theCode = ret[0];
            if (res) {
                // After a clear code, any further 256 codes are skipped. The next code's string is
                // taken straight from the fresh table and adds no entry, because resetTable set
                // previousCode to -1.
                if (theCode == 256) {
                    this.resetTable();
                    int i;
                    do {
                        ret[0] = theCode;
                        i = this.bits.readBits(ret, 0, this.codeSize);
                        theCode = ret[0];
                    } while (theCode == 256);
                    if (i == codeSize && theCode != 257) {
                        this.current = (byte[]) table.get_Item(theCode);
                    }
                } else if (theCode < table.size()) {
                    this.current = (byte[]) table.get_Item(theCode);
                    // The first code of data that does not open with a clear-table code adds no
                    // entry, as there is no previous string to extend.
                    if (previousCode >= 0) {
                        byte[] prev = (byte[]) table.get_Item(previousCode);
                        byte b = current[0];
                        this.addEntry(appendByte(prev, b));
                    }
                } else {
                    byte[] prev = (byte[]) table.get_Item(previousCode);
                    this.current = appendByte(prev, prev[0]);
                    this.addEntry(current);
                }
                previousCode = theCode;
            }

            eof = current == null; /* Set eof if "EOD" code recvd */
            if (current != null) {
                currentLength = ArrayHelper.wrap(current).getLength();
                currentPos = 0;
            }
        } catch (RuntimeException ex) {
            LOG.log(Level.INFO, "Exception occur", ex);
            throw new PdfException("LZW decoder fails.");
        }
    }

    /**
     * Entries 0..255 are single bytes and 256/257 are string placeholders, so the first added
     * entry gets code 258. Resetting also returns the code width to 9 bits and forgets the previous
     * code.
     */
    private void resetTable() {
        this.table.clear();
        for (int i = 0; i < 256; i++) {
            this.table.addItem(new byte[]{(byte) i});
        }
        this.table.addItem("clear-table");
        this.table.addItem("EOD");
        codeSize = 9;
        previousCode = -1;
    }

    /**
     * Widens codes as the table fills. With earlyChange 0, the width goes to 10, 11 and 12 bits at
     * sizes 512, 1024 and 2048; with earlyChange 1, it goes at 511, 1023 and 2047. Codes never
     * exceed 12 bits.
     */
    private void addEntry(byte[] v) {
        this.table.addItem(v);
        if (table.size() == 512 - earlyChange)
            codeSize = 10;
        else if (table.size() == 1024 - earlyChange)
            codeSize = 11;
        else if (table.size() == 2048 - earlyChange)
            codeSize = 12;
    }

    /**
     * Returns a new array one byte longer than v, so the table entries never share storage with
     * each other.
     */
    private static byte[] appendByte(byte[] v, byte b) {
        byte[] newv = new byte[v.length + 1];
        Array2.copy(ArrayHelper.wrap(v), 0, ArrayHelper.wrap(newv), 0, v.length);
        newv[v.length] = b;
        return newv;
    }

    @Override
    public void flush() {
    }

    /**
     * Positioning is not supported: seek, getLength and getPosition return 0, and the setters do
     * nothing, in line with canSeek returning false.
     */
    @Override
    public long seek(long offset, int origin) {
        return 0;
    }

    @Override
    public void setLength(long value) {
    }

    /**
     * Reads up to count bytes through readByte, so the predictor applies. It returns early with
     * the number already stored when data ends, which is 0 if it was already at the end.
     */
    @Override
    public int read(byte[] buffer, final int offset, final int count) {
        int c = 0;
        if (0 == 0) {
            for (int i = 0; i < count; i++) {
                int b;
                try {
                    b = this.readByte();
                } catch (EndOfStreamException ex) {
                    LOG.log(Level.INFO, "Exception occur", ex);
                    return c;
                }
                c++;
                buffer[offset + i] = (byte) b;
            }
        }
        return c;
    }

    @Override
    public void write(byte[] buffer, int offset, int count) {
    }

    @Override
    public boolean canRead() {
        return true;
    }

    @Override
    public boolean canSeek() {
        return false;
    }

    @Override
    public boolean canWrite() {
        return false;
    }

    @Override
    public long getLength() {
        return 0;
    }

    @Override
    public long getPosition() {
        return 0;
    }

    @Override
    public void setPosition(long value) {
    }
}
