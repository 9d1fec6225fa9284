/*
 * ReferenceResolver walks layout parts. For each row, it finds the paragraph's first row, or else
 * the first row of the row's parent. It then picks the previous row, or the box above that row's
 * line, and hands both to handleSubtree. acceptsPart limits the walk to containers with flag 2,
 * and to flag-16384 containers whose enclosing flag-2 ancestor has options with exactly one entry.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

final class ReferenceResolver extends DocumentWalker
{

    @Override
    final boolean acceptsPart(Container2 container)
    {
        switch (container.getFlags())
        {
        case 2:
            return true;

        case 16384:
            // Assumes a flag-16384 container always has an ancestor with flag 2 whose context is a
            // CellFormat with BorderOptions; otherwise the casts fail.
            FormatTransition ancestor = (FormatTransition) container.findAncestorWithFlag(2);
            if (((BorderOptions)((CellFormat)ancestor.getContext()).getOptions()).getEntries().length == 1)
                return true;
            else
                return false;
        }

        return false;
    }


    @Override
    final boolean visitLeaf(LayoutNode leaf, boolean prev) throws Exception
    {
		LayoutNode prevPara;
		RowPart part;
		RowPart target;

		// A leaf that is not a RowPart, or that has no target, is reported as not handled.
		if ((part = ObjectUtil.as(leaf, RowPart.class)) == null)
			return false;

		if ((target = resolveTarget(part)) == null)
			return false;

        prevPara = (RowPart) part.getPreviousSibling();
        // When the target is its parent's first child and the previous sibling sits in a flag-16
        // line, the walk climbs two levels from that sibling to the enclosing LayoutBox.
        if (target.isFirstChild() && prev && prevPara != null && prevPara.getParentComposite().getFlags() == 16)
			prevPara = (LayoutBox)((LayoutLine)prevPara.getParentComposite()).getParentComposite();

		return handleSubtree(target, prevPara, prev);
    }


	@Override
	final boolean handleSubtree(LayoutLine leaf, LayoutNode prevPara, boolean prev)
	throws Exception
	{
        return visitLeaf(prevPara, prev);
    }


    private static RowPart resolveTarget(RowPart rowPart) throws Exception
    {
		ParagraphPart part;

		// Returns null for a row that starts after a context boundary, sits at a TOC boundary, or
		// belongs to a paragraph whose options are disabled.
		if (rowPart.isPreviousContextBoundary())
            return null;

		if (isTocBoundary(rowPart))
			return null;

		if (!((ParagraphOptions) (part = (ParagraphPart) rowPart.getContext()).getOptions()).isEnabled() )
			return null;

        // return the first row if it shares the parent of the given row
		RowPart firstRow;
		// Example: if the paragraph's first row shares this row's parent, that first row is the
		// target. Otherwise the parent's first child is used.
		if ((firstRow = part.getFirstRow()).getParentComposite() == rowPart.getParentComposite())
            return firstRow;

        // otherwise return the first row of the parent
		RowPart firstChild = ObjectUtil.as(rowPart.getParentComposite().getFirstChild(), RowPart.class);
		ParagraphPart firstChildPart = (ParagraphPart) firstChild.getContext();

        return firstChild;
    }

}
