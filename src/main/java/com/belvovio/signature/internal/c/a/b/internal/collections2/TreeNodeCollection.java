package com.belvovio.signature.internal.c.a.b.internal.collections2;

import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.b.internal.objectmodel.SynchronizedList;
import com.belvovio.signature.internal.c.a.b.internal.process.Debug2;

/**
 * Represents collection of TreeNodes
 * remark: allows to implement parent-child links
 */
class TreeNodeCollection<T> extends SynchronizedList {

    /**
     * Represents the TreeNode Object to which this collection belongs
     */
    private TreeNode<T> owner = null;

    /**
     * public C-tor
     * <param name="ownerNode">desired owner of collection</param>
     */

    public TreeNodeCollection(TreeNode<T> ownerNode) {
        if (ownerNode == null)
            throw new ArgumentNullException2("owner");

        owner = ownerNode;

    }

    /**
     * Get collection's owner
     */

    public TreeNode<T> getOwner() {
        return owner;
    }

    /**
     * Force item to adopt collection's owner as a parent
     * <param name="item"> node to be adopted </param>
     */

    private void adopt(TreeNode<T> item) {
        if (item == null)
            throw new ArgumentNullException2("item");

        // Every node in the collection has its parent set to the owner. Nodes that already have a
        // parent are refused on entry, so a node sits in at most one collection.
        item.setParent(getOwner());
    }

    /**
     * Reset the parent of an item that leaves the collection
     * <param name="item"> node to be released </param>
     */

    private void release(TreeNode<T> item) {
        if (item == null)
            throw new ArgumentNullException2("item");

        Debug2.assertTrueWithMessage(item.getParent() == getOwner(), "item.Parent == Owner");

        item.setParent(null);
    }

    /**
     * Ensure that item has no parent set
     * <param name="item"> node to be analyzed </param>
     */

    private void ensureDetached(TreeNode<T> item) {
        if (item == null)
            throw new ArgumentNullException2("item");

        // This rejects a node already in any tree, including one already in this collection.
        if (item.getParent() != null)
            throw new InvalidOperationException2("item.Parent != null");
    }

    /**
     * Insert item and set parent
     */

    public void insertItem(int i, TreeNode<T> item) {
        ensureDetached(item);
        // The detached check runs before the insert, so a rejected node never enters the list. The
        // parent is set only after the insert succeeds.
        super.insert(i, item);
        adopt(item);
    }

    /**
     * Replace item at specified index
     */

    protected void replaceItem(int i, TreeNode<T> item) {
        ensureDetached(item);

        // Replacing a slot with the node already there throws, since that node's parent is the
        // owner.
        release((TreeNode<T>) get(i));
        super.setItem(i, item);
        adopt(item);
    }

    /**
     * Remove item at specified index
     */

    protected void removeAt(int i) {
        // The parent is cleared before the node leaves the list.
        release((TreeNode<T>) get(i));
        super.removeAtCore(i);
    }

    /**
     * Release all items and clear collection
     */

    protected void clearItems() {
        // Every child is released before the list is emptied, so none keeps a stale parent.
        for (Object element : getInner()) {
            TreeNode<T> item = (TreeNode<T>) element;
            release(item);
        }
        super.clear();
    }

    @Override
    protected void setItem(int i, Object value) {
        // Routes base-class sets through the parent bookkeeping.
        replaceItem(i, (TreeNode) value);
    }

    @Override
    public void insert(int i, Object value) {
        // Routes base-class inserts through the detached check and adoption.
        insertItem(i, (TreeNode) value);
    }

}
