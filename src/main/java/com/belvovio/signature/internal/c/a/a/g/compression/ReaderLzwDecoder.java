/*
 * Supplies the base decoder with codes read most significant bit first from byte buffers fetched
 * from the reader's source. readCode pulls whole bytes into an int bit buffer until one code's
 * worth of bits is held, then shifts and masks out that code. An empty buffer triggers a fetch,
 * and a fetch with non-zero size ends in a failed record carrying the buffer's label.
 */
package com.belvovio.signature.internal.c.a.a.g.compression;

import com.belvovio.signature.internal.codec.Surfaced;
import com.belvovio.signature.internal.vendor.libs.core.graphics.common.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.a.g.imaging.BufferRecord;
import com.belvovio.signature.internal.c.a.a.g.imaging.SettingsRecord;

public class ReaderLzwDecoder extends AbstractLzwDecoder {

    private final Surfaced reader;
    private byte[] data;
    private int dataLength;
    private int bitBuffer;
    /**
     * Holds 8 minus the count of unread bits in bitBuffer, so 8 means none are left.
     */
    private int bitsAvailable = 8;
    private int dataPos;
    private int codeMask;

    public ReaderLzwDecoder(Surfaced reader, int codeSize) {
        super(codeSize, 2);
        if (reader == null) {
            throw new ArgumentNullException2("bufferReader");
        }
        this.reader = reader;
        this.codeMask = (1 << getCodeBits()) - 1;
    }

    @Override
    protected int limitCode(int bits) {
        return bits - 1;
    }

    @Override
    protected SettingsRecord readCode() {
        bitsAvailable += getCodeBits();
        SettingsRecord record = new SettingsRecord();
        record.enabled = true;

        while (bitsAvailable > 8) {
            if (dataPos < dataLength) {
                bitBuffer = (bitBuffer << 8) | (data[dataPos++] & 0xff);
                bitsAvailable -= 8;
                continue;
            }

            // Current buffer exhausted: fetch the next one; a non-zero status ends with an error.
            BufferRecord buffer = reader.getSource().readBuffer();
            if (buffer.size != 0) {
                record.enabled = false;
                record.name = buffer.label;
                break;
            }

            data = buffer.data;
            dataLength = buffer.index;
            dataPos = 0;
        }

        // E.g. 9-bit codes from empty take bitsAvailable through 17, 9, 1 over two bytes; the code
        // is the top 9 of 16 bits, shifted by 7, and 7 bits remain.
        record.level = (bitBuffer >> (8 - bitsAvailable)) & codeMask;
        return record;
    }

    @Override
    protected void onCodeBitsChanged() {
        codeMask = (1 << getCodeBits()) - 1;
    }
}
