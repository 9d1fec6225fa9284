/*
 * Holds a byte array together with a long offset on top of ElementBase. Equality matches the
 * offset exactly and compares the array through DocumentUtils.byteArraysEqual. Hashing follows the
 * same two fields in the same order.
 */
package com.belvovio.signature.internal.c.a.s.internal.metafile;

public class ByteArrayRecord extends ElementBase {
    
    private long dataOffset;
    
    /**
     * getData hands out this reference without copying, and setData stores the caller's array as
     * is, so the caller and the record share one buffer.
     */
    private byte[] data;
    
    public ByteArrayRecord(RecordHeader parent) {
        super(parent);
    }
    
    public final long getDataOffset() {
        return dataOffset;
    }
    
    public final void setDataOffset(long value) {
        dataOffset = value;
    }
    
    public final byte[] getData() {
        return data;
    }
    
    public final void setData(byte[] value) {
        data = value;
    }
    
    /**
     * The offset is compared before the array, so records whose offsets differ are rejected
     * without touching the byte contents.
     */
    protected final boolean equalsFields(ByteArrayRecord obj) {
        return super.equalsFields(obj)
               && dataOffset == obj.dataOffset
               && com.belvovio.signature.internal.c.a.s.internal.vector.DocumentUtils.byteArraysEqual(data, obj.data);
    }
    
    @Override
    public boolean equals(Object obj) {
        if (com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils.referenceEquals(null, obj)) {
            return false;
        }
        if (com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils.referenceEquals(this, obj)) {
            return true;
        }
        if (com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils.getType(obj) != com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils.getType(this)) {
            return false;
        }
        return equalsFields((ByteArrayRecord) obj);
    }
    
    @Override
    public int hashCode() {
        int hash = super.hashCode();
        // Only the low 32 bits of the offset enter the hash. Offsets that differ just above bit 31
        // collide, but equality still tells them apart.
        hash = hash * 397 ^ ((int) dataOffset);
        hash = hash * 397 ^ ((data != null) ? com.belvovio.signature.internal.c.a.s.ms.System.SystemArray.wrap(data).hashCode() : 0);
        return hash;
    }
}
