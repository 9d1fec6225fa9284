package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;
import java.util.Iterator;

/**
 * Represents a collection of bookmarks within a document.
 */
public class BookmarkCollection implements Iterable<Bookmark> {
    private NodeCollection nodes;

    /**
     * Composite nodes collect their bookmark starts (node type 9); other nodes share the one
     * static NodeCollectionHolder.childNodes instance.
     */
    BookmarkCollection(Node node) {
        if (node.isComposite()) {
            // 9 is the node type of bookmark starts
            this.nodes = ((CompositeNode)node).getChildNodes(9, true);
        }
        else {
            this.nodes = NodeCollectionHolder.childNodes;
        }
    }

    /**
     * Returns the number of bookmarks in the collection.
     */
    public int getCount() {
        return this.nodes.getCount();
    }

    /**
     * Returns a Bookmark at the specified index.
     *
     * @param index The zero-based index of the bookmark to get.
     */
    public Bookmark get(int index) {
        // Every node is cast to BookmarkStart, and each call wraps it in a new Bookmark, so two
        // calls for one index return different objects.
        return ((BookmarkStart)nodes.get(index)).getBookmark(); 
    }

    /**
     * Returns a {@link Bookmark} with the specified name, or null if there is none.
     *
     * @param bookmarkName The name of the bookmark to get.
     */
    public Bookmark get(String bookmarkName) {
        ObjectUtil.checkArgument(bookmarkName, "bookmarkName");

        // The first start with a matching name wins; later starts with the same name are never
        // returned.
        for (BookmarkStart bookmark : (NodeCollection<BookmarkStart>) nodes) {
            if (StringUtil2.areEqual(bookmarkName, bookmark.getName())) {
                return bookmark.getBookmark();
            }
        }
        return null;
    }

    /**
     * Returns the index of the bookmark with the specified name, or -1 if there is none.
     *
     * @param bookmarkName The name of the bookmark to find.
     */
    final int indexOf(String bookmarkName) {
        int index = 0;

        Iterator<BookmarkStart> iterator = nodes.iterator();
        {
            BookmarkStart bookmark;
            // The loop stops on a match without incrementing, so index is the match position. With
            // three bookmarks and the match second, index is 1; with no match it reaches 3, equal
            // to getCount(), and -1 is returned.
            while (iterator.hasNext() && !StringUtil2.areEqual(bookmarkName, (bookmark = iterator.next()).getName())) {
                index++;
            }
        }
        return (index < getCount()) ? index : -1;
    }

    /**
     * Removes specified bookmark
     *
     * @param bookmark The bookmark to remove.
     */
    public void remove(Bookmark bookmark) throws Exception {
        if (bookmark == null) {
            throw new NullPointerException("Value cannot be null.\r\n" +
                    "Parameter name: bookmark");
        }

        bookmark.remove();
    }

    /**
     * Removes a {@link Bookmark} with the specified name.
     *
     * @param bookmarkName The name of the bookmark to remove.
     */
    public void remove(String bookmarkName) throws Exception {
        ObjectUtil.checkArgument(bookmarkName, "bookmarkName");
        // get returns null for an unknown name, so removing a missing name throws
        // NullPointerException rather than doing nothing.
        remove(get(bookmarkName));
    }

    /**
     * Removes bookmark at the specified index.
     *
     * @param index The zero-based index of the bookmark to remove.
     */
    public void removeAt(int index) throws Exception {
        remove(get(index));
    }

    /**
     * Removes all bookmarks from the collection.
     */
    public void clear() throws Exception {
        // The count is read once, so the loop runs the starting number of times and always removes
        // index 0.
        for (int i = getCount(); i > 0; i--) {
            removeAt(0);
        }
    }

    @Override
    public Iterator<Bookmark> iterator() {
        return new BookmarkIterator(nodes);
    }

    /**
     * A raw iterator that wraps each start in a new Bookmark; removal through it is unsupported.
     */
    static final class BookmarkIterator implements Iterator {
        private Iterator<Node> nodeIterator;

        BookmarkIterator(NodeCollection nodes) {
            this.nodeIterator = nodes.iterator();
        }

        private Bookmark nextBookmark() {
            BookmarkStart bookmark;
            if ((bookmark = (BookmarkStart)nodeIterator.next()) != null) {
                return bookmark.getBookmark();
            }
            return null;
        }

        @Override
        public final boolean hasNext() {
            return nodeIterator.hasNext();
        }

        @Override
        public final void remove() {
            throw new UnsupportedOperationException();
        }

        @Override
        public final Object next() {
            return nextBookmark();
        }
    }
}
