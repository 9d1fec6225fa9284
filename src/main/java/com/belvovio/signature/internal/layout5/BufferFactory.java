/*
 * Supplies TypedPool with ByteValueRecord buffers, each created at the size the pool requests.
 */
package com.belvovio.signature.internal.layout5;

final class BufferFactory extends TypedPool
{
    BufferFactory() {
        super(13);
    }
    
    @Override
    protected final Object createBuffer(final int size) {
        return new ByteValueRecord(size);
    }
}
