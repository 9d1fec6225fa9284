/*
 * Stores one short as a fixed 8-byte resource record: the short fills the first two bytes and the
 * other six are zero on write. The byte-array constructor accepts exactly 8 bytes and reads the
 * short from offset 0, ignoring the rest.
 */
package com.belvovio.signature.internal.c.a.i.internal.curves;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.c.a.i.internal.conversion.ByteOrderConverter;
import com.belvovio.signature.internal.c.a.i.internal.jpegexceptions.AdjustmentException;
import com.belvovio.signature.internal.c.a.i.internal.imaging.PsdHeader;
import com.belvovio.signature.internal.c.a.i.internal.pixels.BitConverter2;

public class ShortResource extends PsdHeader {
    // "lclr"
    public static final int TAG = 1818455154;
    private short value;

    public ShortResource() {
        this.value = 0;
    }

    public ShortResource(short value) {
        this.value = value;
    }

    public ShortResource(byte[] data) {
        // Any length other than 8 throws AdjustmentException, and the message names the runtime
        // type of this object.
        if (data.length != 8) {
            throw new AdjustmentException(StringFormatter.concat(new Object[]{"Invalid ", TypeUtils.getType(this), " data length. Expected 8"}));
        }

        // Read through BitConverter2, while writeRecord writes through ByteOrderConverter; both
        // use only bytes 0 and 1.
        value = BitConverter2.readShort(data, 0);
    }

    public final short getValue() {
        return value;
    }

    public final void setValue(short value) {
        this.value = value;
    }

    @Override
    public int getSignature() {
        // "8BIM"
        return 943868237;
    }

    @Override
    public int getId() {
        return TAG;
    }

    @Override
    public int getLength() {
        return 8;
    }

    @Override
    public int getVersion2() {
        return 6;
    }

    @Override
    public void writeRecord(StreamContainer container, int version) {
        writeHeader(container);
        // The buffer length matches getLength, so the body written after the header is always 8
        // bytes.
        byte[] tmpValue = new byte[8];
        ByteOrderConverter.INSTANCE.writeShort(value, tmpValue, 0);
        container.write(tmpValue);
    }
}
