/*
 * Normalises a diff list in place: DiffMerger first combines each edit run, then SingleEditCleanup
 * shifts lone edits. The two passes repeat through recursion until the cleanup reports no change.
 */
package com.belvovio.signature.internal.c.a.pd.internal.processing2;

import com.belvovio.signature.internal.c.a.pd.internal.diffoptions.EditOperationsOrder;
import com.belvovio.signature.internal.c.a.pd.internal.diff.DiffOperation;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

public final class DiffProcessor implements DiffStep {
    private final DiffMerger diffMerger;
    /**
     * Shared between calls; its changed flag reflects only the most recent pass.
     */
    private final SingleEditCleanup singleEditCleanup = new SingleEditCleanup();

    public DiffProcessor(EditOperationsOrder order) {
        this.diffMerger = new DiffMerger(order);
    }

    @Override
    public final void process(GenericList<DiffOperation> diffs) {
        diffMerger.process(diffs);

        singleEditCleanup.process(diffs);
        // Repeat while single edits could still be shifted
        if (singleEditCleanup.getChanged())
            process(diffs);
    }
}
