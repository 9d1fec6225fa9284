/*
 * Holds a nested object made of a Unicode string, its own class identifier and an optional array
 * of child structures, and writes them in that order after a four-byte type tag. getLength adds up
 * fixed fields, the serialized string size, the identifier length and each child's full length, so
 * it must stay in step field by field with writeData. A null items array is kept as it is and
 * written as a zero count.
 */
package com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.layerresources.typetoolinfostructures;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.layerresources.ClassID;
import com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.layerresources.OSTypeStructure;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.conversion.BigEndianConverter;
import com.belvovio.signature.internal.c.a.i.internal.text.UnicodeStringSerializer;

/**
 * Descriptor Structure - 'Objc' - Object
 */
public class DescriptorStructure extends OSTypeStructure {
    /**
     * This is a second class identifier, separate from the one given to the base constructor; it
     * is the one that writeData emits and getClassID returns.
     */
    private ClassID classID;
    private String UnicodeString;
    private OSTypeStructure[] items;

    /**
     * The first ClassID goes to the base class, and classID1 must be non-null because it becomes
     * the stored identifier. The string and the items array are stored as given, without checks.
     */
    public DescriptorStructure(ClassID classID, ClassID classID1, String unicodeString, OSTypeStructure[] OSTypeStructure) {
        super(classID);

        if (classID1 == null) {
            throw new ArgumentNullException("classID");
        }

        this.classID = classID1;
        this.UnicodeString = unicodeString;
        this.items = OSTypeStructure;
    }

    @Override
    public int getLength() {
        // The trailing 4 covers the item count that writeData always writes. With a null items
        // array the result is only these fixed terms; otherwise each child adds its whole
        // getLength.
        int i = 4 + getClassId().getClassName().length() + 4 + UnicodeStringSerializer.getSize(UnicodeString) + classID.getLength() + 4;
        if (this.items != null) {
            for (OSTypeStructure item : this.items) {
                i += item.getLength();
            }
        }

        return i;
    }

    public ClassID getClassID() {
        return classID;
    }

    public OSTypeStructure[] getItems() {
        return items;
    }

    public void setItems(OSTypeStructure[] value) {
        items = value;
    }

    @Override
    public int getHeaderLength() {
        return UnicodeString.length();
    }

    @Override
    protected void writeData(StreamContainer writer) {
        writer.write(BigEndianConverter.intToBytes(0x4f_62_6a_63)); //write 'Objc' to stream
        UnicodeStringSerializer.write(writer, UnicodeString);
        this.classID.write(writer);

        // The count is written in both branches, 0 when items is null, so a four-byte count always
        // follows the class identifier.
        if (this.items != null) {
            writer.write(BigEndianConverter.intToBytes(items.length));
            for (OSTypeStructure item : items) {
                // Children are written with write rather than writeValue, unlike ListStructure,
                // which is why getLength here adds each child's full length without subtracting
                // anything.
                item.write(writer);
            }
        } else {
            writer.write(BigEndianConverter.intToBytes(0));
        }
    }
}
