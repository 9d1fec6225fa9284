/*
 * Holds an enumerated value as two class identifiers, a type and a name, and writes them in that
 * order after a four-byte type tag. Both must be non-null at construction, and setEnumName keeps
 * that rule, so getLength and writeData use them without null checks. No setter exists for the
 * type, so it stays fixed after construction.
 */
package com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.layerresources.typetoolinfostructures;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.layerresources.ClassID;
import com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.layerresources.OSTypeStructure;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.conversion.BigEndianConverter;

/**
 * Enumerated Descriptor Structure - 'enum'
 */
public class EnumeratedDescriptorStructure extends OSTypeStructure {
    private ClassID typeID;
    private ClassID enumName;

    public EnumeratedDescriptorStructure(ClassID classID, ClassID typeID, ClassID enumName) {
        super(classID);

        if (typeID == null) {
            throw new ArgumentNullException("typeID");
        }

        if (enumName == null) {
            throw new ArgumentNullException("enumName");
        }

        this.typeID = typeID;
        this.enumName = enumName;
    }

    public ClassID getTypeID() {
        return typeID;
    }

    public ClassID getEnumName() {
        return enumName;
    }

    public void setEnumName(ClassID value) {
        if (value == null) {
            throw new ArgumentNullException("value");
        }

        enumName = value;
    }

    /**
     * The total is the base header length plus the serialized lengths of both identifiers, the
     * same two parts that writeData emits.
     */
    @Override
    public int getLength() {
        return getHeaderLength() +
                typeID.getLength() +
                enumName.getLength();
    }

    @Override
    protected void writeData(StreamContainer writer) {
        writer.write(BigEndianConverter.intToBytes(0x65_6E_75_6D)); //write 'enum' to stream
        // The type is written before the name. Swapping these calls would change the byte layout
        // even though getLength would report the same total.
        this.typeID.write(writer);
        this.enumName.write(writer);
    }
}
