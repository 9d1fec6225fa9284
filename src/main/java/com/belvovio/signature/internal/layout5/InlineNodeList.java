/*
 * Keeps an ordered list of markup nodes that are also linked as previous and next siblings and
 * attached to one document. Adjacent escaped-text nodes are merged into one node whenever one is
 * added or inserted. Every change increments a version counter so readers can tell the list has
 * changed.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import java.util.ArrayList;
import java.util.Iterator;

final class InlineNodeList implements Iterable<MarkupNode> {
    private ArrayList<MarkupNode> nodes;
    private Document2 document;
    private long version = 1;

    InlineNodeList(Document2 document) {
        nodes = new ArrayList<MarkupNode>();
        this.document = document;
    }

    /**
     * When an escaped-text node follows another one, both are replaced by a single node with the
     * joined text. For example, "a" followed by "b" leaves one node "ab". In that case the version
     * rises twice, once inside the recursive append and once here.
     */
    final void appendNode(MarkupNode node) {
        if (node instanceof EscapedText && nodes.size() > 0 && nodes.get(nodes.size() - 1) instanceof EscapedText) {
            EscapedText last = ((EscapedText) nodes.get(nodes.size() - 1));
            String newValue = last.getText() + ((EscapedText) node).getText();
            removeNode(last);
            appendNode(new EscapedText(newValue));
        } else {
            // The new node becomes the tail: the old last node links forward to it, it links back,
            // and its next link is cleared.
            node.setDocument(this.document);
            MarkupNode tmp = null;
            if (nodes.size() > 0) {
                tmp = nodes.get(nodes.size() - 1);
                tmp.setNextSibling(node);
            }
            node.setPreviousSibling(tmp);
            node.setNextSibling(null);
            ListUtil.add(nodes, node);
        }
        version++;
    }

    /**
     * Each node taken from the other list is relinked into this one, so text merging still
     * applies. The other list is then emptied, which leaves it with no nodes.
     */
    final void appendAll(InlineNodeList items) {
        int capacity = nodes.size() + items.nodes.size();
        ObjectUtil.ensureCapacity(nodes, capacity);
        for (MarkupNode item : items) {
            this.appendNode(item);
        }
        items.clearNodes();
    }

    /**
     * The index must name an existing node, because the node currently at that index is read as
     * the next neighbour; use appendNode to add at the end.
     */
    final void insertNode(int index, MarkupNode node) {
        nodes.indexOf(node);
        nodes.size();
        // A text node merges with the text node before it: that node is removed, and the joined
        // text is inserted one place earlier.
        if (node instanceof EscapedText && index > 0 && nodes.get(index - 1) instanceof EscapedText) {
            EscapedText last = ((EscapedText) nodes.get(index - 1));
            removeNode(last);
            String newValue = last.getText() + ((EscapedText) node).getText();
            insertNode(index - 1, new EscapedText(newValue));
        } else if (node instanceof EscapedText && nodes.get(index) instanceof EscapedText) {
            EscapedText next = ((EscapedText) nodes.get(index));
            removeNode(next);
            String newValue = ((EscapedText) node).getText() + next.getText();
            if (index < nodes.size()) {
                insertNode(index, new EscapedText(newValue));
            } else {
                appendNode(new EscapedText(newValue));
            }
        } else {
            // Plain insert: link to the node before it, if any, and to the node now at the index,
            // then shift that node right in the list.
            node.setDocument(this.document);
            MarkupNode tmp = null;
            if (index > 0) {
                tmp = nodes.get(index - 1);
                tmp.setNextSibling(node);
            }
            node.setPreviousSibling(tmp);
            node.setNextSibling(nodes.get(index));
            node.getNextSibling().setPreviousSibling(node);
            nodes.add(index, node);
        }
        version++;
    }

    /**
     * Bridges the node's neighbours to each other, then detaches the node from the document and
     * from both siblings before removing it from the list.
     */
    final void removeNode(MarkupNode node) {
        nodes.indexOf(node);

        node.setDocument(null);
        if (node.getPreviousSibling() != null) {
            node.getPreviousSibling().setNextSibling(node.getNextSibling());
        }
        if (node.getNextSibling() != null) {
            node.getNextSibling().setPreviousSibling(node.getPreviousSibling());
        }
        node.setPreviousSibling(null);
        node.setNextSibling(null);
        this.nodes.remove(node);
        version++;
    }

    private void clearNodes() {
        this.nodes.clear();
        version++;
    }

    final int indexOf(MarkupNode node) {
        return this.nodes.indexOf(node);
    }

    @Override
    public final Iterator<MarkupNode> iterator() {
        return nodes.iterator();
    }

    final int getCount() {
        return this.nodes.size();
    }

    /**
     * Rises on every append, insert, remove and clear, so comparing two readings shows whether the
     * list changed between them.
     */
    final long getVersion() {
        return this.version;
    }

    final MarkupNode getNode(int i) {
        return this.nodes.get(i);
    }
}
