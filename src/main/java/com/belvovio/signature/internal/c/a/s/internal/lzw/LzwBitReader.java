/*
 * Feeds LzwDecoder codes read most significant bit first from byte chunks that a Provider returns.
 * nextCode refills from the next chunk when the buffered bytes run out, and returns a disabled
 * result carrying the chunk's name when a chunk has non-zero height.
 */
package com.belvovio.signature.internal.c.a.s.internal.lzw;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.pathcallbacks.Provider;
import com.belvovio.signature.internal.pixels2.PixelSpec;
import com.belvovio.signature.internal.pixels2.SettingsState;

public class LzwBitReader extends LzwDecoder {
    private final Provider reader;
    private byte[] buffer;
    private int bufferLength;
    private int bitBuffer;
    /**
     * Bits of the newest buffered byte already consumed; 8 means none are left, so the first call
     * loads whole bytes.
     */
    private int bitCount = 8;
    private int bufferPos;

    public LzwBitReader(Provider bufferReader, int tableBitsSize) {
        super(tableBitsSize, 2);

        if (bufferReader == null) {
            throw new ArgumentNullException("bufferReader");
        }
        this.reader = bufferReader;

    }

    @Override
    protected int mapCode(int code) {
        return code - 1;
    }

    @Override
    protected SettingsState nextCode() {
        this.bitCount += this.getCodeSize();

        SettingsState result = new SettingsState();
        result.enabled = true;

        while (this.bitCount > 8) {
            if (this.bufferPos < this.bufferLength) {
                this.bitBuffer = this.bitBuffer << 8 | this.buffer[this.bufferPos++] & 255;
                this.bitCount -= 8;
            } else {
                PixelSpec nextChunk = this.reader.provide().next();
                if (nextChunk.height == 0) {
                    this.buffer = nextChunk.data;
                    this.bufferLength = nextChunk.width;
                    this.bufferPos = 0;
                } else {
                    result.enabled = false;
                    result.label = nextChunk.name;
                    break;
                }
            }
        }

        // With 9-bit codes the first call lifts bitCount to 17, loads two bytes leaving 1, then
        // shifts right by 7 to keep the top 9 bits.
        result.index = this.bitBuffer >> 8 - this.bitCount & this.getCodeMask();
        return result;
    }
}
