/*
 * Walks a chain of paragraph nodes starting from an owner's content, adding up each paragraph's
 * vertical offset as it goes. A frame node (flags 8) is entered through its drop-cap paragraph.
 * Enumeration stops at a frame with no usable drop cap, or at the end of the chain. Call moveNext
 * and check that it returns true before reading getCurrent, getOffset or getEndOffset.
 */
package com.belvovio.signature.internal.layout5;

final class ParagraphEnumerator
{
    ParagraphEnumerator(FontMetrics2 owner) throws Exception
    {
        ContentNode content;
        // For frame content, the start is the drop cap's layout paragraph only when a drop cap
        // exists and its first item is not a special kind. Otherwise start stays null and moveNext
        // returns false at once.
        if ((content = (ContentNode) owner.getContent()).getFlags() == 8)
        {
            LayoutBox dropFrame = (LayoutBox) content;
            Paragraph dropCap;
            if ((dropCap = MergeUtil.findDropCap(dropFrame.getFrameInfo().getParagraph())) != null &&
                !FieldUtil.isSpecialKind(((LayoutItem) dropCap.getLayoutParagraph().getFirstItem()).getKind()))
            {
                start = dropCap.getLayoutParagraph();
            }
            return;
        }

        start = (ParagraphNode) content;
    }

    final boolean moveNext() throws Exception
    {
        if (start == null)
        {
            return false;
        }

        if (current == null)
        {
            current = start;
            // The first offset is the start's own vertical position, and later offsets add heights
            // to it.
            offset = current.getVerticalPosition();
        }
        else
        {
            NodeBase nn = current.getNextElement();
            // The height is read before moving, so the offset advances by the paragraph just left.
            // For example, a start at 100 with height 40 gives a next offset of 140.
            int ph = current.getHeight();
            if (nn == null)
            {
                return false;
            }

            if (nn.getFlags() == 8)
            {
                LayoutBox nnv = (LayoutBox) nn;
                FrameParagraph pf = (FrameParagraph) nnv.getContext();
                Paragraph dropCap;
                if ((dropCap = MergeUtil.findDropCap((ParagraphModel) pf.getParagraph())) == null ||
                    FieldUtil.isSpecialKind(((LayoutItem) dropCap.getLayoutParagraph().getFirstItem()).getKind()))
                {
                    return false;
                }
                current = dropCap.getLayoutParagraph();
            }
            else
            {
                current = (ParagraphNode) nn;
            }

            // The offset is cumulative and is not re-read from the new paragraph's own position.
            offset += ph;
        }

        return true;
    }

    final void moveToEnd() throws Exception
    {
        // Afterwards current is the last paragraph reached. If start was null, current stays null.
        while (moveNext())
        {
        }
    }

    final ParagraphNode getCurrent()
    {
        return current;
    }

    final int getOffset()
    {
        return offset;
    }

    final int getEndOffset() throws Exception
    {
        // current is null until a successful moveNext, so calling this earlier throws a
        // NullPointerException.
        return offset + current.getHeight();
    }

    private int offset;
    private ParagraphNode current;
    private ParagraphNode start;
}
