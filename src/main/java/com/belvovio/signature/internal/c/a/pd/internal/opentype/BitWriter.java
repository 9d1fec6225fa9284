/*
 * Packs single bits into bytes, most significant bit first, and appends each completed byte to an
 * in-memory stream. Callers write bits, call flush to emit a partly filled last byte, then read
 * toByteArray; bits not yet flushed are not in the result.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;

class BitWriter implements Disposable {
    public BitWriter() {
        this.writer = new BinaryWriter2(this.stream);
    }

    private byte currentByte;
    private int off;
    private MemoryStream2 stream = new MemoryStream2();
    private BinaryWriter2 writer;

    public void writeBit(int value) {
        // value should be 0 or 1, since it is shifted to bit 7 - off and ORed in as it is;
        // writeBits(5, 3) sets bits 7, 6 and 5, giving 0xA0 once flushed.
        this.currentByte |= (byte) (value << (7 - this.off));
        this.off++;
        if (this.off == 8) {
            this.writer.write(this.currentByte);
            this.currentByte = 0;
            this.off = 0;
        }
    }

    public void writeBool(boolean value) {
        byte val = 0;
        if (value) {
            val = 1;
        }
        this.writeBit(val);
    }

    public void writeBits(int value, int size) {
        for (int i = size - 1; i >= 0; i--) {
            this.writeBit((value >> i) & 0x01);
        }
    }

    public void flush() {
        // The unwritten low bits of this last byte stay zero.
        if (this.off > 0) {
            this.writer.write(this.currentByte);
            this.currentByte = 0;
            this.off = 0;
        }
    }

    public byte[] toByteArray() {
        return this.stream.toByteArray();
    }

    @Override
    public void dispose() {
        this.closeStreams(true);
    }

    private boolean disposed;

    private void closeStreams(boolean disposing) {
        // The disposed flag makes a repeated dispose close the stream only once.
        if (!this.disposed) {
            if (disposing) {
                this.stream.close();
            }
            this.disposed = true;
        }
    }
}
