/*
 * Gives indexed, id, title and tag lookup over the structured document tag nodes below a parent
 * node. A composite parent supplies its matching descendants through stepSibling with node types
 * 28 and 29; any other parent gets the shared NodeCollectionHolder.childNodes collection. Lookups
 * scan the nodes in order and return the first match or null, while count, index access, removal
 * and iteration delegate to the underlying collection and cast each node to
 * IStructuredDocumentTag.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringComparison;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import java.util.Iterator;

public class StructuredDocumentTagCollection implements Iterable<IStructuredDocumentTag> {
    /**
     * Fixed at construction; every lookup, count and removal goes through this collection.
     */
    private NodeCollection nodes;

    StructuredDocumentTagCollection(Node parent) {
        if (parent.isComposite()) {
            CompositeNode cn = (CompositeNode) parent;
            nodes = cn.stepSibling(new int[] { 28, 29 },
                    true);
        } else {
            nodes = NodeCollectionHolder.childNodes;
        }
    }

    public IStructuredDocumentTag getById(int id) {
        for (Node node : this.nodes) {
            IStructuredDocumentTag sdt;
            // Nodes that do not cast to IStructuredDocumentTag are skipped; with duplicate ids the
            // first in collection order wins.
            if ((sdt = ObjectUtil.tryCast(node, IStructuredDocumentTag.class)) != null && sdt.getId() == id)
                return sdt;
        }

        return null;
    }

    public IStructuredDocumentTag getByTitle(String title) {
        // A null title throws before the scan; tag lookup below follows the same rule.
        ObjectUtil.checkNotNull(title, "title");
        for (Node node : this.nodes) {
            IStructuredDocumentTag sdt;
            if ((sdt = ObjectUtil.tryCast(node, IStructuredDocumentTag.class)) != null
                    && StringUtil.equals(sdt.getTitle(), (title), StringComparison.ORDINAL))
                return sdt;
        }

        return null;
    }

    public IStructuredDocumentTag getByTag(String tag) {
        ObjectUtil.checkNotNull(tag, "tag");
        for (Node node : this.nodes) {
            IStructuredDocumentTag sdt;
            if ((sdt = ObjectUtil.tryCast(node, IStructuredDocumentTag.class)) != null
                    && StringUtil.equals(sdt.getTag(), (tag), StringComparison.ORDINAL))
                return sdt;
        }

        return null;
    }

    public void remove(int id) {
        IStructuredDocumentTag sdt;
        // Unlike getById, a missing id is an error rather than a null result.
        if ((sdt = getById(id)) == null)
            throw new IllegalArgumentException("The specified Id is not found.");

        // Removes the tag's node from its place in the tree, not just from this collection.
        sdt.structuredDocumentTagNode().remove();
    }

    public void removeAt(int index) {
        this.nodes.removeAt(index);
    }

    public int getCount() {
        return this.nodes.getCount();
    }

    public IStructuredDocumentTag get(int index) {
        // A direct cast, so a node that is not a tag fails here instead of being skipped as it is
        // in the lookups.
        return (IStructuredDocumentTag) this.nodes.get(index);
    }

    @Override
    public Iterator<IStructuredDocumentTag> iterator() {
        return new TagIterator(this.nodes);
    }

    /**
     * Wraps a node iterator and casts each node to IStructuredDocumentTag on next; removal through
     * the iterator throws.
     */
    static final class TagIterator implements Iterator {
        private Iterator<Node> nodeIterator;

        TagIterator(NodeCollection internal) {
            this.nodeIterator = internal.iterator();
        }

        private IStructuredDocumentTag nextTag() {
            return (IStructuredDocumentTag) this.nodeIterator.next();
        }

        @Override
        public final boolean hasNext() {
            return this.nodeIterator.hasNext();
        }

        @Override
        public final void remove() {
            throw new UnsupportedOperationException();
        }

        @Override
        public final Object next() {
            return this.nextTag();
        }
    }

}
