/*
 * Eight-byte record header: a 32-bit word packs the version in the low 4 bits, the instance in the
 * next 12 bits and the type in the high 16 bits, followed by a 32-bit length. read also records
 * the stream position where the header began, and write packs the fields back in the same order.
 * getType returns the type through PptHelper.unsignedInt.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper;

public class RecordHeader {
    private byte _version;
    private short _instance;
    private int _type;
    private int _length;
    private long _position;

    /**
     * The package-private constructor leaves every field zero for the caller to set.
     */
    RecordHeader() {
    }

    public RecordHeader(com.belvovio.signature.internal.io4.BinaryReader reader) {
        read(reader);
    }

    @Override
    public String toString() {
        return com.belvovio.signature.internal.core.api.slides.ms.System.StringHelper.format("RecordHeader, Type:0x{0:X} [{1}], Version:{2}, Instance:{3}, Length:0x{4:X}", new Object[]{_type, com.belvovio.signature.internal.core.api.slides.ms.System.Enum.getName(com.belvovio.signature.internal.util2.TypeHelper.typeOf(RecordTypes.class), _type), _version, _instance, _length});
    }

    final void read(com.belvovio.signature.internal.io4.BinaryReader reader) {
        // The position is captured before the eight bytes are read, so it marks the start of the
        // header.
        _position = reader.getBaseStream().getPosition();

        int bits = reader.readInt32();
        // A word of 0x0FA0000F gives version 0xF, instance 0 and type 0x0FA0.
        _version = (byte) ((bits >> 0) & 0x000f);
        _instance = (short) (((bits >> 4) & 0x0fff));
        // Masking through a long takes the high half unsigned, so the word 0xF0080000 gives type
        // 0xF008 rather than a negative value.
        _type = (int) ((bits & 0xffff_0000L & 0xffff_ffffL) >> 16);
        _length = (int) reader.readUInt32();
    }
    final void write(com.belvovio.signature.internal.io4.BinaryWriter writer) {
        int bits = 0;
        bits |= (_version & 0xFF) << 0;
        bits |= _instance << 4;
        bits |= (_type & 0xFFFF) << 16;
        writer.writeInt32(bits);
        writer.writeInt32(_length);
    }

    public final boolean isContainer() {
        // True only when the version is exactly 0x0F.
        return (_version >= 0) && (_version <= 0xff) && _version == 0x0F;
    }

    public final byte getVersion() {
        return _version;
    }

    public final void setVersion(byte value) {
        _version = value;
    }

    public final short getInstance() {
        return _instance;
    }

    public final void setInstance(short value) {
        _instance = value;
    }

    public final int getType() {
        return PptHelper.unsignedInt(_type);
    }

    public final void setType(int value) {
        _type = value;
    }

    public final int getLength() {
        return _length;
    }

    public final void setLength(int value) {
        _length = value;
    }

    public final long getPosition18() {
        return _position;
    }
}
