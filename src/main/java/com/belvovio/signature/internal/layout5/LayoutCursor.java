/*
 * Fits a layout node into a size limit in two phases. reset records the node, limit and flag and
 * runs a first pass chosen by node kind: a ParagraphNode goes through FloatingBlockPlacer,
 * anything else is cast to LayoutBox. When that pass sets finished, processFinished runs the
 * matching second pass, which measures the remaining room from currentNode and sets resultCode;
 * layout runs both in order.
 */
package com.belvovio.signature.internal.layout5;

final class LayoutCursor
{
    private LayoutNode currentNode;
    private int resultCode;
    private boolean finished;
    private LayoutNode startNode;
    private int limit;
    private boolean flag;
    private FloatingBlockPlacer helper = new FloatingBlockPlacer();

    final LayoutNode getCurrentNode()
    {
        return currentNode;
    }

    final int getResultCode()
    {
        return resultCode;
    }

    final boolean isFinished()
    {
        return finished;
    }

    /**
     * Acts only when the first pass set finished, then clears it so a repeat call does nothing.
     */
    final void processFinished() throws Exception
    {
        if (finished)
        {
            if (startNode instanceof ParagraphNode)
            {
                layoutSpan();
            }
            else
            {
                layoutInline();
            }
            Object[] details = new Object[] { resultCode, startNode };
            finished = false;
        }
    }

    final void layout(LayoutNode startNode, int limit, boolean flag) throws Exception
    {
        reset(startNode, limit, flag);
        if (finished) processFinished();
    }

    /**
     * Clears result, current node and finished first so nothing from an earlier run carries over;
     * returns this for chaining.
     */
    final LayoutCursor reset(LayoutNode startNode, int limit, boolean flag) throws Exception
    {
        this.startNode = startNode;
        this.limit = limit;
        this.flag = flag;

        resultCode = 0;
        currentNode = null;
        finished = false;

        if (startNode instanceof ParagraphNode)
        {
            layoutComposite();
        }
        else
        {
            layoutLeaf();
        }
        return this;
    }

    private void layoutComposite() throws Exception
    {
        ParagraphNode target = (ParagraphNode) startNode;
        boolean trailingSpacing = TableUtil.isTrailingSpacing(target, flag);
        helper.place(target, limit, trailingSpacing);
        currentNode = helper.getTarget();
        // A nonzero placer state is the result outright; a paragraph with no context stops at 0;
        // only otherwise is a second pass due.
        if (helper.getState() != 0)
        {
            resultCode = helper.getState();
        }
        else if (!target.hasContext())
        {
            resultCode = 0;
        }
        else
        {
            finished = true;
        }
    }

    private void layoutLeaf() throws Exception
    {
        LayoutBox box = (LayoutBox) startNode;
        currentNode = box;
        BoxLimits limits = BoxLimits.forBox(box);
        if (limits.isBlocked())
        {
            // A blocked box stops with result 9 and leaves finished false, so no second pass runs.
            resultCode = 9;
            return;
        }
        limit = Math.min(limit, limits.getMaxLimit());
        if (box.getSettings().allowsShrink() && box.getFieldOwner() == null)
        {
            // Walks back through previous nodes until one fits within the lowered limit or is
            // aligned.
            while (currentNode.getExtent() > limit && !((LayoutBox) currentNode).isAligned())
            {
                currentNode = currentNode.getPreviousNode();
            }
        }
        finished = true;
    }

    private void layoutInline() throws Exception
    {
        LayoutBox target = (LayoutBox) startNode;
        LayoutBox current = (LayoutBox) currentNode;
        // The room passed on is the limit minus the extent of the node the first pass stopped at.
        resultCode = TableUtil.fitBox(current, limit - currentNode.getExtent(), flag);
        // Result 1 becomes 3 when the first pass moved away from the start node.
        if (currentNode != target && resultCode == 1)
        {
            resultCode = 3;
        }
        // On a box that cannot shrink, result 5 resets line spacing in each container part up to
        // the first terminator.
        if (!target.getSettings().allowsShrink())
        {
            if (resultCode == 5)
            {
                PartContainer container = (PartContainer) target.getContainer();
                for (BorderedPart box = (BorderedPart) container.getFirstPart(); box != null && !box.isTerminator(); box = (BorderedPart) box.getNextPart())
                {
                    adjustLine(box);
                }
            }
        }
    }

    /**
     * For each line whose spacing has stops, applies the value of the stop at the spacing's
     * current index.
     */
    private static void adjustLine(BorderedPart first)
    {
        for (LayoutLine current = first.getFirstLine(); current != null; current = (LayoutLine) current.getNextSibling())
        {
            LineSpacing spacing = current.getLineSpacing(false);
            if (spacing != null && spacing.getStops().getCount() > 0)
            {
                int index = spacing.getCurrentIndex();
                spacing.applyValue(spacing.getStops().getItem(index).getValue());
            }
        }
    }

    private void layoutSpan() throws Exception
    {
        ParagraphNode span = (ParagraphNode) currentNode;
        resultCode = TableUtil.fitParagraph(span, limit - currentNode.getExtent(), flag);
    }
}
