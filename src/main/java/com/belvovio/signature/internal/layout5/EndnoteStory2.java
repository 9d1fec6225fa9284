/*
 * Story of type 3 that is not floating, whose containers each hold a TableCellBox created on
 * demand and linked between neighbouring boxes.
 */
package com.belvovio.signature.internal.layout5;

final class EndnoteStory2 extends MathArgumentBase
{
    EndnoteStory2(final DocumentLayout documentLayout) {
        super(documentLayout);
    }
    
    @Override
    final int getStoryType() {
        return 3;
    }
    
    @Override
    final boolean isFloating() {
        return false;
    }
    
    @Override
    final BlockBox findChild(final Container3 container3, final boolean b) throws Exception {
        // With b false a missing child stays null and null is returned; with b true a new box is
        // created and linked between the two boxes that findNeighbors returns.
        if (container3.getChild() == null && b) {
            container3.setChild(new TableCellBox());
            final BlockBox[] neighbors = this.findNeighbors(container3, false);
            this.linkNodes(neighbors[0], neighbors[1], container3.getChild(), false);
        }
        return container3.getChild();
    }
    
    @Override
    final void attachChild(final Container3 container3, final BlockBox blockBox) {
        // The cast throws ClassCastException for any BlockBox that is not a TableCellBox.
        container3.setChild((TableCellBox)blockBox);
    }
}
