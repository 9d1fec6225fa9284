/*
 * Guards whether a step of type 6 may take another step as its counterpart. It rejects a finished
 * guard, a counterpart not of type 7, and a guard right after an open step of type 10. It also
 * rejects a pair if MarkdownHelper finds an opening type-6 node for it. Only then is the decision
 * left to DefaultComparer.
 */
package com.belvovio.signature.internal.layout5;

class ChildNodeGuard extends AbstractCompareStep {
    ChildNodeGuard(DelimiterRunParser delimiterRunParser, int i) {
        super(delimiterRunParser, i);
    }

    @Override
    final boolean canAccept(AbstractRenderStep abstractRenderStep) {
        if (abstractRenderStep.getType() != 7 || isFinished() || isAdjacentToPrevious()) {
            return false;
        }
        if (MarkdownHelper.findOpeningNode(6, this, abstractRenderStep) != null) {
            return false;
        }
        return DefaultComparer.compare(this, abstractRenderStep);
    }

    @Override
    final int getType() {
        return 6;
    }

    @Override
    protected final boolean acceptsSecondKind() {
        return false;
    }

    private boolean isAdjacentToPrevious() {
        // A missing or finished previous step never blocks acceptance.
        if (getPrevious() == null || getPrevious().isFinished()) {
            return false;
        }
        AbstractRenderStep abstractRenderStep = (AbstractRenderStep) getPrevious();
        if (abstractRenderStep.getType() != 10) {
            return false;
        }
        // Adjacency means the previous step's index is one before this position, e.g. index 4 and
        // position 5.
        return abstractRenderStep.getIndex() + 1 == getPosition();
    }
}
