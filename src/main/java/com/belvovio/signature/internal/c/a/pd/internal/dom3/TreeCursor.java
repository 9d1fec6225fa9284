/*
 * Provides a movable, read-only position over a tree stored in flat arrays held by a TreeTable:
 * nodes, groups hanging off nodes, and items hanging off nodes, with names and values kept in
 * separate string arrays and addressed by index. The cursor is at a node, at a group or at an
 * item, and nodeIndex keeps the owning node while it is at a group or item, so methods such as
 * moveToNext can return to it. Links between entries are array indexes in which 0 means none, so
 * index 0 is never a real target and the root is node 1. Cursors compare and move to each other
 * only when they share the same table instance.
 */
package com.belvovio.signature.internal.c.a.pd.internal.dom3;

import com.belvovio.signature.internal.c.a.pd.internal.collections6.ConverterMap;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;

class TreeCursor extends CursorBase implements TreeNavigator {
    /**
     * moveToRoot only sets the position fields, so calling it before the table is assigned is
     * harmless.
     */
    public TreeCursor(TreeTable table) {
        moveToRoot();
        this.table = table;
    }

    /**
     * Shares the other cursor's table rather than copying it, which is what lets comparePosition,
     * isSameNode and moveTo accept the copy.
     */
    public TreeCursor(TreeCursor other) {
        this.table = other.table;
        atNode = other.atNode;
        atGroup = other.atGroup;
        nodeIndex = other.nodeIndex;
        groupIndex = other.groupIndex;
        itemIndex = other.itemIndex;
    }

    private TreeTable table;
    /**
     * atNode and atGroup are never both true: every move that sets one clears the other or refuses
     * to run from the other state; both false means the cursor is at itemIndex.
     */
    private boolean atNode;
    private boolean atGroup;
    private int nodeIndex;
    private int groupIndex;
    private int itemIndex;

    private SerializationContext getRoot() {
        return table.context;
    }

    private NodeEntry[] getNodes() {
        return table.nodes;
    }

    private GroupEntry[] getGroups() {
        return table.groups;
    }

    private ItemEntry[] getItems() {
        return table.items;
    }

    private String[] getNames() {
        return table.names;
    }

    private String[] getValues() {
        return table.values;
    }

    private ConverterMap getIndex() {
        return table.index;
    }

    @Override
    public String getName() {
        // Reads the node entry even when the cursor is at a group or item, using the owning node.
        return getNames()[getNodes()[nodeIndex].name];
    }

    @Override
    public boolean hasChildren() {
        // Tests the lastChild link, which is also the head of the group list that moveToFirstGroup
        // and findGroup follow.
        return atNode ? getNodes()[nodeIndex].lastChild != 0 : false;
    }

    @Override
    public boolean hasKind() {
        return atNode ? getNodes()[nodeIndex].kind != 0 : false;
    }

    @Override
    public boolean isEnabled() {
        return atNode ? getNodes()[nodeIndex].enabled : false;
    }

    @Override
    public int getStartPos() {
        // Group is checked before node because a group position still carries the owner's
        // nodeIndex.
        return atGroup
                ? getGroups()[groupIndex].startPos
                : atNode
                ? getNodes()[nodeIndex].startPos
                : getItems()[itemIndex].startPos;
    }

    @Override
    public int getEndPos() {
        return atGroup
                ? getGroups()[groupIndex].endPos
                : atNode ? getNodes()[nodeIndex].endPos : getItems()[itemIndex].endPos;
    }

    @Override
    public String getLocalName() {
        if (atNode) {
            return getNames()[getNodes()[nodeIndex].shortName];
        } else if (atGroup) {
            return getNames()[getGroups()[groupIndex].name];
        } else {
            return getNames()[getItems()[itemIndex].name];
        }
    }

    @Override
    public String getQualifiedName() {
        String prefix;
        String localName;
        if (atNode) {
            prefix = getNames()[getNodes()[nodeIndex].prefix];
            localName = getNames()[getNodes()[nodeIndex].shortName];
        } else if (atGroup) {
            prefix = getNames()[getGroups()[groupIndex].prefix];
            localName = getNames()[getGroups()[groupIndex].name];
        } else {
            return getNames()[getItems()[itemIndex].name];
        }

        // With prefix "a" and local name "b" this returns "a:b"; without a prefix only the local
        // name is returned.
        if (!"".equals(prefix)) {
            return StringHelper.concat(new Object[]{prefix, ':', localName});
        }

        return localName;
    }

    @Override
    public String getNamespaceUri() {
        if (atNode) {
            return getNames()[getNodes()[nodeIndex].namespace];
        } else if (atGroup) {
            return getNames()[getGroups()[groupIndex].namespace];
        } else {
            return StringHelper.Empty;
        }
    }

    @Override
    public SerializationContext getContext() {
        return getRoot();
    }

    @Override
    public int getNodeType() {
        if (atNode) {
            return getNodes()[nodeIndex].type;
        } else if (atGroup) {
            // groups report type 2, items type 3
            return 2;
        } else {
            return 3;
        }
    }

    @Override
    public String getPrefix() {
        if (atNode) {
            return getNames()[getNodes()[nodeIndex].prefix];
        } else if (atGroup) {
            return getNames()[getGroups()[groupIndex].prefix];
        } else {
            return StringHelper.Empty;
        }
    }

    @Override
    public String getValue() {
        int start;
        TextBuilder2[] builderHolder;
        TextBuilder2 builder;
        if (atGroup) {
            return getValues()[getGroups()[groupIndex].valueIndex];
        } else if (!atNode) {
            // Item values are looked up in the names array, not the values array.
            return getNames()[getItems()[itemIndex].value];
        } else {
            switch (getNodes()[nodeIndex].type) {
                // node types 4 to 8 carry their own value
                case 4:
                case 5:
                case 6:
                case 7:
                case 8: {
                    return getValues()[getNodes()[nodeIndex].valueRef];
                }
                default: {
                    // other nodes join the values of the nodes that follow them
                    start = getNodes()[nodeIndex].kind;
                    if (start == 0) {
                        return StringHelper.Empty;
                    } else {
                        // A one-element array serves as an out parameter so collectValues can
                        // create the builder only when it finds text; a builder still null means
                        // no text node matched and an empty string is returned.
                        builderHolder = new TextBuilder2[]{null};
                        collectValues(start, builderHolder);
                        builder = builderHolder[0];
                        return builder == null ? StringHelper.Empty : builder.toString();
                    }
                }
            }
        }
    }

    /**
     * Appends the values of nodes with type 4, 5 or 6 whose indexes lie from start up to, but not
     * including, an end index; types 7 and 8 are skipped even though getValue reads them directly.
     */
    private void collectValues(int start, TextBuilder2[] builder) {
        int node;
        // The end is the current node's first child; failing that, the first child of the nearest
        // following sibling that has one, and failing that, the length of the node array.
        int end = getNodes()[nodeIndex].firstChild;
        if (end == 0) {
            node = nodeIndex;
            do {
                node = getNodes()[node].nextSibling;
                end = getNodes()[node].firstChild;
            } while (end == 0 && node != 0);
            if (end == 0) {
                end = getNodes().length;
            }
        }

        int current = start;
        while (current < end) {
            // Example: start 5, end 9, nodes 5 to 8 of types 4, 1, 6, 7 append the values of nodes
            // 5 and 7 only.
            switch (getNodes()[current].type) {
                case 4:
                case 5:
                case 6: {
                        if (builder[0] == null) {
                            builder[0] = new TextBuilder2();
                        }

                        builder[0].append(getValues()[getNodes()[current].valueRef]);
                        break;
                    }
                default:
                    break;
            }

            current = current + 1;
        }
    }

    @Override
    public String getAltName() {
        return getNames()[getNodes()[nodeIndex].altName];
    }

    @Override
    public CursorBase copy() {
        return new TreeCursor(this);
    }

    // returns 1 when after, 0 when before, 2 when same, 3 when the cursors share no table
    @Override
    public int comparePosition(CursorBase other) {
        // A node orders before its own groups and items: at equal nodeIndex, a node against a
        // group or item gives 0, and a group or item against a node gives 1.
        TreeCursor cursor = other instanceof TreeCursor ? (TreeCursor) other : null;
        if (cursor == null || cursor.table != table) {
            return 3;
        }

        if (nodeIndex > cursor.nodeIndex) {
            return 1;
        } else if (nodeIndex < cursor.nodeIndex) {
            return 0;
        }

        // Groups are compared only with groups by groupIndex; a node-position cursor against a
        // group gives 0.
        if (cursor.atGroup) {
            if (atGroup) {
                if (groupIndex > cursor.groupIndex) {
                    return 1;
                } else if (groupIndex < cursor.groupIndex) {
                    return 0;
                }

                return 2;
            }

            return 0;
        } else if (!cursor.atNode) {
            if (!atNode) {
                if (itemIndex > cursor.itemIndex) {
                    return 1;
                } else if (itemIndex < cursor.itemIndex) {
                    return 0;
                }

                return 2;
            }

            return 0;
        }

        return atNode ? 2 : 1;
    }

    /**
     * Returns the matching group index, or 0 when nothing matches or the cursor is not at a type 1
     * node; 0 is safe as "not found" because it is never a real group.
     */
    private int findGroup(String localName, String namespaceUri) {
        if (!atNode || getNodes()[nodeIndex].type != 1) {
            return 0;
        }

        // The group list starts at the node's lastChild link and continues through each group's
        // nextSibling.
        int group = getNodes()[nodeIndex].lastChild;
        while (group != 0) {
            if (StringHelper.equals(getNames()[getGroups()[group].name], localName)
                    && StringHelper.equals(getNames()[getGroups()[group].namespace], namespaceUri)) {
                return group;
            }

            group = getGroups()[group].nextSibling;
        }

        return 0;
    }

    @Override
    public String getGroupValue(String localName, String namespaceUri) {
        int group = findGroup(localName, namespaceUri);
        return group != 0 ? getValues()[getGroups()[group].valueIndex] : StringHelper.Empty;
    }

    @Override
    public String getItemValue(String name) {
        // Only type 1 nodes are searched, and a missing item gives an empty string rather than
        // null.
        if (!atNode || getNodes()[nodeIndex].type != 1) {
            return StringHelper.Empty;
        }

        // The item list starts at the node's index field; the first item whose name matches wins.
        int item = getNodes()[nodeIndex].index;
        while (item != 0) {
            if (StringHelper.equals(getNames()[getItems()[item].name], name)) {
                return getNames()[getItems()[item].value];
            }

            item = getItems()[item].nextSibling;
        }

        return StringHelper.Empty;
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public boolean isFollowingSiblingOf(CursorBase other) {
        TreeCursor cursor = other instanceof TreeCursor ? (TreeCursor) other : null;
        if (cursor == null || cursor.table != table) {
            return false;
        }

        // Both cursors share an owning node here, so this one counts as following only when the
        // other is at a group or item rather than the node itself.
        if (cursor.nodeIndex == nodeIndex) {
            return !cursor.atNode;
        }

        int node = getNodes()[cursor.nodeIndex].nextSibling;
        // Siblings are taken to have ascending indexes, so a first sibling already above this node
        // ends the search. A next sibling of 0 ends it in the loop below.
        if (node > nodeIndex) {
            return false;
        }

        while (node != 0) {
            if (node == nodeIndex) {
                return true;
            }

            node = getNodes()[node].nextSibling;
        }

        return false;
    }

    @Override
    public boolean isSameNode(CursorBase other) {
        TreeCursor cursor = other instanceof TreeCursor ? (TreeCursor) other : null;
        if (cursor == null || cursor.table != table) {
            return false;
        }

        // The flags must match first, so a node position and an item position with the same
        // nodeIndex are never the same node.
        if (nodeIndex == cursor.nodeIndex && atGroup == cursor.atGroup && atNode == cursor.atNode) {
            if (atGroup) {
                return groupIndex == cursor.groupIndex;
            } else if (!atNode) {
                return itemIndex == cursor.itemIndex;
            }

            return true;
        }

        return false;
    }

    @Override
    public boolean moveTo(CursorBase other) {
        TreeCursor cursor = other instanceof TreeCursor ? (TreeCursor) other : null;
        if (cursor == null || cursor.table != table) {
            return false;
        }

        // Only the position is copied; this cursor keeps its own table, which the check above
        // ensures is the same one.
        nodeIndex = cursor.nodeIndex;
        groupIndex = cursor.groupIndex;
        itemIndex = cursor.itemIndex;
        atNode = cursor.atNode;
        atGroup = cursor.atGroup;
        return true;
    }

    @Override
    public boolean moveToGroup(String localName, String namespaceUri) {
        int group = findGroup(localName, namespaceUri);
        if (group == 0) {
            return false;
        }

        // nodeIndex is left unchanged so the cursor can still reach the owning node.
        groupIndex = group;
        atGroup = true;
        atNode = false;
        return true;
    }

    @Override
    public boolean moveToParent() {
        if (atGroup) {
            return false;
        }

        // Works from nodeIndex, so from a group this returns false but from an item it uses the
        // owning node.
        int node = getNodes()[nodeIndex].parent;
        if (node == 0) {
            return false;
        }

        // Unlike moveToParentNode, the new position is not the parent itself: it takes the
        // parent's nextSibling entry and then that entry's kind field as the node index.
        node = getNodes()[node].nextSibling;
        nodeIndex = getNodes()[node].kind;
        atNode = true;
        return true;
    }

    @Override
    public boolean moveToFirstGroup() {
        if (!atNode) {
            return false;
        }

        int group = getNodes()[nodeIndex].lastChild;
        if (group == 0) {
            return false;
        }

        groupIndex = group;
        atGroup = true;
        atNode = false;
        return true;
    }

    @Override
    public boolean moveToKind() {
        if (!atNode) {
            return false;
        }

        // Follows the kind link, the same field getValue uses as the start of its text scan.
        int kind = getNodes()[nodeIndex].kind;
        if (kind == 0) {
            return false;
        }

        nodeIndex = kind;
        return true;
    }

    // scope 2 accepts only items owned by the current node; any non-zero scope skips items whose value is 2
    private boolean seekChild(int item, int scope) {
        if (item == 0) {
            return false;
        }

        if (scope == 2 && getItems()[item].parent != nodeIndex) {
            return false;
        }

        if (scope != 0 && getItems()[item].value == 2) {
            return false;
        }

        int target = item;
        if (target != 0) {
            jumpTo(target);
            return true;
        }

        return false;
    }

    @Override
    public boolean seekChildren(int scope) {
        if (!atNode) {
            return false;
        }

        // The first item of the node is tried; seekChild then applies the scope filter to that one
        // item only, so a rejected item ends the search without trying its siblings.
        int first = getNodes()[nodeIndex].index;
        return seekChild(first, scope);
    }

    @Override
    public boolean moveToId(String id) {
        if (getIndex().containsKey(id)) {
            // The index maps an id string to a boxed node index, which is unboxed here.
            nodeIndex = (Integer) getIndex().get_Item(id);
            atNode = true;
            atGroup = false;
            return true;
        }

        return false;
    }

    /**
     * Clearing both flags is what marks an item position; nodeIndex stays as the owning node.
     */
    private void jumpTo(int item) {
        atGroup = false;
        atNode = false;
        itemIndex = item;
    }

    @Override
    public boolean moveToName(String name) {
        // Searches the items of nodeIndex whatever the current position, and unlike getItemValue
        // does not require a type 1 node.
        int item = getNodes()[nodeIndex].index;
        if (item == 0) {
            return false;
        }

        do {
            if (StringHelper.equals(getNames()[getItems()[item].name], name)) {
                jumpTo(item);
                return true;
            }

            item = getItems()[item].nextSibling;
        } while (item != 0);

        return false;
    }

    @Override
    public boolean moveToFirstChild() {
        if (atGroup) {
            return false;
        }

        // Only a group position is refused, so from an item this moves to the owning node's first
        // child.
        int child = getNodes()[nodeIndex].firstChild;
        if (child == 0) {
            return false;
        }

        nodeIndex = child;
        atNode = true;
        return true;
    }

    @Override
    public boolean moveToNextGroup() {
        if (!atGroup) {
            return false;
        }

        int next = getGroups()[groupIndex].nextSibling;
        if (next == 0) {
            return false;
        }

        groupIndex = next;
        return true;
    }

    @Override
    public boolean seekNextItem(int scope) {
        if (atGroup || atNode) {
            return false;
        }

        return seekChild(getItems()[itemIndex].nextSibling, scope);
    }

    @Override
    public boolean moveToNext() {
        // From a group or item this returns to the owning node and reports success without
        // stepping to a sibling.
        if (!atNode) {
            atNode = true;
            atGroup = false;
            return true;
        }

        int next = getNodes()[nodeIndex].nextSibling;
        if (next == 0) {
            return false;
        }

        nodeIndex = next;
        return true;
    }

    @Override
    public boolean moveToParentNode() {
        if (atGroup) {
            return false;
        }

        int parent = getNodes()[nodeIndex].parent;
        if (parent == 0) {
            return false;
        }

        nodeIndex = parent;
        atNode = true;
        return true;
    }

    @Override
    public void moveToRoot() {
        // Node 1 is the root because index 0 marks a missing link.
        nodeIndex = 1;
        atNode = true;
        atGroup = false;
    }

    @Override
    public Object deepClone() {
        // Returns a new cursor on the same table with the same position.
        return copy();
    }
}
