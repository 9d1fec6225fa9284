/*
 * Writes a byte array of per-layer flags verbatim as a resource block with a fixed ID, one byte
 * per entry.
 */
package com.belvovio.signature.internal.c.a.i.fileformats.psd.resources;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.fileformats.psd.ResourceBlock;

/**
 * Contains a byte array byte per layer, with each byte telling whether that layer is enabled.
 */
public final class LayerGroupsEnabledResource extends ResourceBlock {

    public LayerGroupsEnabledResource() {
        setResourceId((short) 1072);
    }

    @Override
    public int getDataSize() {
        if (getFlags() != null) {
            return getFlags().length;
        }
        else {
            // A null array is replaced here by one zero byte, which writeData then emits; without
            // a prior getDataSize call, writeData would receive null.
            flags = new byte[1];
            return 1;
        }
    }

    private byte[] flags;

    public byte[] getFlags() {
        return flags;
    }

    public void setFlags(byte[] value) {
        flags = value;
    }

    @Override
    protected void writeData(StreamContainer writer) {
        writer.write(getFlags());
    }

}
