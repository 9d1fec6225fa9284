/*
 * Models an object-definition record whose 16-bit flags pack three things: bit 15 marks
 * continuation, bits 8 to 14 hold an object type, and the flags byte holds an object id. A total
 * object size and a VersionedRecord payload sit alongside a raw byte array. getRecordSize asks the
 * payload for its size, and equality and hashing use the total size and the payload.
 */
package com.belvovio.signature.internal.metafile.records7;

import com.belvovio.signature.internal.emfplus.VersionedRecord;
import com.belvovio.signature.internal.gdiplus.enums.ObjectType;
import com.belvovio.signature.internal.compat.drawing.metafile.ms.System.EnumFormatter;
import com.belvovio.signature.internal.compat.drawing.metafile.ms.System.ObjectUtils;
import com.belvovio.signature.internal.compat.drawing.metafile.ms.System.StringHelper;

public class ObjectRecord2 extends BaseRecord {
    private int totalObjectSize;
    private VersionedRecord objectData;
    private byte[] data;

    public ObjectRecord2() {
        setType((short) 16392);
    }

    public ObjectRecord2(XmlElementBase element) {
        super(element);
    }

    /// <summary>
    /// Corresponds to C bit in EmfPlusObjectRecordFlags
    /// </summary>
    public final boolean isContinuable() {
        return isFlagSet(15);
    }

    /// <summary>
    /// Corresponds to Type field in EmfPlusObjectRecordFlags
    /// </summary>
    public final byte getObjectType() {
        // Masks bits 8 to 14 and shifts them down by 8. Flags 0x8305 give 0x0300 and then 3, with
        // bit 15 left out.
        return (byte) ((getFlags() & 0x7F00) >> Byte.SIZE);
    }

    public final void setObjectType(byte value) {
        // Clears bits 8 to 14 first so the old type cannot mix with the new one, then the next
        // line ORs in the value shifted up by 8; a value of 3 sets 0x0300.
        setFlags((short) (getFlags() & ~0x7F00));
        setFlags((short) (getFlags() | (short) ((value & 0xFF) << Byte.SIZE)));
    }

    /// <summary>
    /// Corresponds to ID field in EmfPlusRecordHeader
    /// </summary>
    public final byte getObjectId() {
        // Reads the base flags byte, which setObjectId writes through setFlagsByte.
        return getFlagsByte();
    }

    public final void setObjectId(byte value) {
        setFlagsByte(value);
    }

    /// <summary>
    /// Corresponds to TotalObjectSize field in EmfPlusObjectRecordTail
    /// </summary>
    public final int getTotalObjectSize() {
        return totalObjectSize;
    }

    public final void setTotalObjectSize(int value) {
        totalObjectSize = value;
    }

    public final VersionedRecord getObjectData() {
        return objectData;
    }

    public final void setObjectData(VersionedRecord value) {
        objectData = value;
    }

    public final byte[] getData() {
        return data;
    }

    public final void setData(byte[] value) {
        data = value;
    }

    @Override
    public int getRecordSize() {
        // The size comes from the payload alone, so objectData must be set first; the raw data
        // array is not counted.
        return getObjectData().sizeInBytes();
    }

    @Override
    public String toString() {
        // The object type is shown by name through EnumFormatter against ObjectType, and the
        // payload follows on a new line in brackets.
        return StringHelper.format("{0}, IsContinuable: {1}, ObjectType: {2}, ObjectId: {3}, TotalObjectSize: {4}, ObjectData: \n[{5}]", new Object[]{super.toString(), isContinuable(), EnumFormatter.getName(ObjectType.class, getObjectType()), getObjectId(), getTotalObjectSize(), getObjectData()});
    }

    protected final boolean isEqualTo(ObjectRecord2 other) {
        // Only the total size and the payload take part; flags, type, id and the raw byte array
        // are not compared.
        return getTotalObjectSize() == other.getTotalObjectSize() && ObjectUtils.safeEquals(getObjectData(), other.getObjectData());
    }

    @Override
    public boolean equals(Object obj) {
        if (ObjectUtils.referenceEquals(null, obj)) {
            return false;
        }
        if (ObjectUtils.referenceEquals(this, obj)) {
            return true;
        }
        if (ObjectUtils.getType(obj) != ObjectUtils.getType(this)) {
            return false;
        }
        return isEqualTo((ObjectRecord2) obj);
    }

    @Override
    public int hashCode() {
        // Mirrors isEqualTo: the total size times 397, XOR-ed with the payload hash, using 0 for a
        // null payload.
        return (getTotalObjectSize() * 397) ^ (getObjectData() != null ? getObjectData().hashCode() : 0);
    }
}
