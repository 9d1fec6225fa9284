/*
 * Collects the nodes and structured document tags gathered for a set of revisions, given either as
 * a list of Revision objects or as one revision type number, plus a flag. add files each node into
 * a per-type list by node type code, refusing duplicates, and contains checks that same list. Tag
 * links are stored leaf to ancestor and queried by ancestor. setCurrentNode also derives the
 * node's move-revision state, and copy clones the containers so a copy can grow apart from the
 * original.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

final class RevisionTracker
{
    private ArrayList<Revision> revisions;
    /**
     * True only after the type-number constructor; then revisions stays null, while the other
     * constructor leaves type at 0.
     */
    private boolean typeBased;
    private boolean flagged;
    private int type;
    private ArrayList<Node> otherNodes = new ArrayList<>();
    private ArrayList<Node> cellNodes = new ArrayList<>();
    private ArrayList<Node> tableNodes = new ArrayList<>();
    private ArrayList<Node> rowNodes = new ArrayList<>();
    private ArrayList<Node> paragraphNodes = new ArrayList<>();
    private ArrayList<Node> commentNodes = new ArrayList<>();
    private HashMap<StructuredDocumentTag, TagEntry> tagEntries = new HashMap<>();
    private ArrayList<StructuredDocumentTag> tags = new ArrayList<>();
    private Node currentNode;
    private MarkupPair moveState;

    RevisionTracker(ArrayList<Revision> revisions, boolean flagged)
    {
        this.revisions = revisions;
        typeBased = false;
        this.flagged = flagged;
    }

    RevisionTracker(boolean flagged, int revisionType)
    {
        typeBased = true;
        this.flagged = flagged;
        this.type = revisionType;
    }

    /**
     * New containers share the same node, tag and entry objects. The revisions constructor is
     * always used, so the copy is never type-based and does not carry type, currentNode or
     * moveState.
     */
    final RevisionTracker copy()
    {
        RevisionTracker self = this;
        RevisionTracker copy = new RevisionTracker(self.revisions, self.flagged);
        ListUtil.addAll(copy.otherNodes, self.otherNodes);
        ListUtil.addAll(copy.cellNodes, self.cellNodes);
        ListUtil.addAll(copy.rowNodes, self.rowNodes);
        ListUtil.addAll(copy.tableNodes, self.tableNodes);
        ListUtil.addAll(copy.paragraphNodes, self.paragraphNodes);
        ListUtil.addAll(copy.commentNodes, self.commentNodes);
        for (Map.Entry<StructuredDocumentTag, TagEntry> tagEntry : self.tagEntries.entrySet())
        {
            ObjectUtil.put(copy.tagEntries, tagEntry.getKey(), tagEntry.getValue());
        }
        ListUtil.addAll(copy.tags, self.tags);
        return copy;
    }

    final void add(Node node)
    {
        // A node already tracked is ignored, so adding it twice keeps a single entry.
        if (this.contains(node))
            return;
        switch (node.getNodeType())
        {
            case 5:
                ListUtil.add(paragraphNodes, node);
                break;
            case 6:
                ListUtil.add(tableNodes, node);
                break;
            case 7:
                ListUtil.add(rowNodes, node);
                break;
            case 8:
                ListUtil.add(cellNodes, node);
                break;
            case 28:
                ListUtil.add(commentNodes, node);
                break;
            // Any code other than 5, 6, 7, 8 or 28 is accepted only from an InlineRunHolder;
            // otherwise it throws.
            default:
                if (node instanceof InlineRunHolder)
                {
                    ListUtil.add(otherNodes, node);
                    break;
                }
                throw new IllegalStateException("Wrong node type.");
        }
    }

    /**
     * Mirrors add's dispatch with a linear List.contains scan of one list; unsupported node kinds
     * report false instead of throwing.
     */
    final boolean contains(Node node)
    {
        switch (node.getNodeType())
        {
            case 5:
                return paragraphNodes.contains(node);
            case 6:
                return tableNodes.contains(node);
            case 7:
                return rowNodes.contains(node);
            case 8:
                return cellNodes.contains(node);
            case 28:
                return commentNodes.contains(node);
            default:
                if (node instanceof InlineRunHolder)
                    return otherNodes.contains(node);
                return false;
        }
    }

    /**
     * Keyed by leaf tag, so the first ancestor and flag recorded for a leaf win.
     */
    final void putIfAbsent(StructuredDocumentTag ancestorTag, StructuredDocumentTag leafTag, boolean isExplicit)
    {
        if (!tagEntries.containsKey(leafTag))
            ObjectUtil.put(tagEntries, leafTag, new TagEntry(ancestorTag, isExplicit));
    }

    /**
     * Matches tag as an ancestor, not as a key, and returns the flag of the first entry naming it
     * in HashMap iteration order. If several leaves share that ancestor with different flags, the
     * result follows that unspecified order.
     */
    final boolean isMarked(StructuredDocumentTag tag)
    {
        for (TagEntry entry : tagEntries.values())
        {
            if (entry.getTag() == tag)
                return entry.isExplicit();
        }
        return false;
    }

    final ArrayList<StructuredDocumentTag> getChildTags(StructuredDocumentTag parent)
    {
        ArrayList<StructuredDocumentTag> childTags = new ArrayList<>();
        for (Map.Entry<StructuredDocumentTag, TagEntry> entry : tagEntries.entrySet())
        {
            Map.Entry<StructuredDocumentTag, TagEntry> current;
            TagEntry value = (current = entry).getValue();
            if (value.getTag() == parent && !(current.getKey()).zzYsF(parent))
                ListUtil.add(childTags, current.getKey());
        }
        // x is placed before y when x.zzYyw(y) holds, otherwise after; only the same instance
        // compares equal.
        TagOrderComparator.sort(childTags);
        return childTags;
    }

    /**
     * Walks node's descendants in pre-order, bounded by node, and returns true at the first
     * RevisableNode not yet added. Merged descendants are skipped when skipMergedNodes is set, and
     * non-composite nodes give false.
     */
    final boolean hasPendingChildren(Node node, boolean skipMergedNodes)
    {
        if (!node.isComposite())
            return false;
        Node child = ((CompositeNode) node).getFirstChild();
        for (; child != null; child = child.nextPreOrder(node))
        {
            if (MergeUtil.isMerged(child) && skipMergedNodes)
                continue;
            if (child instanceof RevisableNode && !contains(child))
                return true;
        }
        return false;
    }

    final Node getCurrentNode()
    {
        return currentNode;
    }

    final void setCurrentNode(Node value)
    {
        // moveState is recomputed on every set, so a move state never outlives its node. It holds
        // a NodeFinder wrapper only when the node has a move-from or move-to revision; the flag
        // passed says whether move-to is present.
        currentNode = value;
        MoveRevisionHolder revision = ObjectUtil.castOrNull(value, MoveRevisionHolder.class);
        if (revision != null && (revision.getMoveFromRevision() != null || revision.getMoveToRevision() != null))
            moveState = NodeFinder.wrapNode(value, revision.getMoveToRevision() != null);
        else
            moveState = null;
    }

    final MarkupPair getMoveState()
    {
        return moveState;
    }

    /**
     * These getters return the live lists, so changes through them alter this tracker but not
     * copies made earlier.
     */
    final ArrayList<Node> getOtherNodes()
    {
        return otherNodes;
    }

    final ArrayList<Node> getCellNodes()
    {
        return cellNodes;
    }

    final ArrayList<Node> getTableNodes()
    {
        return tableNodes;
    }

    final ArrayList<Node> getRowNodes()
    {
        return rowNodes;
    }

    final ArrayList<Node> getParagraphNodes()
    {
        return paragraphNodes;
    }

    final ArrayList<Node> getCommentNodes()
    {
        return commentNodes;
    }

    final ArrayList<StructuredDocumentTag> getTags()
    {
        return tags;
    }

    /**
     * Ancestor tags from all entries, without duplicates, in HashMap iteration order.
     */
    final ArrayList<StructuredDocumentTag> getDistinctTags()
    {
        ArrayList<StructuredDocumentTag> distinctTags = new ArrayList<>();
        for (TagEntry value : tagEntries.values())
        {
            if (!distinctTags.contains(value.getTag()))
                ListUtil.add(distinctTags, (Object) value.getTag());
        }
        return distinctTags;
    }

    final ArrayList<Revision> getRevisions()
    {
        return revisions;
    }

    final boolean isTypeBased()
    {
        return typeBased;
    }

    final boolean isFlagged()
    {
        return flagged;
    }

    final int getRevisionType()
    {
        return type;
    }

    static final class TagOrderComparator implements Comparator
    {
        private TagOrderComparator()
        {

        }

        static void sort(ArrayList<StructuredDocumentTag> tags)
        {
            Collections.sort(tags, new RevisionTracker.TagOrderComparator());
        }

        private static int compareAncestry(StructuredDocumentTag x, StructuredDocumentTag y)
        {
            if (x == y)
                return 0;
            return x.zzYyw(y) ? -1 : 1;
        }

        @Override
        public final int compare(Object x, Object y)
        {
            return compareAncestry(
                    (StructuredDocumentTag) x, 
                    (StructuredDocumentTag) y
                );
        }
    }

    /**
     * Stored per leaf tag: its ancestor tag and whether the link was explicit.
     */
    static final class TagEntry
    {
        private StructuredDocumentTag tag;
        private boolean explicit;

        TagEntry(StructuredDocumentTag tag, boolean explicit)
        {
            this.tag = tag;
            this.explicit = explicit;
        }

        final StructuredDocumentTag getTag()
        {
            return tag;
        }

        final boolean isExplicit()
        {
            return explicit;
        }
    }
}
