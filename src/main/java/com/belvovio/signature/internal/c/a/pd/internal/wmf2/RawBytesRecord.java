/*
 * Record that keeps its body as an opaque byte array. read copies exactly size bytes, write copies
 * them back, and render pushes the array itself to the renderer.
 */
package com.belvovio.signature.internal.c.a.pd.internal.wmf2;

import java.io.IOException;

final class RawBytesRecord extends MetafileRecord
{
    byte[] bytes;
    
    @Override
    public int getType() {
        return 247;
    }
    
    @Override
    public int getSize() {
        return this.bytes.length;
    }
    
    @Override
    public void read(final byte[] buffer, final int offset, final int size) throws MetafileException, IOException {
        // size alone sets the length, so a zero size yields an empty array and a zero-length
        // record.
        this.bytes = new byte[size];
        for (int i = 0; i < size; ++i) {
            this.bytes[i] = buffer[offset + i];
        }
    }
    
    @Override
    public int write(final byte[] buffer, final int index) {
        for (int i = 0; i < this.bytes.length; ++i) {
            buffer[index + i] = this.bytes[i];
        }
        // Returns the index just past the copied bytes, which equals the start plus getSize.
        return index + this.bytes.length;
    }
    
    @Override
    public void render(final Renderer renderer, final MetafileCore core, final int index) throws MetafileException {
        renderer.pushObject((Object) this.bytes);
        super.render(renderer, core, index);
    }
}
