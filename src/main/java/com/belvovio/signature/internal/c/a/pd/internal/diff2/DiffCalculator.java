/*
 * Totals the text lengths of lists of diff operations and keeps separate counts and lengths for
 * deletions and insertions. computeAggregate runs computeStatistics once per inner list, keeps
 * each per-list result in order and adds its five numbers into a grand total. Both methods walk
 * their input with an explicit iterator and dispose of it in a finally block when it is
 * Disposable, so it is released even if a step throws.
 */
package com.belvovio.signature.internal.c.a.pd.internal.diff2;

import com.belvovio.signature.internal.c.a.pd.internal.diff.DiffOperation;
import com.belvovio.signature.internal.c.a.pd.internal.diff.Operation;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

import java.util.Iterator;

class DiffCalculator {
    /**
     * Example: Equal "ab", Delete "c", Insert "de" gives length 5, one delete of length 1 and one
     * insert of length 2. Operations other than Delete and Insert add only to the overall length,
     * and an empty list returns all zeros.
     */
    public static DiffStatistics computeStatistics(GenericList<DiffOperation> diffs) {
        DiffStatistics total = new DiffStatistics();
        Iterator iterator = diffs.iterator();
        try {
            while (iterator.hasNext()) {
                DiffOperation diff = (DiffOperation) iterator.next();
                total.setLength(total.getLength() + diff.getText().length());
                if (diff.getOperation() == Operation.Delete) {
                    total.setDeleteCount(total.getDeleteCount() + 1);
                    total.setDeleteLength(total.getDeleteLength() + diff.getText().length());
                }
                if (diff.getOperation() == Operation.Insert) {
                    total.setInsertCount(total.getInsertCount() + 1);
                    total.setInsertLength(total.getInsertLength() + diff.getText().length());
                }
            }
            return total;
        } finally {
            if (TypeConverter.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }

    public static AggregateDiffStatistics computeAggregate(GenericList<GenericList<DiffOperation>> diffs) {
        AggregateDiffStatistics total = new AggregateDiffStatistics();
        total.setItems(new GenericList<DiffStatistics>());
        Iterator iterator = diffs.iterator();
        try {
            while (iterator.hasNext()) {
                // Each inner list is summed on its own first, so the grand total equals the sum of
                // the per-list figures stored in items.
                DiffStatistics stat = computeStatistics((GenericList) iterator.next());
                total.getItems().addItem(stat);
                total.setLength(total.getLength() + stat.getLength());
                total.setDeleteLength(total.getDeleteLength() + stat.getDeleteLength());
                total.setDeleteCount(total.getDeleteCount() + stat.getDeleteCount());
                total.setInsertLength(total.getInsertLength() + stat.getInsertLength());
                total.setInsertCount(total.getInsertCount() + stat.getInsertCount());
            }
            return total;
        } finally {
            if (TypeConverter.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }
}
