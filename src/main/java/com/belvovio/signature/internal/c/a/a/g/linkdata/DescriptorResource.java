package com.belvovio.signature.internal.c.a.a.g.linkdata;

import com.belvovio.signature.internal.imaging.core.common.Color2;
import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.c.a.a.g.formats2.TiffStrings;
import com.belvovio.signature.internal.gradient.PsdColorDescriptors;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;

/**
 * DescriptorResourceBlock: a descriptor-based resource.
 */
public class DescriptorResource extends DescriptorBase {
    private ClassIdentifier classId;
    private Color2 descriptor;
    /**
     * The default name is a single NUL character, so it adds 4 + 1 * 2 = 6 bytes to getLength.
     */
    private String name = "\0";

    /**
     * Initializes a new instance of the {@link DescriptorResource} class.
     */
    public DescriptorResource() {
        this.descriptor = new Color2();
        this.classId = new ClassIdentifier("null");
    }

    public DescriptorResource(Color2 descriptor) {
        this();
        setDescriptor(descriptor.copy());
    }

    /**
     * Gets the descriptor.
     *
     * @return A copy of the descriptor.
     */
    public final Color2 getDescriptor() {
        // Hands out copy() of the field, never the field itself.
        return descriptor.copy();
    }

    /**
     * Sets the descriptor.
     */
    public final void setDescriptor(Color2 value) {
        // Stores copy() of the argument; a null value throws on the call.
        descriptor = value.copy();
    }

    @Override
    public int getSignatureCode() {
        return 943868237;
    }

    @Override
    public int getId() {
        return 1399800687;
    }

    /**
     * Returns the length of the block's data.
     */
    @Override
    public int getLength() {
        int length;
        // Must follow writeContent field for field: 4 version bytes, then a 4-byte count plus 2
        // bytes per UTF-16 character of the name, then the class id. With the defaults this is 4 +
        // 6 + 8 = 18 bytes.
        length = 4 + (4 + ((name.length()) * 2)) + classId.getSize();
        // The int 1 written after the class id.
        length += 4;
        length += PsdColorDescriptors.createColorDescriptor(getDescriptor().copy(),
                getAlignment()).getSize();
        return length;
    }

    /**
     * Uses the owner's alignment when there is one, otherwise 3.
     */
    final short getAlignment() {
        if (getOwner() != null) {
            return getOwner().getAlignment();
        }

        return (short) 3;
    }

    /**
     * Writes data to the stream.
     *
     * @param stream     The stream to write to.
     * @param recordType The type of the record.
     */
    @Override
    public void writeContent(StreamSlice stream, int recordType) {
        writeDefault(stream);
        // Taken after the record header, so padding is measured from the start of the content.
        long startPos = stream.getPosition();
        stream.write(ByteConverter.intToBytes(16)); // version
        // Pascal Unicode string name
        TiffStrings.writePascalUtf16(stream, name);
        // class ID
        classId.writeTo(stream);
        // Counted by the extra 4 bytes in getLength.
        stream.write(ByteConverter.intToBytes(1));
        PsdColorDescriptors.createColorDescriptor(getDescriptor().copy(), getAlignment()).writeTo(stream);
        PaddingUtil.padTo(stream, startPos);
    }

    /**
     * Sets the name and the class identifier.
     *
     * @param name  A unicode string.
     * @param key   The class identifier.
     */
    public final void setNameAndClassId(String name, ClassIdentifier key) {
        // No checks here; both values are read again by getLength and writeContent.
        this.name = name;
        this.classId = key;
    }
}
