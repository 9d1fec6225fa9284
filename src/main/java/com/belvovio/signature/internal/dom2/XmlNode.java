package com.belvovio.signature.internal.dom2;

import com.belvovio.signature.internal.c.a.s.internal.nodes.Document2;
import com.belvovio.signature.internal.c.a.s.internal.nodes.Node2;
import com.belvovio.signature.internal.c.a.s.internal.nodes.NodeCallback;
import com.belvovio.signature.internal.c.a.s.internal.nodes.NodeCollection2;
import com.belvovio.signature.internal.c.a.s.internal.nodes.NodeSet;
import com.belvovio.signature.internal.c.a.s.internal.nodes2.EventRouter;
import com.belvovio.signature.internal.c.a.s.internal.nodes2.PendingAction;
import com.belvovio.signature.internal.c.a.s.internal.nodes2.RoutingKey;
import com.belvovio.signature.internal.slides.Collections.Generic.IGenericCollection;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.slides.Collections.ObjectModel.Collection;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.exceptions.NotImplementedException;
import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Func;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.visitor.EventType;
import com.belvovio.signature.internal.c.a.s.internal.visitor.Marker;
import com.belvovio.signature.internal.visitor.Visitable;

import java.util.Iterator;

/**
 * Children form a singly linked list through firstChild and nextSibling. The last child is kept by
 * subclasses through findLastChild and setLastChild, which by default return null and do nothing.
 * Child handling, hasChildNodes and getLastChild all depend on those overrides.
 */
public abstract class XmlNode implements Marker, Node2
{
    private XmlNode parent;
    private XmlNode firstChild;
    private XmlNode nextSibling;
    private List<AttributeEntry> attributes;

    private final Object attributesLock = new Object();

    private final Collection<RoutingKey> listeners;

    private final Object listenersLock = new Object();

    /**
     * A node built this way has no parent. getContext then throws NullPointerException unless a
     * subclass overrides it.
     */
    public XmlNode()
    {
        listeners = new Collection<>();
    }

    /**
     * Initializes a new instance of the  {@link XmlNode} class. Used by the implementation to link this node to a specific document.
     *
     * @param parent Document that the node is linked to.
     */
    public XmlNode(XmlDocument2 parent)
    {
        // The document becomes the parent until the node is attached. This is how getContext,
        // which walks up the parents, reaches the document.
        if (parent == null)
        {
            throw new ArgumentException();
        }
        listeners = new Collection<>();
        this.parent = parent;
    }

    @Override
    public abstract String getNodeName();

    /**
     * Gets or sets the value of the node. If the node does not have a value, this method should return null.
     */
    @Override
    public String getNodeValue()
    {
        return null;
    }

    @Override
    public void setNodeValue(String value)
    {
    }

    @Override
    public abstract byte getNodeType();

    /**
     * Gets the parent node of the node.
     *
     * @return The parent node of the node.
     */
    public final XmlNode getParent()
    {
        return parent;
    }

    /**
     * Gets all the child nodes of the node.
     *
     * @return A collection that contains all the child nodes of the node.
     */
    @Override
    public final NodeCollection2 getChildNodes()

    {
        return new ChildNodeList(this);
    }

    /**
     * Gets the first node in the linked list of child nodes.
     *
     * @return The first child node.
     */
    public final XmlNode getFirstChild()
    {
        return firstChild;
    }

    /**
     * Gets the last node in the linked list of child nodes.
     *
     * @return The last child node.
     */
    public final XmlNode getLastChild()
    {
        return findLastChild();
    }

    /**
     * Gets the node immediately preceding this node.
     *
     * @return Node immediately preceding this node.
     */
    public final XmlNode getPreviousSibling()
    {
        // This scans from the parent's first child, so its cost grows with the number of siblings.
        // It returns null for the first child and when this node is not in the parent's list.
        XmlNode parent = getParent();
        if (parent == null)
            return null;
        XmlNode child = parent.getFirstChild();
        while (child != null)
        {
            XmlNode next = child.getNextSibling();
            if (next == this)
                return child;
            child = next;
        }
        return child;
    }

    /**
     * Gets the node immediately following this node.
     *
     * @return Node immediately following this node.
     */
    public final XmlNode getNextSibling()
    {
        // nextSibling is hidden for a node without a parent. A detached node therefore never
        // reports a sibling.
        if (getParent() != null)
            return nextSibling;
        return null;
    }

    /**
     * Gets the attributes of the node.
     *
     * @return {@link NodeSet} with the attributes of the node, or null.
     */
    @Override
    public NodeSet getAttributeMap()
    {
        return null;
    }

    /**
     * Gets a reference to XML document.
     *
     * @return Returns a reference to XML document.
     */
    public XmlDocument2 getContext()
    {
        // Recursion follows the parent chain until it reaches a node that overrides this method; a
        // node with no parent on the way throws NullPointerException.
        return getParent().getContext();
    }

    /**
     * Inserts the specified node immediately before the specified reference node.
     *
     * @param newChild The node to insert.
     * @param refChild The reference node. The <i>newChild</i> is placed immediately before this node.
     * @return A reference to the added node.
     */
    @Override
    public final Node2 insertBefore(Node2 newChild, Node2 refChild)
    {
        return insertBefore(TypeHelper.castAs(newChild, XmlNode.class), TypeHelper.castAs(refChild, XmlNode.class));
    }

    /**
     * Inserts the specified node immediately before the specified reference node.
     *
     * @param newChild The node to insert.
     * @param refChild The reference node. The <i>newChild</i> is placed immediately before this node.
     * @return A reference to the added node.
     */
    public final XmlNode insertBefore(XmlNode newChild, XmlNode refChild)
    {
        // Inserting a node into itself or into one of its own descendants would create a cycle.
        if (this == newChild || isDescendantOf(newChild))
            throw new ArgumentException();

        // A null reference node means append at the end.
        if (refChild == null)
            return appendChild(newChild);

        if (refChild.getParent() != this)
            throw new ArgumentException();

        if (newChild == refChild)
            return newChild;

        // A node from another document is rejected. This check runs before detaching, so a failure
        // leaves newChild where it was.
        XmlDocument2 doc = newChild.getParent() != null ? newChild.getContext() : TypeHelper.castAs(newChild, XmlDocument2.class);
        XmlDocument2 thisDoc = this.getContext();
        if (doc != null && doc != thisDoc)
            throw new ArgumentException();

        // Detaching first keeps the node from being in two lists. If newChild was refChild's
        // previous sibling, the scan below then finds the updated neighbour.
        if (newChild.getParent() != null)
            newChild.getParent().removeChild(newChild);

        if (refChild == this.getFirstChild())
        {
            // Inserting at the beginning of child list
            firstChild = newChild;
            newChild.nextSibling = refChild;
        }
        else
        {
            // refChild is not the first child here, so the scan finds a predecessor. It walks the
            // list as it stands after newChild was detached.
            XmlNode node = refChild.getPreviousSibling(); // tricky!
            node.nextSibling = newChild;
            newChild.nextSibling = refChild;
        }

        newChild.setParent(this);

        return newChild;
    }

    /**
     * Inserts the specified node immediately after the specified reference node.
     *
     * @param newChild The XmlNode to insert.
     * @param refChild The node that is the reference node. The <i>newChild</i> is placed immediately after this node.
     * @return A reference to the added node.
     */
    @Override
    public final Node2 insertAfter(Node2 newChild, Node2 refChild)
    {
        return insertAfter(TypeHelper.castAs(newChild, XmlNode.class), TypeHelper.castAs(refChild, XmlNode.class));
    }

    /**
     * Inserts the specified node immediately after the specified reference node.
     *
     * @param newChild The XmlNode to insert.
     * @param refChild The node that is the reference node. The <i>newChild</i> is placed immediately after this node.
     * @return A reference to the added node.
     */
    public final XmlNode insertAfter(XmlNode newChild, XmlNode refChild)
    {
        if (this == newChild || isDescendantOf(newChild))
            throw new ArgumentException();

        if (refChild == null)
            return appendChild(newChild);

        if (refChild.getParent() != this)
            throw new ArgumentException();

        if (newChild == refChild)
            return newChild;

        XmlDocument2 doc = newChild.getParent() != null ? newChild.getContext() : TypeHelper.castAs(newChild, XmlDocument2.class);
        XmlDocument2 thisDoc = this.getContext();
        if (doc != null && doc != thisDoc)
            throw new ArgumentException();

        if (newChild.getParent() != null)
            newChild.getParent().removeChild(newChild);

        // The last-child marker must move when appending after the current last child.
        if (refChild == this.findLastChild())
        {
            // Inserting at the end of child list
            refChild.nextSibling = newChild;
            newChild.nextSibling = null;
            setLastChild(newChild);
        }
        else
        {
            // Inserting into the middle of child list
            XmlNode node = refChild.nextSibling;
            refChild.nextSibling = newChild;
            newChild.nextSibling = node;
        }

        newChild.setParent(this);

        return newChild;
    }

    /**
     * Replaces the child node oldChild with newChild node.
     *
     * @param newChild The new node to put in the child list.
     * @param oldChild The node being replaced in the list.
     * @return The node replaced.
     */
    @Override
    public final Node2 replaceChild(Node2 newChild, Node2 oldChild)
    {
        return replaceChild(TypeHelper.castAs(newChild, XmlNode.class), TypeHelper.castAs(oldChild, XmlNode.class));
    }

    /**
     * Replaces the child node oldChild with newChild node.
     *
     * @param newChild The new node to put in the child list.
     * @param oldChild The node being replaced in the list.
     * @return The node replaced.
     */
    public final XmlNode replaceChild(XmlNode newChild, XmlNode oldChild)
    {
        // The next sibling is read before removal, because removeChild clears oldChild's link. If
        // oldChild was last, this is null and insertBefore appends newChild.
        XmlNode nextNode = oldChild.getNextSibling();
        this.removeChild(oldChild);
        this.insertBefore(newChild, nextNode);
        return oldChild;
    }

    /**
     * Removes specified the child node.
     *
     * @param oldChild The node being removed.
     * @return The node removed.
     */
    @Override
    public final Node2 removeChild(Node2 oldChild)
    {
        return removeChild(TypeHelper.castAs(oldChild, XmlNode.class));
    }

    /**
     * Removes specified the child node.
     *
     * @param oldChild The node being removed.
     * @return The node removed.
     */
    public final XmlNode removeChild(XmlNode oldChild)
    {
        // Only direct children can be removed. Anything else, including a detached node, throws
        // ArgumentException.
        if (oldChild.getParent() != this)
            throw new ArgumentException();

        XmlNode node = null;
        if (oldChild == this.getFirstChild())
        {
            // When the only child is removed, both the first and last markers are cleared.
            if (oldChild == this.findLastChild())
            {
                // Removing the only child
                firstChild = null;
                setLastChild(null);
            }
            else
            {
                // Removing first child
                firstChild = oldChild.nextSibling;
            }
        }
        else if (oldChild == this.findLastChild())
        {
            // Removing the last child
            node = oldChild.getPreviousSibling();
            node.nextSibling = null;
            setLastChild(node);
        }
        else
        {
            // Removing a child from the middle of list
            if (oldChild.getPreviousSibling() != null)
                oldChild.getPreviousSibling().nextSibling = oldChild.nextSibling;
        }

        // The removed node keeps no link into its old list. With no parent it also loses its route
        // to the document through getContext.
        oldChild.nextSibling = null;
        oldChild.setParent(null);
        return oldChild;
    }

    /**
     * Adds the specified node to the end of the list of child nodes, of this node.
     *
     * @param newChild The node to add.
     * @return The node added.
     */
    @Override
    public final Node2 appendChild(Node2 newChild)
    {
        return appendChild(TypeHelper.castAs(newChild, XmlNode.class));
    }

    public final XmlNode appendNode(Node2 node)
    {
        return this.appendChild(TypeHelper.castAs(node, XmlNode.class));
    }

    /**
     * Adds the specified node to the end of the list of child nodes, of this node.
     *
     * @param newChild The node to add.
     * @return The node added.
     */
    public final XmlNode appendChild(XmlNode newChild)
    {
        // Appending a node to itself or to its own descendant would create a cycle.
        if (this == newChild || isDescendantOf(newChild))
            throw new ArgumentException();

        // The node is detached before it is linked, so it never sits in two lists.
        if (newChild.getParent() != null)
            newChild.getParent().removeChild(newChild);

        Document2 doc = TypeHelper.castAs(newChild, XmlDocument2.class);
        XmlDocument2 thisDoc = this.getContext();
        if (doc != null && doc != thisDoc)
            throw new ArgumentException();

        // The last child comes from the subclass override. A null result is treated as an empty
        // list.
        XmlNode lastChild = this.findLastChild();

        if (lastChild == null)
        {
            // Inserting first child
            firstChild = newChild;
        }
        else
            // Inserting after the last child
            lastChild.nextSibling = newChild;

        // The new child is the last
        newChild.nextSibling = null;
        setLastChild(newChild);

        newChild.setParent(this);

        return newChild;
    }

    /**
     * Returns whether this node has any child nodes.
     *
     * @return True if the node has any child nodes.
     */
    @Override
    public final boolean hasChildNodes()
    {
        // This relies on findLastChild. Without an override it always reports no children.
        return getLastChild() != null;
    }

    /**
     * Creates a duplicate of this node.
     *
     * @return The duplicated node.
     */
    @Override
    public abstract Node2 cloneNode(boolean deep);

    /**
     * Not supported; always throws {@link NotImplementedException}.
     */
    @Override
    public void normalize()
    {
        throw new NotImplementedException();
    }

    /**
     * Delegates the check to the owning document.
     *
     * @param namespaceUri The namespace URI.
     * @param localName    The local name.
     * @return The result reported by the owning document.
     */
    @Override
    public final boolean hasAttributeNs(String namespaceUri, String localName)
    {
        return getContext().hasAttributeNs(namespaceUri, localName);
    }

    /**
     * Gets the namespace URI of this node.
     *
     * @return Node's namespace URI.
     */
    @Override
    public String getNamespaceUri()
    {
        return null;
    }

    /**
     * Gets or sets the namespace prefix of this node.
     *
     * @return Namespace prefix.
     */
    @Override
    public String getPrefix()
    {
        return null;
    }

    @Override
    public void setPrefix(String value)
    {
    }

    /**
     * Gets the local name of the node.
     *
     * @return Local name part of qualified name.
     */
    @Override
    public String getLocalName()
    {
        return null;
    }

    /**
     * Gets a value indicating whether this node has any attributes.
     *
     * @return True if this node has any attributes; otherwise false.
     */
    @Override
    public final boolean hasAttributes()
    {
        return this.getAttributeMap() != null && this.getAttributeMap().getLength() != 0;
    }

    /**
     * Gets the encoding of the owning document.
     *
     * @return The encoding of the owning document.
     */
    @Override
    public String getEncoding()
    {
        return this.getContext().getEncoding();
    }

    /**
     * Not supported; always throws {@link NotImplementedException}.
     *
     * @param other The node to compare document position of.
     * @return Never returns normally.
     */
    @Override
    public final short compareDocumentPosition(Node2 other)
    {
        throw new NotImplementedException();
    }

    @Override
    public String getTextContent()
    {
        // comment and processing instruction nodes
        if (this.getNodeType() == 8 || this.getNodeType() == 7)
            return this.getNodeValue();
        // document, document type and notation nodes
        if (this.getNodeType() == 9 || this.getNodeType() == 10 || this.getNodeType() == 12)
            return null;

        XmlNode child = this.getFirstChild(); // element, entity, attr node
        // A node with no children yields an empty string, not null.
        if (child == null)
            return StringHelper.EMPTY; // String.Empty is the default value

        // Concatenate the text of the children
        TextBuilder2 builder = new TextBuilder2();
        // Text (3), CDATA (4) and element (1) children contribute, and elements are read
        // recursively. Comment and other children are skipped: text "a", a comment, then CDATA "b"
        // yields "ab".
        while (child != null)
        {
            // only CDATA section, text and element children contribute
            if (child.getNodeType() == 4 ||
                    child.getNodeType() == 3 ||
                    child.getNodeType() == 1)
            {
                builder.append(child.getTextContent());
            }
            child = child.getNextSibling();
        }
        return builder.toString();
    }

    @Override
    public void setTextContent(String value)
    {
        // A single text child keeps its node and only takes the new value. Any other content,
        // including no children, is replaced by one new text node.
        XmlNode child = this.getFirstChild();
        // a single text child keeps its node and only takes the new text
        if (child != null && child.getNextSibling() == null && child.getNodeType() == 3)
        {
            child.setTextContent(value);
        }
        else
        {
            this.removeAllChildren();
            this.appendNode(this.getContext().createTextNode(value));
        }
    }

    @Override
    public boolean isSameNode(Node2 other)
    {
        // This compares identity only.
        return ObjectUtils.referenceEquals(this, other);
    }

    @Override
    public final String lookupPrefix(String namespaceUri)
    {
        // Prefix and namespace lookups go to the document's node factory. Answers are the same for
        // every node in the document, whatever its position.
        return getContext().getNodeFactory().lookupPrefix(namespaceUri);
    }

    @Override
    public final boolean isDefaultNamespace(String namespaceUri)
    {
        return StringHelper.equals(getContext().getNodeFactory().getDefaultNamespace(),namespaceUri);
    }

    @Override
    public final String lookupNamespaceUri(String prefix)
    {
        return getContext().getNodeFactory().lookupNamespace(prefix);
    }

    @Override
    public final boolean isEqualNode(Node2 arg)
    {
        // Equality here is identity, not a structural comparison of names, values or children.
        return isSameNode(arg);
    }

    @Override
    public final Object getFeature(String feature, String version)
    {
        return getContext().getFeature(feature, version);
    }

    /**
     * An entry with the same name is replaced whole, including its callback, and the previous
     * value is returned. The result is null for a new name and also when the previous value was
     * null.
     */
    @Override
    public final Object setAttributeEntry(String name, Object value, NodeCallback callback)
    {
        Object oldValue = null;

        int index = indexOfAttribute(name);
        if (index != -1)
        {
            // If attribute already exists, exchange its value with a new one
            AttributeEntry item = this.getAttributes().get_Item(index);
            this.getAttributes().set_Item(index, new AttributeEntry(name, value, callback));
            oldValue = item.getValue();
        }
        else
        {
            getAttributes().addItem(new AttributeEntry(name, value, callback));
        }
        return oldValue;
    }

    @Override
    public final Object getAttributeEntryValue(String name)
    {
        Object result = null;
        // A missing name and a stored null value both give null.
        int index = indexOfAttribute(name);
        if (index != -1)
            result = this.getAttributes().get_Item(index).getValue();
        return result;
    }

    public XmlNode findLastChild()
    {
        return null;
    }

    public void setLastChild(XmlNode value)
    {
    }

    /**
     * This check is strict: a node is not its own descendant. The walk follows every parent up to
     * the root, including the document.
     */
    public final boolean isDescendantOf(XmlNode a)
    {
        XmlNode p = this.getParent();
        while (p != null)
        {
            if (p == a)
            {
                return true;
            }
            p = p.getParent();
        }
        return false;
    }

    public void setParent(XmlNode value)
    {
        parent = value;
    }

    public final void removeAllChildren()
    {
        XmlNode child = this.getFirstChild();
        while (child != null)
        {
            // The successor is read before removal, because removeChild clears the removed node's
            // nextSibling.
            XmlNode next = child.getNextSibling();
            this.removeChild(child);
            child = next;
        }
    }

    /**
     * Entries stored on this node, created on first use.
     */
    protected final List<AttributeEntry> getAttributes()
    {
        // The list is created once under attributesLock. The second check stops two threads from
        // each installing their own list.
        if (attributes == null)
        {
            synchronized (attributesLock)
            {
                if (attributes == null)
                    attributes = new List<>();
            }
        }

        return attributes;
    }

    private int indexOfAttribute(final String name)
    {
        return getAttributes().findIndex(new Func()
        {
            public boolean matches(AttributeEntry param)
            {
                return StringHelper.equals(param.getName(),name);
            }

            @Override
            public boolean invoke(Object o)
            {
                return matches((AttributeEntry) o);
            }
        });
    }


    /**
     * prefix and localName are single-element arrays used as outputs. The name is split at the
     * first colon only when that colon is neither the first nor the last character. "w:t" gives
     * "w" and "t", and "a:b:c" gives "a" and "b:c". ":t", "w:" and "t" give an empty prefix and
     * the whole name.
     */
    public static void splitQualifiedName(String name, String[] prefix, String[] localName)
    {
        int colonPos = StringHelper.indexOf(name, ':');

        if (-1 != colonPos && 0 != colonPos && name.length() - 1 != colonPos)
        {
            prefix[0] = StringHelper.substring(name, 0, colonPos);
            localName[0] = StringHelper.substringFrom(name, colonPos + 1);
        }
        else
        {
            // returning an empty prefix if there is no prefix
            prefix[0] = StringHelper.EMPTY;

            localName[0] = name;
        }
    }

    @Override
    public String toString()
    {
        return StringHelper.format("{0}, Value=\"{1}\"", new Object[]{this.getNodeName(), this.getNodeValue()});
    }

    /**
     * Routes the specified event from this node.
     *
     * @param type Event.
     * @return {@code true} if the routing was not completed.
     */
    public boolean hasNoChildrenMatching(EventType type)
    {
        // Returns true when the router did not complete, and false once routing has completed.
        EventRouter router = new EventRouter(this, (PendingAction)type, 2);
        router.isRouted();
        return !router.isCompleted();
    }

    public final IGenericCollection<Visitable> selectChildren(EventType type, int position)
    {
        // Take a snapshot of the matching listeners
        Collection<Visitable> result;
        // Matching handlers are copied under the lock, so callers can iterate the result without
        // holding it.
        synchronized (listenersLock)
        {
            result = new Collection<>();
            Iterator<RoutingKey> iter = listeners.iterator();
            try
            {
                while (iter.hasNext())
                {
                    RoutingKey data=iter.next();
                    // Position 2 takes every listener with a matching name, 1 only active ones and
                    // 0 only inactive ones. Any other position matches nothing.
                    if (StringHelper.equals(data.getName(),type.getName())
                            && (position == 2
                            || (data.isActive() && position == 1)
                            || (!data.isActive() && position == 0)))
                        result.addItem(data.getHandler());

                }
            }
            finally
            {
                // Disposal sits in finally, so the iterator is released even when matching throws.
                if (TypeHelper.isInstance(iter,IDisposable.class))
                    ((IDisposable)iter).dispose();
            }

        }
        return result;
    }

    /**
     * Determines whether there is any listener registered for specified event type.
     *
     * @param type Event type.
     * @return {@code true} if listener is registered for event type.
     */
    public final boolean hasListener(EventType type)
    {
        // Only the name is compared; active and inactive listeners both count. Returning inside
        // try still runs the disposal below.
        synchronized (listenersLock)
        {
            Iterator<RoutingKey> iter = listeners.iterator();
            try
            {
                while (iter.hasNext())
                {
                    if (StringHelper.equals(iter.next().getName(), type.getName()))
                        return true;
                }
            }
            finally
            {
                if (TypeHelper.isInstance(iter, IDisposable.class))
                    ((IDisposable)iter).dispose();
            }
        }
        return false;
    }

    /**
     * Gets the document to which this node belongs.
     */
    @Override
    public Document2 getOwnerDocument()
    {
        return getContext();
    }

    @Override
    public Node2 getNextSiblingNode()
    {
        return getNextSibling();
    }

    @Override
    public Node2 getPreviousSiblingNode()
    {
        return getPreviousSibling();
    }

    @Override
    public Node2 getLastChildNode()
    {
        return getLastChild();
    }

    @Override
    public Node2 getFirstChildNode()
    {
        return getFirstChild();
    }

    @Override
    public Node2 getParentNode()
    {
        return getParent();
    }

    /**
     * An entry is replaced whole in setAttributeEntry rather than changed in place, and its name
     * never changes after construction.
     */
    protected static class AttributeEntry
    {
        private final String name;
        private Object value;
        private NodeCallback handler;

        public AttributeEntry(String name, Object value, NodeCallback handler)
        {
            this.name = name;
            this.value = value;
            this.handler = handler;
        }

        /**
         * Gets the name
         *
         * @return Returns the name
         */
        public final String getName()
        {
            return name;
        }

        /**
         * Gets the value
         *
         * @return Returns the value
         */
        public final Object getValue()
        {
            return value;
        }


    }

}
