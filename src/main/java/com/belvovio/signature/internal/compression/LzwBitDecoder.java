/*
 * Reads LZW codes of the current width from byte buffers pulled one at a time from a
 * StreamSource2, most significant bits first, and returns each code as a Settings record.
 */
package com.belvovio.signature.internal.compression;

import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.drawing.callbacks.StreamSource2;
import com.belvovio.signature.internal.raster2.PixelSpec;
import com.belvovio.signature.internal.raster2.Settings;

public class LzwBitDecoder extends LzwDecoderBase {
    private final StreamSource2 reader;
    private int bitCount;
    private byte[] buffer;
    private int bufferPos;
    private int bufferLength;
    private int bitBuffer;

    public LzwBitDecoder(StreamSource2 bufferReader, int initialBits) {
        super(initialBits, 2);
        this.bitCount = 8;
        if (bufferReader == null) {
            throw new ArgumentNullException2("bufferReader");
        } else {
            this.reader = bufferReader;
        }
    }

    @Override
    protected int adjustLimit(int v) {
        return v - 1;
    }

    @Override
    protected Settings readCode() {
        // bitCount is the number of used bits in the newest byte, where 8 means none are left.
        // With 9-bit codes starting from 8, the count becomes 17 and two bytes shift in (17, 9,
        // 1). The code is then bitBuffer >> 7, the whole first byte plus the top bit of the
        // second.
        this.bitCount += this.getCurrentBits();

        Settings result = new Settings();
        result.enabled = true;
        while (this.bitCount > 8) {
            if (this.bufferPos < this.bufferLength) {
                this.bitBuffer = this.bitBuffer << 8 | this.buffer[this.bufferPos++] & 255;
                this.bitCount -= 8;
                continue;
            }

            PixelSpec k = this.reader.open().next();
            // A nonzero height ends reading: the record's name becomes the error label and enabled
            // is false.
            if (k.height != 0) {
                result.enabled = false;
                result.label = k.name;
                break;
            }

            this.buffer = k.bytes;
            this.bufferLength = k.width;
            this.bufferPos = 0;
        }

        result.index = this.bitBuffer >> 8 - this.bitCount & this.getCodeMask();
        return result;
    }
}
