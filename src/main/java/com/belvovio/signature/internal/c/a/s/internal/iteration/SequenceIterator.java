/*
 * Walks a DocumentNodes list as a flat sequence, stepping into the nested records of any comment
 * record that has them and returning those children in place of the comment. position indexes the
 * top-level list and stays on a comment while its children are read; childNodes is non-null only
 * during that time. Some children end a subtree early, and handleError skips the current subtree
 * instead of throwing.
 */
package com.belvovio.signature.internal.c.a.s.internal.iteration;

import com.belvovio.signature.internal.c.a.s.exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.s.internal.emf4.GdiCommentRecord;
import com.belvovio.signature.internal.c.a.s.internal.emfplus.DataPoint2;
import com.belvovio.signature.internal.c.a.s.internal.emfplus.RecordBase;
import com.belvovio.signature.internal.c.a.s.internal.records7.ZeroShortStyle;
import com.belvovio.signature.internal.c.a.s.internal.metafile4.MetafileRecord;
import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;

import java.util.List;
import java.util.NoSuchElementException;

public class SequenceIterator implements ExceptionalIterator {
    private List<MetafileRecord> items;

    private List<RecordBase> childNodes;
    private int position = 0;
    private int childPosition = 0;

    public SequenceIterator(DocumentNodes container) {
        this.items = container.nodes;
    }

    @Override
    public boolean hasNext() {
        return hasMoreItems();
    }

    private boolean hasMoreItems() {
        return position < items.size();
    }

    private boolean hasMoreChildren() {
        return childPosition < childNodes.size();
    }

    @Override
    public void handleError(Exception exceptional) throws ChainedException {
        skipSubtree();
    }

	public MetafileRecord nextItem() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        if (childNodes == null) {
            return nextPlainItem();
        }
        return nextFromChildren();
    }

    /**
     * A comment with nested records is not counted by position here; it is entered and its first
     * child is returned instead.
     */
    private MetafileRecord nextPlainItem() {
        MetafileRecord item = items.get(position);
        if (item instanceof GdiCommentRecord) {
            GdiCommentRecord record = (GdiCommentRecord) item;
            if (record.getRecords() != null) {
                enterSubtree(record);
                return nextFromChildren();
            }
        }
        position++;
        return item;
    }

    /**
     * Decisions look at the child returned last, at childPosition - 1: a DataPoint2 that ends the
     * list skips to the next top-level item, and a ZeroShortStyle jumps to the final item.
     */
    private MetafileRecord nextFromChildren() {
        if (childPosition > 0) {
            MetafileRecord node = childNodes.get(childPosition - 1);

            if (node instanceof DataPoint2 && !hasMoreChildren()) {
                skipSubtree();
                return nextItem();
            }

            if (node instanceof ZeroShortStyle) {
                finishIteration();
                return nextItem();
            }

            // Moves to the next comment record that has nested records, or to the last item, and
            // continues from there. When this comment is the last item, nothing is left.
            if (!hasMoreChildren()) {
                advanceToNextSubtree();
                return nextItem();
            }
        }
        MetafileRecord item = childNodes.get(childPosition);
        childPosition++;
        return item;
    }

    private void enterSubtree(GdiCommentRecord record) {
        childPosition = 0;
        childNodes = record.getRecords();
    }

    private void resetSubtree() {
        childPosition = 0;
        childNodes = null;
    }

    private void skipSubtree() {
        resetSubtree();
        position++;
    }

    /**
     * Skips plain items between comments: for [H, C1, P, C2, E] with children in C1 and C2,
     * leaving C1 lands on C2; leaving C2 runs past E, and since C2 was not last, finishIteration
     * brings position back to E. If the comment was last, position ends at items.size() and the
     * following nextItem throws NoSuchElementException.
     */
    private GdiCommentRecord advanceToNextSubtree() {
        resetSubtree();
        boolean wasLast = position >= items.size() - 1;
        position++;
        while (position < items.size()) {
            MetafileRecord item = items.get(position);
            if (item instanceof GdiCommentRecord) {
                GdiCommentRecord record = (GdiCommentRecord) item;
                if (record.getRecords() != null) {
                    return record;
                }
            }
            position++;
        }
        if (!wasLast)
            finishIteration();
        return null;
    }

    /**
     * Leaves only the final top-level item to be returned.
     */
    private void finishIteration() {
        resetSubtree();
        position = items.size() - 1;
    }

    @Override
    public void remove() {
        throw new NotSupportedException("'remove' is not supported");
    }

    @Override
    public MetafileRecord next() {
        return nextItem();
    }
}
