package com.belvovio.signature.internal.c.a.a.g.linkdata;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ValueConverter;
import com.belvovio.signature.internal.c.a.a.g.exceptions3.CodecException;
import com.belvovio.signature.internal.c.a.a.g.psd.SignatureRecord;

/**
 * Represents the defined Boolean resource item.
 */
public abstract class BooleanResourceBase extends SignatureRecord {
    /**
     * Serialised as 4 bytes: the flag byte followed by three zeros.
     */
    private boolean flag;

    /**
     * Initializes a new instance of the {@link BooleanResourceBase} class.
     *
     * @param defaultState The default state.
     */
    protected BooleanResourceBase(boolean defaultState) {
        this.flag = defaultState;
    }

    /**
     * Initializes a new instance of the {@link BooleanResourceBase} class.
     *
     * @param data The raw data.
     */
    protected BooleanResourceBase(byte[] data) {
        // Exactly 4 bytes are required; only the first is read and the other three are ignored.
        if (data.length != 4) {
            throw new CodecException(StringUtils.concat(new Object[]{"Invalid ", ObjectUtil.getType(this), " length. Expected 4"}));
        }

        flag = ValueConverter.byteToBoolean(data[0]);
    }

    @Override
    public int getSignatureCode() {
        return 943868237;
    }

    /**
     * Gets the length of the block's data.
     */
    @Override
    public int getLength() {
        // Fixed at 4, matching the bytes writeContent emits after the header.
        return 4;
    }

    /**
     * Writes data to the stream.
     *
     * @param stream The stream to write to.
     * @param recordType The type of the record.
     */
    @Override
    public void writeContent(StreamSlice stream, int recordType) {

        writeDefault(stream);
        // Already 4 bytes long, so no padding step follows.
        stream.write(new byte[]{ValueConverter.booleanToByte(flag), 0, 0, 0});
    }
}
