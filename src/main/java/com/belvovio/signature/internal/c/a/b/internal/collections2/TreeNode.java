/*
 * Holds one value, a back link to its parent and a list of child nodes. The child list is a
 * TreeNodeCollection owned by this node: it sets a child's parent when the child is inserted or
 * replaced, and rejects a node that already has a parent.
 */
package com.belvovio.signature.internal.c.a.b.internal.collections2;

import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.collections2.BufferList;

public class TreeNode<T> {
    private BufferList<TreeNode<T>> children = null;
    private TreeNode<T> parent;

    /**
     * inner value
     */
    private T value;

    //#region C-tors
    public TreeNode() {
        children = new TreeNodeCollection<T>(this);
    }

    public TreeNode(T value) {
        this();
        setValue(value);

    }

    //#endregion

    //#region Properties
    public TreeNode<T> getParent() {
        return parent;
    }

    /**
     * Package-private so that the child collection can set and clear this link when nodes join or
     * leave it.
     */
    void setParent(TreeNode<T> value) {
        parent = value;
    }

    public BufferList<TreeNode<T>> getChildren() {
        return children;
    }

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }

    //#endregion

    //#region Public methods
    public TreeNode<T> addChild(T value) {
        TreeNode<T> node = new TreeNode<T>(value);
        getChildren().addItem(node);
        return node;
    }
//endregion

    /**
     * overrides Object.toString()
     */
    @Override
    public String toString() {
        return StringHelper.format("<Node> ({0})", new Object[]{getValue()});
    }
}
