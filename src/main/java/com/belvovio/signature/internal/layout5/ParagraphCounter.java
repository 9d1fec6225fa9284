/*
 * Walks a page layout tree and adds each paragraph that passes isCountedParagraph into one shared
 * RefInt. Each block is walked from its head's first child backwards through previous siblings,
 * and each node's children are sorted by flag. Paragraphs are tested and counted, shape items add
 * the paragraphs of their story range, and other nodes are descended into. Whether a paragraph
 * counts depends on its story type and, for story type 1 outside a table, on whether it is a
 * leading paragraph.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.c.a.w.ref.RefInt;

// Counts the paragraphs of the body layout and, unless only the body is counted,
// of the header and footer layouts.
final class ParagraphCounter
{
    ParagraphCounter(ListNumberingContext layout, boolean bodyOnly)
    {
        // bodyOnly also stops the count from descending into a paragraph's own children.
        mBodyOnly = bodyOnly;
        mLayout = layout;
    }

    /**
     * Returns the total number of counted paragraphs.
     */
    final int count() throws Exception
    {
        RefInt paraCount = new RefInt(0);
        LayoutChildList body = mLayout.getBodyLayout();

        // Only the body layout's first child block is counted.
        countBlock((LayoutBlock)body.getFirstChild(), paraCount);

        if (!mBodyOnly)
        {
            countBlock(mLayout.getHeaderLayout(), paraCount);
            countBlock(mLayout.getFooterLayout(), paraCount);

            return paraCount.get();
        }

        return paraCount.get();
    }

    private void countBlock(ListNumberingBase block, RefInt paraCount) throws Exception
    {
        // A null block, or one without a head, adds nothing.
        if (block != null && block.getHead() != null)
            countNodes((ShapeBase2) block.getHead().getFirstChild(),
                paraCount);
    }

    private void countNodes(ShapeBase2 startNode, RefInt paraCount) throws Exception
    {
        ShapeBase2 currentNode = startNode;

        while (currentNode != null)
        {
            countChildren(currentNode, paraCount);
            // The walk moves backwards through previous siblings, so nodes before the start node
            // are visited and nodes after it are not.
            currentNode = (ShapeBase2)currentNode.getPreviousSibling();
        }
    }

    private void countChildren(ShapeBase2 node, RefInt paraCount) throws Exception
    {
        for (NodeBase childNode = node.getFirstChild(); childNode != null; childNode = childNode.getNextElement())
        {
            ShapeBase2 shapeBase;
            // Flag 32 children are handled as ParagraphNode, and flag 64 children as possible
            // shape items; any other flag falls to the default case.
            switch (childNode.getFlags())
            {
                case 32:
                {
                    ParagraphNode para = (ParagraphNode)childNode;
                    if (isCountedParagraph(para))
                        paraCount.set(paraCount.get() + 1);

                    // Nested content is counted only when not counting the body alone.
                    if (!mBodyOnly)
                        countChildren(para, paraCount);
                    break;
                }
                case 64:
                {
                    // Count the paragraphs of the shape's story range.
                    ShapeLayoutItem shapeItem = ObjectUtil.tryCast(childNode, ShapeLayoutItem.class);
                    if (shapeItem != null)
                    {
                        // A shape without a story range contributes nothing.
                        StoryRange storyRange = shapeItem.getStoryRange(false);
                        if (storyRange != null)
                        {
                            for (NodeBase shapeChild = storyRange.getFirstChild(); shapeChild != null;
                                 shapeChild = shapeChild.getNextElement())
                                countChildren((ShapeBase2) shapeChild, paraCount);
                        }
                    }

                    break;
                }
                default:
                {
                    // Drill down, except into layout tables (flag 16) that report isLayoutLastLine.
                    if (childNode.getFlags() != 16 || !((LayoutTable) childNode).isLayoutLastLine())
                    {
                        shapeBase = ObjectUtil.tryCast(childNode, ShapeBase2.class);
                        if (shapeBase != null)
                            countChildren(shapeBase, paraCount);
                    }

                    break;
                }
            }
        }
    }

    private static boolean isCountedParagraph(ParagraphNode para) throws Exception
    {
        // Story types 2, 3 and 5 count any active paragraph. Story type 1 adds the
        // leading-paragraph rule outside tables, and every other story type is never counted.
        switch (para.getStory().getStoryType())
        {
            case 2:
            case 3:
            case 5:
                return para.isActive();

            case 1:
            {
                LayoutTable table = para.getTable();
                if (table != null)
                {
                    table.isLayoutLastLine();
                    return para.isActive();
                }
                else
                {
                    ParagraphContext paraNode = (ParagraphContext) para.getContext();
                    // A paragraph is leading when it has no previous paragraph in its context and
                    // no previous sibling; its list format's field kind must also not be a text
                    // symbol for it to be excluded.
                    if (paraNode.getPreviousParagraph() == null && para.getPreviousSibling() == null && !hasNonTextContent(para) &&
                        !FieldUtil.isTextSymbol(para.getListFormat(true, true).getFieldKind()))
                    {
                        // A leading paragraph with only bookmarks and space symbols is not counted.
                        return false;
                    }

                    return para.isActive();
                }
            }

            default:
                return false;
        }
    }

    private static boolean hasNonTextContent(ParagraphNode para) throws Exception
    {
        // Stops at the first run that is neither a bookmark nor a space symbol. Runs [bookmark,
        // space] give false, [bookmark, "A"] give true, and an empty paragraph gives false.
        for (RunPart run = (RunPart) para.getFirstChild(); run != null; run = (RunPart) run.getNextElement())
        {
            if (run instanceof BookmarkNodeWrapper || FieldUtil.isSpaceSymbol(run.getFieldKind()))
                continue;

            return true;
        }

        return false;
    }

    private boolean mBodyOnly;
    private ListNumberingContext mLayout;
}
