/*
 * Implements the same cursor navigation as DocumentNavigator over a compact table. Its element and
 * attribute records store integer indices into shared name and value string arrays instead of
 * strings. The cursor is again an element index with two flags, 0 meaning none and 1 the root, and
 * a namespace position is the case where both flags are clear. Namespace records are
 * NavigatorState instances whose link fields are reused for namespace data. Every read goes
 * through the getters, so clones sharing the table see the same arrays. Two cursors are comparable
 * only when they hold the very same table object.
 */
package com.belvovio.signature.internal.c.a.i.internal.xsd;

import com.belvovio.signature.internal.collections6.HashTable;
import com.belvovio.signature.internal.encoding.TextBuilder2;

class TableNavigator extends NavigatorBase implements Navigable {
    /**
     * Holds the NodeData table; every getter below reads its arrays from here. Its reference
     * identity decides whether two navigators are comparable.
     */
    private NodeData nameTable;
    private boolean inElement;
    private boolean inAttribute;
    private int elementIndex;
    private int attributeIndex;
    private int namespaceIndex;

    public TableNavigator(NodeData table) {
        // moveToRoot only sets cursor fields, so it can run before the table is stored.
        this.moveToRoot();
        this.nameTable = table;
    }

    /**
     * Shares the table by reference and copies the five cursor fields, so the clone moves
     * independently.
     */
    public TableNavigator(TableNavigator other) {
        this.nameTable = other.nameTable;

        this.inElement = other.inElement;
        this.inAttribute = other.inAttribute;
        this.elementIndex = other.elementIndex;
        this.attributeIndex = other.attributeIndex;
        this.namespaceIndex = other.namespaceIndex;
    }

    private NameTable getNameTable() {
        return this.nameTable.nameTable;
    }

    private IndexedElementRecord[] getElements() {
        return this.nameTable.elements;
    }

    private IndexedAttributeRecord[] getAttributes() {
        return this.nameTable.attributes;
    }

    /**
     * Namespace records reuse NavigatorState fields. parent is the owning element and nextSibling
     * the next namespace. firstChild is the prefix name index and lastChild the URI name index.
     * firstAttribute holds the line number and firstNamespace the line position.
     */
    private NavigatorState[] getNamespaces() {
        return this.nameTable.namespaces;
    }

    /**
     * Names, prefixes, URIs, base URIs and xml:lang strings are looked up here by the indices
     * stored in the records.
     */
    private String[] getNames() {
        return this.nameTable.names;
    }

    /**
     * Attribute values and element values are looked up here by index.
     */
    private String[] getValues() {
        return this.nameTable.values;
    }

    private HashTable getNameIndex() {
        return this.nameTable.nameIndex;
    }

    @Override
    public String getBaseUri() {
        // Uses the owning element's base URI also when on an attribute or namespace, since
        // elementIndex keeps naming it.
        return this.getNames()[this.getElements()[this.elementIndex].baseUri];
    }

    @Override
    public boolean hasAttributes() {
        return (this.inElement) ? (this.getElements()[this.elementIndex].firstAttribute != 0) : false;
    }

    @Override
    public boolean hasChildren() {
        return (this.inElement) ? (this.getElements()[this.elementIndex].firstChild != 0) : false;
    }

    @Override
    public boolean isEmptyElement() {
        return (this.inElement) ? (this.getElements()[this.elementIndex].isEmptyElement) : false;
    }

    @Override
    public int getLineNumber() {
        // Namespace positions report their own line data, taken from the reused NavigatorState
        // fields.
        return (this.inAttribute) ? (this.getAttributes()[this.attributeIndex].lineNumber) : (this.inElement) ? (this.getElements()[this.elementIndex].lineNumber) : this.getNamespaces()[this.namespaceIndex].firstAttribute;
    }

    @Override
    public int getLinePosition() {
        return (this.inAttribute) ? (this.getAttributes()[this.attributeIndex].linePosition) : (this.inElement) ? (this.getElements()[this.elementIndex].linePosition) : this.getNamespaces()[this.namespaceIndex].firstNamespace;
    }

    @Override
    public String getLocalName() {
        if (this.inElement) {
            return this.getNames()[this.getElements()[this.elementIndex].localName];
        } else if (this.inAttribute) {
            return this.getNames()[this.getAttributes()[this.attributeIndex].localName];
        } else {
            // On a namespace, the prefix is returned as the local name.
            return this.getNames()[this.getNamespaces()[this.namespaceIndex].firstChild];
        }
    }

    @Override
    public String getName() {
        String prefix;
        String localName;
        if (this.inElement) {
            prefix = this.getNames()[this.getElements()[this.elementIndex].prefix];
            localName = this.getNames()[this.getElements()[this.elementIndex].localName];
        } else if (this.inAttribute) {
            prefix = this.getNames()[this.getAttributes()[this.attributeIndex].prefix];
            localName = this.getNames()[this.getAttributes()[this.attributeIndex].localName];
        } else {
            return this.getNames()[this.getNamespaces()[this.namespaceIndex].firstChild];
        }

        // An empty prefix leaves the bare local name. Any other prefix is joined to it with a
        // colon.
        if (!"".equals(prefix)) {
            return com.belvovio.signature.internal.array.StringFormatter.concat(new Object[]{prefix, Character.valueOf(':'), localName});
        }

        return localName;
    }

    @Override
    public String getNamespaceUri() {
        if (this.inElement) {
            return this.getNames()[this.getElements()[this.elementIndex].namespaceUri];
        } else if (this.inAttribute) {
            return this.getNames()[this.getAttributes()[this.attributeIndex].namespaceUri];
        } else {
            return com.belvovio.signature.internal.array.StringFormatter.EMPTY;
        }
    }

    @Override
    public NameTable nameTable() {
        return this.getNameTable();
    }

    @Override
    public int getNodeType() {
        // Elements read their stored type. Attribute positions report 2 and namespace positions 3.
        if (this.inElement) {
            return this.getElements()[this.elementIndex].nodeType;
        } else if (this.inAttribute) {
            return 2;
        } else {
            return 3;
        }
    }

    @Override
    public String getPrefix() {
        if (this.inElement) {
            return this.getNames()[this.getElements()[this.elementIndex].prefix];
        } else if (this.inAttribute) {
            return this.getNames()[this.getAttributes()[this.attributeIndex].prefix];
        } else {
            return com.belvovio.signature.internal.array.StringFormatter.EMPTY;
        }
    }

    /**
     * Attributes read the values array and namespaces read their URI from names. Elements of types
     * 4 to 8 return their own value. Other elements concatenate types 4 to 6 found in their
     * descendant range through collectText.
     */
    @Override
    public String getValue() {
        if (this.inAttribute) {
            return this.getValues()[this.getAttributes()[this.attributeIndex].value];
        } else if (!this.inElement) {
            return this.getNames()[this.getNamespaces()[this.namespaceIndex].lastChild];
        } else {
            switch (this.getElements()[this.elementIndex].nodeType) {
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                    return this.getValues()[this.getElements()[this.elementIndex].value];

                default:
                    int startChild = this.getElements()[this.elementIndex].firstChild;

                    if (startChild == 0) {
                        return com.belvovio.signature.internal.array.StringFormatter.EMPTY;
                    }

                    // The one-slot array lets collectText create the builder only when a matching
                    // record exists. An element whose children include no matching record returns
                    // the empty string without allocating.
                    TextBuilder2[] textBuilder = new TextBuilder2[] { null };
                    this.collectText(startChild, textBuilder);
                    TextBuilder2 textBuilder2 = textBuilder[0];

                    return (textBuilder2 != null) ? textBuilder2.toString() : com.belvovio.signature.internal.array.StringFormatter.EMPTY;
            }
        }
    }

    // appends the text nodes from startChild up to the end of the current element; the builder is created on first text
    private void collectText(int startChild, TextBuilder2[] textBuilder) {
        // The end index is this element's next sibling or, failing that, the next sibling of the
        // nearest ancestor that has one. For example, element 5 with no next sibling, whose parent
        // 2 has next sibling 9, scans from its first child through index 8.
        int endChild = this.getElements()[this.elementIndex].nextSibling;

        if (endChild == 0) {
            int walk = this.elementIndex;
            do
            {
                walk = this.getElements()[walk].parent;
                endChild = this.getElements()[walk].nextSibling;
            }
            while (endChild == 0 && walk != 0);

            // No such ancestor exists, so the range runs to the last record in the array.
            if (endChild == 0) {
                endChild = this.getElements().length;
            }
        }

        int scan = startChild;

        // Every index in the range is visited, so matching values nested under deeper records are
        // collected in array order.
        for (; scan < endChild; scan++) {
            switch (this.getElements()[scan].nodeType) {
                case 4:
                case 5:
                case 6:
                    if (textBuilder[0] == null) {
                        textBuilder[0] = new TextBuilder2();
                    }
                    textBuilder[0].append(this.getValues()[this.getElements()[scan].value]);
                    break;
            }
        }
    }

    @Override
    public String getXmlLang() {
        return this.getNames()[this.getElements()[this.elementIndex].xmlLang];
    }

    @Override
    public NavigatorBase cloneNavigator() {
        return new TableNavigator(this);
    }

    /**
     * Orders as DocumentNavigator does: element index first, then an element before its own
     * attributes and namespaces. It returns 0 when this cursor comes first, 1 when after, and 2 at
     * the same node. It returns 3 when the other is not a TableNavigator over this table.
     */
    @Override
    public int comparePosition(NavigatorBase nav) {
        TableNavigator that = (nav instanceof TableNavigator) ? (TableNavigator) nav : null;

        if (that == null || that.nameTable != this.nameTable) {
            return 3;
        } else if (this.elementIndex > that.elementIndex) {
            return 1;
        } else if (this.elementIndex < that.elementIndex) {
            return 0;
        } else if (that.inAttribute) {
            if (this.inAttribute) {
                if (this.attributeIndex > that.attributeIndex) {
                    return 1;
                } else if (this.attributeIndex < that.attributeIndex) {
                    return 0;
                } else {
                    return 2;
                }
            } else {
                return 0;
            }
        } else if (!that.inElement) {
            // if compared node is namespace
            if (!this.inElement) {
                if (this.namespaceIndex > that.namespaceIndex) {
                    return 1;
                } else if (this.namespaceIndex < that.namespaceIndex) {
                    return 0;
                } else {
                    return 2;
                }
            } else {
                return 0;
            }
        } else {
            return this.inElement ? 2 : 1;
        }
    }
    /**
     * Returns the first attribute of the current type-1 element whose resolved local name and
     * namespace URI equal the arguments. It returns 0 otherwise, which works as not found since
     * real attribute links are nonzero.
     */
    private int findAttributeIndex(String localName, String namespaceUri) {
        if (this.inElement) {
            if (this.getElements()[this.elementIndex].nodeType == 1) {
                for (int x = this.getElements()[this.elementIndex].firstAttribute; x != 0; x = this.getAttributes()[x].nextAttribute) {
                    //find by localName and namespaceURI
                    if (com.belvovio.signature.internal.array.StringFormatter.areEqual(this.getNames()[this.getAttributes()[x].localName], localName) && com.belvovio.signature.internal.array.StringFormatter.areEqual(this.getNames()[this.getAttributes()[x].namespaceUri], namespaceUri)) {
                        return x;
                    }
                }
            }
        }

        return 0;
    }

    @Override
    public String getAttribute(String localName, String namespaceureURI) {
        int index = this.findAttributeIndex(localName, namespaceureURI);

        // An attribute that is not found reads as the empty string.
        return (index != 0) ? this.getValues()[this.getAttributes()[index].value] : com.belvovio.signature.internal.array.StringFormatter.EMPTY;
    }

    @Override
    public String getNamespace(String prefix) {
        if (this.inElement) {
            if (this.getElements()[this.elementIndex].nodeType == 1) {
                // Walks the element's namespace chain through nextSibling, comparing prefixes
                // resolved from firstChild. The first match returns the URI resolved from
                // lastChild.
                int x = this.getElements()[this.elementIndex].firstNamespace;

                while (x != 0) {
                    if (com.belvovio.signature.internal.array.StringFormatter.areEqual(this.getNames()[this.getNamespaces()[x].firstChild], prefix)) {
                        return this.getNames()[this.getNamespaces()[x].lastChild];
                    }

                    x = this.getNamespaces()[x].nextSibling;
                }
            }
        }

        return com.belvovio.signature.internal.array.StringFormatter.EMPTY;
    }

    @Override
    public boolean hasLineInfo() {
        return true;
    }

    @Override
    public boolean isDescendant(NavigatorBase nav) {
        TableNavigator that = (nav instanceof TableNavigator) ? (TableNavigator) nav : null;

        if (that == null || that.nameTable != this.nameTable) {
            return false;
        } else if (that.elementIndex == this.elementIndex) {
            return !that.inElement;
        } else {
            int x = this.getElements()[that.elementIndex].parent;

            // The early exit relies on ancestors having lower indices than their descendants. For
            // example, this at 6 and the other's parent at 4 returns false at once without
            // climbing.
            if (x < this.elementIndex) {
                return false;
            }

            while (x != 0) {
                if (x == this.elementIndex) {
                    return true;
                }
                x = this.getElements()[x].parent;
            }

            return false;
        }
    }

    @Override
    public boolean isSamePosition(NavigatorBase nav) {
        TableNavigator that = (nav instanceof TableNavigator) ? (TableNavigator) nav : null;

        if (that == null || that.nameTable != this.nameTable) {
            return false;
        } else if ((this.elementIndex == that.elementIndex) && (this.inAttribute == that.inAttribute) && (this.inElement == that.inElement)) {
            if (this.inAttribute) {
                return this.attributeIndex == that.attributeIndex;
            } else if (!this.inElement) {
                return this.namespaceIndex == that.namespaceIndex;
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    @Override
    public boolean moveTo(NavigatorBase nav) {
        // Copies all cursor fields from another TableNavigator on the same table. Otherwise
        // nothing changes and false is returned.
        TableNavigator that = (nav instanceof TableNavigator) ? (TableNavigator) nav : null;

        if (that == null || that.nameTable != this.nameTable) {
            return false;
        }

        this.elementIndex = that.elementIndex;
        this.attributeIndex = that.attributeIndex;
        this.namespaceIndex = that.namespaceIndex;

        this.inElement = that.inElement;
        this.inAttribute = that.inAttribute;

        return true;
    }

    @Override
    public boolean moveToAttribute(String localName, String namespaceURI) {
        int index1 = findAttributeIndex(localName, namespaceURI);

        if (index1 == 0) {
            return false;
        }

        this.attributeIndex = index1;
        this.inAttribute = true;
        this.inElement = false;
        return true;
    }

    @Override
    public boolean moveToFirst() {
        if (this.inAttribute) {
            return false;
        }

        // A previousSibling of 0 means the cursor is already first, so nothing moves.
        int root = this.getElements()[this.elementIndex].previousSibling;

        if (root == 0) {
            return false;
        }

        // the first sibling is the first child of the parent
        root = this.getElements()[root].parent;
        // For example, with siblings 4, 7 and 9 under parent 3, starting from 9 the previous link
        // 7 leads to parent 3 and then to its firstChild 4.
        this.elementIndex = this.getElements()[root].firstChild;
        this.inElement = true;
        return true;
    }

    @Override
    public boolean moveToFirstAttribute() {
        if (!this.inElement) {
            return false;
        }

        int ia = this.getElements()[this.elementIndex].firstAttribute;

        if (ia == 0) {
            return false;
        }

        this.attributeIndex = ia;
        this.inAttribute = true;
        this.inElement = false;
        return true;
    }

    @Override
    public boolean moveToFirstChild() {
        if (!this.inElement) {
            return false;
        }

        int x = this.getElements()[this.elementIndex].firstChild;

        if (x == 0) {
            return false;
        }

        // inElement is already true here, so only the index changes.
        this.elementIndex = x;
        return true;
    }

    // navigation 2 accepts only namespaces declared on the current element; any nonzero value skips the xml namespace
    private boolean moveToNamespaceIndex(int x, int navigation) {
        if (x == 0)
            return false;

        // parent holds the owning element. With mode 2, the first record owned elsewhere ends the
        // move with false rather than being passed over.
        if (navigation == 2 && this.getNamespaces()[x].parent != this.elementIndex)
            return false;

        // lastChild is the URI's index in names, so this check compares that index with 2 instead
        // of comparing strings.
        if (navigation != 0 && this.getNamespaces()[x].lastChild == 2)
            return false;

        if (x != 0) {
            this.setNamespaceIndex(x);
            return true;
        } else
            return false;
    }

    @Override
    public boolean moveToFirstNamespace(int navigation) {
        if (!this.inElement)
            return false;

        return this.moveToNamespaceIndex(this.getElements()[this.elementIndex].firstNamespace, navigation);
    }

    @Override
    public boolean moveToId(String ln) {
        // The id index maps an id to a boxed element index. An unknown id leaves the cursor
        // unchanged.
        if (this.getNameIndex().containsKey(ln)) {
            this.elementIndex = (Integer) this.getNameIndex().lookup(ln);
            this.inElement = true;
            this.inAttribute = false;
            return true;
        } else return false;
    }

    /**
     * Clearing both flags is what marks a namespace position, while elementIndex keeps the owner.
     */
    private void setNamespaceIndex(int index) {
        this.inAttribute = false;
        this.inElement = false;
        this.namespaceIndex = index;
    }

    @Override
    public boolean moveToNamespace(String prefix) {
        // Uses the element at elementIndex whatever the cursor kind, following nextSibling links
        // and matching the prefix resolved from firstChild.
        int x = this.getElements()[this.elementIndex].firstNamespace;

        if (x == 0) {
            return false;
        }

        while (x != 0) {
            if (com.belvovio.signature.internal.array.StringFormatter.areEqual(this.getNames()[this.getNamespaces()[x].firstChild], prefix)) {
                this.setNamespaceIndex(x);
                return true;
            }
            x = this.getNamespaces()[x].nextSibling;
        }
        return false;
    }

    @Override
    public boolean moveToNext() {
        if (this.inAttribute) {
            return false;
        }

        int child = this.getElements()[this.elementIndex].nextSibling;

        if (child == 0) {
            return false;
        }

        this.elementIndex = child;
        this.inElement = true;
        return true;
    }

    @Override
    public boolean moveToNextAttribute() {
        if (!this.inAttribute) {
            return false;
        }

        // The attribute chain ends at link 0, leaving the cursor on the last attribute.
        int attr = this.getAttributes()[this.attributeIndex].nextAttribute;

        if (attr == 0) {
            return false;
        }

        this.attributeIndex = attr;
        return true;
    }

    @Override
    public boolean moveToNextNamespace(int navigation) {
        // Only valid from a namespace position. It continues along nextSibling with the same mode
        // checks as moveToFirstNamespace.
        if (this.inAttribute || this.inElement) {
            return false;
        }

        return this.moveToNamespaceIndex(this.getNamespaces()[this.namespaceIndex].nextSibling, navigation);
    }

    @Override
    public boolean moveToParent() {
        // From an attribute or namespace, only the flags change, returning to the owning element.
        // From an element, the parent link is followed, and the root's parent of 0 gives false.
        if (!this.inElement) {
            this.inElement = true;
            this.inAttribute = false;
            return true;
        } else {
            int sibling = this.getElements()[this.elementIndex].parent;

            if (sibling == 0) {
                return false;
            } else {
                this.elementIndex = sibling;
                return true;
            }
        }
    }

    @Override
    public boolean moveToPrevious() {
        if (this.inAttribute) {
            return false;
        }

        int child = this.getElements()[this.elementIndex].previousSibling;

        if (child == 0) {
            return false;
        }

        this.elementIndex = child;
        this.inElement = true;
        return true;
    }

    @Override
    public void moveToRoot() {
        // Index 1 is the root element record.
        this.elementIndex = 1;
        this.inElement = true;
        this.inAttribute = false;
    }

    @Override
    public Object deepClone() {
        return cloneNavigator();
    }
}
