/*
 * Represents an enumerated value as a keyed resource made of a type identifier and a value
 * identifier, written after a fixed type tag through each identifier's writeTo. EnumNamedItem
 * extends it and overrides both sizing and writing.
 */
package com.belvovio.signature.internal.imaging.codec.core.runtime.descriptors;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.imaging.codec.core.runtime.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;
import com.belvovio.signature.internal.c.a.a.g.linkdata.ClassIdentifier;
import com.belvovio.signature.internal.c.a.a.g.linkdata.KeyedResource;

public class EnumItem extends KeyedResource {
    private ClassIdentifier typeId;
    private ClassIdentifier enumName;

    public EnumItem(ClassIdentifier id, ClassIdentifier typeId, ClassIdentifier enumName) {
        super(id);

        // Both identifiers are required at construction, and setValue keeps enumName non-null,
        // since getDataLength and writeContent call methods on them.
        if (typeId == null) {
            throw new ArgumentNullException("typeID");
        }
        if (enumName == null) {
            throw new ArgumentNullException("enumName");
        }

        this.typeId = typeId;
        this.enumName = enumName;
    }

    public ClassIdentifier getTypeId() {
        return this.typeId;
    }

    public ClassIdentifier getEnumName() {
        return this.enumName;
    }

    public void setValue(ClassIdentifier enumName) {
        if (enumName == null) {
            throw new ArgumentNullException("value");
        }
        this.enumName = enumName;
    }

    @Override
    public int getDataLength() {
        // The base size plus both identifiers' own sizes; EnumNamedItem builds on this sum.
        return getTotalSize() + this.typeId.getSize() + this.enumName.getSize();
    }

    @Override
    protected void writeContent(StreamSlice stream) {
        stream.write(ByteConverter.intToBytes(1701737837));

        this.typeId.writeTo(stream);
        this.enumName.writeTo(stream);
    }
}
