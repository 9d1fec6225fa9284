/*
 * Holds one run of sibling nodes that share a revision, together with its own copy of that
 * revision, and derives display data from them. The revision is a basic typed revision, a
 * property-change revision or a named range revision, chosen by the constructor used, and
 * getRevisionType maps that kind to a code. getText chooses between a fixed table label, a format
 * description and the joined content text, the last built from the cached result of
 * getContentNodes.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import java.util.ArrayList;

// Incapsulates a group of revisions of the same type within one document
public class RevisionGroup {
    
    /**
     * Set only by the range constructor; null for the other two kinds.
     */
    private String name;
    private AuthorInfo revision;
    private ArrayList<Node> nodes;
    /**
     * Filled on the first getContentNodes call and never rebuilt, so later changes to nodes are
     * not reflected.
     */
    private ArrayList<Node> cachedNodes;

    /**
     * Property ids that make hasExcludedProperties true when any one is present in a property
     * revision.
     */
    private static int[] ignoredPropertyIds = new int[] { 230, 270, 235, 240 };

    // <param name="nodes">Siblings grouped together, containing identical revisions.</param>

    RevisionGroup(ArrayList<Node> nodes, TypedComplexAttr2 revision) {
        // Copies type, author and date into a new object so the group keeps its own revision; the
        // node list itself is stored as given.
        this.revision = new TypedComplexAttr2(revision.getType(),
                revision.getAuthor(),
                revision.getDate());

        this.nodes = nodes;
    }

    // <param name="nodes">Siblings grouped together, containing identical revisions.</param>

    RevisionGroup(ArrayList<Node> nodes, RevisionProperties revision) {
        // Deep-clones the property collection so the group's copy does not share it with the
        // source attributes.
        this.revision = new RevisionProperties((WordAttrCollection)revision.getRevisionProperties().deepClone(),
        revision.getAuthor(),
         revision.getDate());

        this.nodes = nodes;
    }

    // <param name="nodes">Siblings grouped together, containing identical revisions.</param>

    RevisionGroup(ArrayList<Node> nodes, TypedComplexAttr revision, String name) {
        this.revision = new TypedComplexAttr(revision.getType(),
                                             revision.getAuthor(),
                                             revision.getDate());

        this.nodes = nodes;
        this.name = name;
    }

    // <summary>
    // Gets the text of the specified change.
    // </summary>

    public String getText() {
        // A group of a single type-5 node, as built for table revisions, reads as "Table" before
        // any other rule applies.
        if (nodes.size() == 1) {
            if (nodes.get(0).getNodeType() == 5)
                return "Table";
        }

        if (getPropertyRevision() != null) {
            return FormatDescriber.describeRun(getPropertyRevision(), getFirstNode().getDocument());
        }

        return buildText();
    }

    // <summary>
    // Gets the author of the revision.
    // </summary>

    public String getAuthor() {
        return this.revision.getAuthor();
    }

    // <summary>
    // Gets the revision type.
    // </summary>

    public int getRevisionType() {
        // Basic revisions map type 1 to 1 and every other type to 0; property revisions give 2,
        // range revisions 4, and anything else falls back to 2.
        if (this.revision instanceof TypedComplexAttr2) {
            switch (((TypedComplexAttr2)this.revision).getType()) {
                case 0:
                    return 0;
                case 1:
                    return 1;
                default:
                    return 0;
            }
        } else if (this.revision instanceof RevisionProperties) {
            return 2;
        } else if (this.revision instanceof TypedComplexAttr) {
            return 4;
        }

        return 2;
    }

    final Node getFirstNode() {
        return nodes.get(0);
    }

    /**
     * Stops at the first end-of-cell paragraph, keeping it only if it is the group's first node;
     * e.g. [run, endOfCell, run] yields [run], while [endOfCell, run] yields [endOfCell]. Type-28
     * nodes are left out.
     */
    final ArrayList<Node> getContentNodes() {
        if (cachedNodes == null) {
            cachedNodes = new ArrayList<Node>();
            for (Node item : nodes) {
                
                if (item.getNodeType() == 8 && (((Paragraph)item).isEndOfCell())) {
                    // An end-of-cell paragraph is kept only when it starts the group.
                    if (nodes.get(0) == item)
                    	ListUtil.add(cachedNodes, item);   

                    break;
                }

                if (item.getNodeType() != 28)
                	ListUtil.add(cachedNodes, item);
            }
        }

        return cachedNodes;
}

    private String buildText() {
        StringBuilder builder = new StringBuilder();
        for (Node node : getContentNodes()) {
            // Composite nodes contribute their content text, leaf nodes their own text.
            ObjectUtil.appendText(builder, node.isComposite() ? ((CompositeNode)node).getContentText() : node.getText());
        }

        return builder.toString();
    }

    final TypedComplexAttr2 getBasicRevision() {
        return (TypedComplexAttr2)ObjectUtil.cast(this.revision, TypedComplexAttr2.class);
    }

    final TypedComplexAttr getNamedRevision() {
        return (TypedComplexAttr)ObjectUtil.cast(this.revision, TypedComplexAttr.class);
    }

    final RevisionProperties getPropertyRevision() {
        return (RevisionProperties)ObjectUtil.cast(this.revision, RevisionProperties.class);
    }

    final ArrayList<Node> getNodes() {
        return this.nodes;
    }

    final String getName() {
        return this.name;
    }

    /**
     * True only for a property revision whose collection holds one of ignoredPropertyIds.
     */
    final boolean hasExcludedProperties() {
        return getPropertyRevision() != null && (getPropertyRevision().getRevisionProperties().containsAny(ignoredPropertyIds));
    }
}
