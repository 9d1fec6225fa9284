/*
 * Wraps an array of RecordBase3 records and a comment identifier inside a comment record, and
 * works out the record's byte sizes from them. It is built either fresh, which sets only the type
 * code, or from a CommentRecord3 whose data size is carried over. setRecords does not touch the
 * sizes, so updateSize must run after the records change. toString names the identifier through
 * EnumFormatter and lists each inner record. Equality and hashing cover the parent state, the
 * identifier and the record array.
 */
package com.belvovio.signature.internal.c.a.s.internal.metafile;

import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.compat.api.shared.ms.System.ObjectUtils;
import com.belvovio.signature.internal.compat.api.shared.ms.System.StringHelper;
import com.belvovio.signature.internal.compat.api.shared.ms.System.EnumFormatter;
import com.belvovio.signature.internal.compat.api.shared.ms.System.SystemArray;
import com.belvovio.signature.internal.c.a.s.internal.vector.DocumentUtils;
import com.belvovio.signature.internal.metafile.records7.RecordBase3;

public class CommentRecord2 extends CommentRecord3 {
    private long commentId;
    private RecordBase3[] records;

    /**
     * The identifier stays 0 and the records stay null until their setters run.
     */
    public CommentRecord2() {
        setType(70L);
    }

    public CommentRecord2(CommentRecord3 commentRecord) {
        super(commentRecord);
        // The source's data size is kept as is, because the records that updateSize would sum are
        // still null at this point.
        setDataSize(commentRecord.getDataSize());
    }

    public final long getCommentId() {
        return commentId;
    }

    public final void setCommentId(long value) {
        commentId = value;
    }

    public final RecordBase3[] getRecords() {
        return records;
    }

    public final void setRecords(RecordBase3[] value) {
        records = value;
    }

    @Override
    public String toString() {

        TextBuilder2 builder = new TextBuilder2();
        builder.clear();
        // Records must be set first, since a for-each over a null array throws
        // NullPointerException. Each record's text gets two leading tabs and is appended with no
        // separator between entries.
        for (RecordBase3 record : getRecords()) {
            builder.append(StringHelper.concat(new String[]{"\t\t", record.toString()}));
        }

        return StringHelper.format("{0}, CommentIdentifier: {1}, EmfPlusRecords: {2}",
                new Object[]{super.toString(),
                EnumFormatter.format(CommentIdentifiers.class, getCommentId()),
                builder.toString()});
    }

    /**
     * Sizes are derived only from the record array, and each record must report its own size
     * through getRecordSize.
     */
    public final void updateSize() {
        int sizeData = 4; // CommentId field
        for (RecordBase3 record : getRecords()) {
            sizeData += record.getRecordSize();
        }
        // Example: records of 20 and 36 bytes give a data size of 4 + 56 = 60 and a total size of
        // 72. The mask reads the int sum as unsigned, so a sum past Integer.MAX_VALUE is stored as
        // its 32-bit unsigned value and not as a negative number.
        setDataSize(sizeData & 0xFFFFFFFFL);
        // total size is the data size plus 12 bytes
        setSize((int)((getDataSize() & 0xFFFFFFFFL) + 12L));
    }

    protected final boolean isEqualTo(CommentRecord2 other) {
        return super.isEqualTo(other)
                && getCommentId() == other.getCommentId()
                && DocumentUtils.objectArraysEqual(getRecords(), other.getRecords());
    }

    @Override
    public boolean equals(Object obj) {
        if (ObjectUtils.referenceEquals(null, obj)) return false;
        if (ObjectUtils.referenceEquals(this, obj)) return true;
        if (ObjectUtils.getType(obj) != ObjectUtils.getType(this)) return false;
        return isEqualTo((CommentRecord2)obj);
    }

    @Override
    public int hashCode() {
        int hashCode = super.hashCode();
        hashCode = hashCode * 397 ^ ((int)getCommentId());
        // The record array is wrapped before hashing; a null array adds 0.
        hashCode = hashCode * 397 ^ (getRecords() != null ? SystemArray.wrap((Object) getRecords()).hashCode() : 0);
        return hashCode;
    }
}
