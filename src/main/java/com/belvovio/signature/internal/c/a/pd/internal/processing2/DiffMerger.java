/*
 * Rewrites a diff list in place so that each run of consecutive inserts and deletes between
 * equalities becomes at most one Delete and one Insert, in the configured order. Text that both
 * sides share at the start or end moves into the neighbouring equalities, and adjacent equalities
 * are joined. process walks the list with the shared cursor position. Insert and delete text
 * builds up in builders until an Equal or the end of the list calls flushPending, which edits the
 * list around the cursor and leaves it past the run. The builders and counts are instance fields
 * that are reset after each flush.
 */
package com.belvovio.signature.internal.c.a.pd.internal.processing2;

import com.belvovio.signature.internal.c.a.pd.internal.diffoptions.EditOperationsOrder;
import com.belvovio.signature.internal.c.a.pd.internal.diff.DiffOperation;
import com.belvovio.signature.internal.c.a.pd.internal.diff.DiffUtils;
import com.belvovio.signature.internal.c.a.pd.internal.diff.Operation;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public final class DiffMerger implements DiffStep {
    private TextBuilder2 deletedText;
    private TextBuilder2 insertedText;
    private TextBuilder2 equalText;
    private int insertCount;
    private int deleteCount;
    private int position;
    private final EditOperationsOrder order;

    public DiffMerger(EditOperationsOrder order) {
        this.order = order;
        deletedText = new TextBuilder2();
        insertedText = new TextBuilder2();
        equalText = new TextBuilder2();
    }

    @Override
    public final void process(GenericList<DiffOperation> diffs) {
        // Resetting the cursor and the pending run lets one instance process several lists in
        // turn.
        position = 0;
        reset();
        // Each step either advances position or removes an item, so the loop ends.
        while (position < diffs.size()) {
            processAt(diffs);
        }
        if (deleteCount != 0 || insertCount != 0) // Process trailing delete/insert
            flushPending(diffs);
    }

    private void processAt(GenericList<DiffOperation> diffs) {
        if (diffs.get_Item(position).getOperation() == Operation.Insert)
            recordInsert(diffs);
        else if (diffs.get_Item(position).getOperation() == Operation.Delete)
            recordDelete(diffs);
        else // Equality found
        {
            // The Equal at position closes the pending run; the run is flushed, then the counters
            // and builders start empty for the next run.
            flushPending(diffs);
            reset();
        }
    }

    private void recordDelete(GenericList<DiffOperation> diffs) {
        deletedText.append(diffs.get_Item(position).getText());
        deleteCount++;
        position++;
    }

    private void recordInsert(GenericList<DiffOperation> diffs) {
        insertedText.append(diffs.get_Item(position).getText());
        insertCount++;
        position++;
    }

    private void flushPending(GenericList<DiffOperation> diffs) {
        // The pending run is the changesCount items directly before position, which still points
        // at the closing Equal or at the list end.
        int changesCount = deleteCount + insertCount;

        // Two equalities in a row are merged into one
        if (position < diffs.size() && changesCount < 2 && isPrecededByEqual(position, diffs))
            mergeWithPrevious(position, diffs);
        // A single insert or delete needs no rework
        else if (changesCount < 2)
            position++;

        else {
            // Common affixes are only looked for when the run has both an insert side and a delete
            // side to compare.
            if (deleteCount != 0 && insertCount != 0)
                emitCommonAffixes(diffs, changesCount);

            // For example, Equal "a", Delete "xbc", Insert "xdc", Equal "e" with DeleteFirst
            // becomes Equal "ax", Delete "b", Insert "d", Equal "ce".
            rewindAndRemove(diffs, changesCount);
            if (order == EditOperationsOrder.DeleteFirst) {
                emitDelete(diffs);
                emitInsert(diffs);
            } else {
                emitInsert(diffs);
                emitDelete(diffs);
            }

            // Steps over the Equal that closed the run, or past the end when flushed from process.
            position++;
        }
    }

    private void rewindAndRemove(GenericList<DiffOperation> diffs, int changesCount) {
        position -= changesCount;
        diffs.removeRange(position, changesCount);
    }

    private void emitInsert(GenericList<DiffOperation> diffs) {
        if (insertedText.getLength() != 0) {
            diffs.insertItem(position, new DiffOperation(Operation.Insert, insertedText.toString()));
            position++;
        }
    }

    private void emitDelete(GenericList<DiffOperation> diffs) {
        if (deletedText.getLength() != 0) {
            diffs.insertItem(position, new DiffOperation(Operation.Delete, deletedText.toString()));
            position++;
        }
    }

    private void reset() {
        insertCount = 0;
        deleteCount = 0;
        deletedText = new TextBuilder2();
        insertedText = new TextBuilder2();
    }

    /**
     * The prefix goes first because it can insert an Equal at index 0 and move position up by one,
     * and the suffix step then edits the item at position.
     */
    private void emitCommonAffixes(GenericList<DiffOperation> diffs, int changesCount) {
        emitCommonPrefix(diffs, changesCount);
        emitCommonSuffix(diffs);
    }

    private void emitCommonSuffix(GenericList<DiffOperation> diffs) {

        String common = DiffUtils.commonSuffixBuilder(insertedText, deletedText);
        if (common.length() == 0) {
            return;
        }
        equalText = new TextBuilder2();
        equalText.append(common);

        // At the list end no Equal follows the run, so one is appended to hold the shared suffix.
        if (position == diffs.size()) {
            diffs.add(new DiffOperation(Operation.Equal, ""));
            diffs.get_Item(position).setText(equalText.toString());
        } else {
            diffs.get_Item(position).setText(equalText.append(diffs.get_Item(position).getText()).toString());
        }

        // Cuts the shared suffix off the end of both pending texts.
        insertedText.setLength(insertedText.getLength() - common.length());
        deletedText.setLength(deletedText.getLength() - common.length());
    }

    private void emitCommonPrefix(GenericList<DiffOperation> diffs, int changesCount) {

        String common = DiffUtils.commonPrefixBuilder(insertedText, deletedText);
        if (common.length() == 0) {
            return;
        }
        // The item just before the run, or -1 when the run starts the list.
        int index = position - changesCount - 1;
        if (isEqualAt(diffs, index)) {
            diffs.get_Item(index).setText(StringHelper.concat(diffs.get_Item(index).getText(), common));
        } else {
            // Reached when index is -1, so the new Equal goes at the head; position moves up so it
            // still points at the same item.
            diffs.insertItem(0, new DiffOperation(Operation.Equal, common));
            position++;
        }

        // Both builders are rebuilt from their text after the shared prefix, so only the differing
        // middle stays pending.
        String insert = insertedText.substring(common.length(), insertedText.getLength() - common.length());
        String delete = deletedText.substring(common.length(), deletedText.getLength() - common.length());

        insertedText = new TextBuilder2();
        deletedText = new TextBuilder2();

        insertedText.append(insert);
        deletedText.append(delete);
    }

    private boolean isEqualAt(GenericList<DiffOperation> diffs, int index) {
        return index >= 0 && diffs.get_Item(index).getOperation() == Operation.Equal;
    }

    private boolean isPrecededByEqual(int i, GenericList<DiffOperation> diffs) {
        if (i == 0) {
            return false;
        }
        return diffs.get_Item(i - 1).getOperation() == Operation.Equal;
    }

    /**
     * Appends the item at i to the Equal before it and removes it; position stays put, so the next
     * item slides under the cursor.
     */
    private void mergeWithPrevious(int i, GenericList<DiffOperation> diffs) {
        diffs.get_Item(i - 1).setText(StringHelper.concat(diffs.get_Item(i - 1).getText(), diffs.get_Item(i).getText()));
        diffs.removeAt(i);
    }
}
