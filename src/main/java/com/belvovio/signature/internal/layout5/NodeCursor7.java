/*
 * Walks a node tree depth first from a Document2 root, one node per moveNext call. A Document2
 * node is reported twice, with isDescending true when entered and false when left, while other
 * nodes are reported once on entry. skipChildren, called while a node is current, makes the next
 * step pass over its children and its leave visit. moveNext returns false once the walk leaves the
 * root.
 */
package com.belvovio.signature.internal.layout5;

final class NodeCursor7
{
    private MarkupNode root;
    private MarkupNode current;
    private boolean descending;
    private boolean childrenSkipped;
    
    NodeCursor7(final Document2 root) {
        this.root = root;
        this.descending = true;
    }
    
    /**
     * E.g. root R with leaf children A and B yields R (descending), A, B, R (leaving), then false.
     * The last line resets childrenSkipped so a skip affects one step only.
     */
    final boolean moveNext() {
        if (this.current == null) {
            if (!this.descending) {
                return false;
            }
            this.current = this.root;
            this.descending = true;
            this.childrenSkipped = false;
            return true;
        }
        else if (this.descending && !this.childrenSkipped && this.current instanceof Document2) {
            final InlineNodeList children = ((Document2)this.current).getChildNodes();
            if (children.getCount() > 0) {
                this.current = children.getNode(0);
            }
            else {
                // An empty Document2 stays current but is now reported as being left.
                this.descending = false;
            }
        }
        else if (this.current == this.root) {
            this.current = null;
        }
        else if (this.current.getNextSibling() != null) {
            this.current = this.current.getNextSibling();
            this.descending = true;
        }
        else {
            this.current = this.current.getParentNode();
            this.descending = false;
        }
        this.childrenSkipped = false;
        return this.current != null;
    }
    
    final void skipChildren() {
        this.childrenSkipped = true;
    }
    
    final MarkupNode getCurrent() {
        return this.current;
    }
    
    final boolean isDescending() {
        return this.descending;
    }
}
