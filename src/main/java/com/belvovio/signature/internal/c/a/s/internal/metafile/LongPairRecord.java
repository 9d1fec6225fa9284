/*
 * Stores two long values on top of EmrRecordBase. Only the first one is fed into equalsFields and
 * hashCode, so the second can change without affecting either.
 */
package com.belvovio.signature.internal.c.a.s.internal.metafile;

public class LongPairRecord extends EmrRecordBase {
    
    private long first;
    
    private long second;
    
    public LongPairRecord(RecordHeader parent) {
        super(parent);
    }
    
    public final long getFirst() {
        return first;
    }
    
    public final void setFirst(long value) {
        first = value;
    }
    
    public final long getSecond() {
        return second;
    }
    
    public final void setSecond(long value) {
        second = value;
    }
    
    // Only the first value takes part in equality and hashing.
    protected final boolean equalsFields(LongPairRecord obj) {
        // Two records with first 7 and second values 1 and 9 compare equal here when their base
        // state matches.
        return super.equalsFields(obj)
               && first == obj.first;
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
        return equalsFields((LongPairRecord) obj);
    }
    
    @Override
    public int hashCode() {
        int hash = super.hashCode();
        // The long is cast to int before mixing, so only its low 32 bits affect the hash.
        hash = hash * 397 ^ ((int) first);
        return hash;
    }
}
