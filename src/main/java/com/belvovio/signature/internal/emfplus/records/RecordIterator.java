/*
 * Walks an EmfPlusRecordTree's top-level records, and for each comment that has a nested record
 * list it returns that comment's children instead of the comment itself. Two cursors share the
 * state: recordIndex into the top-level list, and childIndex into children, which is null while
 * walking at top level. Some children redirect the walk: after a ZeroShortRecord it jumps to the
 * last top-level record, and when the children run out it skips ahead to the next nested comment.
 * handleError abandons the current top-level record so rendering can continue.
 */
package com.belvovio.signature.internal.emfplus.records;

import com.belvovio.signature.internal.imaging.render.engine.graphics.comment.CommentRecord;
import com.belvovio.signature.internal.imaging.codec.emf.records.Record;
import com.belvovio.signature.internal.engine.drawing.metafile.emf.records.ZeroFlagRecord;
import com.belvovio.signature.internal.engine.drawing.metafile.emf.records.ZeroShortRecord;
import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;
import com.belvovio.signature.internal.imaging.codec.exceptions.NotSupportedException3;
import com.belvovio.signature.internal.metafile.MetafileRecord;

import java.util.List;
import java.util.NoSuchElementException;

/// This class traverses records inside EMF metafile
public class RecordIterator implements ErrorHandlingIterator {
    /**
     * This is the tree's own list, not a copy, so records added to the tree later are seen.
     */
    private List<MetafileRecord> records;
    private List<Record> children;
    private int recordIndex = 0;
    /**
     * This counts the children already returned, so children.get(childIndex - 1) is the child
     * returned last.
     */
    private int childIndex = 0;

    public RecordIterator(EmfPlusRecordTree entries) {
        this.records = entries.records;
    }

    @Override
    public void handleError(Exception ex) throws RenderException {
        // Drops any children in progress and moves past the current top-level record, so a failing
        // comment is abandoned as a whole.
        skipRecord();
    }

    @Override
    public boolean hasNext() {
        // Checks only the top-level cursor. While inside a comment, recordIndex still points at
        // it, so this stays true until the comment is left.
        return hasMoreRecords();
    }

    private boolean hasMoreRecords() {
        return recordIndex < records.size();
    }

    private boolean hasMoreChildren() {
        return childIndex < children.size();
    }

    public MetafileRecord nextRecord() {
        if (!hasNext())
            throw new NoSuchElementException();

        if (children == null)
            return nextFromRecords();
        else
            return nextFromChildren();
    }

    private MetafileRecord nextFromRecords() {
        MetafileRecord next = records.get(recordIndex);
        if (next instanceof CommentRecord) {
            CommentRecord comment = (CommentRecord)next;
            if (comment.getRecords() != null) {
                // recordIndex is not advanced; it stays on the comment until its children are
                // left.
                enterChildren(comment);
                return nextFromChildren();
            }
        }

        // Go to next one
        recordIndex++;
        return next;
    }

    private MetafileRecord nextFromChildren() {
        // These checks look at the child returned on the previous call. For example, with children
        // [A, ZeroFlag], returning ZeroFlag leaves childIndex at 2, so the next call leaves the
        // comment and continues at the following top-level record.
        if (childIndex > 0) {
            MetafileRecord prev = children.get(childIndex - 1);
            // Leave the comment record after its last child
            if (prev instanceof ZeroFlagRecord && !hasMoreChildren()) {
                skipRecord();
                return nextRecord();
            }

            // Jump to the last top-level record
            if (prev instanceof ZeroShortRecord) {
                // For example, with five top-level records and the comment at index 1, recordIndex
                // becomes 4 and record 4 is returned next.
                skipToEnd();
                return nextRecord();
            }

            if (!hasMoreChildren()) {
                // Plain top-level records after this comment are skipped as well. Walking resumes
                // at the next comment with nested records, or at the last record if there is none.
                // When this comment is itself the last record, nothing is left and nextRecord
                // throws NoSuchElementException.
                advanceToNextComposite();
                return nextRecord();
            }
        }
        MetafileRecord next = children.get(childIndex);
        childIndex++;
        return next;
    }

    private void enterChildren(CommentRecord comment) {
        childIndex = 0;
        children = comment.getRecords();
    }

    private void skipRecord() {
        // Children are cleared first, so the following nextRecord reads from the top-level list.
        resetChildren();
        recordIndex++;
    }

    private void resetChildren() {
        childIndex = 0;
        children = null;
    }

    private void skipToEnd() {
        resetChildren();
        recordIndex = records.size() - 1;
    }


    /**
     * Example: in [H, C1, P, P, C2], leaving C1 at index 1 moves the index through 2 and 3 and
     * stops at 4, because C2 has nested records. If C2 were a plain record, the loop would reach 5
     * and skipToEnd would put the index back on 4. If C1 was itself last, wasLast leaves the index
     * at size, so hasNext becomes false. The returned comment is not used by nextFromChildren.
     */
    private CommentRecord advanceToNextComposite() {
        resetChildren();
        boolean wasLast = recordIndex >= records.size() - 1;
        recordIndex++;
        while (recordIndex < records.size()) {
            MetafileRecord next = records.get(recordIndex);
            if (next instanceof CommentRecord) {
                CommentRecord comment = (CommentRecord) next;
                if (comment.getRecords() != null)
                    return comment;
            }
            recordIndex++;
        }
        if (!wasLast)
            skipToEnd();
        return null;
    }

    @Override
    public void remove() {
        // Removal is always refused.
        throw new NotSupportedException3("'remove' is not supported");
    }

    @Override
    public MetafileRecord next() {
        return nextRecord();
    }
}
