/*
 * Reads and writes a record of type 61447, version 2. Its fixed part holds a blip type, blip
 * flags, a 16-byte data block, an uncompressed size, a compressed size, an offset, a CRC and four
 * single-byte fields. A record longer than that fixed part carries one nested record, read through
 * RecordFactory and kept as blipTag. On write, the compressed size is recomputed from that tag
 * before any field goes out, and the tag follows the fixed fields. A blip with a name is rejected
 * on read with an exception.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.exceptions.Exception;

public class BlipRecord extends BaseRecord2 {
    private byte blipType;

    public final void setBlipType(byte value) {
        blipType = value;
    }

    private byte blipFlags;

    public final void setBlipFlags(byte value) {
        blipFlags = value;
    }

    private byte[] blipData;

    public final byte[] getBlipData() {
        return blipData;
    }

    public final void setBlipData(byte[] value) {
        blipData = value;
    }

    private int uncompressedSize;

    public final int getUncompressedSize() {
        return PptHelper.unsignedInt(uncompressedSize);
    }

    public final void setUncompressedSize(int value) {
        uncompressedSize = value;
    }

    private long compressedSize;

    public final long getCompressedSize() {
        return compressedSize;
    }

    public final void setCompressedSize(long value) {
        compressedSize = value;
    }

    private long blipOffset;

    public final void setBlipOffset(long value) {
        blipOffset = value;
    }

    private long blipCrc;

    public final long getBlipCrc() {
        return blipCrc;
    }

    public final void setBlipCrc(long value) {
        blipCrc = value;
    }

    private byte usage;

    private byte nameLength;

    private byte padding;

    private byte trailer;

    private PersistentRecordBase blipTag;

    public BlipRecord() {
        super(61447, (byte) 2);
    }

    /**
     * The field order here must match writeRecord exactly, since both follow the same record
     * layout.
     */
    @Override
    protected void readRecord(BinaryReader reader) {

        this.blipType = reader.readByte();
        this.blipFlags = reader.readByte();
        this.blipData = reader.readBytes(16);
        this.uncompressedSize = reader.readUInt16();
        this.compressedSize = reader.readUInt32();
        this.blipOffset = reader.readUInt32();
        this.blipCrc = reader.readUInt32();
        this.usage = reader.readByte();
        this.nameLength = reader.readByte();
        this.padding = reader.readByte();
        this.trailer = reader.readByte();

        // nameLength is a signed byte, so it is masked to 0..255 first. Without the mask, a stored
        // 0x80 would read as -128 and pass the check.
        if ((0xff & this.nameLength) > 0) {
            throw new Exception("Found a BLIP with a name and this is not yet supported.");
        }
        // a record longer than the fixed part carries a trailing tag record
        if (this.getHeader().getRecordLength() > 36) {
            this.blipTag =
                    TypeHelper.tryCast(RecordFactory.readRecord(reader), PersistentRecordBase.class);
        }
    }

    @Override
    public void writeRecord(BinaryWriter writer) {
        if (blipTag != null) {
            // Adds 8 to the tag's size, the same 8 that getRecordSize adds, so a value given to
            // setCompressedSize is replaced whenever a tag is present.
            compressedSize = (blipTag.getRecordSize() + 8) & 0xffffffffL;
        }

        writer.write(this.blipType);
        writer.write(this.blipFlags);
        writer.write(this.blipData);
        writer.write(PptHelper.unsignedInt(this.uncompressedSize));
        // The masks keep each written value to its low 32 bits.
        writer.write(this.compressedSize & 0xffffffffL);
        writer.write(this.blipOffset & 0xffffffffL);
        writer.write(this.blipCrc & 0xffffffffL);
        writer.write(this.usage);
        writer.write(this.nameLength);
        writer.write(this.padding);
        writer.write(this.trailer);

        int length = 0;

        if (blipTag != null) {
            blipTag.writeBuffer(writer);
        }
    }

    @Override
    public int getRecordSize() {
        // Counts 2 single bytes, the data block and 18 bytes for the remaining fixed fields. With
        // a 16-byte block this is 36, the threshold readRecord uses to detect a trailing tag.
        int size = 2 + blipData.length + 18;

        if (blipTag != null) {
            size += blipTag.getRecordSize() + 8;
        }

        return size;
    }
}
