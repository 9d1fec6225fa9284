/*
 * Wraps one document node that should be a bookmark start or a bookmark end, so it can sit in the
 * run-part tree as a bookmark marker. Its kind and name come from whichever of the two the node
 * is, and its parent may only be another wrapper.
 */
package com.belvovio.signature.internal.layout5;

class BookmarkNodeWrapper extends FieldTypeBase {
    private Node node;
    private BookmarkNodeWrapper parent;

    BookmarkNodeWrapper(Node node) {
        super(0);
        this.node = node;
    }

    @Override
    final RunPart getParent() {
        return parent;
    }

    @Override
    final void setParent(RunPart value) {
        // A non-null value of any other run-part type fails the cast with ClassCastException.
        parent = (BookmarkNodeWrapper) value;
    }

    @Override
    final boolean isBookmark() {
        return true;
    }

    @Override
    final int getNodeKind() {
        // A start gives kind 2; any other node, including an end, gives 3.
        if (null != this.getBookmarkStart()) {
            return 2;
        }
        return 3;
    }

    @Override
    final RunPart cloneNode() throws Exception {
        BookmarkNodeWrapper result = new BookmarkNodeWrapper(node);
        copyTo(result);
        return result;
    }

    final String getName() {
        if (null != this.getBookmarkStart()) {
            return getBookmarkStart().getName();
        }
        return this.getBookmarkEnd().getName();
    }

    private BookmarkStart getBookmarkStart() {
        if (node instanceof BookmarkStart) {
            return((BookmarkStart) node);
        }
        return null;
    }

    private BookmarkEnd getBookmarkEnd() {
        if (node instanceof BookmarkEnd) {
            return((BookmarkEnd) node);
        }
        return null;
    }

    final Node getNode() {
        return node;
    }
}
