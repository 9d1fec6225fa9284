/*
 * Abstract base that adds one Matrix2 transform to the RecordHeader fields for the records that
 * extend it. The constructor leaves the transform unset, so it stays null until setTransform is
 * called. toString labels it Xform. equals and hashCode combine the RecordHeader result with the
 * transform.
 */
package com.belvovio.signature.internal.c.a.s.internal.metafile;

public abstract class ValueBase extends RecordHeader {
    private com.belvovio.signature.internal.c.a.s.internal.emfpen.Matrix2 transform;

    protected ValueBase(RecordHeader baseRecord) {
        super(baseRecord);
    }

    public final com.belvovio.signature.internal.c.a.s.internal.emfpen.Matrix2 getTransform() {
        return this.transform;
    }

    public final void setTransform(com.belvovio.signature.internal.c.a.s.internal.emfpen.Matrix2 value) {
        this.transform = value;
    }

    public String toString() {
        return com.belvovio.signature.internal.c.a.s.ms.System.StringHelper.format("{0}, Xform: {1}",
                new Object[]{super.toString(),
                this.transform});
    }

    /**
     * Compares the transform through safeEquals. A subclass calling this overload gets the header
     * check and the transform check in one call.
     */
    protected final boolean equalsFields(ValueBase other) {
        return super.equalsFields(other)
                && com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils.safeEquals(this.transform, other.transform);
    }

    public boolean equals(Object o) {
        if (com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils.referenceEquals(null, o))
            return false;

        if (com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils.referenceEquals(this, o))
            return true;

        // ValueBase is abstract, so it is never the type of an actual object. This check makes
        // instances of different subclasses unequal even when their header and transform match.
        if (com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils.getType(o)
                != com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils.getType(this))
            return false;

        return equalsFields((ValueBase) o);
    }

    /**
     * The header hash times 397, XOR the transform hash, or 0 while no transform is set.
     */
    public int hashCode() {
        int result = super.hashCode();
        result = (result * 397) ^ (this.transform != null ? this.transform.hashCode() : 0);
        return result;
    }
}
