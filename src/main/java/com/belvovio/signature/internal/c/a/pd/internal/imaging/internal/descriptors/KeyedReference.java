/*
 * Holds a name and two required ids, a class id and a key id, under a key. It writes them after
 * the type tag in the order name, class id, key id.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptors;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.ByteConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptor.ClassId;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptor.OSTypeStructure;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.iohelpers.StreamHelper;
import com.belvovio.signature.internal.c.a.pd.internal.streams.Stream;

public final class KeyedReference extends OSTypeStructure {
    public static final int TYPE_TAG = 1886547824;
    private String name;
    /**
     * Never null after construction: the constructor and setClassId reject null with
     * ArgumentNullException.
     */
    private ClassId classId;
    /**
     * Follows the same rule as classId, enforced by the constructor and setKeyId.
     */
    private ClassId keyId;

    public KeyedReference(ClassId header, ClassId classID, ClassId keyID) {
        super(header);
        // The class id is checked before the key id, so when both are null the exception names
        // classID.
        if (classID == null) {
            throw new ArgumentNullException("classID");
        }
        if (keyID == null) {
            throw new ArgumentNullException("keyID");
        }
        this.classId = classID;
        this.keyId = keyID;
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

    public ClassId getKeyId() {
        return keyId;
    }

    public void setKeyId(ClassId value) {
        if (value == null) {
            throw new ArgumentNullException("value");
        }
        this.keyId = value;
    }

    @Override
    public int getLength() {
        // Sums the key length, the Unicode length of the name and the lengths that both ids
        // report.
        return (((getKeyLength() + StreamHelper.getUnicodeStringLength(this.name)) + this.classId.getLength()) + this.keyId.getLength());
    }

    @Override
    protected void saveData(Stream stream) {
        // The fields follow the tag in a fixed order, and getLength counts each one written here.
        stream.write(ByteConverter.getInt32Bytes(TYPE_TAG));
        StreamHelper.writeUnicodeString(stream, this.name);
        this.classId.save(stream);
        this.keyId.save(stream);
    }
}
