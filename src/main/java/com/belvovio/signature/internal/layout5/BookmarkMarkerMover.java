/*
 * Relocates bookmark start and end nodes (types 9 and 10) out of composite subtrees that the
 * RevisionTracker contains, into the nearest enclosing container outside them. collectMarkers
 * walks the tree depth first. Inside a tracked subtree it only gathers markers into a shared list.
 * Outside one, before the first child and again after each composite child, it tries to insert
 * gathered markers at that point. Markers that no level accepts stay in the list for ancestors to
 * try.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

import java.util.ArrayList;

final class BookmarkMarkerMover
{
    private DocumentBase document;
    
    private RevisionTracker markerFilter;
    
    BookmarkMarkerMover(DocumentBase doc, RevisionTracker filter)
    {
        document = doc;
        markerFilter = filter;
    }
    
    final void moveMarkers()
    {
        // Starts at the document root in normal mode with an empty list.
        collectMarkers(this.document, false, new ArrayList<Node>());
    }
    
    private void collectMarkers(CompositeNode inline, boolean inflatedMode, ArrayList<Node> updates)
    {
        // In inflated mode nodes are only gathered; placement waits for an ancestor outside the
        // tracked subtree.
        if (!inflatedMode)
        {
            BookmarkMarkerMover.placeMarkers(inline, inline.getFirstChild(), updates);
        }
        
        Node child = inline.getFirstChild();
        while (child != null)
        {
            // Taken before descending because placement inserts collected markers into this child
            // list.
            Node next = child.getNextSibling();
            
            if (child instanceof CompositeNode)
            {
                CompositeNode composite = (CompositeNode)child;
                // Once a subtree is tracked, every descendant stays in inflated mode.
                collectMarkers(composite, inflatedMode || markerFilter.contains(composite), updates);
                if (!inflatedMode)
                {
                    // Markers gathered from the composite land right after it, before its next
                    // sibling.
                    BookmarkMarkerMover.placeMarkers(inline, next, updates);
                }
            }
            else if (inflatedMode && (child.getNodeType() == 9 || child.getNodeType() == 10))
            {
                ListUtil.add(updates, child);
            }
            
            child = next;
        }
    }
    
    /**
     * Inserts each collected node that the parent accepts before reference. Starts go only into
     * parents of story type 3. An end waits while a start with the same name is still earlier in
     * the list, so no end is placed ahead of its start. After a removal i stays put, because the
     * next entry shifts into place.
     */
    private static void placeMarkers(CompositeNode parent, Node reference, ArrayList<Node> collected)
    {
        int i = 0;
        
        while (i < collected.size())
        {
            Node target;
            if (parent.canAcceptChild(target = collected.get(i)) && (target.getNodeType() != 9 || BookmarkMarkerMover.isStoryNode(parent)) && (target.getNodeType() != 10 || !BookmarkMarkerMover.hasOpenBookmark(collected, i - 1, ((BookmarkEnd)target).getName())))
            {
                parent.insertBefore(target, reference);
                collected.remove(i);
            }
            else
            {
                i++;
            }
        }
    }
    
    private static boolean isStoryNode(CompositeNode node)
    {
        if (node.getStoryType() == 3)
        {
            return true;
        }
        return false;
    }
    
    /**
     * Checks only entries 0 through limit, that is, those before the end being placed.
     */
    private static boolean hasOpenBookmark(ArrayList<Node> collected, int limit, String name)
    {
        for (int j = 0; j <= limit; j++)
        {
            if (collected.get(j).getNodeType() == 9 && StringUtil2.namesEqual(((BookmarkStart)collected.get(j)).getName(), name))
            {
                return true;
            }
        }
        
        return false;
    }
}
