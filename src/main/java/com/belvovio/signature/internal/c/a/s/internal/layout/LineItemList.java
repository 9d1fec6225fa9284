/*
 * Collects line items from terminal nodes in order and ends the list with a single closing
 * penalty, after which nothing more can be appended. When a non-joined text node follows a text
 * item with a nonzero join count, the last word is taken off. If that word is joined, its box,
 * penalty and glue come off with it. The list is then extended with whatever its breaker's split
 * returns.
 */
package com.belvovio.signature.internal.c.a.s.internal.layout;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.layout3.BreakElement;
import com.belvovio.signature.internal.layout3.ElementNode;

public class LineItemList extends LayoutNode {
    private boolean endAdded = false;

    @Override
    public boolean isTerminal() {
        return true;
    }

    @Override
    public boolean canAppend(LayoutNode g)
    {
        // Accepts only terminal nodes, and only until the end marker has been added.
        return g.isTerminal() && !endAdded;
    }

    @Override
    public boolean appendNode(LayoutNode g)
    {
        if (!canAppend(g))
            return false;


        LayoutElement dvline = getLast();
        LayoutElement dv2 = g.getChild(0);
        if (dv2.isText() && !((TextElement)dv2).isJoined() && dvline != null && dvline.isText() && ((TextElement)dvline).getJoinCount() != 0)
        {
            getBestKeyAtIndex();
        }

        addRange(g);
        return true;
    }

    @Override
    public boolean appendNode(LayoutNode g, boolean flag, AppendContext context) {
        return appendNode(g);
    }

    @Override
    public LayoutNode ensureEndMarker() {
        if (!endAdded)
        {
            // Added at most once; later calls return the list unchanged.
            addItem(new PenaltyElement(0, -1000, false, null, false));
            endAdded = true;
        }
        return this;
    }

    public final void getBestKeyAtIndex()
    {
        WordElement dvline = (WordElement)getLast();
        // a joined word is only re-split together with its preceding box, penalty and glue
        if (dvline.isJoined() && (size() < 4 || !getChild(size() - 2).isGlue() || !getChild(size() - 3).isPenalty() || !getChild(size() - 4).isText()))
            return;

        // Returns early for a joined word unless the four items before it are text, penalty, glue
        // and the word itself.
        removeLast();
        List<LayoutElement> pending = new List<LayoutElement>();

        if (!dvline.isJoined())
        {
            pending.addItem(dvline);
        }
        else
        {
            pending.addItem(dvline);
            pending.insertItem(0, (GlueElement) removeLast());
            pending.insertItem(0, (PenaltyElement) removeLast());
            pending.insertItem(0, (WordElement) removeLast());
        }

        // The split result takes the removed items' place at the end of the list, and the old
        // word's child layout and element are copied onto the new last node.
        addRange(((BreakElement)(dvline.getBreaker())).split(pending));

        ElementNode ae = TypeHelper.tryCast(dvline, ElementNode.class);
        if (ae != null && ae.hasChild())
        {
            ElementNode lastNode = (ElementNode)getLast();
            lastNode.setChildLayout(ae.getChildLayout());
            lastNode.setChildElement(ae.getChildElement());
        }
    }

}
