/*
 * Stores one long value on top of EmrRecordBase. equals requires the same reported type, then
 * matching base fields, then an exact match of the value. hashCode mixes in the value's low 32
 * bits.
 */
package com.belvovio.signature.internal.c.a.s.internal.metafile;

public class LongValueRecord extends EmrRecordBase {
    
    private long value;
    
    public LongValueRecord(RecordHeader parent) {
        super(parent);
    }
    
    public final long getValue() {
        return value;
    }
    
    public final void setValue(long value) {
        this.value = value;
    }
    
    protected final boolean equalsFields(LongValueRecord obj) {
        // Base fields are checked first; the value comparison is exact on the full 64 bits.
        return super.equalsFields(obj)
               && value == obj.value;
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
        return equalsFields((LongValueRecord) obj);
    }
    
    @Override
    public int hashCode() {
        int hash = super.hashCode();
        // The int cast drops the high 32 bits, so values 1 and 0x100000001 hash alike but still
        // compare unequal.
        hash = hash * 397 ^ ((int) value);
        return hash;
    }
}
