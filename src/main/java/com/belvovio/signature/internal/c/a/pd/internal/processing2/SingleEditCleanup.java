/*
 * Shifts a single edit that sits between two equalities when the edit's text ends with the
 * preceding equality or starts with the following one, moving that equality to the other side so
 * an equality is dropped. The list is changed in place in one left-to-right pass. The changed flag
 * reports whether any shift happened, which DiffProcessor reads to decide whether to run again.
 */
package com.belvovio.signature.internal.c.a.pd.internal.processing2;

import com.belvovio.signature.internal.c.a.pd.internal.diff.DiffOperation;
import com.belvovio.signature.internal.c.a.pd.internal.diff.Operation;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public final class SingleEditCleanup implements DiffStep {
    private boolean changed;

    final boolean getChanged() {
        return changed;
    }

    private void setChanged(boolean value) {
        changed = value;
    }

    @Override
    public final void process(GenericList<DiffOperation> diffs) {
        // Starts at 1 and stops before the last item, so each checked item has a neighbour on both
        // sides.
        int i = 1;
        boolean updated = false;
        while (i < diffs.size() - 1) {
            if (!isSingleEditBetweenEquals(i, diffs)) {
                i++;
                continue;
            }

            if (matchesPrevious(i, diffs)) {
                mergeWithPreviousEqual(i, diffs);
                updated = true;
            } else if (matchesNext(i, diffs)) {
                mergeWithNextEqual(i, diffs);
                updated = true;
            }

            // After a merge the list is one shorter; the loop bound is read again on each pass.
            i++;
        }

        setChanged(updated);
    }

    private boolean isSingleEditBetweenEquals(int index, GenericList<DiffOperation> ops) {
        return ops.get_Item(index - 1).getOperation() == Operation.Equal && ops.get_Item(index + 1).getOperation() == Operation.Equal;
    }

    /**
     * Example: Equal "a", Insert "ba", Equal "c" becomes Insert "ab", Equal "ac"; the text "abac"
     * is unchanged, and the edit has moved one equality to the left.
     */
    private void mergeWithPreviousEqual(int index, GenericList<DiffOperation> ops) {
        int nextIndex = index + 1;
        int prevIndex = index - 1;
        int length = ops.get_Item(index).getText().length();
        int prevLength = ops.get_Item(prevIndex).getText().length();

        ops.get_Item(index).setText(StringHelper.concat(ops.get_Item(prevIndex).getText(), StringHelper.substring(ops.get_Item(index).getText(), 0, length - prevLength)));
        ops.get_Item(nextIndex).setText(StringHelper.concat(ops.get_Item(prevIndex).getText(), ops.get_Item(nextIndex).getText()));

        ops.removeAt(index - 1);
    }

    /**
     * Example: Equal "a", Insert "bc", Equal "b" becomes Equal "ab", Insert "cb"; the text "abcb"
     * is unchanged, and the edit has moved to the right.
     */
    private void mergeWithNextEqual(int index, GenericList<DiffOperation> ops) {
        int nextIndex = index + 1;
        int prevIndex = index - 1;
        int length = ops.get_Item(nextIndex).getText().length();

        ops.get_Item(prevIndex).setText(StringHelper.concat(ops.get_Item(prevIndex).getText(), ops.get_Item(nextIndex).getText()));
        ops.get_Item(index).setText(StringHelper.concat(StringHelper.substring(ops.get_Item(index).getText(), length), ops.get_Item(nextIndex).getText()));

        ops.removeAt(nextIndex);
    }

    private boolean matchesPrevious(int index, GenericList<DiffOperation> ops) {
        return StringHelper.endsWith(ops.get_Item(index).getText(), ops.get_Item(index - 1).getText(), (short) 4);
    }

    private boolean matchesNext(int index, GenericList<DiffOperation> ops) {
        return StringHelper.startsWith(ops.get_Item(index).getText(), ops.get_Item(index + 1).getText(), (short) 4);
    }
}
