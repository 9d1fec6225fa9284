/*
 * Tracks level-1 structured document tags while a document is built. When the first tracked tag
 * ends, it moves each tag's paragraphs and tables so the tag ends up inside a paragraph under a
 * parent chosen by findGroupParent. Callers use beginTag, then addEntry to reserve a slot and
 * setEntry to fill it, then endTag, which walks every owner in order and clears the state. Entries
 * of markupMap that point at a moved paragraph are repointed.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

final class StructuredTagTracker
{
    /// <summary>
    /// Owners of the tracked groups: tags, or nodes registered without a tag.
    /// </summary>
    private ArrayList<Node> tagNodes = new ArrayList<>();
    /**
     * Comes from the constructor and is rewritten in place by replaceMarkup, so the caller's map
     * sees each repointed entry.
     */
    private Map<MarkupLevelProvider, Node> markupMap;
    /// <summary>
    /// Paragraphs waiting to be moved, keyed by the node that contains them.
    /// </summary>
    private HashMap<Node, ArrayList<Node>> pendingChildren = new HashMap<>();
    /**
     * Parent that flushPending inserts each queued paragraph into.
     */
    private HashMap<Node, CompositeNode> pendingParents = new HashMap<>();
    /**
     * Each tag's group: possibly the paragraph holding its start, then one slot per addEntry,
     * filled by setEntry.
     */
    private HashMap<Node, ArrayList<Node>> groupLists = new HashMap<>();
    /**
     * Filled by registerParent; endTag stops at the first owner without an entry here.
     */
    private HashMap<Node, CompositeNode> groupParents = new HashMap<>();
    /**
     * Only one tag is current at a time; resetCurrent clears it together with currentParent.
     */
    private StructuredDocumentTag currentTag;
    private CompositeNode currentParent;

    StructuredTagTracker(Map<MarkupLevelProvider, Node> markupDictionary)
    {
        this.markupMap = markupDictionary;
    }

    final void beginTag(StructuredDocumentTag tag)
    {
        // A begin that comes while another tag is current is ignored, so that tag is never added
        // as an owner.
        if (currentTag != null)
        {
            return;
        }
        currentTag = tag;
        ListUtil.add(tagNodes, (Object)currentTag);
    }

    /**
     * Returns -1 for tags that are not level 1 or when no tag is current. The first call for a tag
     * seeds its group with the tag start's type-8 ancestor paragraph, unless that paragraph
     * already starts another tag's group; a null slot is then added and its index returned, e.g.
     * [p] becomes [p, null] and 1 is returned.
     */
    final int addEntry(StructuredDocumentTag tagStart, int markup)
    {
        if (tagStart.getLevel() != 1)
        {
            return -1;
        }
        ArrayList<Node> group;
        group = null;
        if (currentTag != null)
        {
            if (!groupLists.containsKey(currentTag))
            {
                ArrayList<Node> paragraphsList = new ArrayList<>();
                Paragraph firstApp = (Paragraph)tagStart.getAncestor(8);
                if (!hasGroupStart(firstApp))
                {
                    paragraphsList.add(firstApp);
                }
                registerParent(currentTag, firstApp);
                groupLists.put(currentTag, paragraphsList);
            }
            (group = groupLists.get(currentTag)).add(null);
        }
        // Markup 5 ends the current tag right after its slot is reserved.
        if (markup == 5)
        {
            resetCurrent();
        }
        if (group != null)
        {
            return group.size() - 1;
        }
        return -1;
    }

    /// <summary>
    /// Stores the node at the given position of the tag's group; without a tag the node becomes a group of its own.
    /// </summary>
    final void setEntry(StructuredDocumentTag owner, Node obj, int index)
    {
        if (owner != null && owner.getLevel() != 1)
        {
            return;
        }
        // A node with no tag becomes its own owner without a group; takeNode later moves it whole.
        if (owner == null)
        {
            registerParent(obj, obj);
            ListUtil.add(tagNodes, obj);
            return;
        }
        groupLists.get(owner).set(index, obj);
        // groupSize measures the current tag's group, so filling its final slot ends the current
        // tag.
        if (index + 1 == groupSize())
        {
            resetCurrent();
        }
    }

    final void endTag(StructuredDocumentTag tag)
    {
        if (tag.getLevel() != 1)
        {
            return;
        }

        // Only the end of the first tracked owner starts processing; ending any other level-1 tag
        // only releases it if it is current.
        if (tagNodes.size() == 0 || tagNodes.get(0) != tag)
        {
            if (currentTag == tag)
            {
                resetCurrent();
            }
            return;
        }
        for (int i = 0; i < tagNodes.size(); i++)
        {
            Node column;
            column = tagNodes.get(i);
            ArrayList<Node> group;
            group = groupAt(i);
            if (ObjectUtil.get(groupParents, column) == null)
            {
                break;
            }
            processGroup(group, i);
        }

        // Everything but markupMap is dropped, so the next tag starts fresh.
        pendingChildren.clear();
        tagNodes.clear();
        groupParents.clear();
        groupLists.clear();
        pendingParents.clear();
        resetCurrent();
    }

    /**
     * Type-8 entries go to moveParagraph and type-5 entries to moveTable; paragraphs queued under
     * an entry are inserted only after that entry is handled.
     */
    private void processGroup(ArrayList<Node> group, int groupIndex)
    {
        for (int i = 0; i < group.size(); i++)
        {
            Node obj;
            switch ((obj = group.get(i)).getNodeType())
            {
                case 8: // paragraph
                    moveParagraph((Paragraph)obj, groupIndex, i);
                    break;
                case 5: // table
                    moveTable((Table)obj, groupIndex);
                    break;
                default:
                    break;
            }
            flushPending(obj);
        }
    }

    private void flushPending(Node mainNode)
    {
        if (!pendingChildren.containsKey(mainNode))
        {
            return;
        }
        for (Node element : pendingChildren.get(mainNode))
        {
            CompositeNode parentNode;
            // Paragraphs with no recorded parent, or already the parent's last child, are skipped.
            if (!pendingParents.containsKey(element) || (parentNode = pendingParents.get(element)) == null || element == parentNode.getLastChild())
            {
                continue;
            }

            parentNode.insertBefore(element, parentNode.getLastChild());
        }
    }

    private int groupSize()
    {
        return currentTag != null && groupLists.containsKey(currentTag) ? groupLists.get(currentTag).size() : 0;
    }

    /**
     * The parent is found once per current tag and reused for every node registered until
     * resetCurrent.
     */
    private void registerParent(Node child, Node parentCandidate)
    {
        if (currentParent == null)
        {
            currentParent = findGroupParent(parentCandidate);
        }
        groupParents.put(child, currentParent);
    }

    /**
     * True when a type-28 child of the paragraph is a tracked tag whose group already starts with
     * this paragraph, so the paragraph does not seed a second group.
     */
    private boolean hasGroupStart(Paragraph firstApp)
    {
        for (Node value : firstApp.getChildNodes(28, false))
        {
            if (groupLists.containsKey(value))
            {
                ArrayList<Node> group0 = groupLists.get(value);
                if (group0.size() > 0 && group0.get(0) == firstApp)
                {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Walks up from the candidate's parent to the first ancestor that accepts the candidate as a
     * child and is not a level-1 type-28 node. If none is found it falls back to the direct
     * parent.
     */
    private static CompositeNode findGroupParent(Node candidate)
    {
        CompositeNode current;
        for (current = candidate.getParentNode(); current != null; current = current.getParentNode())
        {
            if (!current.isAllowedChild(candidate))
            {
                continue;
            }
            if (current.getNodeType() == 28 && ((MarkupLevelProvider)current).getLevel_IMarkupNode() == 1)
            {
                continue;
            }
            return current;
        }
        return candidate.getParentNode();
    }

    private void resetCurrent()
    {
        currentTag = null;
        currentParent = null;
    }

    /// <summary>
    /// Points every markup saved at one node to another node.
    /// </summary>
    private void replaceMarkup(Node toChange, Node changeTo)
    {
        // Keys are gathered first and rewritten after the scan, so the map is not changed while
        // its key set is iterated.
        ArrayList<MarkupLevelProvider> keysToReplace = new ArrayList<>(markupMap.keySet().size());
        for (MarkupLevelProvider key : markupMap.keySet())
        {
            if (markupMap.get(key) == toChange)
            {
                ListUtil.add(keysToReplace, key);
            }
        }
        for (MarkupLevelProvider key : keysToReplace)
        {
            markupMap.put(key, changeTo);
        }
    }

    /**
     * An owner without a group is moved before its parent's last child and null is returned, so
     * the caller does nothing more; grouped owners are returned for the caller to move.
     */
    private Node takeNode(int index)
    {
        Node target;
        target = tagNodes.get(index);
        ArrayList<Node> group;
        group = ObjectUtil.get(groupLists, target);
        CompositeNode parent;
        parent = ObjectUtil.get(groupParents, target);
        boolean inPlaceMove;
        inPlaceMove = group == null;
        if (inPlaceMove)
        {
            parent.insertBefore(target, parent.getLastChild());
        }
        if (inPlaceMove)
        {
            return null;
        }
        return target;
    }

    private void moveTable(Table obj, int groupIndex)
    {
        Node target;
        if ((target = takeNode(groupIndex)) == null)
        {
            return;
        }
        CompositeNode originalParent;
        originalParent = obj.getParentNode();
        CompositeNode parent;
        parent = ObjectUtil.get(groupParents, target);
        obj.getFirstRow().getFirstCell().ensureMinimum();
        // The first cell's first paragraph serves as a marker: markups aimed at it are repointed,
        // then its children are appended to the table's old parent.
        Paragraph cellMarker;
        cellMarker = obj.getFirstRow().getFirstCell().getFirstParagraph();
        replaceMarkup(cellMarker, parent.getLastChild());
        while (cellMarker.getFirstChild() != null)
        {
            originalParent.appendChild(cellMarker.getFirstChild());
        }
        moveChildren(cellMarker, groupIndex);
        // The table goes before the parent's last child, and the tag is then placed inside the
        // marker paragraph.
        parent.insertBefore(obj, parent.getLastChild());
        cellMarker.appendChild(target);
        // The first later owner whose group starts with the marker is replaced by this tag, and
        // that group and its parent are stored under the tag's key.
        int i = groupIndex + 1;
        while (i < tagNodes.size())
        {
            ArrayList<Node> group;
            if ((group = groupAt(i)).size() > 0 && group.get(0) == cellMarker)
            {
                Node obj2;
                obj2 = tagNodes.get(i);
                tagNodes.set(i, target);
                groupLists.put(target, group);
                CompositeNode parent2;
                parent2 = ObjectUtil.get(groupParents, obj2);
                groupParents.put(target, parent2);
                break;
            }
            i++;
        }
    }

    private void moveParagraph(Paragraph cell, int groupIndex, int posInGroup)
    {
        Node target;
        if ((target = takeNode(groupIndex)) == null)
        {
            return;
        }
        CompositeNode parent;
        parent = ObjectUtil.get(groupParents, target);
        boolean lastCell = posInGroup == groupLists.get(target).size() - 1;
        Node match;
        // A paragraph inside a later group entry that is not the last in its group is queued under
        // that entry, for flushPending to insert into the owner's parent.
        if ((match = findContainingNode((CompositeNode)cell, groupIndex, posInGroup)) != null && !lastCell)
        {
            if (!pendingChildren.containsKey(match))
            {
                ObjectUtil.put(pendingChildren, match, new ArrayList<Node>());
            }

            pendingChildren.get(match).add(cell);
            pendingParents.put(cell, parent);
        }
        // Unless this is the first entry lying outside the tag, the paragraph's children are
        // appended to its parent, which empties it.
        if (posInGroup != 0 || cell.getParentNode() == target)
        {
            while (cell.getFirstChild() != null)
            {
                cell.getParentNode().appendChild(cell.getFirstChild());
            }
        }
        if (!lastCell)
        {
            return;
        }
        // Only the group's last paragraph is rebuilt: it takes the first paragraph's leading
        // children, is detached, gets the tag as its last child and is inserted before the
        // parent's last child.
        moveChildren(cell, groupIndex);
        cell.remove();
        cell.appendChild(target);
        parent.insertBefore(cell, parent.getLastChild());

        // Markups saved at the paragraph now point to the moved paragraph.
        replaceMarkup(cell, parent.getLastChild());
    }

    private void moveChildren(CompositeNode node, int groupIndex)
    {
        // Move leading children of the group's first paragraph into node.
        Paragraph clone;
        ArrayList<Node> group;
        if ((group = groupAt(groupIndex)).size() == 0)
        {
            return;
        }
        // Skipped when the first entry is not a paragraph or sits directly under the owner;
        // otherwise moving stops at the first child canMoveNode refuses.
        if ((clone = ObjectUtil.cast(group.get(0), Paragraph.class)) != null && clone.getParentNode() != tagNodes.get(groupIndex))
        {
            while (clone.getFirstChild() != null && canMoveNode(clone.getFirstChild(), groupIndex))
            {
                node.appendChild(clone.getFirstChild());
            }
        }
    }

    /**
     * Non-composite nodes may move; composite nodes may move only if they are type 28 and lie
     * outside the group's last entry.
     */
    private boolean canMoveNode(Node node, int groupIndex)
    {
        if (!node.isComposite())
        {
            return true;
        }
        if (node.isComposite() && node.getNodeType() != 28)
        {
            return false;
        }
        ArrayList<Node> group;
        if (!(group = groupAt(groupIndex)).get(group.size() - 1).containsNode(node))
        {
            return true;
        }
        return false;
    }

    private ArrayList<Node> groupAt(int groupIndex)
    {
        Node owner;
        owner = tagNodes.get(groupIndex);
        // An owner with no group gets a new list holding only itself, which is not stored, so
        // changes to it are lost.
        if (!groupLists.containsKey(owner))
        {
            ArrayList<Node> group0;
            (group0 = new ArrayList<>()).add(owner);
            return group0;
        }
        return groupLists.get(owner);
    }

    /// <summary>
    /// Finds the containing node for specified.
    /// </summary>
    /// <param name="node">The node.</param>
    /// <param name="groupIndex">Index of the group.</param>
    /// <param name="posInGroup">The position in group.</param>
    private Node findContainingNode(CompositeNode node, int groupIndex, int posInGroup)
    {
        // The first group is scanned after posInGroup and later groups from their start. Each scan
        // stops at the first entry that does not contain the node, and the last containing entry
        // found wins, e.g. in [p0, p1, p2] with posInGroup 0 and only p1 containing it, p1 is kept
        // unless a later group matches.
        Node target = null;
        for (int i = groupIndex; i < tagNodes.size(); i++)
        {
            ArrayList<Node> g;
            g = groupAt(i);
            for (int j = posInGroup + 1; j < g.size(); j++)
            {
                boolean contains;
                target = (contains = g.get(j).containsNode(node)) ? g.get(j) : target;
                if (!contains)
                {
                    break;
                }
            }
            posInGroup = -1;
        }
        return target;
    }

    final StructuredDocumentTag getCurrentTag()
    {
        return currentTag;
    }
}
