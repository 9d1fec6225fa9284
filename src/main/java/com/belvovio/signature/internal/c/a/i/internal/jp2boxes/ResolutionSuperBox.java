package com.belvovio.signature.internal.c.a.i.internal.jp2boxes;

import com.belvovio.signature.internal.c.a.i.internal.endianio.EndianBinaryWriter;
import com.belvovio.signature.internal.c.a.i.internal.jp2format.BoxContext;

/**
 * This class represents Resolution Super Box
 */
public final class ResolutionSuperBox extends Box {

    private final ResolutionBox resolutionBox;

    /**
     * Initializes a new instance
     *
     * @param context Box context
     */
    public ResolutionSuperBox(BoxContext context) {
        super(context);
        // One child instance serves both getLength and write, so the declared length matches what
        // is written.
        this.resolutionBox = new ResolutionBox(context);
    }

    /**
     * Returns length of the box
     *
     * @return Length of the box
     */
    @Override
    public long getLength() {
        // Own 8-byte header plus the whole child box, giving 8 + 18 = 26.
        return ((8 & 0xffffffffL) + (resolutionBox.getLength() & 0xffffffffL)) & 0xffffffffL;
    }

    /**
     * Writes box using specified EndianBinaryWriter
     *
     * @param writer Writer to use when saving
     */
    @Override
    public void write(EndianBinaryWriter writer) {
        writer.writeUInt32(getLength());
        writer.writeInt32(1919251232); // 'res '

        resolutionBox.write(writer);
    }
}
