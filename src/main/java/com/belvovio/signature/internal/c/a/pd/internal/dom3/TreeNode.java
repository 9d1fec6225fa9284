/*
 * Holds one tree node record: integer links to other nodes by index, its type, names, an optional
 * value reference, an enabled flag and a start and end position. It supports copying into a new or
 * existing instance and value equality over all sixteen fields, with hashCode built from the same
 * fields so equal records hash alike.
 */
package com.belvovio.signature.internal.c.a.pd.internal.dom3;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.BaseObject;

class TreeNode extends BaseObject {
    public TreeNode() {
    }

    public int kind;
    public int nextSibling;
    public int parent;
    public int firstChild;
    public int lastChild;
    public int index;
    public int type;
    public String name;
    public boolean enabled;
    public String shortName;
    public String namespace;
    public String prefix;
    public String valueRef;
    public String altName;
    public int startPos;
    public int endPos;

    /**
     * Strings are assigned by reference, which is enough because Java strings cannot change.
     */
    public void copyTo(TreeNode target) {
        target.kind = kind;
        target.nextSibling = nextSibling;
        target.parent = parent;
        target.firstChild = firstChild;
        target.lastChild = lastChild;
        target.index = index;
        target.type = type;
        target.name = name;
        target.enabled = enabled;
        target.shortName = shortName;
        target.namespace = namespace;
        target.prefix = prefix;
        target.valueRef = valueRef;
        target.altName = altName;
        target.startPos = startPos;
        target.endPos = endPos;
    }

    public TreeNode copy() {
        TreeNode result = new TreeNode();
        copyTo(result);
        return result;
    }

    @Override
    public Object clone() {
        return copy();
    }

    /**
     * Compares every field; strings through ObjectHelper.equals, so two null names count as equal.
     */
    private boolean sameAs(TreeNode other) {
        return other.kind == kind
                && other.nextSibling == nextSibling
                && other.parent == parent
                && other.firstChild == firstChild
                && other.lastChild == lastChild
                && other.index == index
                && other.type == type
                && ObjectHelper.equals(other.name, name)
                && other.enabled == enabled
                && ObjectHelper.equals(other.shortName, shortName)
                && ObjectHelper.equals(other.namespace, namespace)
                && ObjectHelper.equals(other.prefix, prefix)
                && ObjectHelper.equals(other.valueRef, valueRef)
                && ObjectHelper.equals(other.altName, altName)
                && other.startPos == startPos
                && other.endPos == endPos;
    }

    @Override
    public boolean equals(Object obj) {
        // With assertions enabled a null argument throws AssertionError; without them the check
        // below returns false.
        assert obj != null;
        if (ObjectHelper.referenceEquals(null, obj)) {
            return false;
        } else if (ObjectHelper.referenceEquals(this, obj)) {
            return true;
        } else if (!(obj instanceof TreeNode)) {
            return false;
        }

        return sameAs((TreeNode) obj);
    }

    /**
     * Calls equals on the first argument, so a null first argument throws NullPointerException.
     */
    public static boolean same(TreeNode first, TreeNode second) {
        return first.equals(second);
    }

    @Override
    public int hashCode() {
        // Each step multiplies by 31 and adds the next field; kind 1 and nextSibling 2 give 31 * 1
        // + 2 = 33 after the second step, and a null string adds 0.
        int hash = kind;
        hash = 31 * hash + nextSibling;
        hash = 31 * hash + parent;
        hash = 31 * hash + firstChild;
        hash = 31 * hash + lastChild;
        hash = 31 * hash + index;
        hash = 31 * hash + type;
        hash = 31 * hash + (name != null ? name.hashCode() : 0);
        hash = 31 * hash + (enabled ? 1 : 0);
        hash = 31 * hash + (shortName != null ? shortName.hashCode() : 0);
        hash = 31 * hash + (namespace != null ? namespace.hashCode() : 0);
        hash = 31 * hash + (prefix != null ? prefix.hashCode() : 0);
        hash = 31 * hash + (valueRef != null ? valueRef.hashCode() : 0);
        hash = 31 * hash + (altName != null ? altName.hashCode() : 0);
        hash = 31 * hash + startPos;
        hash = 31 * hash + endPos;
        return hash;
    }

    @Override
    public Object Clone() {
        return copy();
    }

    /**
     * The cast throws ClassCastException when the target is not a TreeNode.
     */
    @Override
    public void CloneTo(Object target) {
        copyTo((TreeNode) target);
    }
}
