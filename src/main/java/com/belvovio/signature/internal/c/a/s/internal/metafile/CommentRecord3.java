package com.belvovio.signature.internal.c.a.s.internal.metafile;

import com.belvovio.signature.internal.c.a.s.ms.System.Enum;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

/**
 * Contains the emf record comment for comment record.
 */
public class CommentRecord3 extends RecordHeader {

    /**
     * An unsigned 32-bit integer that specifies the size of the DataBytes
     * field, in bytes. If the DataSize field contains a value equal to zero,
     * the DataBytes field MUST be ignored when the record is processed.
     */
    private long dataSize;

    /**
     * Leaves dataSize at zero. Under the field's rule, that means any DataBytes are ignored.
     */
    public CommentRecord3() {

    }

    public CommentRecord3(RecordHeader header) {
        super(header);
    }

    /**
     * Gets an unsigned 32-bit integer that specifies the size of the DataBytes
     * field, in bytes. If the DataSize field contains a value equal to zero,
     * the DataBytes field MUST be ignored when the record is processed.
     *
     * @return Long.
     */
    public final long getDataSize() {
        return this.dataSize;
    }

    /**
     * Sets an unsigned 32-bit integer that specifies the size of the DataBytes
     * field, in bytes. If the DataSize field contains a value equal to zero,
     * the DataBytes field MUST be ignored when the record is processed.
     *
     * @param value Long.
     */
    public final void setDataSize(long value) {
        this.dataSize = value;
    }

    /**
     * Returns a string that represents the current object.
     *
     * @return System.String.
     */
    @Override
    public String toString() {
        // Appends DataSize to the base description, so the header fields print first.
        return StringHelper.format("{0}, DataSize: {1}", new Object[]{super.toString(), this.dataSize});
    }

    protected final boolean isEqualTo(CommentRecord3 other) {
        // Base fields are compared first. dataSize is then compared as a full long.
        return super.equalsFields(other) && this.dataSize == other.dataSize;
    }

    /**
     * Indicates whether this instance and a specified object are equal.
     *
     * @param obj Another object to compare to.
     * @return true if obj and this instance are the same type and represent the same value; otherwise, false.
     */
    @Override
    public boolean equals(Object obj) {
        if (ObjectUtils.referenceEquals(null, obj)) {
            return false;
        }

        if (ObjectUtils.referenceEquals(this, obj)) {
            return true;
        }


        // Both objects must report the same type, and only then is the cast below made.
        if (ObjectUtils.getType(obj) != ObjectUtils.getType(this)) {
            return false;
        }

        return isEqualTo((CommentRecord3) obj);
    }

    /**
     * Returns the hash code for this instance.
     *
     * @return A 32-bit signed integer that is the hash code for this instance.
     */
    @Override
    public int hashCode() {
        int hashCode = super.hashCode();
        // dataSize holds an unsigned 32-bit value inside a long. The cast keeps those 32 bits, so
        // 4294967295 hashes as -1 and stays distinct from 0.
        hashCode = (hashCode * 397) ^ (int) this.dataSize;
        return hashCode;
    }

    /**
     * Contains an unsigned 32-bit integer that defines the identifier of the
     * emf comment.
     */
    public static final class CommentIdentifiers extends Enum {
        static {
            // Registers the three identifiers with Long values when the class loads. The private
            // constructor below keeps the type from being instantiated.
            Enum.register(new PlainEnumInfo(CommentIdentifiers.class, Long.class) {
                {
                    addConstant("EMR_COMMENT_EMFSPOOL", 0x00000000L);
                    addConstant("EMR_COMMENT_EMFPLUS", 0x2B464D45L);
                    addConstant("EMR_COMMENT_PUBLIC", 0x43494447L);
                }
            });
        }

        private CommentIdentifiers() {
        }
    }
}
