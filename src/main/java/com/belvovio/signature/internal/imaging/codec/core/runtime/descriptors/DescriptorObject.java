/*
 * Models a named descriptor holding a class identifier and an array of nested keyed resources. It
 * serializes as a type tag, the name via writePascalUtf16, the class identifier, an item count and
 * then each child's full write output. getDataLength adds the key name size, four bytes, the
 * UTF-16 name size, the class identifier size, four bytes for the count and each child's own data
 * length, so nested descriptors are sized recursively.
 */
package com.belvovio.signature.internal.imaging.codec.core.runtime.descriptors;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.imaging.codec.core.runtime.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.a.g.formats2.TiffStrings;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;
import com.belvovio.signature.internal.c.a.a.g.linkdata.ClassIdentifier;
import com.belvovio.signature.internal.c.a.a.g.linkdata.KeyedResource;

public class DescriptorObject extends KeyedResource {
    private ClassIdentifier classId;
    private String name;
    private KeyedResource[] items;

    public DescriptorObject(ClassIdentifier id, ClassIdentifier classId, String name, KeyedResource[] items) {
        super(id);

        // A null class identifier is rejected at construction, since getDataLength and
        // writeContent both call methods on it without checks.
        if (classId == null) {
            throw new ArgumentNullException("classID");
        }

        this.classId = classId;
        this.name = name;
        this.items = items;
    }

    @Override
    public int getDataLength() {
        int dataLength = 0;
        dataLength += this.getKeyName().getSize();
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

    public String getName() {
        return this.name;
    }

    public ClassIdentifier getClassId() {
        return this.classId;
    }

    public KeyedResource[] getItems() {
        return this.items;
    }

    public void setItems(KeyedResource[] items) {
        this.items = items;
    }

    @Override
    public int getTotalSize() {
        return this.name.length();
    }

    @Override
    protected void writeContent(StreamSlice stream) {
        stream.write(ByteConverter.intToBytes(1331849827));

        TiffStrings.writePascalUtf16(stream, name);
        classId.writeTo(stream);

        // A null item array writes a count of zero, matching getDataLength, which then adds
        // nothing for children.
        if (items != null) {
            stream.write(ByteConverter.intToBytes(items.length));
            for (KeyedResource item : items) {
                item.write(stream);
            }
        } else {
            stream.write(ByteConverter.intToBytes(0));
        }
    }
}
