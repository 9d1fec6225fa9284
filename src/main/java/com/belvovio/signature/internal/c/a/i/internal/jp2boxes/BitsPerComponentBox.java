package com.belvovio.signature.internal.c.a.i.internal.jp2boxes;

import com.belvovio.signature.internal.c.a.i.internal.codestreamcore.ComponentInfo;
import com.belvovio.signature.internal.c.a.i.internal.endianio.EndianBinaryWriter;
import com.belvovio.signature.internal.c.a.i.internal.jp2format.BoxContext;

/**
 * This class represents Bits Per Component Box
 */
public final class BitsPerComponentBox extends Box {

    /**
     * Initializes a new instance
     *
     * @param context Box context
     */
    public BitsPerComponentBox(BoxContext context) {
        super(context);
    }

    /**
     * Returns length of the box
     *
     * @return Length of the box
     */
    @Override
    public long getLength() {
        // Eight header bytes (length and type) plus one byte per component, e.g. 3 components give
        // 11; write must emit exactly this many bytes.
        return ((8L & 0xffffffffL) + (context.getComponentCount() & 0xffffffffL)) & 0xffffffffL;
    }

    /**
     * Writes box using specified EndianBinaryWriter
     *
     * @param writer Writer to use when saving
     */
    @Override
    public void write(EndianBinaryWriter writer) {
        writer.writeUInt32(getLength());
        writer.writeInt32(1651532643); // 'bpcc'

        // Write bits per component
        final long compCount = context.getComponentCount() & 0xffffffffL;
        ComponentInfo[] components = context.getComponents();
        // One byte per counted component, so the components array needs at least getComponentCount
        // entries; the cast keeps only the low 8 bits of each depth.
        for (int idx = 0; idx < compCount; idx++) {
            writer.writeByte((byte) components[idx].getBitDepth());
        }
    }
}
