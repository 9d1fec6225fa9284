package com.belvovio.signature.internal.c.a.i.internal.propertyrecords;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.internal.curves.ClassId;
import com.belvovio.signature.internal.c.a.i.internal.curves.ImageResourceBlock;
import com.belvovio.signature.internal.c.a.i.internal.pixels.BitConverter2;
import com.belvovio.signature.internal.psd.PsdStreamUtils;

/**
 * Named class item.
 */
public final class NamedClassItem extends ImageResourceBlock {
    /**
     * Type A identifier.
     */
    public static final int CLASS_TYPE_ID_A = 0x436c7373; // 'Clss'

    /**
     * Type B identifier.
     */
    public static final int CLASS_TYPE_ID_B = 0x74797065; // 'type'

    /**
     * Type C identifier.
     */
    public static final int CLASS_TYPE_ID_C = 0x476c6243; // 'GlbC'

    private final int itemType;

    private ClassId classId;
    private String name;

    /**
     * Initializes a new instance of the <see cref="NamedClassItem"/> class with default value.
     *
     * @param key     The key.
     * @param classID The class identifier.
     * @param type    Type identifier.
     */
    public NamedClassItem(ClassId key, ClassId classID, int type) {
        // classID must not be null. The name may stay null until it is set.
        super(key);
        if (classID == null) {
            throw new com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException("classID");
        }
        this.classId = classID;
        this.itemType = type;
    }

    /**
     * ClassId.
     */
    public ClassId getClassId() {
        return classId;
    }

    /**
     * Sets the ClassId
     */
    public void setClassId(ClassId value) {
        if (value == null) {
            throw new com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException("value");
        }
        this.classId = value;
    }

    @Override
    public int getSignature() {
        // The signature is the type passed at construction, not a fixed id, so one class serves
        // all three constants.
        return itemType;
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

    @Override
    public int getDataSize() {
        // Adds the class id and Unicode name sizes. These match the fields writeData emits after
        // the type id.
        return getTotalSize() + classId.size() + PsdStreamUtils.unicodeStringSize(name);
    }

    @Override
    protected void writeData(StreamContainer container) {
        // Layout is type id, Unicode name, then class id.
        container.write(BitConverter2.intToBytes(itemType));
        PsdStreamUtils.writeUnicodeString(container, name);
        classId.writeTo(container);
    }
}
