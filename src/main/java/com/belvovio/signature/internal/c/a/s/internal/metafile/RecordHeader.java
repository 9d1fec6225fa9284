/*
 * Holds the common header of a record, consisting of a type code, a size, an offset and a
 * reference to the owning EmfMetafile. Record classes receive a parent header and copy it through
 * the copy constructor. equals compares type, size and offset, while hashCode uses only type and
 * size, which keeps equal headers hashing alike.
 */
package com.belvovio.signature.internal.c.a.s.internal.metafile;

public class RecordHeader extends com.belvovio.signature.internal.c.a.s.internal.vector.CopyableRecord {
    
    /**
     * Set only by the copy and root constructors and never compared in equalsFields, so headers
     * from different metafiles can still be equal.
     */
    private com.belvovio.signature.internal.c.a.s.internal.emf3.EmfMetafile table;
    
    private long type;
    
    private int size;
    
    private long offset;
    
    public RecordHeader() {
    }
    
    /**
     * Copies the table reference and the three scalar fields; the EmfMetafile itself is shared,
     * not duplicated. A null source would fail on its first field read.
     */
    public RecordHeader(RecordHeader source) {
        table = source.table;
        setSize(source.getSize());
        setType(source.getType());
        setOffset(source.offset);
    }
    
    /**
     * Only the table is set; type, size and offset keep their default of 0 until the setters run.
     */
    public RecordHeader(com.belvovio.signature.internal.c.a.s.internal.emf3.EmfMetafile root) {
        table = root;
    }
    
    public final com.belvovio.signature.internal.c.a.s.internal.emf3.EmfMetafile getTable() {
        return table;
    }
    
    public final long getType() {
        return type;
    }
    
    public final void setType(long value) {
        type = value;
    }
    
    public final int getSize() {
        return size;
    }
    
    public final void setSize(int value) {
        size = value;
    }
    
    public final long getOffset() {
        return offset;
    }
    
    public final void setOffset(long value) {
        offset = value;
    }
    
    /**
     * Renders the type through EnumFormatter using ObjectType, followed by the raw size and offset
     * in placeholders {0} to {2}.
     */
    public String toString() {
        return com.belvovio.signature.internal.c.a.s.ms.System.StringHelper.format("Type: {0}, Size: {1}, Offset: {2}",
                                                        new Object[]{com.belvovio.signature.internal.c.a.s.ms.System.EnumFormatter.format(com.belvovio.signature.internal.c.a.s.internal.enums.ObjectType.class, type),
                                                        size,
                                                        offset});
    }
    
    /**
     * The offset takes part here, so two otherwise identical headers at different offsets are
     * unequal.
     */
    protected final boolean equalsFields(RecordHeader obj) {
        return type == obj.type
               && size == obj.size
               && offset == obj.offset;
    }
    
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
        return equalsFields((RecordHeader) obj);
    }
    
    public int hashCode() {
        // The offset is left out of the hash. Headers differing only in offset collide but stay
        // unequal, which still satisfies the equals contract.
        int hash = (int) type;
        hash = hash * 397 ^ (size);
        return hash;
    }
}
