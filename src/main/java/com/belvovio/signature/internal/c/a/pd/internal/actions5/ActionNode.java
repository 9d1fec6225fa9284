/*
 * Builds a tree of nodes, each with a name, a hidden flag and an optional Action; children are
 * attached one at a time through addChild.
 */
package com.belvovio.signature.internal.c.a.pd.internal.actions5;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

public class ActionNode {
    private String name;
    private boolean hidden;
    private Action action;
    private GenericList<ActionNode> children;

    public ActionNode(String name, boolean hidden, Action action) {
        this.name = name;
        this.hidden = hidden;
        this.action = action;
    }

    public String getName() { return name; }

    public boolean isHidden() { return hidden; }

    public Action getAction() { return action; }

    public void setAction(Action value) {
        action = value;
    }

    /**
     * The child list is created only on the first add, so leaf nodes hold no list at all.
     */
    public void addChild(ActionNode target) {
        if (children == null) {
            children = new GenericList<ActionNode>();
        }
        children.addItem(target);
    }

    /**
     * For a leaf this returns a new empty list on every call, and that list is not stored, so
     * anything added to it never reaches the node.
     */
    public GenericList<ActionNode> getChildren() {
        if (children != null)
            return children;
        return new GenericList<ActionNode>();
    }
}
