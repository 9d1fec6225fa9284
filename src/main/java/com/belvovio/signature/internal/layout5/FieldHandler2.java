/*
 * Queues pairs of nodes and replays them later: addPair stores each pair as a GlyphEntry, and
 * flush hands every stored pair, in insertion order, to the subclass's handlePair.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.GlyphEntry;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import java.util.ArrayList;

abstract class FieldHandler2
{
    private ArrayList<GlyphEntry> items;

    FieldHandler2()
    {
        items = new ArrayList<GlyphEntry>();
    }

    final void addPair(Node waNode, Node waMove)
    {
        ListUtil.add(items,new GlyphEntry(waNode, waMove));
    }

    final void flush() throws Exception
    {
        // The list is not cleared here, so a second flush passes every pair again.
        for (GlyphEntry pair : items)
        {
            handlePair((Node)pair.getFirst(), (Node)pair.getSecond());
        }
    }

    protected abstract void handlePair(Node fromNode, Node toNode) throws Exception;
}
