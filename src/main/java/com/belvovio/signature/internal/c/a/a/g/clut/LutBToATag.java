/*
 * Reads the LutAToBTag layout, but takes each count from the stream as a 16-bit value and reads
 * 16-bit samples. It also gives the coefficient block two components, reports itself as
 * multi-channel and accepts its own tag type.
 */
package com.belvovio.signature.internal.c.a.a.g.clut;

import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

class LutBToATag extends LutAToBTag {
    @Override
    protected int readCount(IccDataReader reader) {
        return reader.readInt();
    }

    @Override
    protected float[] readSamples(IccDataReader reader, int count) {
        return reader.readU16Floats(TypeUtils.castToInt32(count, 8));
    }

    @Override
    protected byte getComponentCount() {
        return 2;
    }

    @Override
    public boolean isMultiChannel() {
        return true;
    }

    @Override
    protected void validate() {
        if (tagType != 1835430962) {
            throw new ChannelException();
        }
    }
}
