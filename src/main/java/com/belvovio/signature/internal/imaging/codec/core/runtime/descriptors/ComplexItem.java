package com.belvovio.signature.internal.imaging.codec.core.runtime.descriptors;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.imaging.codec.core.runtime.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.a.g.formats2.TiffStrings;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;
import com.belvovio.signature.internal.c.a.a.g.linkdata.ClassIdentifier;
import com.belvovio.signature.internal.c.a.a.g.linkdata.KeyedResource;

public final class ComplexItem extends KeyedResource {
    private final int version;
    private ClassIdentifier classId;
    private String name;
    private KeyedResource[] items;

    public ComplexItem(String idName, String classIdName, KeyedResource[] items) {
        this(16, new ClassIdentifier(idName), new ClassIdentifier(classIdName), "\u0000", items);
    }

    public ComplexItem(int version, ClassIdentifier id, ClassIdentifier classId, String name, KeyedResource[] items) {
        super(id);

        if (classId == null) {
            throw new ArgumentNullException("classID");
        }

        this.version = version;
        this.classId = classId;
        this.name = name;
        this.items = items;
    }

    public final int getItemCount() {
        int itemCount = 0;
        if (this.getItems() != null) {
            itemCount = this.getItems().length;
        }

        return itemCount;
    }

    public final String getName() {
        return this.name;
    }

    public final ClassIdentifier getClassId() {
        return this.classId;
    }

    public final KeyedResource[] getItems() {
        return this.items;
    }

    @Override
    public int getDataLength() {
        int dataLength = 0;
        dataLength += this.getKeyName().getSize();
        dataLength += 4;
        dataLength += 4;
        dataLength += TiffStrings.sizeOfUtf16String(this.getName());
        dataLength += this.getClassId().getSize();

        dataLength += 4;

        if (items != null) {
            for (KeyedResource item : items) {
                dataLength += item.getDataLength();
            }
        }

        return dataLength;
    }

    @Override
    protected void writeContent(StreamSlice stream) {
        stream.write(ByteConverter.intToBytes(1331839346));
        stream.write(ByteConverter.intToBytes(version));
        TiffStrings.writePascalUtf16(stream, this.getName());
        classId.writeTo(stream);
        stream.write(ByteConverter.intToBytes(this.getItemCount()));

        for (int index = 0; index < this.getItemCount(); ++index) {
            this.getItems()[index].write(stream);
        }
    }
}
