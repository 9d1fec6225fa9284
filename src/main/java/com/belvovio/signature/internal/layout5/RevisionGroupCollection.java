/*
 * Scans a document and builds its list of revision groups, one pass per kind, all within the
 * constructor. Each pass walks leaves via getFirstLeaf and getNextNode, which visits a composite
 * after its children; when a node starts a revision, a collector gathers the following matching
 * nodes into a RevisionGroup, appends it to groups and returns where the walk resumes. Since
 * passes run one after another, the list is ordered by kind rather than by position in the
 * document.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;
import java.util.ArrayList;
import java.util.Iterator;

// A collection of revisions.
public final class RevisionGroupCollection implements Iterable<RevisionGroup> {
    
    /**
     * Compared by presence only in sameProperties: two revisions may hold different values here
     * but must agree on whether each is set.
     */
    private static int[] paragraphPropertyIds = new int[] { 810, 815, 820, 825, 830, 835, 840 };
    /**
     * Values sameProperties ignores; 810 to 840 are also presence-checked through
     * paragraphPropertyIds, so only 30, 40 and 1580 are ignored completely.
     */
    private static int[] otherPropertyIds = new int[] { 30, 40, 810, 815, 820, 825, 830, 835, 840, 1580 };

    private ArrayList<RevisionGroup> groups;

    RevisionGroupCollection(DocumentBase document) {
    	this.groups = new ArrayList<RevisionGroup>();
        // Type 1 selects delete revisions in getRevisionOf and 0 insert revisions; 21, 8 and 2 are
        // the codes getRevisionCollection switches on.
        collectRevisions(document, 1);
        collectRevisions(document, 0);
        collectRangeRevisions(document);
        collectParagraphRevisions(document, 21);
        collectParagraphRevisions(document, 8);
        collectParagraphRevisions(document, 2);
        collectTableRevisions(document);
    }

    // <summary>
    // Returns an enumerator that iterates through the collection.
    // </summary>
    @Override
    public final Iterator<RevisionGroup> iterator() {
        return groups.iterator();
    }

    /**
     * collectGroup returns the node after the group it consumed, so each node joins at most one
     * group per pass.
     */
    private void collectRevisions(DocumentBase document, int requestedType) {
        Node node = getFirstLeaf(document);

        while (node != null) {
            RevisionTrackable revisionTrackable = (RevisionTrackable)ObjectUtil.cast(node, RevisionTrackable.class);

            if (revisionTrackable != null) {
                TypedComplexAttr2 revision = getRevisionOf(revisionTrackable, requestedType);

                node = revision != null ? collectGroup(node, revision) : getNextNode(node);
            } else
                node = getNextNode(node);
        }
    }

    private void collectRangeRevisions(DocumentBase document) {
        Node node = getFirstLeaf(document);

        while (node != null) {
            if (node.getNodeType() == 13 || node.getNodeType() == 15)
                node = collectRangeGroup((AnnotationNode)node);
            else
                node = getNextNode(node);
        }
    }

    private void collectParagraphRevisions(DocumentBase document, int propertyChange) {
        Node node = getFirstLeaf(document);

        while (node != null) {
            WordAttrCollection properties = getRevisionCollection(node, propertyChange);

            // Nodes of the wrong kind give a null collection and are stepped over.
            node = (properties != null) && properties.hasRevision() ? collectGroupNodes(node, properties.getPropertyRevision(), propertyChange) : getNextNode(node);
        }
    }

    private void collectTableRevisions(DocumentBase document) {
    	// Each table becomes a single-node group when findTableRevision finds a property revision
    	// on one of its rows or cells.
    	Iterator iterator = document.getChildNodes(5, true).iterator();
    	while (iterator.hasNext()) {
    		Table table = (Table)iterator.next();
            RevisionProperties properties = findTableRevision(table);

            if (properties != null) {
            	ArrayList<Node> nodes = new ArrayList<Node>();
            	ListUtil.add(nodes, (Node)table);
                RevisionGroup group = new RevisionGroup(nodes, properties);
                ListUtil.add(this.groups, group);
            }
        }
    }

    /**
     * Scans rows in order; a row's revision counts only if its property collection is non-empty, a
     * cell's whenever present, and the first hit ends the search.
     */
    private static RevisionProperties findTableRevision(Table table) {
    	Iterator rows = table.getRows().iterator();
    	while (rows.hasNext()) {
    		Row row = (Row)rows.next();
            if (row.getRowAttributes().getPropertyRevision() != null && row.getRowAttributes().getPropertyRevision().getRevisionProperties().getCount() > 0)
                return row.getRowAttributes().getPropertyRevision();

            Iterator cells = row.getCells().iterator();
            while (cells.hasNext()) {
            	Cell cell = (Cell)cells.next();
                if (cell.getCellAttributes().getPropertyRevision() != null)
                    return cell.getCellAttributes().getPropertyRevision();
            }
        }

        return null;
    }

    /**
     * 21 reads run properties from inline holders or a type-8 paragraph's run attributes, 8
     * paragraph and 2 section attributes; null means the node carries no such collection, and any
     * other code throws IllegalStateException.
     */
    private static WordAttrCollection getRevisionCollection(Node node, int propertyChange) {
        switch (propertyChange) {
            case 21:
            {
                InlineRunHolder visible = (InlineRunHolder)ObjectUtil.cast(node, InlineRunHolder.class);
                return visible != null ? visible.getRunPr_IInline() : (node.getNodeType() == 8 ? ((Paragraph)node).getRunAttributes() : null);
            }
            case 8:
                return node.getNodeType() == 8 ? ((Paragraph)node).getParagraphAttributes() : null;
            case 2:
                return node.getNodeType() == 2 ? ((Section)node).getSectionAttributes() : null;
            default:
                throw new IllegalStateException();
        }
    }

    /**
     * Gathers trackable nodes whose revision of the requested type matches by type and author,
     * ignoring date; non-trackable nodes are passed over without ending the group. Returns the
     * first node that did not match, which the caller examines next, or null at the end of the
     * walk.
     */
    private Node collectGroup(Node nodeRef, TypedComplexAttr2 revision) {
    	ArrayList<Node> nodes = new ArrayList<Node>();
        Node node = nodeRef;
        boolean isSkipUntilRun = false;
        boolean isTabAfterDeletedRun = false;

        while (node != null) {
            RevisionTrackable trackable = (RevisionTrackable)ObjectUtil.cast(node, RevisionTrackable.class);

            if (trackable != null) {
                TypedComplexAttr2 curRevision = getRevisionOf(trackable, revision.getType());

                boolean sameRevision = (curRevision != null) && sameRevision(curRevision, revision);
                if (!sameRevision && !isTabAfterDeletedRun)
                    break;

                // A type-6 node arms isSkipUntilRun; if the next trackable node is an inline run
                // holder, isTabAfterDeletedRun is set, and from then on a differing revision no
                // longer ends the group until another type-6 node clears it.
                if (node.getNodeType() == 6) {
                    isSkipUntilRun = true;
                    isTabAfterDeletedRun = false;
                } else if (isSkipUntilRun) {
                    isSkipUntilRun = false;
                    isTabAfterDeletedRun = node instanceof InlineRunHolder;
                }

                ListUtil.add(nodes, node);
            }

            node = getNextNode(node);
        }

        RevisionGroup revisionGroup = new RevisionGroup(nodes, revision);
        ListUtil.add(this.groups, revisionGroup);

        return node;
    }

    /**
     * Adds consecutive nodes whose property revision matches by sameProperties, stepping over
     * nodes without that collection, and also stops on entering another table row; returns the
     * node where the loop stopped.
     */
    private Node collectGroupNodes(Node nodeRef, RevisionProperties revision, int propertyChange) {
    	ArrayList<Node> nodes = new ArrayList<Node>();
        Node node = nodeRef;

        while (node != null) {
            WordAttrCollection properties = getRevisionCollection(node, propertyChange);

            if (properties != null) {
                if ((!properties.hasRevision()) || (!sameProperties(revision, properties.getPropertyRevision())))
                    break;

                ListUtil.add(nodes, node);
            }

            Node nextRef = getNextNode(node);
            // Keeps one group from spanning rows, so matching cells in two rows produce two
            // groups.
            if (isDifferentRow(node, nextRef))
                break;

            node = nextRef;
        }

        // When the paragraph revision holds attribute 1120, its properties are replaced by the
        // first paragraph's merged properties, keeping author and date.
        if (propertyChange == 8 && revision.getRevisionProperties().hasAttribute(1120))
            revision = new RevisionProperties(buildMergedProperties((Paragraph)nodes.get(0)), revision.getAuthor(), revision.getDate());

        RevisionGroup revisionGroup= new RevisionGroup(nodes, revision);
        ListUtil.add(this.groups, revisionGroup);

        return node;
    }

    /**
     * True only when A is a type-6 row or lies in one, B lies in a row without being one, and the
     * rows differ; e.g. stepping from a finished row to the next row's first leaf gives true, from
     * a cell's content up to its own row false.
     */
    private static boolean isDifferentRow(Node nodeA, Node nodeB) {
        if (nodeA == null || nodeB == null)
            return false;

        Node row = nodeA.getNodeType() == 6 ? nodeA : nodeA.getAncestor(6);
        if (row == null)
            return false;

        if (nodeB.getNodeType() == 6)
            return false;

        Node rowB = nodeB.getAncestor(6);
        if (rowB == null)
            return false;

        return !ObjectUtil.isSame(row, rowB);
    }

    private Node collectRangeGroup(AnnotationNode rangeNode) {
    	ArrayList<Node> nodes = new ArrayList<Node>();
        // Type 13 opens an insertion range closed by type 14, type 15 one closed by 16; the end
        // must also carry the same id.
        boolean isInsertion = rangeNode.getNodeType() == 13;
        int typeEnd = isInsertion ? 14 : 16;
        Node node;

        // Walk up to the matching range end node.
        for(node = getNextNode(rangeNode); node != null; node = getNextNode(node)) {
            if (node.getNodeType() == typeEnd && ((NodeBase)node).getId() == rangeNode.getId())
                break;

            boolean visible = false;

            // Move-tracked nodes count when they carry a move-from or move-to revision,
            // move-tracked paragraphs always; other nodes need a delete or insert revision.
            if (node instanceof MoveTrackable) {
                MoveTrackable moveTrackable = (MoveTrackable)ObjectUtil.cast(node, MoveTrackable.class);
                visible = (moveTrackable.getMoveFromRevision() != null) || (moveTrackable.getMoveToRevision() != null) || node instanceof Paragraph;
            }

            if (!visible && (node instanceof RevisionTrackable)) {
                RevisionTrackable revisionTrackable = (RevisionTrackable)ObjectUtil.cast(node, RevisionTrackable.class);
                visible = (revisionTrackable.getDeleteRevision() != null) || (revisionTrackable.getInsertRevision() != null);
            }

            if (visible) {
                ListUtil.add(nodes, node);
            }
        }

        // With no matching end or nothing visible inside, no group is made and the walk resumes
        // just after the start, so the enclosed nodes are still scanned.
        if (node == null || nodes.size() == 0)
            return getNextNode(rangeNode);

        // Insertion ranges get type 0, others 1; the group's getRevisionType reports 4 for both.
        TypedComplexAttr revision = new TypedComplexAttr(isInsertion ? 0 : 1, rangeNode.getAuthor(), rangeNode.getKind());

        ListUtil.add(this.groups, new RevisionGroup(nodes, revision, rangeNode.getName()));

        return getNextNode(node);
    }

    // A requested type of 1 selects the delete revision, any other the insert revision.
    private static TypedComplexAttr2 getRevisionOf(RevisionTrackable trackable, int requestedType) {
        TypedComplexAttr2 revision = (requestedType == 1) ? trackable.getDeleteRevision() : trackable.getInsertRevision();

        // A cell without its own revision takes its parent row's, so cells of a deleted row report
        // the row's revision.
        if (revision == null && trackable instanceof Cell)
            revision = getRevisionOf(((Cell)trackable).getParentRow(), requestedType);

        return revision;
    }

    /**
     * The direct layer (0 merged with 128) is merged last, over the base built from 18 and 146;
     * for list items a zero left or right indent drops 1160 or 1170 from the result.
     */
    private static ParagraphProperties buildMergedProperties(Paragraph paragraph) {
        ParagraphProperties direct = paragraph.getParagraphProperties(0);
        direct.merge(paragraph.getParagraphProperties(128));

        ParagraphProperties properties = paragraph.getParagraphProperties(18);
        properties.merge(paragraph.getParagraphProperties(146));
        properties.merge(direct);

        if (properties.isListItem()) {
            if (properties.getLeftIndent() == 0)
                properties.remove(1160);
            if (properties.getRightIndent() == 0)
                properties.remove(1170);
        }

        return properties;
    }

    /**
     * E.g. lhs with 810 set to 5 and rhs with 810 set to 7 match, but if rhs lacks 810 they don't;
     * authors must be equal as well.
     */
    private static boolean sameProperties(RevisionProperties lhs, RevisionProperties rhs) {
        if (!StringUtil2.areEqual(lhs.getAuthor(), rhs.getAuthor()))
            return false;

        if (!lhs.getRevisionProperties().equalsExcept(rhs.getRevisionProperties(), otherPropertyIds))
            return false;

        for (int propertyId : paragraphPropertyIds) {

            if (lhs.getRevisionProperties().hasAttribute(propertyId) != rhs.getRevisionProperties().hasAttribute(propertyId))
                return false;
        }

        return true;
    }

    private static boolean sameRevision(TypedComplexAttr2 lhs, TypedComplexAttr2 rhs) {
        return lhs.getType() == rhs.getType() && StringUtil2.areEqual(lhs.getAuthor(), rhs.getAuthor());
    }

    /**
     * Returns the next non-skippable sibling, descended to its first leaf if composite; with no
     * such sibling the parent itself is returned, so composites come after their children, and the
     * walk ends when this yields null.
     */
    private static Node getNextNode(Node node) {
        Node sibling = node.getNextSibling();

        while (sibling != null && isSkippable(sibling))
            sibling = sibling.getNextSibling();

        if (sibling == null)
            return node.getParentNode();

        if (sibling.isComposite())
            return getFirstLeaf(sibling);

        return sibling;
    }

    // Node types passed over when moving to the next node.
    private static boolean isSkippable(Node node) {
        switch (node.getNodeType()) {
            case 9:
            case 10:
            case 19:
            case 33:
            case 34:
                return true;
            default:
                return false;
        }
    }

    /**
     * Follows first children down; an empty composite is returned as is.
     */
    private static Node getFirstLeaf(Node node) {
        while (node.isComposite() && ((CompositeNode)node).hasChildNodes())
            node = ((CompositeNode)node).getFirstChild();

        return node;
    }

    /**
     * Index follows collection order; an out-of-range index throws IndexOutOfBoundsException from
     * the list.
     */
    public final RevisionGroup get(int i) {
        return this.groups.get(i);
    }
    // <summary>
    // Gets the number of elements actually contained in the <see cref="RevisionGroupCollection"/>.
    // </summary>
    public final int getCount() {
        return this.groups.size();
    }
}
