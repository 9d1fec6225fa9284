/*
 * Writes one int, set through setId, as a resource block with a fixed ID; the value has no getter
 * and is 0 until set.
 */
package com.belvovio.signature.internal.c.a.i.fileformats.psd.resources;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.fileformats.psd.ResourceBlock;
import com.belvovio.signature.internal.c.a.i.internal.binary.ByteConverter;

/**
 * Contains a document-specific ID.
 */
public final class DocumentSpecificIdsResource extends ResourceBlock {

    public DocumentSpecificIdsResource() {
        setResourceId((short) 1044);
    }

    @Override
    public int getDataSize() {
        // Matches the single 32-bit value that writeData emits through int32ToBytes.
        return 4;
    }

    private int id;

    public void setId(int value) {
        id = value;
    }

    @Override
    protected void writeData(StreamContainer writer) {
        writer.write(ByteConverter.int32ToBytes(this.id));
    }

}
