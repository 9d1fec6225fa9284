/*
 * Decides whether a line may break at a chunk position, returning the collected weights when it
 * may and null when it may not. canBreakAt rewinds its private cursor copy and has collectRun walk
 * it forward to the chunk position, summing weighted items from EncodingTable divisors; the cursor
 * is left there, so the later rule checks look at the chunk and at the node just before it.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

final class LineBreakChecker
{
    private NodeUtils cursor;

    LineBreakChecker(NodeUtils cursor) throws Exception
    {
        this.cursor = new NodeUtils(cursor);
    }

    final ItemWeightTracker canBreakAt(ChunkIndex chunk, int slotLimit, boolean boldFlag, BreakRules rule, boolean leadSpacing, boolean trailingSpacing) throws Exception
    {
        this.cursor.resetPosition();
        ItemWeightTracker weightTracker = collectRun(this.cursor, chunk, leadSpacing, trailingSpacing);
        boolean result = true;
        int chunkType = BreakClassifier.classify(chunk.getNode());
        int overflow = slotLimit - weightTracker.getTotalWeight();
        int halfWidth = chunk.getNode().getFormat().getFontSize() / 2;
        NodeUtils previousCursor = new NodeUtils(cursor);
        previousCursor.movePrevious();
        if (overflow > 0)
        {
            // Leftover room passes only under half the font size: size 24 gives 12, so 11 passes
            // and 12 fails.
            result = rule.canStretch(cursor) && overflow < halfWidth && !chunk.getNode().getFormat().getProperties().getLayoutOptions().isSpacingDisabled();
        }
        else if (BreakClassifier.isSeparator(chunkType))
        {
            // The ternary covers the whole condition: the break is refused when the rule says not
            // here and either the slot limit exceeds half the font size or boldFlag is set.
            result = !rule.canBreakHere(cursor) && (slotLimit > halfWidth || boldFlag) ? false : true;
        }
        else
        {
            if (cursor.getCurrent().hasText() && rule.isBoundary(cursor))
            {
                result = false;
            }
            else if (previousCursor.getCurrent().hasText() && rule.isBoundary(previousCursor))
            {
                result = true;
            }
            else if (!boldFlag || chunkType == 25)
            {
                // Without boldFlag the break stands; with it, only class 25 gets here and passes
                // when the previous node is the chunk node or has the same owner.
                if (boldFlag)
                {
                    result = !(previousCursor.getCurrent() != chunk.getNode()
                              && previousCursor.getCurrent().getOwner() != chunk.getNode().getOwner());
                }
            }
            else
            {
                result = false;
            }
        }
        return result ? weightTracker : null;
    }

    private static ItemWeightTracker collectRun(NodeUtils cursor, ChunkIndex chunk, boolean leadSpacing, boolean trailingSpacing) throws Exception
    {
        ItemWeightTracker weightTracker = new ItemWeightTracker();
        RunPart previous = cursor.getCurrent();
        int lastType = 29;
        boolean reachedEnd = false;
        while (true)
        {
            // Class 30 marks the pass after the chunk's last position has been reached.
            int currentType = reachedEnd ? 30 : BreakClassifier.classify(cursor.getCurrent());
            reachedEnd = cursor.getCurrent() == chunk.getNode() && cursor.getIndex() == chunk.getIndex();
            ScaleDivisor divisor = EncodingTable.find(
                    lastType,
                    currentType,
                    leadSpacing && !cursor.getCurrent().getFormat().getProperties().getLayoutOptions().isSpacingDisabled(),
                    trailingSpacing);
            // The closing pass weighs the current node; other passes weigh the node before the
            // boundary.
            RunPart node = currentType == 30 ? cursor.getCurrent() : previous;
            if (node.getFormat().getProperties().getLayoutOptions().isSpacingDisabled() && !EncodingTable.containsPair(lastType, currentType))
            {
                divisor = null;
            }
            if (divisor != null)
            {
                // After class 24 the weight is width minus a quarter font size per character:
                // width 100, size 8, length 5 gives 100 - 2*5 = 90.
                int weight = lastType == 24
                        ? (node.getWidth() - node.getFormat().getFontSize() / 4 * node.getLength())
                        : divisor.applyTo(node.getFormat().getFontSize());
                if (isBreakable(node, weight))
                {
                    weightTracker.addItem(node, divisor.getKind(), weight);
                }
            }
            if (currentType == 30) break;
            if (!reachedEnd)
            {
                // Inside the chunk node the cursor steps by index; other nodes are skipped whole
                // to their next sibling.
                if (cursor.getCurrent() == chunk.getNode())
                {
                    cursor.moveNext();
                }
                else
                {
                    previous = cursor.getCurrent();
                    cursor.setCurrent((RunPart) cursor.getCurrent().getNextSibling());
                }
            }
            lastType = currentType;
        }
        return weightTracker;
    }

    private static boolean isBreakable(RunPart node, int position) throws Exception
    {
        // Weights of zero or below never count; 9217 text runs are tested further, and 10754 and
        // 10782 always pass.
        if (position <= 0)
        {
            return false;
        }
        switch (node.getTypeCode())
        {
            case 9217:
            {
                TextRun2 textRun = ObjectUtil.safeCast(node, TextRun2.class);
                return !textRun.needsSpaceWithNext()
                        && (textRun.getBidiLevel() > position || endsWithBreakChar(textRun));
            }

            case 10754:
            case 10782:
                return true;

            default:
                return false;
        }
    }

    private static boolean endsWithBreakChar(TextRun2 run) throws Exception
    {
        return run.isSameStyleAt(run.getText().charAt(run.getText().length() - 1));
    }
}
