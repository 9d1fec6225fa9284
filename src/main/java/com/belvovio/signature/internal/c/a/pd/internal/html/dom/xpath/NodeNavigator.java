/*
 * Lets the XPath engine walk a DOM Node tree through the NavigatorBase contract. The navigator
 * holds a movable current node, a root it cannot climb above, and an attribute index for stepping
 * across an element's attributes. Each move method changes current only on success and returns
 * false otherwise. Copies made with copy() carry the same position, so the engine can branch
 * without disturbing the original. Child selection by name goes through FilteredChildIterator,
 * which drives its own navigator copy.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.dom.xpath;

import com.belvovio.signature.internal.c.a.pd.internal.html.collections.NamedNodeMap;
import com.belvovio.signature.internal.c.a.pd.internal.html.collections.NodeList;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Attr;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Comment;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Node;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.traversal.filters.NodeFilter;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.traversal.filters.NodeNameFilter;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.NavigatorBase;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.NodeSetIterator;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.SerializationContext;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.SimpleSerializationContext;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class NodeNavigator extends NavigatorBase implements Cloneable {
    /**
     * Yields the children of one parent whose names pass a NodeNameFilter, moving a private
     * navigator onto each accepted child.
     */
    public static class FilteredChildIterator extends NodeSetIterator implements Cloneable {
        private NodeNavigator navigator;
        private final NodeList children;
        private final NodeFilter filter;
        /**
         * Count of children accepted so far, so it is 1 after the first successful moveNext.
         */
        private int position;
        /**
         * Next slot of the child list to test; it only grows.
         */
        private int index;

        public FilteredChildIterator(Node parent, NodeNavigator navigator, String name) {
            this.children = parent.getChildNodes();
            this.filter = new NodeNameFilter(name);
            this.navigator = navigator;
        }

        @Override
        public NodeSetIterator copy() {
            FilteredChildIterator copy = (FilteredChildIterator) cloneIterator();
            // The clone gets its own navigator so advancing one iterator does not move the other's
            // current node; the child list and filter are shared.
            copy.navigator = (NodeNavigator) navigator.copy();
            return copy;
        }

        @Override
        public boolean moveNext() {
            while (index < children.getLength()) {
                short nodeStatus = filter.acceptNode(children.get_Item(index++));
                // A filter status of 1 accepts the child. For children [a, b, a] filtered on "a",
                // the first call stops at slot 0 with position 1, and the second skips b and stops
                // at slot 2 with position 2.
                if (nodeStatus == 1) {
                    // The index was already advanced while testing, so the accepted child sits at
                    // index - 1.
                    navigator.current = children.get_Item(index - 1);
                    ++position;
                    return true;
                }
            }
            return false;
        }

        @Override
        public NavigatorBase getCurrent() {
            // Returns the same navigator instance on every call, so a caller that keeps a position
            // across moveNext must copy it.
            return navigator;
        }

        @Override
        public int getCurrentPosition() {
            return position;
        }

        protected Object cloneIterator() {
            try {
                return clone();
            } catch (CloneNotSupportedException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public Object deepClone() {
            return copy();
        }
    }

    /**
     * Upper boundary for moveToParent and the node that getNodeType reports as 0.
     */
    private Node root;
    private Node current;
    /**
     * Position of the current attribute within its owner's attribute map; set by
     * moveToFirstAttribute and advanced by moveToNextAttribute.
     */
    private int attributeIndex;
    /**
     * Created lazily on first request and then reused.
     */
    private SimpleSerializationContext namespaceScope;

    public NodeNavigator(Node startNode) {
        this.root = startNode;
        this.current = startNode;
    }

    @Override
    public boolean moveToFirstChild() {
        if (current.getFirstChild() == null) {
            return false;
        }
        current = current.getFirstChild();
        return true;
    }

    @Override
    public NodeSetIterator selectChildren(String name, String namespace) {
        // Works on a copy so the caller's navigator stays where it is. The namespace argument
        // plays no part in the match.
        return new FilteredChildIterator(current, (NodeNavigator) copy(), name);
    }

    @Override
    public boolean moveToNext() {
        if (current.getNextSibling() == null) {
            return false;
        }
        current = current.getNextSibling();
        return true;
    }

    @Override
    public NavigatorBase copy() {
        return (NodeNavigator) cloneNavigator();
    }

    @Override
    public boolean moveToParent() {
        // The navigator never climbs above the node it was built on.
        if (current.equals(root)) {
            return false;
        }
        // An attribute (DOM type 2) is reached through its owner element instead of the parent
        // node.
        Node next = current.getNodeType() == 2
                ? ((Attr) current).getOwnerElement()
                : current.getParentNode();
        if (next != null) {
            current = next;
            return true;
        }
        return false;
    }

    @Override
    public String getLocalName() {
        return current.getLocalName();
    }

    @Override
    public String getPrefix() {
        return current.getPrefix();
    }

    @Override
    public boolean moveToPrevious() {
        if (current.getPreviousSibling() == null) {
            return false;
        }
        current = current.getPreviousSibling();
        return true;
    }

    @Override
    public boolean isEmptyElement() {
        // Always reported as not empty, whatever the current node.
        return false;
    }

    @Override
    public String getBaseUri() {
        return current.getBaseURI();
    }

    @Override
    public SerializationContext getSerializationContext() {
        if (namespaceScope == null) {
            namespaceScope = new SimpleSerializationContext();
        }
        return namespaceScope;
    }

    @Override
    public boolean moveToFirstNamespace(int type) {
        // The namespace axis is not navigable here; both namespace moves always return false.
        return false;
    }

    @Override
    public boolean moveToNextNamespace(int type) {
        return false;
    }

    @Override
    public boolean moveToNextAttribute() {
        // Expects current to be an attribute reached by moveToFirstAttribute. With 3 attributes,
        // the index goes 0 → 1 → 2, and at 2 the check 2 + 1 == 3 returns false.
        NamedNodeMap map = ((Attr) current).getOwnerElement().getAttributes();
        if (map.getLength() == attributeIndex + 1) {
            return false;
        }
        current = map.get_Item(++attributeIndex);
        return true;
    }

    // Maps the DOM node type to the navigator's node type
    @Override
    public int getNodeType() {
        // The root reports 0 whatever its DOM type.
        if (current.equals(root)) {
            return 0;
        }
        // DOM attribute 2 stays 2, element 1 and document 9 become 1, text 3 becomes 4, comment 8
        // stays 8, and any other type becomes 9.
        switch (current.getNodeType()) {
            case 2:
                return 2;
            case 9:
            case 1:
                return 1;
            case 3:
                return 4;
            case 8:
                return 8;
            default:
                return 9;
        }
    }

    public Node getCurrentNode() {
        return current;
    }

    @Override
    public boolean moveTo(NavigatorBase other) {
        // Only another NodeNavigator can supply a position; for any other navigator nothing
        // changes and false is returned.
        NodeNavigator otherNav = TypeConverter.tryCast(other, NodeNavigator.class);
        if (otherNav != null) {
            current = otherNav.current;
            root = otherNav.root;
            attributeIndex = otherNav.attributeIndex;
            return true;
        }
        return false;
    }

    @Override
    public boolean moveToId(String id) {
        // The lookup goes through the document owning the current node; when no element matches,
        // current is left unchanged.
        Element element = current.nodeDocument.getElementById(id);
        if (element == null) {
            return false;
        }
        current = element;
        return true;
    }

    @Override
    public boolean moveToFirstAttribute() {
        // The index is reset before the type check, so starting from an attribute restarts at the
        // owner element's first attribute.
        attributeIndex = 0;
        NamedNodeMap map;
        if (current.getNodeType() == 1) {
            map = ((Element) current).getAttributes();
        } else if (current.getNodeType() == 2) {
            map = ((Attr) current).getOwnerElement().getAttributes();
        } else {
            return false;
        }

        if (map.getLength() == 0) {
            return false;
        }
        current = map.get_Item(attributeIndex);
        return true;
    }

    @Override
    public boolean isSamePosition(NavigatorBase other) {
        NodeNavigator otherNav = TypeConverter.tryCast(other, NodeNavigator.class);
        if (otherNav != null) {
            // Positions match only when the node and root are the same object and the attribute
            // index is equal.
            return otherNav.current == current && otherNav.root == root && otherNav.attributeIndex == attributeIndex;
        }
        return false;
    }

    @Override
    public String getName() {
        return current.getNodeName();
    }

    @Override
    public String getValue() {
        // Attribute and text nodes give their node value, elements give their text content, and
        // comments give their data; anything else falls back to toString.
        switch (current.getNodeType()) {
            case 2:
                return current.getNodeValue();
            case 3:
                return current.getNodeValue();
            case 1:
                return current.getTextContent();
            case 8:
                return ((Comment)current).getData();
            default:
                return current.toString();
        }
    }

    @Override
    public String getNamespaceUri() {
        // Yields an empty string when the node has no namespace or its namespace is the node's
        // default namespace.
        return (!current.isDefaultNamespace(current.getNamespaceURI()) &&
                current.getNamespaceURI() != null) ? current.getNamespaceURI() : StringHelper.EMPTY;
    }

    protected Object cloneNavigator() {
        try {
            return clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public Object deepClone() {
        // A deep clone is the same as copy().
        return copy();
    }
}
