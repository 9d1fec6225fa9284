/*
 * Extends EnumItem with a name and a class identifier. It writes its own tag, the name, the class
 * identifier, then the inherited type and value identifiers.
 */
package com.belvovio.signature.internal.imaging.codec.core.runtime.descriptors;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.imaging.codec.core.runtime.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.a.g.formats2.TiffStrings;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;
import com.belvovio.signature.internal.c.a.a.g.linkdata.ClassIdentifier;

public final class EnumNamedItem extends EnumItem {
    private ClassIdentifier classId;
    private String name;

    public EnumNamedItem(ClassIdentifier id, ClassIdentifier classId, ClassIdentifier typeId, ClassIdentifier enumName) {
        super(id, typeId, enumName);
        // The class identifier is checked after super, so the base class checks on the type and
        // enum name run first.
        if (classId == null) {
            throw new ArgumentNullException("classID");
        }
        this.classId = classId;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int getDataLength() {
        // Reuses EnumItem's sum of the base size and both identifier sizes, then adds the name and
        // class identifier that this subclass writes first.
        return super.getDataLength() + TiffStrings.sizeOfUtf16String(name) + this.classId.getSize();
    }

    @Override
    protected void writeContent(StreamSlice stream) {
        stream.write(ByteConverter.intToBytes(1164864882));

        TiffStrings.writePascalUtf16(stream, this.name);
        this.classId.writeTo(stream);
        this.getTypeId().writeTo(stream);
        this.getEnumName().writeTo(stream);
    }
}
