/*
 * Holds one entry of a tree-shaped directory: its name, type, class id, size, state and slot
 * index, plus links to a left sibling, a right sibling and a child entry that callers set
 * explicitly. Subclasses reach the remaining fields, such as color, timestamps and parent,
 * directly because they are protected.
 */
package com.belvovio.signature.internal.c.a.s.internal.compoundfile;

import com.belvovio.signature.internal.c.a.s.ms.System.CharHelper;

public abstract class DirectoryEntry {
    protected String name = "";
    protected short type = 0;
    protected short color = 0;
    /**
     * Null until setClsId is called; the getter returns the stored array itself, not a copy.
     */
    protected byte[] clsId = null;
    protected long createdTime = 0;
    protected long modifiedTime = 0;
    protected DirectoryEntry parent = null;
    protected long size = 0;
    protected int state = 0;
    /**
     * Stays -1 until setIndex assigns a slot.
     */
    protected int index = -1;

    public final long getSize() {
        return size;
    }

    public final void setSize(long value) {
        size = value;
    }

    public final int getIndex() {
        return index;
    }

    public final void setIndex(int value) {
        index = value;
    }

    public final byte[] getClsId() {
        return clsId;
    }

    public final void setClsId(byte[] value) {
        clsId = value;
    }

    private DirectoryEntry leftSibling = null;

    public final DirectoryEntry getLeftSibling() {
        return leftSibling;
    }

    public final void setLeftSibling(DirectoryEntry value) {
        leftSibling = value;
    }

    private DirectoryEntry rightSibling = null;

    public final DirectoryEntry getRightSibling() {
        return rightSibling;
    }

    public final void setRightSibling(DirectoryEntry value) {
        rightSibling = value;
    }

    private DirectoryEntry child = null;

    public final DirectoryEntry getChild() {
        return child;
    }

    public final void setChild(DirectoryEntry value) {
        child = value;
    }

    public final short getType() {
        return type;
    }

    public final void setType(short value) {
        type = value;
    }

    public final String getName() {
        return name;
    }

    public final void setName(String value) {
        name = value;
    }

    public final int getState() {
        return state;
    }

    public final void setState(int value) {
        state = value;
    }

    /**
     * Orders by name length first and only then by invariant upper-case characters one by one, so
     * AB sorts before abc because it is shorter, and ab equals AB. Returns -1, 0 or 1, and throws
     * if de or either name is null.
     */
    public final int compareName(DirectoryEntry de) {
        if (name.length() > de.getName().length()) {
            return 1;
        } else if (name.length() < de.getName().length()) {
            return -1;
        }

        for (int i = 0; i < name.length(); i++) {
            char c1 = CharHelper.toUpperInvariant(name.charAt(i));
            char c2 = CharHelper.toUpperInvariant(de.getName().charAt(i));
            if (c1 > c2) {
                return 1;
            } else if (c1 < c2) {
                return -1;
            }
        }
        return 0;
    }
}
