/*
 * Sizes a table-cell box from its parent Container3 and that parent's cell border options, and
 * finds the box that follows it. Width comes from the next container's bottom edge, or from the
 * parent's effective height when there is no next container or the border type is 1.
 */
package com.belvovio.signature.internal.layout5;

final class TableCellBox extends BlockBox
{
    @Override
    final int getBoxType()
    {
        return 512;
    }
    
    @Override
    final int computeWidth() throws Exception
    {
        // The casts require the parent to be a Container3 whose context is a CellFormat with
        // BorderOptions borders; any other type throws ClassCastException.
        final Container3 parentComposite = (Container3)this.getParentComposite();
        if (parentComposite.getNextContainer() != null && ((BorderOptions)((CellFormat)parentComposite.getContext()).getBorders()).getBorderType() != 1) {
            return parentComposite.getNextContainer().getBottomEdge();
        }
        return parentComposite.getEffectiveHeight();
    }
    
    @Override
    final int getMinWidth() throws Exception
    {
        return this.getParentComposite().getWidth();
    }
    
    @Override
    final BoxNode getNextBox() throws Exception
    {
        final Container3 parent = (Container3)this.getParentComposite();
        final BorderOptions bo = (BorderOptions)((CellFormat)parent.getContext()).getBorders();
        Container3 insertClone = parent.getFallbackChild();
        boolean firstBoxFlag;
        // The parent is treated as first when width mode is 0, it has no previous sibling and
        // endnotes are not suppressed, or otherwise when it reports itself leading; only then is
        // the search done in a newly inserted clone instead of the fallback child.
        if (bo.getBorderWidthMode() == 0 && (Container3)parent.getPreviousSibling() == null && !bo.getSuppressEndnotes()) {
            firstBoxFlag = true;
        }
        else {
            firstBoxFlag = parent.isLeadingElement();
        }
        if (firstBoxFlag) {
            insertClone = (Container3)parent.insertClone();
        }
        return ((MathArgumentBase)this.getContext()).findChild(insertClone, true);
    }
    
    @Override
    protected final int getFirstType() {
        return 15;
    }
    
    @Override
    protected final int getSecondType() {
        return 16;
    }
    
    @Override
    protected final int getThirdType() {
        return 17;
    }
    
    @Override
    protected final boolean isSameStyle() {
        if ((BoxNode)this.getNextSibling() != null) {
            ((BoxNode)this.getNextSibling()).isEmpty();
        }
        // Returns true only when a next sibling exists and both parents' contexts resolve to the
        // identical page layout object.
        if ((BoxNode)this.getNextSibling() == null) {
            return false;
        }
        return this.getParentComposite().getContext().findPageLayout() == ((BoxNode)this.getNextSibling()).getParentComposite().getContext().findPageLayout();
    }
}
