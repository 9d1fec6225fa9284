/*
 * A tree node that carries a name, label, level, index and a raw data record whose first byte is a
 * type code. Children are kept in an untyped ArrayList created on first add, and addChild also
 * links the child back to its parent. getChildDepth walks the children and maps the first decisive
 * record code to 6, 7 or 9.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.core.engine.shapes.runtime.system.collections.ListUtil;
import java.util.ArrayList;

class PathNode
{
    private String name;
    String label;
    private PathNode parent;
    private ArrayList children;
    private byte[] data;
    private int level;
    int index;
    
    PathNode() {
        // Level starts at 1, while children, parent and data start as null.
        this.level = 1;
    }
    
    void addChild(final PathNode node) {
        if (this.children == null) {
            this.children = new ArrayList();
        }
        ListUtil.add(this.children, node);
        node.parent = this;
    }
    
    /**
     * Unlike addChild, this sets no parent links on the given nodes.
     */
    void addChildren(final PathNode[][] nodes) {
        if (this.children == null) {
            this.children = new ArrayList();
        }
        ListUtil.add(this.children, (Object)nodes);
    }
    
    String getName() {
        return this.name;
    }
    
    void setName(final String value) {
        this.name = value;
    }
    
    PathNode getParent() {
        return this.parent;
    }
    
    void setParent(final PathNode value) {
        this.parent = value;
    }
    
    ArrayList getChildren() {
        return this.children;
    }
    
    void setChildren(final ArrayList value) {
        this.children = value;
    }
    
    byte[] getData() {
        return this.data;
    }
    
    void setData(final byte[] value) {
        this.data = value;
    }
    
    boolean isTextRecord() {
        if (this.data != null) {
            // A non-null data array must hold at least one byte; codes 15, 16 and 17 mark text
            // records.
            switch (this.data[0]) {
                case 15:
                case 16:
                case 17: {
                    return true;
                }
            }
        }
        return false;
    }
    
    int getChildDepth() {
        // children must be non-null, so call this only after a child has been added or a list has
        // been set.
        final int childcount = this.children.size();
        for (int i = 0; i < childcount; ++i) {
            final PathNode child = (PathNode)this.children.get(i);
            // Children without data are skipped, and the first child with data decides the result.
            // Codes 15 to 17 recurse instead, and only a nested result other than 6 ends the scan;
            // for example, a child with code 16 whose nested result is 6, followed by a child with
            // code 33, gives 9.
            if (child.data != null) {
                switch (child.data[0]) {
                    case 15:
                    case 16:
                    case 17: {
                        final int num = child.getChildDepth();
                        if (num != 6) {
                            return num;
                        }
                        break;
                    }
                    case 28:
                    case 42:
                    case 43:
                    case 60:
                    case 61:
                    case 74:
                    case 75:
                    case 92:
                    case 93:
                    case 106:
                    case 107:
                    case 124:
                    case 125: {
                        return 7;
                    }
                    case 33:
                    case 34:
                    case 35:
                    case 57:
                    case 58:
                    case 59:
                    case 65:
                    case 66:
                    case 67:
                    case 89:
                    case 90:
                    case 91:
                    case 97:
                    case 98:
                    case 99:
                    case 121:
                    case 122:
                    case 123: {
                        return 9;
                    }
                    default: {
                        // Any other code ends the scan at once with 6, so later children are never
                        // reached.
                        return 6;
                    }
                }
            }
        }
        // Reached when no child has data, or when every text child's nested result was 6.
        return 6;
    }
    
    int getLevel() {
        return this.level;
    }
    
    void setLevel(final int value) {
        this.level = value;
    }
}
