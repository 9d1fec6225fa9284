/*
 * Undoes row prediction on bytes pulled from a ByteSource and hands out the decoded bytes one at a
 * time through peek and read. The modes are none, sub, up, average and Paeth, plus running sums
 * for predictor 2. The constructor sizes one buffer: its first rowBytes bytes stay zero as a pad,
 * followed by room for colors*columns samples. position starts past the end, so the first peek or
 * read calls fillBuffer. fillBuffer decodes a whole row in place over the previous row's bytes,
 * which the up, average and Paeth cases read back, and then resets position to the first data
 * byte.
 */
package com.belvovio.signature.internal.c.a.pd.internal.filter3;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.EndOfStreamException;

public class PredictorStream {
    public static final int END_OF_DATA = -1;
    public static final int DEFAULT_SIZE = 32;
    private ByteSource source;
    /**
     * Values of 10 or more mean each row starts with its own tag byte; smaller values apply to
     * every row, and only 2 gets extra decoding afterwards.
     */
    private int predictor;
    private int colors;
    private int columns;
    private int bitsPerComponent;
    private int pixelCount;
    /**
     * This is the back-distance used by sub, average and Paeth and also the size of the zero pad
     * at the front of buffer; columns=3 with 8 bits gives (24+7)>>3 = 3.
     */
    private int rowBytes;
    /**
     * This is the pad plus one row of samples: colors=2, columns=3 at 8 bits gives 6 + 3 = 9
     * bytes.
     */
    private int totalBytes;
    private byte[] buffer;
    /**
     * Reaching totalBytes means the current row is used up.
     */
    private int position; // index in buffer array

    public PredictorStream(ByteSource source, int predictor, int colors, int columns, int bitsPerComponent) {
        if (colors <= 0 || columns <= 0 || bitsPerComponent <= 0) {
            throw new ArgumentException3("Invalid predictor parameters");
        }
        // The sizes are computed in long first, so oversized products fail here instead of
        // wrapping when they are recomputed as int below.
        long pixelCountL = (long) colors * columns;
        if (pixelCountL > Integer.MAX_VALUE) {
            throw new ArgumentException3("Invalid predictor parameters");
        }
        long rowBytesL = ((long) columns * bitsPerComponent + 7) >> 3;
        long totalBytesL = ((pixelCountL * bitsPerComponent + 7) >> 3) + rowBytesL;
        if (totalBytesL > Integer.MAX_VALUE - 1) {
            throw new ArgumentException3("Invalid predictor parameters");
        }
        this.source = source;
        this.predictor = predictor;
        this.colors = colors;
        this.columns = columns;
        this.bitsPerComponent = bitsPerComponent;
        this.pixelCount = this.colors * this.columns;
        this.rowBytes = (this.columns * this.bitsPerComponent + 7) >> 3;
        this.totalBytes = ((pixelCount * this.bitsPerComponent + 7) >> 3) + rowBytes;

        // The zeros matter: the pad and the first row's up and Paeth neighbours read as zero.
        this.buffer = new byte[this.totalBytes];
        for (int i = 0; i < this.totalBytes; i++) {
            this.buffer[i] = 0;
        }
        // Starting at the end forces a fill on the first peek or read.
        this.position = this.totalBytes;
    }

    /**
     * Returns the next decoded byte as 0-255 without consuming it, refilling first when the row is
     * used up.
     */
    public int peek() {
        if ((this.position >= this.totalBytes) && !fillBuffer())
            throw new EndOfStreamException();
        return this.buffer[this.position] & 0xff;
    }

    /**
     * Same as peek, but advances position past the returned byte.
     */
    public int read() {
        if ((this.position >= this.totalBytes) && !fillBuffer())
            throw new EndOfStreamException();
        return this.buffer[this.position++] & 0xff;
    }

    /**
     * Decodes the next row into buffer[rowBytes..totalBytes) and returns false only when the
     * source ends before the tag or first byte of the row is read.
     */
    private boolean fillBuffer() {
        // holds the previous rowBytes + 1 bytes, and the per-column sums for predictor 2
        byte[] upRowBuf = new byte[Math.max(65, Math.max(this.rowBytes, this.columns) + 1)];
        int pred;
        // A tag t selects case 10 + t, so tags above 4 fall into the default no-prediction case.
        if (predictor >= 10) {
            if ((pred = this.source.read7()) == END_OF_DATA)
                return false;
            pred += 10;
        } else {
            // Predictors below 10, including 2, reach the switch default, so the data is first
            // copied raw.
            pred = predictor;
        }

        for (int i = 0; i < (this.rowBytes + 1); i++)
            upRowBuf[i] = 0;

        // i advances only when a byte arrives.
        for (int i = this.rowBytes; i < this.totalBytes; ) {
            // This is a shift register: before index i is overwritten, slot k holds the old
            // buffer[i - k], so slot rowBytes is the previous row's byte at i - rowBytes.
            for (int j = this.rowBytes; j > 0; j--)
                upRowBuf[j] = upRowBuf[j - 1];
            upRowBuf[0] = this.buffer[i];
            int c;
            if ((c = this.source.read7()) != -1) {

                switch (pred) {
                    case 10: // no prediction
                    default:
                        this.buffer[i] = (byte) c;
                        break;
                    case 11: // sub
                        // buffer[i - rowBytes] is already decoded in this row, or is the zero pad
                        // for the first rowBytes bytes; the byte cast wraps the sum modulo 256.
                        this.buffer[i] = (byte) ((this.buffer[i - this.rowBytes] & 0xff) + c);
                        break;
                    case 12: // up
                        // Here buffer[i] still holds the previous row's decoded byte at the same
                        // position.
                        this.buffer[i] = (byte) ((this.buffer[i] & 0xff) + c);
                        break;
                    case 13: // average
                        this.buffer[i] = (byte) (((
                                (this.buffer[i - this.rowBytes] & 0xff) +
                                        (this.buffer[i] & 0xff)) >> 1) + c);
                        break;
                    case 14: // Paeth
                    {
                        int Ct = this.buffer[i - this.rowBytes] & 0xff;
                        int Cl = this.buffer[i] & 0xff;
                        int Ctl = (upRowBuf[this.rowBytes] & 0xff);
                        // Ct is the byte rowBytes back, Cl is the previous row's byte at i, and
                        // Ctl is their corner; ties prefer Ct, then Cl. Example: Ct=10, Cl=20 and
                        // Ctl=15 give p=15 and distances 5, 5 and 0, so Ctl is chosen.
                        int p = Ct + Cl - Ctl;

                        int pt = p - Ct;
                        if (pt < 0) {
                            pt = -pt;
                        }
                        int pl = p - Cl;
                        if (pl < 0) {
                            pl = -pl;
                        }
                        int ptl = p - Ctl;
                        if (ptl < 0) {
                            ptl = -ptl;
                        }
                        int imp = (pt <= pl && pt <= ptl) ? Ct : (pl <= ptl ? Cl : Ctl);

                        this.buffer[i] = (byte) (imp + c);
                        break;
                    }
                }
                i++;
            }
            else {
                // A row cut short after at least one byte is still served whole, and its unread
                // positions keep the previous row's bytes; a row with no bytes read reports end of
                // data.
                if (i > this.rowBytes)
                    break;
                else
                    return false;
            }
        }

        if (predictor == 2) {
            if (this.bitsPerComponent == 1) {
                // buf is seeded with the last pad byte and gains each raw byte before that byte is
                // changed, so each byte is XORed with the raw bit stream shifted right by columns
                // bits.
                long buf = this.buffer[this.rowBytes - 1] & 0xff;
                int count = this.rowBytes;
                while (count < this.totalBytes) {
                    buf =
                            (buf << 8) |
                                    (this.buffer[count] & 0xff);
                    this.buffer[count] ^= (((buf >> this.columns)) & 0xff);
                    count++;
                }
            } else if (this.bitsPerComponent == 8) {
                int count = this.rowBytes;
                while (count < this.totalBytes) {
                    // Bytes are decoded in ascending order, so buffer[count - columns] already
                    // holds a running sum, and the first columns bytes add the zero pad. Example:
                    // columns=1 turns raw 5,2,3 into 5,7,10.
                    this.buffer[count] = (byte) ((this.buffer[count] & 0xff) + (this.buffer[count - this.columns] & 0xff));
                    count++;
                }
            } else {
                // Unpacks bitsPerComponent-bit samples, keeps a masked running sum per column in
                // colSum, and repacks them in place. Writes never run ahead of reads, so unread
                // input is never overwritten. Example: 4 bits gives bitMask 15.
                long inBuf = 0;
                long outBuf = 0;
                int bitMask, inbits, outbits, col, inpIdx, outIdx, i;
                int[] colSum = new int[this.columns + 1];

                for (i = 0; i < this.columns + 1; i++)
                    colSum[i] = 0;
                bitMask = ((1) << this.bitsPerComponent) - 1;
                inbits = outbits = 0;
                inpIdx = outIdx = this.rowBytes;
                // colSum[col] carries from one color pass to the next, so each output sample adds
                // every earlier sample at the same col index.
                for (int j = 0; j < this.colors; j++) {
                    for (col = 0; col < this.columns; col++) {
                        while (inbits < bitsPerComponent) {
                            inBuf = (inBuf << 8) | (this.buffer[inpIdx++] & 0xff & 0xff);
                            inbits += 8;
                        }
                        colSum[col] =
                                (int) ((colSum[col] + (inBuf >> (inbits - bitsPerComponent)))
                                        & bitMask);
                        inbits -= bitsPerComponent;
                        outBuf = (outBuf << bitsPerComponent) | colSum[col];
                        outbits += bitsPerComponent;
                        while (outbits >= 8) {
                            this.buffer[outIdx++] = (byte) (outBuf >> (outbits - 8));
                            outbits -= 8;
                        }
                    }
                }
                if (outbits > 0)
                {
                    // The final partial byte takes its remaining low bits from the unconsumed low
                    // bits of inBuf.
                    int val1 = (int) ((outBuf << (8 - outbits)) + (inBuf & ((1 << (8 - outbits)) - 1)));
                    this.buffer[outIdx++] = (byte) val1;
                }
            }
        }
        // The next read starts at the first data byte, skipping the pad.
        this.position = this.rowBytes;
        return true;
    }

    /**
     * read7 must return the next byte value, or -1 (END_OF_DATA) once the data is exhausted.
     */
    public interface ByteSource {
        int read7();
    }
}
