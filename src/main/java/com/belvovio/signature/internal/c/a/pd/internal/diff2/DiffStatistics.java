/*
 * Holds five running int totals of a diff: the overall text length, plus a count and a length for
 * deletions and for insertions. The fields start at zero. The setters are package-private, so code
 * in this package such as DiffCalculator fills them in and callers outside the package can only
 * read them.
 */
package com.belvovio.signature.internal.c.a.pd.internal.diff2;

public class DiffStatistics {
    private int length;
    private int deleteLength;
    private int insertLength;
    private int deleteCount;
    private int insertCount;

    public final int getLength() {
        return length;
    }

    final void setLength(int value) {
        length = value;
    }

    public final int getDeleteLength() {
        return deleteLength;
    }

    final void setDeleteLength(int value) {
        deleteLength = value;
    }

    public final int getInsertLength() {
        return insertLength;
    }

    final void setInsertLength(int value) {
        insertLength = value;
    }

    public final int getDeleteCount() {
        return deleteCount;
    }

    final void setDeleteCount(int value) {
        deleteCount = value;
    }

    public final int getInsertCount() {
        return insertCount;
    }

    final void setInsertCount(int value) {
        insertCount = value;
    }
}
