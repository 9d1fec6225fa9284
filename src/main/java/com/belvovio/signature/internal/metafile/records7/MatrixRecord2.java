/*
 * Wraps one Matrix2x3 value in a record whose size, equality and hash all come from that matrix. A
 * flag bit read from the base record says whether the matrix is post-multiplied. That bit takes no
 * part in equalsRecord or hashCode, so two records that differ only in the bit compare equal.
 */
package com.belvovio.signature.internal.metafile.records7;

import com.belvovio.signature.internal.emfplus.Matrix2x3;
import com.belvovio.signature.internal.compat.api.support.ms.System.ObjectUtils;
import com.belvovio.signature.internal.compat.api.support.ms.System.StringHelper;

public class MatrixRecord2 extends RecordBase2 {
    private Matrix2x3 matrixData;

    public MatrixRecord2() {
        setType((short) 16428);
    }

    public MatrixRecord2(RecordBase3 other) {
        super(other);
    }

    /**
     * Reads bit 13 of the base record's flags; this class has no setter for it.
     */
    public final boolean isPostMultipliedMatrix() {
        return isFlagSet(13);
    }

    public final Matrix2x3 getMatrixData() {
        return matrixData;
    }

    public final void setMatrixData(Matrix2x3 value) {
        matrixData = value;
    }

    protected final boolean equalsRecord(MatrixRecord2 other) {
        return ObjectUtils.safeEquals(getMatrixData(), other.getMatrixData());
    }

    @Override
    public boolean equals(Object obj) {
        if (ObjectUtils.referenceEquals(null, obj)) {
            return false;
        }
        if (ObjectUtils.referenceEquals(this, obj)) {
            return true;
        }
        if (ObjectUtils.getType(obj) != ObjectUtils.getType(this)) {
            return false;
        }
        return equalsRecord((MatrixRecord2) obj);
    }

    @Override
    public int hashCode() {
        // A null matrix hashes to 0, matching the null-tolerant comparison in equalsRecord.
        return getMatrixData() != null ? getMatrixData().hashCode() : 0;
    }

    @Override
    public String toString() {
        return StringHelper.format(
                "{0}, PostMultipledMatrix: {1}, MatrixData: {2}",
                new Object[]{
                        super.toString(),
                        isPostMultipliedMatrix(),
                        getMatrixData()});
    }

    @Override
    public int sizeInBytes() {
        // The size comes wholly from the matrix, so the matrix must be set before the size is
        // requested.
        return getMatrixData().sizeInBytes();
    }
}
