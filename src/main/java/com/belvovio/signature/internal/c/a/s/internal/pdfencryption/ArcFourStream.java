/*
 * Encrypts everything written to it with a single ArcFour keystream and passes the result to the
 * wrapped target stream. The cipher is keyed once in the constructor and keeps its state across
 * writes. Bytes must therefore be written in stream order, and each instance serves only one
 * stream.
 */
package com.belvovio.signature.internal.c.a.s.internal.pdfencryption;

import com.belvovio.signature.internal.c.a.s.internal.filters3.FilterStreamBase;
import com.belvovio.signature.internal.c.a.s.internal.id.ArcFour;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

public class ArcFourStream extends FilterStreamBase {
    private final ArcFour cipher;
    private final byte[] singleByte;

    public ArcFourStream(Stream2 input, byte[] key, int startIndex, int keyLength) {
        super(input);
        this.singleByte = new byte[1];
        this.cipher = new ArcFour();
        this.cipher.scheduleKey(key, startIndex, keyLength);
    }

    @Override
    public void write(byte[] buffer, int offset, int count) {
        // The scratch buffer holds at most 4192 bytes, so large writes are encrypted in chunks of
        // that size. A count of zero allocates an empty array and skips the loop.
        byte[] encryptedBuffer = new byte[MathUtil.min(count, 4192)];
        while (count > 0) {
            int cnt = MathUtil.min(count, encryptedBuffer.length);
            this.cipher.transformInto(buffer, offset, cnt, encryptedBuffer, 0);
            this.target.write(encryptedBuffer, 0, cnt);
            count -= cnt;
            offset += cnt;
        }
    }

    @Override
    public void writeByte(byte value) {
        this.singleByte[0] = value;
        write(this.singleByte, 0, 1);
    }
}
