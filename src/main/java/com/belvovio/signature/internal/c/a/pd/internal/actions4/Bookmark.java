/*
 * Builds a tree of bookmarks from an outline and resolves their page destinations by key. Each
 * bookmark keeps its children plus an index that maps keys to the children still lacking a
 * destination. A child is indexed under its own title and under every key in its own index, so a
 * key from deep in the tree is also reachable from each ancestor. A later call to applyDestination
 * walks that index down to the matching bookmarks and then drops the key at each level.
 */
package com.belvovio.signature.internal.c.a.pd.internal.actions4;

import com.belvovio.signature.internal.c.a.pd.internal.outline.OutlineEntry;
import com.belvovio.signature.internal.c.a.pd.internal.outline.OutlineRoot;
import com.belvovio.signature.internal.c.a.pd.internal.layout16.PageViewport;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

import java.util.Iterator;

/**
 * Example: root holds A titled "Intro", and A holds B titled "Part". The root indexes "Intro" as
 * [A] and "Part" as [A]. A call to applyDestination("Part") goes from the root to A and then to B,
 * and sets B's destination.
 */
public class Bookmark extends OutlineNode implements PdfVisitor {
    private GenericList<Bookmark> children = new GenericList<Bookmark>();
    private String name = null;
    private boolean open = true;
    private String title;
    private PageViewport destination = null;
    /**
     * Maps each key to the children that lead to an unresolved bookmark under it; a key that
     * several children share collects all of them in one list.
     */
    private Dictionary2<String, GenericList<Bookmark>> childrenByTitle = new Dictionary2<String, GenericList<Bookmark>>();

    /**
     * Root constructor: it has no title and a level of 2, and it converts each top-level outline
     * entry recursively.
     */
    public Bookmark(OutlineRoot outlineRoot) {
        this.title = null;
        this.level = 2;
        this.open = true;

        for (int i = 0; i < outlineRoot.getChildren().size(); i++) {
            this.addChild(this.createBookmark(outlineRoot.getChildren().get_Item(i)));
        }
    }

    public Bookmark(OutlineEntry entry) {
        this.name = entry.getName();
        this.open = entry.isOpen();
        this.title = entry.getTitle();
    }

    public Bookmark() {
        this.title = null;
        this.level = 2;
        this.open = true;
    }

    public Bookmark(String name, boolean open, final PageViewport destination, String title) {
        this.name = name;
        this.open = open;
        this.destination = destination;
        this.title = title;
    }


    /**
     * Appends to the list for the key, creating and registering an empty list the first time the
     * key is seen.
     */
    private void indexByKey(String key, Bookmark entry) {
        // one-element array receives the out value of tryGetValue
        GenericList[] found = {null};
        boolean isNew = !this.childrenByTitle.tryGetValue(key, found);
        GenericList<Bookmark> children = found[0];
        if (isNew) {
            children = new GenericList<Bookmark>();
            this.childrenByTitle.addItem(key, children);
        }

        children.addItem(entry);
    }

    public String getTitle() {
        return this.title;
    }


    /**
     * Children that already have a destination are stored but never indexed, so applyDestination
     * never reaches them through this parent.
     */
    public void addChild(Bookmark bookmark) {
        this.children.addItem(bookmark);
        if (bookmark.destination == null) {
            this.indexByKey(bookmark.getTitle(), bookmark);

            // The child's subtree is already complete (createBookmark adds grandchildren first),
            // so its keys are final here.
            String[] keys = bookmark.getIndexKeys();
            for (String key : keys)
                this.indexByKey(key, bookmark);

        }
    }

    @Override
    public boolean isIndexEmpty() {
        return this.childrenByTitle == null || this.childrenByTitle.size() == 0;
    }

    @Override
    public String[] getIndexKeys() {
        String[] keys = new String[this.childrenByTitle.getKeys().size()];
        this.childrenByTitle.getKeys().copyToTArray(keys, 0);
        return keys;
    }

    @Override
    public void applyDestination(final String key, final GenericList<PageViewport> pages) {
        // The first page in the list becomes the destination when the key equals this title.
        if (StringExtensions.areEqual(key, this.title))
            this.destination = pages.get_Item(0);

        GenericList[] found = {null};
        boolean hasChildren = this.childrenByTitle.tryGetValue(key, found);
        GenericList<Bookmark> children = found[0];
        if (hasChildren) {
            Iterator iterator = children.iterator();
            try {
                while (iterator.hasNext())
                    ((PdfVisitor) iterator.next()).applyDestination(key, pages);
            } finally {
                // the iterator may hold resources of its own
                if (TypeConverter.isInstanceOf(iterator, Disposable.class))
                    ((Disposable) iterator).dispose();
            }
        }

        // Removing the key after the descent makes each key resolve once; a repeat call with the
        // same key finds nothing at this level.
        this.childrenByTitle.removeItemByKey(key);
    }

    @Override
    public String getTypeName() {
        return "Bookmarks";
    }

    private Bookmark createBookmark(OutlineEntry outlineEntry) {
        Bookmark bookmark = new Bookmark(outlineEntry);
        // Children are built and attached before the parent is returned, so each child's index is
        // filled before addChild copies its keys upward.
        for (int i = 0; i < outlineEntry.getChildren().size(); i++) {
            bookmark.addChild(this.createBookmark(outlineEntry.getChildren().get_Item(i)));
        }

        return bookmark;
    }

}
