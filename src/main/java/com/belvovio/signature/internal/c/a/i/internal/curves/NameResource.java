/*
 * Stores a layer name as an encoded Unicode byte array. setName encodes through
 * PsdStreamUtils.encodeUnicodeWithLength, getName decodes through readUnicodeString, and
 * writeRecord emits the header followed by those bytes unchanged.
 */
package com.belvovio.signature.internal.c.a.i.internal.curves;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.internal.imaging.PsdHeader;
import com.belvovio.signature.internal.psd.PsdStreamUtils;

public class NameResource extends PsdHeader {
    public static final int typeId = 1819635305; // 'luni'
    private byte[] data;

    /**
     * Leaves data null, so getLength reports 0 until a name or bytes are set.
     */
    public NameResource() {
    }

    public NameResource(String value) {
        setName(value);
    }

    public String getName() {
        return PsdStreamUtils.readUnicodeString(data);
    }

    public void setName(String value) {
        data = PsdStreamUtils.encodeUnicodeWithLength(value);
    }

    @Override
    public int getSignature() {
        return 943868237;
    }

    @Override
    public int getId() {
        return 1819635305;
    }

    @Override
    public int getLength() {
        int dataLen = 0;
        if (data != null) {
            dataLen = data.length;
        }
        return dataLen;
    }

    @Override
    public int getVersion2() {
        return 0;
    }

    byte[] getBytes() {
        return data;
    }

    /**
     * Replaces the encoded bytes directly, and getName then decodes whatever was supplied, without
     * checking it.
     */
    public void setBytes(byte[] value) {
        data = value;
    }

    @Override
    public void writeRecord(StreamContainer stream, int version) {
        writeHeader(stream);
        stream.write(data);
    }
}
