/*
 * Pairs bookmark start nodes with bookmark ends of the same name by walking the document tree
 * depth first. collectBookmarks resets the shared map and starts the walk. walkNodes records
 * starts in document order and pairs each end through findMatchingStart, so an end can only pair
 * with a start seen before it. A revision candidate that the RevisionTracker rejects stops the
 * walk early.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * @hidden 
 * Matches bookmark starts with their bookmark ends in the tree of nodes.
 */
final class BookmarkMatcher
{
    /**
     * Ctor.
     */
    BookmarkMatcher(DocumentBase document, RevisionTracker nodeFilter)
    {
        mDocument = document;
        mNodeFilter = nodeFilter;
    }
    
    /**
     * Returns the bookmark starts mapped to their matching ends.
     */
    final Map<Node, Node> collectBookmarks()
    {
        mMatches = new HashMap<>();
        walkNodes(mDocument, false);
        return mMatches;
    }

    /**
     * mode is true below a node the filter accepted, and there candidates are no longer checked. A
     * false result stops the walk at every level.
     */
    private boolean walkNodes(CompositeNode node, boolean mode)
    {
        // Stays true until the first accepted candidate at this level, so a rejected candidate
        // that comes before any accepted one also empties the map.
        boolean flag = true;
        for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling())
        {
            if (!mode && NodeKinds.isRevisionCandidate(child))
            {
                if (!mNodeFilter.contains(child))
                {
                    if (flag)
                        mMatches.clear();
                    return false;
                }

                flag = false;
            }

            if (child instanceof CompositeNode)
            {
                if (!walkNodes((CompositeNode)child, mode || mNodeFilter.contains(child)))
                    return false;
            }
            else
            {
                Node key;

                // 9 is a bookmark start, 10 is a bookmark end.
                if (child.getNodeType() == 9)
                {
                    ObjectUtil.put(mMatches, child, null);
                }
                else if (child.getNodeType() == 10 && 
                    (key = findMatchingStart(mMatches, (BookmarkEnd)child)) != null)
                {
                    mMatches.put(key, child);
                }
            }
        }

        return true;
    }

    private static Node findMatchingStart(Map<Node, Node> matches, BookmarkEnd bookmarkEnd)
    {
        // Starts that are already paired are scanned too, so a later end with the same name
        // replaces the earlier pairing.
        for (Node key : matches.keySet())
        {
            Node el = key;
            if (StringUtil2.equalsValue(((BookmarkStart)el).getName(), bookmarkEnd.getName()))
                return el;
        }

        return null;
    }

    private DocumentBase mDocument;
    private RevisionTracker mNodeFilter;
    private Map<Node, Node> mMatches;
}
