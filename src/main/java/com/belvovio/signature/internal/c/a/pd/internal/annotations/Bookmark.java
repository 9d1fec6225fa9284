/*
 * Builds a bookmark tree from an outline and fills in each bookmark's destination once its name is
 * resolved. Each node keeps its children in order, plus an index from names to the direct children
 * that lead to a still-unresolved bookmark of that name. addChild builds that index from the
 * child's own name and the child's index keys, so a child's subtree must be complete before it is
 * added. resolveDestination walks only the indexed branches for a name and drops that name from
 * each index it passes.
 */
package com.belvovio.signature.internal.c.a.pd.internal.annotations;

import com.belvovio.signature.internal.codec.core.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.codec.core.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.codec.core.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.codec.core.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.xsl.OutlineItem;
import com.belvovio.signature.internal.c.a.pd.internal.xsl.OutlineRoot;

/**
 * Bookmark
 */
public class Bookmark extends Action implements DestinationListener {
    private GenericList<Bookmark> children = new GenericList<Bookmark>();
    private String title = null;
    private boolean open = true;
    private String name;
    private Destination2 destination = null;
    /**
     * Maps a name to the direct children through which an unresolved bookmark of that name is
     * reached; one child may sit under several keys, and one key may list several children.
     */
    private Dictionary2<String, GenericList<Bookmark>> childrenByName = new Dictionary2<String, GenericList<Bookmark>>();

    /**
     * Each top-level outline item goes through buildTree before addChild, so its subtree and index
     * already exist when the root indexes it.
     */
    public Bookmark(OutlineRoot r) {
        super();
        name = null;
        actionType = 2;
        open = true;
        for (int i = 0; i < r.getChildren().size(); i++) {
            addChild(buildTree((OutlineItem) r.getChildren().get_Item(i)));
        }
    }

    public Bookmark(OutlineItem i) {
        super();
        title = i.getTitle();
        open = i.isOpen();
        name = i.getName();
    }

    /**
     * Appends child to the list for key, creating the list on first use; repeated keys share one
     * list.
     */
    private void indexChild(String key, Bookmark child) {
        GenericList<Bookmark> al = new GenericList<Bookmark>();
        if (!childrenByName.containsKey(key)) {
            al = new GenericList<Bookmark>();
            childrenByName.addItem(key, al);
        } else {
            al = childrenByName.get_Item(key);
        }
        al.addItem(child);
    }

    public Bookmark() {
        super();
        name = null;
        actionType = 2;
        open = true;
    }

    public Bookmark(String title, boolean open, Destination2 destination, String name) {
        super();
        this.title = title;
        this.open = open;
        this.destination = destination;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Only children without a destination are indexed. For example, adding A named "a" whose own
     * index holds "b" puts A under both "a" and "b" here.
     */
    public void addChild(Bookmark b) {
        children.addItem(b);
        if (b.destination == null) {
            indexChild(b.getName(), b);
            String[] keys = b.getNamedKeys();
            for (String key : keys) {
                indexChild(key, b);
            }
        }
    }

    public String getTitle() {
        return title;
    }

    public boolean isOpen() {
        return open;
    }

    public int getChildCount() {
        return children.size();
    }

    public Bookmark getChild(int i) {
        return children.get_Item(i);
    }

    public Destination2 getDestination() {
        return destination;
    }

    public boolean isNamedChildrenEmpty() {
        return childrenByName == null || childrenByName.size() == 0;
    }

    public String[] getNamedKeys() {
        String[] keys = new String[childrenByName.getKeys().size()];
        childrenByName.getKeys().copyTo(ArrayHelper.wrap((Object) keys), 0);
        return keys;
    }

    /**
     * Takes the first entry of dests as this bookmark's destination when the names match, forwards
     * to the children indexed under name, then removes the key so a later call for it stops at
     * this node.
     */
    public void resolveDestination(String name, GenericList<Destination2> dests) {
        if (StringHelper.equals(name, this.name)) {
            this.destination = dests.get_Item(0);
        }
        if (childrenByName.containsKey(name)) {
            for (DestinationListener b : childrenByName.get_Item(name)) {
                b.resolveDestination(name, dests);
            }
        }
        childrenByName.removeItemByKey(name);
    }

    @Override
    public String getTypeName() {
        return "Bookmarks";
    }

    private Bookmark buildTree(OutlineItem i) {
        Bookmark item = new Bookmark(i);
        for (int j = 0; j < i.getChildren().size(); j++) {
            item.addChild(buildTree((OutlineItem) i.getChildren().get_Item(j)));
        }
        return item;
    }
}
