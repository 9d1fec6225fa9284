/*
 * Defines a compare step of type 11 that builds a FieldEndNode and accepts a following step of
 * type 7 only when it is not deleted itself and FieldEndNode.canFollow agrees. findFieldEnd looks
 * one step back for a type 6 step that ends exactly where this one starts.
 */
package com.belvovio.signature.internal.layout5;

final class FieldEnd2 extends AbstractCompareStep {
    FieldEnd2(DelimiterRunParser w, int i) {
        super(w, i);
    }

    @Override
    final boolean canAccept(AbstractRenderStep v) {
        return v != null && v.getType() == 7 && !this.isDeleted() && FieldEndNode.canFollow(this, v);
    }

    @Override
    final TextNode3 createNode() {
        return new FieldEndNode();
    }

    final ChildNodeGuard findFieldEnd() {
        AbstractRenderStep v = (AbstractRenderStep) this.getPrevious();
        if (v != null && !v.isDeleted()) {
            if (v.getType() != 6) {
                return null;
            } else if (v.getPosition() + 1 != this.getStartPosition()) {
                return null;
            } else {
                return (ChildNodeGuard) v;
            }
        } else {
            return null;
        }
    }

    @Override
    final int getType() {
        return 11;
    }

    @Override
    protected final boolean isTerminal() {
        return false;
    }
}
