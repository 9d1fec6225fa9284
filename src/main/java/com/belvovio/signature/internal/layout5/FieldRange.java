/*
 * Holds a field range's start and end indexes plus its index entry and XE field, and computes
 * start and end positions by evaluating the stored sequence fields through the resolver given at
 * construction. Positions are evaluated again on every call, not cached.
 */
package com.belvovio.signature.internal.layout5;

final class FieldRange {
    private int startIndex;
    private int endIndex;
    private IndexEntry listInfo;
    private FieldXE fieldInfo;
    private FieldSeq startSeq;
    private FieldSeq endSeq;
    private FieldValueResolver evaluator;

    FieldRange(final int startIndex, final int endIndex, final FieldSeq startSeq, final FieldSeq endSeq, final IndexEntry listInfo, final FieldXE fieldInfo, final DocumentFieldValueResolver evaluator) {
        this.evaluator = evaluator;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        this.startSeq = startSeq;
        this.listInfo = listInfo;
        this.fieldInfo = fieldInfo;
        this.endSeq = endSeq;
    }

    final int getStartIndex() {
        return this.startIndex;
    }

    final int getEndIndex() {
        return this.endIndex;
    }

    final int getStartPosition() throws Exception {
        return this.getPosition(this.startSeq);
    }

    final int getEndPosition() throws Exception {
        return this.getPosition(this.endSeq);
    }

    /**
     * An end index of -1 means the range has no end.
     */
    final boolean hasEnd() {
        return this.endIndex != -1;
    }

    final boolean isAtEnd() {
        return this.startIndex == this.endIndex;
    }

    final IndexEntry getListInfo() {
        return listInfo;
    }

    final FieldXE getFieldInfo() {
        return fieldInfo;
    }

    /**
     * Returns 0 when the sequence is null or the resolver yields no result; otherwise it returns
     * the result's numeric value narrowed to int.
     */
    private int getPosition(final FieldSeq seq) throws Exception {
        int pos = 0;
        if (seq == null) {
            return 0;
        }
        FieldResult res;
        if ((res = this.evaluator.readField(seq)) == null) {
            return 0;
        }
        pos = (int) res.getNumericValue();
        return pos;
    }
}
