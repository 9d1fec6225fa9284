/*
 * Adds a single long object handle to the fields of RecordHeader. The text form, the comparison
 * and the hash each take the RecordHeader result and then add the handle.
 */
package com.belvovio.signature.internal.c.a.s.internal.metafile;

public class ObjectHandleRecord extends RecordHeader {
    private long objectHandle;

    public ObjectHandleRecord(RecordHeader baseRecord) {
        super(baseRecord);
    }

    public final long getObjectHandle() {
        return this.objectHandle;
    }

    public final void setObjectHandle(long value) {
        this.objectHandle = value;
    }

    public String toString() {
        return com.belvovio.signature.internal.c.a.s.ms.System.StringHelper.format("{0}, ObjectHandle: {1}",
                new Object[]{super.toString(),
                this.getObjectHandle()});
    }

    /**
     * The header fields are checked first. The handle is then compared with == as a full 64-bit
     * value.
     */
    protected final boolean equalsFields(ObjectHandleRecord other) {
        return super.equalsFields(other)
                && this.objectHandle == other.objectHandle;
    }

    public boolean equals(Object o) {
        if (com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils.referenceEquals(null, o))
            return false;
        if (com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils.referenceEquals(this, o))
            return true;
        // An exact type match through getType keeps subclass instances unequal and lets the cast
        // below fit.
        if (com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils.getType(o)
                != com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils.getType(this))
            return false;
        return equalsFields((ObjectHandleRecord) o);
    }

    /**
     * The hash is the header hash times 397, XOR the low 32 bits of the handle. For example, a
     * header hash of 2 and handle 3 give 794 ^ 3 = 793.
     */
    public int hashCode() {
        int result = super.hashCode();
        result = (result * 397) ^ (int) this.objectHandle;
        return result;
    }
}
