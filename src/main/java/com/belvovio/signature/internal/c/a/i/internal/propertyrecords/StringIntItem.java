/*
 * Writes a record pairing a unicode name and a class identifier with a 32-bit int: a type tag, the
 * name, the class id, then the value. The class identifier must be non-null, because the
 * constructor and the setter throw. The name stays null until set, and the value defaults to 0.
 * getDataSize adds the class id size, the unicode name size and four bytes for the int to the base
 * getTotalSize.
 */
package com.belvovio.signature.internal.c.a.i.internal.propertyrecords;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.internal.curves.ClassId;
import com.belvovio.signature.internal.c.a.i.internal.curves.ImageResourceBlock;
import com.belvovio.signature.internal.c.a.i.internal.pixels.BitConverter2;
import com.belvovio.signature.internal.psd.PsdStreamUtils;

/**
 * String/Int item.
 */
public final class StringIntItem extends ImageResourceBlock {
    /**
     * Type identifier.
     */
    public static final int TYPE_ID = 0x72656c65; // 'rele'

    /**
     * Required; getDataSize and writeData call methods on it without a null check.
     */
    private ClassId classId;
    /**
     * Passed as-is to unicodeStringSize and writeUnicodeString, including when it is still null.
     */
    private String name;
    private int value;

    /**
     * Initializes a new instance of the <see cref="StringIntItem"/> class.
     *
     * @param key     The key.
     * @param classID The class identifier.
     */
    public StringIntItem(ClassId key, ClassId classID) {
        super(key);
        if (classID == null) {
            throw new com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException("classID");
        }

        this.classId = classID;
    }

    @Override
    public int getSignature() {
        return TYPE_ID;
    }

    /**
     * Name.
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the name.
     */
    public void setName(String value) {
        this.name = value;
    }

    /**
     * ClassId.
     */
    public ClassId getClassId() {
        return classId;
    }

    /**
     * Sets the ClassId.
     */
    public void setClassId(ClassId value) {
        if (value == null) {
            throw new com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException("value");
        }
        this.classId = value;
    }

    /**
     * Gets the value.
     */
    public int getValue() {
        return value;
    }

    /**
     * Sets the value.
     */
    public void setValue(int value) {
        this.value = value;
    }

    @Override
    public int getDataSize() {
        // The trailing 4 is the int that writeData writes last.
        return this.getTotalSize() + this.classId.size() + PsdStreamUtils.unicodeStringSize(this.name) + 4;
    }

    @Override
    protected void writeData(StreamContainer container) {
        // The order written here, name, class id, then value, follows the same terms that
        // getDataSize sums.
        container.write(BitConverter2.intToBytes(TYPE_ID));
        PsdStreamUtils.writeUnicodeString(container, this.name);
        this.classId.writeTo(container);
        container.write(BitConverter2.intToBytes(value));
    }
}
