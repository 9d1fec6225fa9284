/*
 * Holds a name, a required class id and a four-byte version under a key. It writes them after the
 * type tag in the order name, class id, version.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptors;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.ByteConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptor.ClassId;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptor.OSTypeStructure;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.iohelpers.StreamHelper;
import com.belvovio.signature.internal.c.a.pd.internal.streams.Stream;

public final class ClassReference extends OSTypeStructure {
    public static final int TYPE_TAG = 1919249509;
    private String name;
    /**
     * Never null after construction: the constructor and setClassId both throw
     * ArgumentNullException on null, so getLength and saveData can call into it directly.
     */
    private ClassId classId;
    /**
     * Stays 0 until setVersion is called.
     */
    private int version;

    public ClassReference(ClassId header, ClassId classID) {
        super(header);
        if (classID == null) {
            throw new ArgumentNullException("classID");
        }
        this.classId = classID;
    }

    @Override
    public int getTypeTag() {
        return TYPE_TAG;
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public ClassId getClassId() {
        return classId;
    }

    public void setClassId(ClassId value) {
        if (value == null) {
            throw new ArgumentNullException("value");
        }
        this.classId = value;
    }

    public int getVersion() {
        return this.version;
    }

    public void setVersion(int value) {
        this.version = value;
    }

    @Override
    public int getLength() {
        // Sums the key length, the class id's own length, the Unicode length of the name and four
        // bytes for the version.
        return (((getKeyLength() + this.classId.getLength()) + StreamHelper.getUnicodeStringLength(this.name)) + 4);
    }

    @Override
    protected void saveData(Stream stream) {
        // The fields follow the tag in this fixed order, so changing it changes the saved layout.
        stream.write(ByteConverter.getInt32Bytes(TYPE_TAG));
        StreamHelper.writeUnicodeString(stream, this.name);
        this.classId.save(stream);
        stream.write(ByteConverter.getInt32Bytes(this.version));
    }
}
