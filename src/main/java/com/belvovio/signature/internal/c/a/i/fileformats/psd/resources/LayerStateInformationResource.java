/*
 * Holds one short, set through setState, as a resource block with a fixed ID, written as two
 * bytes.
 */
package com.belvovio.signature.internal.c.a.i.fileformats.psd.resources;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.fileformats.psd.ResourceBlock;
import com.belvovio.signature.internal.c.a.i.internal.binary.ByteConverter;

/**
 * Contains the index of layer that is the target or source of layer mask.
 */
public final class LayerStateInformationResource extends ResourceBlock {

    public LayerStateInformationResource() {
        setResourceId((short) 1024);
    }

    @Override
    public int getDataSize() {
        // Matches the single int16ToBytes write; state2 is 0 when setState was never called.
        return 2;
    }

    private short state2;

    public void setState(short value) {
        state2 = value;
    }

    @Override
    protected void writeData(StreamContainer writer) {
        writer.write(ByteConverter.int16ToBytes(state2));
    }

}
