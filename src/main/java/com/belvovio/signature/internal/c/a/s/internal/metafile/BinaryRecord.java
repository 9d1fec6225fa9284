/*
 * Holds one record that carries a handle, a bitmap header, a left and top position and a raw byte
 * array, all stored and read through plain accessors. The constructor passes the parent header
 * through ShapeRecord2 to RecordHeader's copy constructor, so type, size, offset and the metafile
 * reference start as the parent's values. equals and hashCode extend RecordHeader's versions with
 * this class's own fields.
 */
package com.belvovio.signature.internal.c.a.s.internal.metafile;

import com.belvovio.signature.internal.c.a.s.exceptions.NotImplementedException;

public class BinaryRecord extends ShapeRecord2 {
    
    private long handle;
    
    private com.belvovio.signature.internal.bitmap3.ImageHeader bitmap;
    
    private long left;
    
    private long top;
    
    private byte[] data;
    
    /**
     * The parent must be non-null, because RecordHeader's copy constructor reads its fields
     * directly.
     */
    public BinaryRecord(RecordHeader parent) {
        super(parent);
    }
    
    public final long getHandle() {
        return handle;
    }
    
    public final void setHandle(long value) {
        handle = value;
    }
    
    public final com.belvovio.signature.internal.bitmap3.ImageHeader getBitmap() {
        return bitmap;
    }
    
    public final void setBitmap(com.belvovio.signature.internal.bitmap3.ImageHeader value) {
        bitmap = value;
    }
    
    public final long getLeft() {
        return left;
    }
    
    public final void setLeft(long value) {
        left = value;
    }
    
    public final long getTop() {
        return top;
    }
    
    public final void setTop(long value) {
        top = value;
    }
    
    /**
     * Returns the stored array itself, not a copy, so writing into it changes what equalsFields
     * compares for this record.
     */
    public final byte[] getData() {
        return data;
    }
    
    public final void setData(byte[] value) {
        data = value;
    }
    
    /**
     * Resolves to RecordHeader.equalsFields first, so type, size and offset must match before any
     * field here is checked; table is not compared. The bitmap uses ObjectUtils.safeEquals and
     * data uses DocumentUtils.byteArraysEqual rather than reference comparison.
     */
    protected final boolean equalsFields(BinaryRecord obj) {
        return super.equalsFields(obj)
               && handle == obj.handle
               && com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils.safeEquals(bitmap, obj.bitmap)
               && left == obj.left
               && top == obj.top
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
        // The cast below is reached only after both objects report the same type through
        // ObjectUtils.getType, so an instance of a different record class never equals this one.
        if (com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils.getType(obj) != com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils.getType(this)) {
            return false;
        }
        return equalsFields((BinaryRecord) obj);
    }
    
    @Override
    public int hashCode() {
        int hash = super.hashCode();
        // Narrowing the long to int keeps only its low 32 bits, so handles 5 and 0x100000005 add
        // the same term. This stays correct because equal objects still get equal hashes.
        hash = hash * 397 ^ ((int) handle);
        hash = hash * 397 ^ ((bitmap != null) ? bitmap.hashCode() : 0);
        hash = hash * 397 ^ ((int) left);
        hash = hash * 397 ^ ((int) top);
        hash = hash * 397 ^ ((data != null) ? com.belvovio.signature.internal.c.a.s.ms.System.SystemArray.wrap(data).hashCode() : 0);
        return hash;
    }
    
    public final Object render(com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2 context)
    {
        throw new NotImplementedException();
    }
}
