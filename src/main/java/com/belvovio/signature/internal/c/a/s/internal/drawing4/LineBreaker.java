/*
 * Normalises whitespace as a tree of nodes is walked, removing, keeping or rewriting each
 * character in place. handleNode tracks the enclosing Block on openElements, loads that block's
 * three settings and runs scanText over a CharCursor; a null after marks a node's end. Whitespace
 * left at the end of an inline node is saved as a PendingItem and rescanned by flushPending once
 * the block ends or a break follows. reset clears this state between runs.
 */
package com.belvovio.signature.internal.c.a.s.internal.drawing4;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.slides.Collections.Generic.Stack;
import com.belvovio.signature.internal.c.a.s.internal.fo2.Block;
import com.belvovio.signature.internal.c.a.s.internal.text.CharClassifier;

public class LineBreaker
{
    /**
     * Set once a whitespace character is kept and cleared by other characters; it also makes a
     * node's trailing whitespace be deferred.
     */
    private boolean spaceSkipped;
    private boolean atLineStart;
    /**
     * Counts characters outside classes 1 and 4 seen by the latest scanText; zero means the text
     * was whitespace only.
     */
    private int pendingCount;
    /**
     * Taken from the owner block, or 147, 149 and 63 when there is no owner.
     */
    private int currentClass;
    private int spaceRule;
    private int nextClass;
    /**
     * True at the end of the owning block, or of a type 81 node under type 16, 70, 4 or 75, so the
     * lookahead treats the end of the text as a break.
     */
    private boolean atBreakPoint;
    private boolean followsBreak;
    private CharCursor cursor;
    private List<PendingItem> pendingItems;
    private Stack<Block> openElements;
    /**
     * Cursor copy taken before the current whitespace run began; addPending stores it.
     */
    private TextIterator lastPosition;

    public LineBreaker()
    {
        spaceSkipped = false;
        atLineStart = true;
        openElements = new Stack<Block>();
    }

    /**
     * A null before only updates the flags and may flush; otherwise the text is scanned.
     */
    public final void handleNode(TextNodeBuilder node, DeviceContext before, DeviceContext after)
    {
        Block owner = null;
        int nodeType = node.getNodeType();
        switch (nodeType)
        {
            case 3:
                owner = (Block)node;
                if (openElements.size() != 0 && node == openElements.peek())
                {
                    if (after == null)
                    {
                        openElements.pop();
                    }
                    break;
                }
                if (after != null)
                {
                    openElements.push(owner);
                }
                break;
            case 64:
                // Walk up to the enclosing block (type 3) or stop at type 70
                DeviceContext walker = node;
                // The walk stops only at an ancestor of type 3 or 70, so one must exist above the
                // node.
                do
                {
                    walker = walker.getParent();
                }
                while (walker.getNodeType() != 3 && walker.getNodeType() != 70);

                if (walker.getNodeType() == 3)
                {
                    owner = (Block)walker;
                    openElements.push(owner);
                }
                break;
            default:
                if (openElements.size() != 0)
                {
                    owner = openElements.peek();
                }
                break;
        }

        if (owner != null)
        {
            currentClass = owner.getTextAlignment();
            nextClass = owner.getWidows();
            spaceRule = owner.getDisplayAlign();
        }
        else
        {
            currentClass = 147;
            nextClass = 149;
            spaceRule = 63;
        }

        atBreakPoint = after == null && node == owner;
        if (before == null)
        {
            // Only a block with no children starts a line here. Pending whitespace is flushed if
            // the block also ends here.
            atLineStart = node == owner && node.firstChild == null;
            pendingCount = 0;
            if (atBreakPoint)
            {
                flushPending();
            }
            return;
        }

        cursor = new CharCursor(node, before);
        spaceSkipped = false;
        // Recomputed only for the block itself, an unowned node, or a type 64 child of the owner;
        // other inline nodes keep the flag from earlier text.
        if (node == owner || owner == null || nodeType == 64 && node.getParent() == owner)
        {
            if (before == node.firstChild)
            {
                atLineStart = true;
            }
            else
            {
                // The node just before the position decides this. The listed types count as a
                // line start.
                int t = before.previous.getNodeType();
                atLineStart = t == 3 || t == 72 || t == 71 || t == 40 || t == 4;
            }
        }

        if (nodeType == 81)
        {
            DeviceContext parent = node.parentNode;
            int k;
            // Nested type 81 ancestors are skipped, so the first ancestor of another type decides
            // whether this node's end is a break point.
            for (k = parent.getNodeType(); k == 81; k = parent.getNodeType())
            {
                parent = parent.parentNode;
            }

            if (k == 16 || k == 70 || k == 4 || k == 75)
            {
                atBreakPoint = after == null;
            }
        }

        if (after != null)
        {
            int u = after.getNodeType();
            followsBreak = u == 3 || u == 72 || u == 71 || u == 40 || u == 4;
        }
        else
        {
            followsBreak = false;
        }

        scanText();
        if (node == owner && (atBreakPoint || followsBreak))
        {
            flushPending();
        }

        if (after == null)
        {
            // An inline node ending with kept whitespace saves its position. Older items are
            // dropped when this node had other characters, because that whitespace is no longer
            // trailing.
            if (node != owner)
            {
                if (pendingCount > 0 && pendingItems != null)
                {
                    pendingItems.clear();
                }

                if (spaceSkipped)
                {
                    addPending(node);
                }
                return;
            }

            if (openElements.size() != 0)
            {
                openElements.pop();
            }

            cursor = null;
            lastPosition = null;
        }
    }

    public final void reset()
    {
        if (pendingItems != null)
        {
            pendingItems.clear();
        }

        openElements.clear();
        cursor = null;
        lastPosition = null;
    }

    /**
     * Walks the cursor to its end, deciding each character by its class and the owner's settings.
     */
    private void scanText()
    {
        Lookahead lookahead = new Lookahead(cursor, this);
        pendingCount = 0;
        while (cursor.hasNext())
        {
            if (!spaceSkipped)
            {
                lastPosition = cursor.copy();
            }

            char c = cursor.nextChar();
            // Under currentClass 147 a class 1 character is rewritten as a space before it is
            // classified again.
            if (CharClassifier.classify(c) == 1 && currentClass == 147)
            {
                c = ' ';
                cursor.replace(c);
                CharClassifier.classify(c);
            }

            switch (CharClassifier.classify(c))
            {
                case 1:
                    switch (currentClass)
                    {
                        case 60:
                            cursor.remove();
                            break;
                        case 148:
                            cursor.replace('\u200b');
                            spaceSkipped = false;
                            break;
                        case 108:
                            lookahead.clearResolved();
                            spaceSkipped = false;
                            atLineStart = true;
                            break;
                    }

                    break;
                case 4:
                    // Example with spaceRule 63 at a block end: for text X, S1, S2 with S1 and S2
                    // of class 4, S1 looks past S2, reaches the end, gets true from atBreakPoint
                    // and is removed. S2 is removed the same way.
                    if (spaceSkipped && nextClass == 149)
                    {
                        cursor.remove();
                    }
                    else
                    {
                        boolean shouldBreak = false;
                        switch (spaceRule)
                        {
                            case 60:
                                shouldBreak = true;
                                break;
                            case 61:
                                shouldBreak = atLineStart;
                                break;
                            case 63:
                                shouldBreak = atLineStart || lookahead.hasBreakAhead();
                                break;
                            case 62:
                                shouldBreak = lookahead.hasBreakAhead();
                                break;
                        }

                        if (shouldBreak)
                        {
                            cursor.remove();
                        }
                        else
                        {
                            // Kept whitespace becomes a space, and with nextClass 149 the rest of
                            // its run is removed.
                            spaceSkipped = true;
                            if (c != ' ')
                            {
                                cursor.replace(' ');
                            }
                        }
                    }
                    break;
                default:
                    spaceSkipped = false;
                    atLineStart = false;
                    ++pendingCount;
                    // Content voids a cached lookahead answer.
                    lookahead.clearResolved();
                    break;
            }
        }
    }

    private void addPending(TextNodeBuilder ifo)
    {
        // The list is created on first use.
        if (pendingItems == null)
        {
            pendingItems = new List<PendingItem>(5);
        }

        pendingItems.addItem(new PendingItem(ifo, lastPosition));
    }

    private void flushPending()
    {
        // If the latest scan held only whitespace, each saved position is rescanned newest first
        // with the current settings and then removed. Otherwise the saved whitespace has content
        // after it and is dropped without a rescan.
        if (pendingItems != null && pendingItems.size() != 0)
        {
            if (pendingCount == 0)
            {
                int itemCount = pendingItems.size();
                while (--itemCount >= 0)
                {
                    PendingItem item = pendingItems.get_Item(itemCount);
                    cursor = (CharCursor)item.mark;
                    scanText();
                    pendingItems.removeItem(item);
                }
            }
            else
            {
                pendingItems.clear();
            }
        }
    }

    /**
     * Holds just the saved cursor position, which flushPending casts back to CharCursor.
     */
    private static class PendingItem
    {
        public TextIterator mark;

        public PendingItem(TextNodeBuilder ifo, TextIterator position)
        {
            mark = position;
        }
    }

    private static class Lookahead
    {
        private boolean resolved;
        private CharCursor node;
        private LineBreaker owner;

        public Lookahead(TextIterator source, LineBreaker owner)
        {
            resolved = false;
            node = (CharCursor)source;
            this.owner = owner;
        }

        // Scans ahead over whitespace to see whether a line break follows
        public final boolean hasBreakAhead()
        {
            // Works on a copy, so the cursor stays put. A class 1 character under currentClass 108
            // gives true, any character outside classes 1 and 4 gives false, and reaching the end
            // gives followsBreak or atBreakPoint. Only true stays cached, because a false result
            // leaves resolved unset.
            if (!resolved)
            {
                TextIterator chars = node.copy();
                while (chars.hasNext())
                {
                    int t = CharClassifier.classify(chars.nextChar());
                    if (t != 1)
                    {
                        if (t != 4)
                        {
                            return resolved;
                        }
                    }
                    else if (owner.currentClass == 108)
                    {
                        return resolved = true;
                    }
                }

                resolved = owner.followsBreak || owner.atBreakPoint;
            }

            return resolved;
        }

        public final void clearResolved()
        {
            resolved = false;
        }
    }
}
