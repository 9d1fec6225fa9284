/*
 * Implements a cursor over a parsed document stored as parallel record arrays for elements,
 * attributes and namespace declarations. The records link to each other by integer indices, where
 * 0 means none and the root element sits at index 1. The cursor state is an element index plus two
 * flags, and a namespace position is the case where both flags are clear. While the cursor is on
 * an attribute or namespace, elementIndex keeps naming the owning element, which is how
 * moveToParent returns to it. The move methods return false without changing the cursor when the
 * link they need is 0 or the cursor is on the wrong kind of node. Clones share the arrays and copy
 * only the cursor fields, so several cursors can move independently over the same data.
 */
package com.belvovio.signature.internal.c.a.i.internal.xsd;

import com.belvovio.signature.internal.collections6.HashTable;
import com.belvovio.signature.internal.encoding.TextBuilder2;

class DocumentNavigator extends NavigatorBase implements Navigable {
    /**
     * Element records addressed by index. A link of 0 means none, index 1 is the root that
     * moveToRoot selects, and the ancestor walk in getValue can read the record at index 0.
     */
    private ElementRecord[] elements;
    private AttributeRecord[] attributes;
    private NamespaceRecord[] namespaces;
    /**
     * Maps an id string to a boxed element index for moveToId.
     */
    private HashTable names;
    private NameTable nameTable;
    private XmlDocument2 document;

    /**
     * inElement marks an element, inAttribute marks the attribute at attributeIndex, and neither
     * marks the namespace at namespaceIndex. No method here sets both flags.
     */
    private boolean inElement;
    private boolean inAttribute;
    /**
     * Stays on the owning element while the cursor is on one of its attributes or namespaces.
     */
    private int elementIndex;
    private int attributeIndex;
    private int namespaceIndex;

    /**
     * Reused across getValue calls on this instance. The copy constructor does not carry it over,
     * so each clone builds its own.
     */
    private TextBuilder2 textBuilder;

    public DocumentNavigator(XmlDocument2 document, NameTable nameTable, ElementRecord[] elements, AttributeRecord[] attributes, NamespaceRecord[] namespaces, HashTable names) {
        this.elements = elements;
        this.attributes = attributes;
        this.namespaces = namespaces;
        this.names = names;
        this.nameTable = nameTable;

        // moveToRoot only sets cursor fields, so it can run before document is assigned.
        this.moveToRoot();
        this.document = document;
    }

    /**
     * The arrays and document are shared by reference. The position fields are then overwritten,
     * replacing the root position set by the delegated constructor.
     */
    public DocumentNavigator(DocumentNavigator other) {
        this(other.document, other.nameTable, other.elements, other.attributes, other.namespaces, other.names);

        this.inElement = other.inElement;
        this.inAttribute = other.inAttribute;
        this.elementIndex = other.elementIndex;
        this.attributeIndex = other.attributeIndex;
        this.namespaceIndex = other.namespaceIndex;
    }

    /**
     * Sets only the name table; the arrays and document stay null. Navigation members therefore
     * need an instance built by one of the other constructors.
     */
    DocumentNavigator(NameTable nameTable) { this.nameTable = nameTable; }

    @Override
    public String getBaseUri() {
        // Base URI comes from the element record even when the cursor is on one of its attributes
        // or namespaces, because elementIndex still names the owner.
        return this.elements[this.elementIndex].baseUri;
    }

    @Override
    public boolean hasAttributes() {
        // Attribute and namespace positions report false here, as do hasChildren and
        // isEmptyElement below.
        return (this.inElement) ? (this.elements[this.elementIndex].firstAttribute != 0) : false;

    }

    @Override
    public boolean hasChildren() {
        return (this.inElement) ? (this.elements[this.elementIndex].firstChild != 0) : false;

    }

    @Override
    public boolean isEmptyElement() {
        return (this.inElement) ? (this.elements[this.elementIndex].isEmptyElement) : false;

    }

    @Override
    public int getLineNumber() {
        // Namespace positions fall through to the owning element's line data, since only
        // attributes carry their own.
        return (this.inAttribute) ? (this.attributes[this.attributeIndex].lineNumber) : (this.elements[this.elementIndex].lineNumber);

    }

    @Override
    public int getLinePosition() {
        return (this.inAttribute) ? (this.attributes[this.attributeIndex].linePosition) : (this.elements[this.elementIndex].linePosition);
    }

    @Override
    public String getLocalName() {
        if (this.inElement) {
            return this.elements[this.elementIndex].localName;
        } else if (this.inAttribute) {
            return this.attributes[this.attributeIndex].localName;
        } else {
            // On a namespace, the prefix serves as the local name.
            return this.namespaces[this.namespaceIndex].prefix;
        }
    }

    @Override
    public String getName() {
        String prefix;
        String localName;
        if (this.inElement) {
            prefix = this.elements[this.elementIndex].prefix;
            localName = this.elements[this.elementIndex].localName;
        } else if (this.inAttribute) {
            prefix = this.attributes[this.attributeIndex].prefix;
            localName = this.attributes[this.attributeIndex].localName;
        } else {
            // A namespace's qualified name is its prefix alone, with no colon.
            return this.namespaces[this.namespaceIndex].prefix;
        }

        // An empty prefix gives the bare local name. Otherwise prefix p and local name item give
        // p:item.
        if (!"".equals(prefix)) {
            return com.belvovio.signature.internal.array.StringFormatter.concat(new Object[]{prefix, Character.valueOf(':'), localName});
        }

        return localName;
    }

    @Override
    public String getNamespaceUri() {
        if (this.inElement) {
            return this.elements[this.elementIndex].namespaceUri;
        } else if (this.inAttribute) {
            return this.attributes[this.attributeIndex].namespaceUri;
        } else {
            return com.belvovio.signature.internal.array.StringFormatter.EMPTY;
        }
    }

    @Override
    public NameTable nameTable() {
        return this.nameTable;
    }

    @Override
    public int getNodeType() {
        // Elements carry their own node type. Attribute positions report 2 and namespace positions
        // 3.
        if (this.inElement) {
            return this.elements[this.elementIndex].nodeType;
        } else if (this.inAttribute) {
            return 2;
        } else {
            return 3;
        }
    }

    @Override
    public String getPrefix() {
        if (this.inElement) {
            return this.elements[this.elementIndex].prefix;
        } else if (this.inAttribute) {
            return this.attributes[this.attributeIndex].prefix;
        } else {
            return com.belvovio.signature.internal.array.StringFormatter.EMPTY;
        }
    }

    /**
     * Attributes return their value and namespaces their URI. Elements of node types 4 to 8 return
     * their own stored value. Every other element concatenates the values of records of types 4, 5
     * and 6 in the index range covering its descendants.
     */
    @Override
    public String getValue() {
        if (this.inAttribute) {
            return this.attributes[this.attributeIndex].value;
        }
        else if (!this.inElement) {
            return this.namespaces[this.namespaceIndex].namespaceUri;
        } else {
            switch (this.elements[this.elementIndex].nodeType) {
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                    return this.elements[this.elementIndex].value;

                default:
                    int startChild = this.elements[this.elementIndex].firstChild;

                    // A childless element yields the empty string without touching the builder.
                    if (startChild == 0) {
                        return com.belvovio.signature.internal.array.StringFormatter.EMPTY;
                    }

                    // The builder is created once and cleared with setLength(0) on later calls, so
                    // the previous result does not leak into this one.
                    if (this.textBuilder == null) {
                        this.textBuilder = new TextBuilder2();
                    } else {
                        this.textBuilder.setLength(0);
                    }

                    // The scan runs from firstChild up to the first index past this element's
                    // subtree. This assumes descendants are stored contiguously right after their
                    // element.
                    int endChild = this.elements[this.elementIndex].nextSibling;

                    // without a next sibling, the text ends at the next sibling of the nearest ancestor that has one
                    if (endChild == 0) {
                        int walk = this.elementIndex;
                        do
                        {
                            walk = this.elements[walk].parent;
                            endChild = this.elements[walk].nextSibling;
                        }
                        while (endChild == 0 && walk != 0);

                        // The walk reached index 0 with every next-sibling link 0, so the range
                        // runs to the last record in the array.
                        if (endChild == 0) {
                            endChild = this.elements.length;
                        }
                    }

                    int scan = startChild;
                    // Records of other types are skipped, but the records after them are still
                    // visited because the loop steps through every index in the range.
                    for (; scan < endChild; ++scan) {
                        switch (this.elements[scan].nodeType) {
                            case 4:
                            case 5:
                            case 6:
                                this.textBuilder.append(this.elements[scan].value);
                                break;
                        }
                    }
                    return this.textBuilder.toString();
            }
        }
    }

    @Override
    public String getXmlLang() {
        return this.elements[this.elementIndex].xmlLang;
    }

    @Override
    public NavigatorBase cloneNavigator() {
        // The clone shares the arrays and starts at this cursor's position.
        return new DocumentNavigator(this);
    }

    /**
     * Orders first by element index, a lower index counting as earlier. It returns 0 when this
     * cursor comes first, 1 when it comes after, and 2 at the same node. It returns 3 when the
     * other is not a DocumentNavigator on the same document. At one element, the element itself
     * comes before its attributes and namespaces. For example, this on attribute 5 and the other
     * on attribute 7 of the same element gives 0.
     */
    @Override
    public int comparePosition(NavigatorBase nav) {
        DocumentNavigator that = (nav instanceof DocumentNavigator) ? (DocumentNavigator) nav : null;

        if (that == null || that.document != this.document) {
            return 3;
        } else if (this.elementIndex > that.elementIndex) {
            return 1;
        } else if (this.elementIndex < that.elementIndex) {
            return 0;
        }
        else if (that.inAttribute) {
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
        }
        else if (!that.inElement) {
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
     * Walks the current element's attribute chain and returns the first attribute whose local name
     * and namespace URI both match. It returns 0 when nothing matches or the cursor is not on a
     * node of type 1; 0 can mean not found because real attribute links are nonzero.
     */
    private int findAttributeIndex(String localName, String namespaceURI) {
        if (this.inElement && this.elements[this.elementIndex].nodeType == 1) {
            for (int x = this.elements[this.elementIndex].firstAttribute; x != 0; x = this.attributes[x].nextAttribute) {
                //find by localName and namespaceURI
                if (com.belvovio.signature.internal.array.StringFormatter.areEqual(this.attributes[x].localName, localName) && com.belvovio.signature.internal.array.StringFormatter.areEqual(this.attributes[x].namespaceUri, namespaceURI)) {
                    return x;
                }
            }
        }

        return 0;
    }

    @Override
    public String getAttribute(String localName, String namespaceureURI) {
        int index = this.findAttributeIndex(localName, namespaceureURI);

        // A missing attribute reads as the empty string, the same as an attribute whose value is
        // empty.
        return (index != 0) ? this.attributes[index].value : com.belvovio.signature.internal.array.StringFormatter.EMPTY;
    }

    @Override
    public String getNamespace(String prefix) {
        // Only namespaces linked from the current element are searched, and the first matching
        // prefix wins. No match, or a non-element cursor, gives the empty string.
        if (this.inElement) {
            if (this.elements[this.elementIndex].nodeType == 1) {
                int x = this.elements[this.elementIndex].firstNamespace;

                while (x != 0) {
                    if (com.belvovio.signature.internal.array.StringFormatter.areEqual(this.namespaces[x].prefix, prefix)) {
                        return this.namespaces[x].namespaceUri;
                    }

                    x = this.namespaces[x].nextNamespace;
                }
            }
        }

        return com.belvovio.signature.internal.array.StringFormatter.EMPTY;
    }

    @Override
    public boolean hasLineInfo() {
        // Every record stores line data, so this is constant.
        return true;
    }

    @Override
    public boolean isDescendant(NavigatorBase nav) {
        DocumentNavigator that = (nav instanceof DocumentNavigator) ? (DocumentNavigator) nav : null;

        // A different navigator type or document is never a descendant.
        if (that == null || that.document != this.document) {
            return false;
        } else if (that.elementIndex == this.elementIndex) {
            return !that.inElement;
        } else {
            int x = this.elements[that.elementIndex].parent;
            while (x != 0) {
                if (x == this.elementIndex) {
                    return true;
                }
                x = this.elements[x].parent;
            }
            return false;
        }
    }

    @Override
    public boolean isSamePosition(NavigatorBase nav) {
        DocumentNavigator that = (nav instanceof DocumentNavigator) ? (DocumentNavigator) nav : null;

        if (that == null || that.document != this.document)
            return false;

        // Positions match only when the element index and both flags agree. Then the attribute or
        // namespace index decides for those kinds, and stale indices of other kinds are ignored.
        if (this.elementIndex == that.elementIndex && this.inAttribute == that.inAttribute && this.inElement == that.inElement) {
            if (this.inAttribute) {
                return this.attributeIndex == that.attributeIndex;
            } else if (!this.inElement) {
                return this.namespaceIndex == that.namespaceIndex;
            } else {
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean moveTo(NavigatorBase nav) {
        // Copies all five cursor fields from another navigator over the same document. A different
        // type or document leaves this cursor unchanged and returns false.
        DocumentNavigator that = (nav instanceof DocumentNavigator) ? (DocumentNavigator) nav : null;
        if (that == null || that.document != this.document)
            return false;

        this.elementIndex = that.elementIndex;
        this.attributeIndex = that.attributeIndex;
        this.namespaceIndex = that.namespaceIndex;
        this.inElement = that.inElement;
        this.inAttribute = that.inAttribute;

        return true;
    }

    @Override
    public boolean moveToAttribute(String localName, String namespaceURI) {
        int index = this.findAttributeIndex(localName, namespaceURI);
        if (index == 0)
            return false;

        this.attributeIndex = index;
        this.inAttribute = true;
        this.inElement = false;
        return true;
    }

    @Override
    public boolean moveToFirst() {
        // Follows previousSibling links back to the first sibling. It returns false on an
        // attribute or when already first. From a namespace position, the owning element's
        // siblings are used.
        if (this.inAttribute)
            return false;

        int root = this.elements[this.elementIndex].previousSibling;
        if (root == 0)
            return false;

        while (root != 0) {
            this.elementIndex = root;
            root = this.elements[root].previousSibling;
        }
        this.inElement = true;
        return true;
    }

    @Override
    public boolean moveToFirstAttribute() {
        if (!this.inElement)
            return false;

        int ia = this.elements[this.elementIndex].firstAttribute;
        if (ia == 0)
            return false;

        this.attributeIndex = ia;
        this.inAttribute = true;
        this.inElement = false;

        return true;
    }

    @Override
    public boolean moveToFirstChild() {
        if (!this.inElement)
            return false;

        int x = this.elements[this.elementIndex].firstChild;
        if (x == 0) {
            return false;
        }

        // The flags stay as they are, since inElement is already required to be true.
        this.elementIndex = x;
        return true;
    }

    // navigation 2 accepts only namespaces declared on the current element; any nonzero value skips the xml namespace
    private boolean moveToNamespaceIndex(int x, int navigation) {
        if (x == 0)
            return false;

        // ownerElement names the declaring element. With mode 2, the first record owned by another
        // element ends the move with false rather than being passed over.
        if (navigation == 2 && this.namespaces[x].ownerElement != this.elementIndex)
            return false;

        if (navigation != 0 && "http://www.w3.org/XML/1998/namespace".equals(this.namespaces[x].namespaceUri))
            return false;

        if (x != 0) {
            this.setNamespaceIndex(x);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean moveToFirstNamespace(int navigation) {
        if (!this.inElement)
            return false;

        return this.moveToNamespaceIndex(this.elements[this.elementIndex].firstNamespace, navigation);
    }

    @Override
    public boolean moveToId(String ln) {
        // A known id moves to its element index, unboxed from the table value. An unknown id
        // leaves the cursor where it was.
        if (this.names.containsKey(ln)) {
            this.elementIndex = (Integer) this.names.lookup(ln);
            this.inElement = true;
            this.inAttribute = false;

            return true;
        } else return false;
    }

    private void setNamespaceIndex(int index) {
        this.inAttribute = false;
        this.inElement = false;
        this.namespaceIndex = index;
    }

    @Override
    public boolean moveToNamespace(String prefix) {
        // Reads the namespace chain of the element at elementIndex whatever the cursor kind.
        // Because that index names the owner, this also works from an attribute or namespace
        // position.
        int x = this.elements[this.elementIndex].firstNamespace;
        if (x == 0)
            return false;

        while (x != 0) {
            if (com.belvovio.signature.internal.array.StringFormatter.areEqual(this.namespaces[x].prefix, prefix)) {
                this.setNamespaceIndex(x);
                return true;
            }
            x = this.namespaces[x].nextNamespace;
        }
        return false;
    }

    @Override
    public boolean moveToNext() {
        if (this.inAttribute)
            return false;

        int child = this.elements[this.elementIndex].nextSibling;
        if (child == 0)
            return false;

        this.elementIndex = child;
        this.inElement = true;
        return true;
    }

    @Override
    public boolean moveToNextAttribute() {
        if (!this.inAttribute)
            return false;

        // The attribute chain ends at link 0, leaving the cursor on the last attribute.
        int attr = this.attributes[this.attributeIndex].nextAttribute;
        if (attr == 0)
            return false;

        this.attributeIndex = attr;
        return true;
    }

    @Override
    public boolean moveToNextNamespace(int navigation) {
        // Only valid from a namespace position. It continues along the chain from the current
        // record with the same mode checks as moveToFirstNamespace.
        if (this.inAttribute || this.inElement)
            return false;

        return this.moveToNamespaceIndex(this.namespaces[this.namespaceIndex].nextNamespace, navigation);
    }

    @Override
    public boolean moveToParent() {
        // From an attribute or namespace, the parent is the owning element, which elementIndex
        // already holds, so only the flags change. From an element, the parent link is followed,
        // and the root's parent link of 0 gives false.
        if (!this.inElement) {
            this.inElement = true;
            this.inAttribute = false;
            return true;
        }

        int sibling = this.elements[this.elementIndex].parent;
        if (sibling == 0)
            return false;
        else this.elementIndex = sibling;
        return true;
    }

    @Override
    public boolean moveToPrevious() {
        if (this.inAttribute)
            return false;

        int child = this.elements[this.elementIndex].previousSibling;

        if (child == 0)
            return false;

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
