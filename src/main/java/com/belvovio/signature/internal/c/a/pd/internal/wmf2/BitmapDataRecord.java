/*
 * Record carrying a bitmap payload; on render, the payload is wrapped together with the renderer
 * and pushed to the renderer's objects. When the bytes field is set, it takes priority over the
 * payload for both size and writing. read leaves bytes untouched.
 */
package com.belvovio.signature.internal.c.a.pd.internal.wmf2;

import java.io.IOException;

public final class BitmapDataRecord extends MetafileRecord
{
    BitmapPayload payload;
    byte[] bytes;
    
    public BitmapDataRecord() {
    }
    
    public BitmapDataRecord(final BitmapPayload payload) {
        this.payload = payload;
    }
    
    @Override
    public void read(final byte[] buffer, final int offset, final int size) throws MetafileException, IOException {
        this.payload = new BitmapPayload();
        this.payload.read(buffer, offset);
    }
    
    @Override
    public int getType() {
        return 763;
    }
    
    @Override
    public int getSize() {
        // When bytes is set, size and write both use it, which keeps the reported size and the
        // written length consistent.
        if (this.bytes != null) {
            return this.bytes.length;
        }
        return this.payload.getSize();
    }
    
    @Override
    public int write(final byte[] buffer, final int index) {
        if (this.bytes != null) {
            System.arraycopy(this.bytes, 0, buffer, index, this.bytes.length);
            return index + this.bytes.length;
        }
        return this.payload.write(buffer, index);
    }
    
    @Override
    public void render(final Renderer renderer, final MetafileCore metafile, final int index) throws MetafileException {
        // The payload is wrapped with the renderer before being handed to pushObject.
        renderer.pushObject(new PayloadWrapper(renderer, this.payload));
        super.render(renderer, metafile, index);
    }
}
