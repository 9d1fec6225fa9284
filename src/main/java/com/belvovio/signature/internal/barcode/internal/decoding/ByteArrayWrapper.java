/*
 * Exposes a Byte array through ByteSource; byteAt unboxes each element, so a null entry throws
 * NullPointerException.
 */
package com.belvovio.signature.internal.barcode.internal.decoding;

public class ByteArrayWrapper implements ByteSource
{
    private Byte[] bytes;
    
    public ByteArrayWrapper(final Byte[] bytes) {
        this.bytes = bytes;
    }
    
    @Override
    public byte byteAt(final int index) {
        return this.bytes[index];
    }
    
    @Override
    public int length() {
        return this.bytes.length;
    }
}
