/*
 * Holds an entry's value as signed bytes, one byte per element. At most four are stored inline in
 * the 4-byte field, and more are stored out-of-line. writeData handles the out-of-line case and
 * writeInlineData the padded inline case, while readValue uses the element count to choose between
 * reading in place and following the offset.
 */
package com.belvovio.signature.internal.c.a.a.g.tifftypes;

import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.thirdparty.lib.core.graphics.io.SeekableStream;
import com.belvovio.signature.internal.c.a.a.g.imaging.ArrayCopies;
import com.belvovio.signature.internal.c.a.a.g.tiff2.TiffDataType2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.thirdparty.lib.core.graphics.exceptions.ArgumentException2;
import com.belvovio.signature.internal.thirdparty.lib.core.graphics.exceptions.ArgumentNullException2;

public final class SignedByteArrayValue extends ArrayValue {
    private byte[] bytes;

    public SignedByteArrayValue(int tag) {
        super(tag);
    }

    @Override
    public SystemArray getDataArray() {
        return SystemArray.wrap(this.bytes);
    }

    @Override
    public long getElementSize() {
        return 1;
    }

    @Override
    public int getType() {
        return 6;
    }

    @Override
    public Object getValue() {
        return this.bytes;
    }

    @Override
    public void setValue(Object value) {
        // A null value is accepted and clears the array; any other non-byte[] value is rejected.
        if ((value != null) && (!TypeUtils.isInstance(value, byte[].class))) {
            throw new ArgumentException2("Only signed byte array is supported.");
        }
        this.bytes = TypeUtils.cast(value, byte[].class);
    }

    @Override
    public long writeData(SeekableStream dataStream) {
        if (dataStream == null) {
            throw new ArgumentNullException2("dataStream");
        }
        long result = 0;
        // Four or fewer bytes are skipped here because they travel inline; returns the number of
        // bytes written, e.g. 7 bytes return 7 and 4 bytes return 0.
        if ((this.bytes != null) && ((this.bytes.length) > 4)) {
            dataStream.writeSignedBytes(this.bytes);
            result = TypeUtils.toLong(Integer.valueOf((this.bytes.length)), 9);
        }
        return result;
    }

    @Override
    protected void readValue(SeekableStream dataStream, long length) {
        // Both branches read length signed bytes; they differ only in whether the stream first
        // jumps to the offset stored in the entry.
        if (TypeUtils.toLong(Long.valueOf(length), 10) <= 4) {
            this.bytes = dataStream.readSignedBytes(length);
        } else {
            // jump to the value offset stored in the entry
            dataStream.seek(dataStream.readInt32() & 0xffffffffL, 0);
            this.bytes = dataStream.readSignedBytes(length);
        }
    }

    @Override
    protected TiffDataType2 createInstance() {
        return new SignedByteArrayValue(getTag());
    }

    @Override
    protected void copyTo(TiffDataType2 target) {
        ((SignedByteArrayValue) target).bytes = ArrayCopies.duplicateBytes(this.bytes);
        // The target must be a SignedByteArrayValue; its array is set from
        // ArrayCopies.duplicateBytes before the base class copies its own state.
        super.copyTo(target);
    }

    @Override
    protected void writeInlineData(SeekableStream dataStream) {
        // Expects a non-null array of at most four bytes, written and then padded with 4 - n zero
        // bytes, e.g. 2 bytes plus 2 zeros.
        dataStream.writeSignedBytes(this.bytes);
        dataStream.writeBytes(new byte[4 - this.bytes.length]);
    }
}
