package com.belvovio.signature.internal.c.a.i.internal.propertyrecords;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.internal.curves.ClassId;
import com.belvovio.signature.internal.c.a.i.internal.curves.ImageResourceBlock;
import com.belvovio.signature.internal.c.a.i.internal.pixels.BitConverter2;

/**
 * Enum item.
 */
public class EnumItem extends ImageResourceBlock {
    /**
     * Type identifier.
     */
    public static final int TYPE_ID = 0x656e756d; // 'enum'

    private ClassId enumTypeId;
    private ClassId enumName;

    /**
     * Initializes a new instance of the <see cref="EnumItem"/> class.
     * @param key      The key.
     * @param enumType The enum typeID.
     * @param enumVal  The enum name.
     */
    public EnumItem(ClassId key, ClassId enumType, ClassId enumVal) {
        super(key);
        // Both ids are required. The setters also reject null, so getDataSize and writeData can
        // dereference them without checks.
        if (enumType == null) {
            throw new com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException("typeID");
        }
        if (enumVal == null) {
            throw new com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException("enumName");
        }
        this.enumTypeId = enumType;
        this.enumName = enumVal;
    }

    /**
     * Item type identifier.
     */
    @Override
    public int getSignature() {
        return TYPE_ID;
    }

    /**
     * Gets the enum type identifier.
     */
    public ClassId getEnumTypeId() {
        return enumTypeId;
    }

    /**
     * Sets the enum type identifier.
     */
    public void setEnumTypeId(ClassId value) {
        if (value == null) {
            throw new com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException("value");
        }
        this.enumTypeId = value;
    }

    /**
     * Enum value.
     */
    public ClassId getEnumName() {
        return enumName;
    }

    /**
     * Sets the enum value.
     */
    public void setEnumName(ClassId value) {
        if (value == null) {
            throw new com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException("value");
        }
        this.enumName = value;
    }

    @Override
    public int getDataSize() {
        // Adds both class id sizes to getTotalSize(). writeData writes the type id and then these
        // two ids in the same order.
        return getTotalSize() + this.enumTypeId.size() + this.enumName.size();
    }

    @Override
    protected void writeData(StreamContainer container) {
        container.write(BitConverter2.intToBytes(TYPE_ID));
        this.enumTypeId.writeTo(container);
        this.enumName.writeTo(container);
    }
}
