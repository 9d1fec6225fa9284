package com.belvovio.signature.internal.c.a.i.internal.propertyrecords;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.curves.ClassId;
import com.belvovio.signature.internal.c.a.i.internal.pixels.BitConverter2;
import com.belvovio.signature.internal.psd.PsdStreamUtils;

/**
 * An enum item with name.
 */
public final class EnumNamedItem extends EnumItem {
    /**
     * Type identifier.
     */
    public static final int TYPE_ID2 = 0x456e6d72; // 'Enmr'

    private ClassId classId;
    private String name;

    /**
     * Initializes a new instance of the <see cref="EnumNamedItem"/> class with default values.
     *
     * @param key          The key.
     * @param classId      The class identifier.
     * @param enumTypeId   The enum typeID.
     * @param enumname_Val The enum name.
     */
    public EnumNamedItem(ClassId key, ClassId classId, ClassId enumTypeId, ClassId enumname_Val) {
        // The base constructor checks both enum ids for null before classId is checked here.
        super(key, enumTypeId, enumname_Val);
        if (classId == null) {
            throw new ArgumentNullException("classID");
        }
        this.classId = classId;
    }

    /**
     * Enum type identifier.
     */
    @Override
    public int getSignature() {
        return TYPE_ID2;
    }

    /**
     * Class name.
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the class name.
     */
    public void setName(String value) {
        this.name = value;
    }

    /**
     * Class identifier.
     */
    public ClassId getClassId() {
        return classId;
    }

    /**
     * Sets the class identifier.
     */
    public void setClassId(ClassId value) {
        if (value == null) {
            throw new ArgumentNullException("value");
        }
        this.classId = value;
    }

    @Override
    public int getDataSize() {
        // Adds the Unicode name and class id sizes to the base enum size.
        return super.getDataSize() + PsdStreamUtils.unicodeStringSize(name) + classId.size();
    }

    @Override
    protected void writeData(StreamContainer container) {
        // Replaces the base writer entirely. Layout is TYPE_ID2, name, class id, enum type id,
        // enum name.
        container.write(BitConverter2.intToBytes(TYPE_ID2));
        PsdStreamUtils.writeUnicodeString(container, name);
        classId.writeTo(container);
        this.getEnumTypeId().writeTo(container);
        this.getEnumName().writeTo(container);
    }
}
