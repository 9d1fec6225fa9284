/*
 * Converts a pixel format descriptor to and from a fixed binary layout: two 16-bit fields, a
 * 32-bit flags word, twenty single-byte fields for pixel type, colour, alpha, accumulation, depth,
 * stencil, auxiliary and layer settings, then three 32-bit masks, 40 bytes in all. The reader and
 * the writer visit the fields in the same order, so any change to the order or to a field's width
 * must be made in both methods.
 */
package com.belvovio.signature.internal.emfio;

import com.belvovio.signature.internal.c.a.i.fileformats.emf.emf.objects.EmfPixelFormatDescriptor;
import com.belvovio.signature.internal.c.a.i.internal.binary.BinaryReader;
import com.belvovio.signature.internal.c.a.i.internal.binary.BinaryWriter;

/**
 * EmfPixelFormatDescriptor object I/O utility class.
 */
public final class PixelFormatDescriptorIo {

    /**
     * Reads description of a pixel format from a binary reader.
     *
     * @param reader Binary reader.
     * @return the pixel format descriptor read.
     */
    public static EmfPixelFormatDescriptor readPixelFormatDescriptor(BinaryReader reader) {
        // Fields are consumed strictly in stream order; nSize is stored as read, not used to limit
        // or skip bytes.
        EmfPixelFormatDescriptor objectToRead = new EmfPixelFormatDescriptor();

        objectToRead.setNSize(reader.readInt16());
        objectToRead.setNVersion(reader.readInt16());
        objectToRead.setDwFlags(reader.readInt32());
        // The twenty byte fields start here at offset 8, after nSize, nVersion and dwFlags take
        // 2+2+4 bytes.
        objectToRead.setIPixelType(reader.readByte());
        objectToRead.setCColorBits(reader.readByte());
        objectToRead.setCRedBits(reader.readByte());
        objectToRead.setCRedShift(reader.readByte());
        objectToRead.setCGreenBits(reader.readByte());
        objectToRead.setCGreenShift(reader.readByte());
        objectToRead.setCBlueBits(reader.readByte());
        objectToRead.setCBlueShift(reader.readByte());
        objectToRead.setCAlphaBits(reader.readByte());
        objectToRead.setCAlphaShift(reader.readByte());
        objectToRead.setCAccumBits(reader.readByte());
        objectToRead.setCAccumRedBits(reader.readByte());
        objectToRead.setCAccumGreenBits(reader.readByte());
        objectToRead.setCAccumBlueBits(reader.readByte());
        objectToRead.setCAccumAlphaBits(reader.readByte());
        objectToRead.setCDepthBits(reader.readByte());
        objectToRead.setCStencilBits(reader.readByte());
        objectToRead.setCAuxBuffers(reader.readByte());
        objectToRead.setILayerType(reader.readByte());
        // bReserved is still read so that the three masks after it start at offset 28.
        objectToRead.setBReserved(reader.readByte());
        // The masks occupy offsets 28, 32 and 36, ending the descriptor at byte 40.
        objectToRead.setDwLayerMask(reader.readInt32());
        objectToRead.setDwVisibleMask(reader.readInt32());
        objectToRead.setDwDamageMask(reader.readInt32());

        return objectToRead;
    }


    /**
     * Writes description of a pixel format into a binary writer.
     *
     * @param writer           Binary writer.
     * @param objectToWriteWrite descriptor to be written.
     */
    public static void writePixelFormatDescriptor(BinaryWriter writer, EmfPixelFormatDescriptor objectToWriteWrite) {

        // The write overload used for each value follows the getter's return type, so nSize and
        // nVersion must stay 16-bit and the byte fields 8-bit to keep the 40-byte layout.
        writer.write(objectToWriteWrite.getNSize());
        writer.write(objectToWriteWrite.getNVersion());
        // The flags and the three masks use writeInt32 explicitly, matching readInt32 in the
        // reader.
        writer.writeInt32(objectToWriteWrite.getDwFlags());
        writer.write(objectToWriteWrite.getIPixelType());
        writer.write(objectToWriteWrite.getCColorBits());
        writer.write(objectToWriteWrite.getCRedBits());
        writer.write(objectToWriteWrite.getCRedShift());
        writer.write(objectToWriteWrite.getCGreenBits());
        writer.write(objectToWriteWrite.getCGreenShift());
        writer.write(objectToWriteWrite.getCBlueBits());
        writer.write(objectToWriteWrite.getCBlueShift());
        writer.write(objectToWriteWrite.getCAlphaBits());
        writer.write(objectToWriteWrite.getCAlphaShift());
        writer.write(objectToWriteWrite.getCAccumBits());
        writer.write(objectToWriteWrite.getCAccumRedBits());
        writer.write(objectToWriteWrite.getCAccumGreenBits());
        writer.write(objectToWriteWrite.getCAccumBlueBits());
        writer.write(objectToWriteWrite.getCAccumAlphaBits());
        writer.write(objectToWriteWrite.getCDepthBits());
        writer.write(objectToWriteWrite.getCStencilBits());
        writer.write(objectToWriteWrite.getCAuxBuffers());
        writer.write(objectToWriteWrite.getILayerType());
        // Written even though reserved, to keep the masks at the offsets the reader expects.
        writer.write(objectToWriteWrite.getBReserved());
        writer.writeInt32(objectToWriteWrite.getDwLayerMask());
        writer.writeInt32(objectToWriteWrite.getDwVisibleMask());
        writer.writeInt32(objectToWriteWrite.getDwDamageMask());

    }


    /**
     * Inhibits instantiation of this class.
     */
    private PixelFormatDescriptorIo() {
    }

}
