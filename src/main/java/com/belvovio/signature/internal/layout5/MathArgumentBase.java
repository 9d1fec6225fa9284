/*
 * Base for layout builders that keep their first and last child in two fields and look for a
 * neighbouring BlockBox among an element's siblings. Subclasses decide through findChild which box
 * an element contributes, and attach boxes with attachChild. Asking for a renderer is not
 * supported and always throws.
 */
package com.belvovio.signature.internal.layout5;

abstract class MathArgumentBase extends ListNumberingBase {
    private LayoutElement leftBorder;
    private LayoutElement rightBorder;

    MathArgumentBase(DocumentLayout layout) {
        super(layout);
    }

    @Override
    final ParagraphPart convert(BreakElement style) throws Exception {
        return this.readParagraph(style);
    }

    @Override
    final LayoutElement getFirstChild() {
        return this.leftBorder;
    }

    @Override
    final void onFirstChildSet(LayoutElement v) {
        this.leftBorder = v;
    }

    @Override
    final LayoutElement getLastChild() {
        return this.rightBorder;
    }

    @Override
    final void onLastChildSet(LayoutElement v) {
        this.rightBorder = v;
    }

    @Override
    final ShapeBase2 getRenderer(LayoutElement element) {
        throw new IllegalStateException();
    }

    abstract BlockBox findChild(Container3 element, boolean isTail) throws Exception;

    abstract void attachChild(Container3 element, BlockBox box);

    /**
     * Index 0 holds the nearest box found among earlier siblings. Index 1 is searched only when
     * none is found there, so at most one slot is non-null, and both are null when no sibling
     * yields a box.
     */
    final BlockBox[] findNeighbors(Container3 contextElement, boolean isTail) throws Exception {
        BlockBox[] neighbors = new BlockBox[2];
        neighbors[0] = this.findPrevious(contextElement);
        if (neighbors[0] == null) {
            neighbors[1] = this.findNext(contextElement);
        }
        return neighbors;
    }

    private BlockBox findPrevious(Container3 contextElement) throws Exception {
        BlockBox ref = null;
        // Walks outward from the nearest sibling and stops at the first non-null box. Both
        // directions call findChild with isTail false.
        for (Container3 curElement = contextElement.getPreviousSibling(); ref == null && curElement != null; curElement = curElement.getPreviousSibling()) {
            ref = this.findChild(curElement, false);
        }
        return ref;
    }

    private BlockBox findNext(Container3 contextElement) throws Exception {
        BlockBox ref = null;
        for (Container3 curElement = contextElement.getNextSibling(); ref == null && curElement != null; curElement = curElement.getNextSibling()) {
            ref = this.findChild(curElement, false);
        }
        return ref;
    }
}
