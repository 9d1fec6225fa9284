/*
 * A compare step of type 7 that never accepts another render step and is selectable unless it is a
 * boundary. Its checks tell whether a linked or earlier step of a given type sits directly next to
 * it.
 */
package com.belvovio.signature.internal.layout5;

class LinkedFieldNode extends AbstractCompareStep {
    LinkedFieldNode(DelimiterRunParser match, int position) {
        super(match, position);
    }

    @Override
    final boolean canAccept(AbstractRenderStep operation) {
        return false;
    }

    @Override
    final int getType() {
        return 7;
    }

    /**
     * True when the linked step is a linked type-8 step whose position is exactly one past this
     * step's index; a null or boundary link gives false.
     */
    final boolean hasPrecedingType8Link() {
        if (getLinkedStep() == null || getLinkedStep().isBoundary())
            return false;

        return ((AbstractRenderStep) getLinkedStep()).getType() == 8 &&
                ((AbstractRenderStep) getLinkedStep()).isLinked() &&
                ((AbstractRenderStep) getLinkedStep()).getPosition() - 1 == getIndex();
    }

    final boolean hasPrecedingType6Link() {
        if (getLinkedStep() == null || getLinkedStep().isBoundary())
            return false;

        return ((AbstractRenderStep) getLinkedStep()).getType() == 6 &&
                ((AbstractRenderStep) getLinkedStep()).isLinked() &&
                ((AbstractRenderStep) getLinkedStep()).getPosition() - 1 == getIndex();
    }

    /**
     * Looks two steps back: true when that step is a linked type-7 step whose index is exactly two
     * less than this one.
     */
    final boolean hasTypeSevenTwoBack() {
        if (getPreviousStep() == null || getPreviousStep().isBoundary() || getPreviousStep().getPreviousStep() == null)
            return false;

        return ((AbstractRenderStep) getPreviousStep().getPreviousStep()).getType() == 7 &&
                ((AbstractRenderStep) getPreviousStep().getPreviousStep()).isLinked() &&
                ((AbstractRenderStep) getPreviousStep().getPreviousStep()).getIndex() + 2 == getIndex();
    }

    @Override
    protected final boolean isSelectable() {
        return !isBoundary();
    }
}
