/*
 * Stores one long value on top of EmrRecordBase. Its equality and hashing follow the same pattern
 * as the other single-value records: base fields first, then an exact match of the full value.
 */
package com.belvovio.signature.internal.c.a.s.internal.metafile;

public class SingleLongRecord extends EmrRecordBase {
    
    private long value;
    
    public SingleLongRecord(RecordHeader parent) {
        super(parent);
    }
    
    public final long getValue() {
        return value;
    }
    
    public final void setValue(long value) {
        this.value = value;
    }
    
    /**
     * The parameter is cast from Object only in equals, after the type check, so it is never of
     * another record class.
     */
    protected final boolean equalsFields(SingleLongRecord record) {
        return super.equalsFields(record)
               && value == record.value;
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
        return equalsFields((SingleLongRecord) obj);
    }
    
    @Override
    public int hashCode() {
        int hash = super.hashCode();
        // Only the low 32 bits of the value reach the hash, while equality checks all 64.
        hash = hash * 397 ^ ((int) value);
        return hash;
    }
}
