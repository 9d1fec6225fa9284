/*
 * Record that delegates reading, sizing and writing entirely to an ExtraPayload. At render time it
 * pushes that payload itself to the renderer as an object.
 */
package com.belvovio.signature.internal.c.a.pd.internal.wmf2;

import java.io.IOException;

public final class PayloadRecord extends MetafileRecord
{
    ExtraPayload payload;
    
    PayloadRecord() {
    }
    
    public PayloadRecord(final ExtraPayload payload) {
        this.payload = payload;
    }
    
    @Override
    public void read(final byte[] buffer, final int offset, final int size) throws MetafileException, IOException {
        this.payload = new ExtraPayload();
        // size is not consulted here; the payload's own read decides what is parsed.
        final int extraOffset = offset + this.payload.read(buffer, offset);
    }
    
    @Override
    public int getType() {
        return 1791;
    }
    
    @Override
    public int getSize() {
        return this.payload.getSize();
    }
    
    @Override
    public int write(final byte[] buffer, final int index) {
        return this.payload.write(buffer, index);
    }
    
    @Override
    public void render(final Renderer renderer, final MetafileCore metafile, final int index) throws MetafileException {
        // The payload is pushed as-is, without any wrapper.
        renderer.pushObject((Object) this.payload);
        super.render(renderer, metafile, index);
    }
}
