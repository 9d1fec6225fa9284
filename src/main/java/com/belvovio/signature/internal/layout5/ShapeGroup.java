/*
 * Render step that accepts only steps of type 7 which are not removed and pass ShapeInserter's
 * target test, creates ShapeInserter records, and finds its parent group.
 */
package com.belvovio.signature.internal.layout5;

final class ShapeGroup extends AbstractCompareStep {
    ShapeGroup(DelimiterRunParser ole, int record) {
        super(ole, record);
    }

    @Override
    final boolean canAccept(AbstractRenderStep obj) {
        if (obj.getType() != 7) {
            return false;
        } else if (this.isRemoved()) {
            return false;
        } else {
            return ShapeInserter.matchesTarget(this, obj);
        }
    }

    @Override
    final int getType() {
        return 10;
    }

    @Override
    final TextNode3 createRecord() {
        return new ShapeInserter();
    }

    final ChildNodeGuard getParentGroup() {
        AbstractRenderStep target;
        // Returns the parent only when it exists, is not removed, has type 6 and its position
        // minus one equals this step's index; e.g. a parent at position 4 qualifies only for the
        // step at index 3.
        if ((target = (AbstractRenderStep) this.getParentNode()) != null && !target.isRemoved()) {
            if (target.getType() != 6) {
                return null;
            } else {
                return target.getPosition() - 1 != this.getIndex() ? null : (ChildNodeGuard) target;
            }
        } else {
            return null;
        }
    }

    @Override
    protected final boolean isTerminal() {
        return false;
    }
}
