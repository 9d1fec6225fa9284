/*
 * Pairs a bookmark start with its end, once known, and an index. It also builds bookmark names,
 * which inside glossary documents are qualified by the enclosing building block.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

/**
 * Descriptor of the bookmarks.
 */
final class BookmarkInfo {
    private BookmarkEnd end;
    private BookmarkStart start;
    private int index;

    BookmarkInfo(BookmarkStart start, BookmarkEnd end, int index) {
        this.end = end;
        this.start = start;
        this.index = index;
    }

    /**
     * True only while no end has been set and the start node is still attached to a parent; start
     * must not be null when end is null.
     */
    final boolean isStartAttached() {
        if (this.end != null)
            return false;

        if (this.start.getParentNode() == null)
            return false;

        return true;
    }

    static String getBookmarkName(NamedItem3 item) {
        Node node = (Node) item;
        GlossaryDocument d = ObjectUtil.tryCast(node.getDocument(), GlossaryDocument.class);
        if (d == null)
            return item.getName();

        // The nearest ancestor of node type 32 is cast to BuildingBlock. With none, id is empty
        // and the plain name is returned. Otherwise the result is the holder's hash code, a
        // semicolon and the name, e.g. "12345;Bm1".
        BuildingBlock holder = (BuildingBlock) node.getAncestor(32);
        String id = holder != null ? Integer.toString(holder.hashCode()) : "";
        if (!StringUtil2.isNotNullOrEmpty(id))
            return item.getName();

        return StringUtil.format("{0};{1}", id, item.getName());
    }

    final void setEnd(BookmarkEnd value) {
        end = value;
    }

    final BookmarkStart getBookmarkStart() {
        return start;
    }

    final int getIndex() {
        return index;
    }
}
