/*
 * Wraps a text run with per-entry offsets, int position arrays and flags, all read relative to the
 * inherited cursor index and bounded by the inherited count. Visitors receive the position array
 * at the cursor plus an offset, together with the stored flags. Applying actions gives each
 * command a copy of this run, sets the finished flag when a command reports completion, then
 * advances the cursor.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout4;

import com.belvovio.signature.internal.c.a.pd.internal.core.LayoutContext;
import com.belvovio.signature.internal.c.a.pd.internal.core.Resource;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.l6v;

class IndexedRun extends BaseRun {

    private int flags;
    private int[] offsets;
    private int[][] positions;

    private boolean finished;

    public IndexedRun(LayoutContext context, String text, String type, String name, int flags,
                      int[] offsets, int[][] positions, Resource resource) {
        super(context, text, type, name, resource);

        this.flags = flags;
        this.offsets = offsets;
        this.positions = positions;
    }

    /**
     * Only the array references are copied, so the copy and the original share the same offsets
     * and positions.
     */
    public IndexedRun(IndexedRun indexedRun) {
        super(indexedRun);
        this.flags = indexedRun.flags;
        this.offsets = indexedRun.offsets;
        this.positions = indexedRun.positions;
    }

    /**
     * Missing or out-of-range offsets read as 0; with offsets {4, 9}, getOffset(1) is 9 and
     * getOffset(2) is 0.
     */
    public int getOffset(int result) {
        return (offsets != null && result < offsets.length) ? offsets[result] : 0;
    }

    public boolean visitAll(Context.Visitor visitor) {
        return this.visitAt(visitor, 0);
    }

    public boolean visitAt(Context.Visitor visitor, int offset) {
        // The offset is relative to the cursor: with index 2 and count 3, offset 0 is visited and
        // offset 1 throws.
        if ((index + offset) < count) {
            return visitor.visit(this.positions[index + offset], flags);
        }

        throw new l6v();
    }

    public int[] getPosition() {
        return this.getPositionAt(0);
    }

    public int[] getPositionAt(int offset) {
        if ((index + offset) < count) {
            return positions[index + offset];
        }
        throw new l6v();
    }

    public boolean accept(NodeWalkerBase walker) {
        // The cast fails before the visit for any walker that is not an Element2.
        isCompatible((Element2) walker);

        boolean result = walker.visit(this);
        // resolve the state
        complete();

        return result;
    }

    public boolean applyActions(Actions.Action[] actions, int processed) {

        if (actions != null && actions.length > 0) {

            for (Actions.Action action : actions) {
                if (action != null) {
                    Actions.Command command = action.getCommand();

                    if (command != null) {
                        // Each command works on a fresh copy that shares this run's arrays; a true
                        // result marks this run finished.
                        if (command.apply(new IndexedRun(this), action.getArgument())) {
                            // operation has finished during process
                            setFinished(true);
                        }
                    }
                }
            }

            // The cursor advances once, after all actions, even if no action had a command; with
            // no actions it does not advance and false is returned.
            advance(processed);

            return true;
        }

        return false;
    }

    @Override
    public void reset() {
        super.reset();
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public boolean isFinished() {
        return finished;
    }
}
