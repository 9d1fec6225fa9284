package com.belvovio.signature.internal.layout5;

final class FormulaArgument extends MathArgumentBase
{
    FormulaArgument(DocumentLayout owner) {
        super(owner);
    }

    @Override
    final int getStoryType() {
        return 2;
    }

    @Override
    final boolean supportsNesting() {
        return false;
    }

    /**
     * Builds and links a child between its neighbours only when none exists and allowBuild is
     * true. Otherwise returns the existing child, which may be null.
     */
    @Override
    final BlockBox findChild(Container3 element, boolean allowBuild) throws Exception {
        if (element.getChild() == null && allowBuild) {
            element.setChild(new FormulaRowLayout());
            BlockBox[] neighbors = findNeighbors(element, false);
            linkNodes(neighbors[0], neighbors[1], element.getChild(), false);
        }
        return element.getChild();
    }

    /**
     * The cast throws ClassCastException unless child is a FormulaRowLayout.
     */
    @Override
    final void attachChild(Container3 element, BlockBox child) {
        element.setChild((FormulaRowLayout) child);
    }
}
