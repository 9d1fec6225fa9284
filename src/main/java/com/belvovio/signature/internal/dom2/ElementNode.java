/*
 * Represents an element node made of its name data, an attribute map owned by this element, and an
 * explicit parent link. Plain-name attribute lookups go through findAttribute and the map's name
 * lookup, and namespace lookups go through getItemByNs. New attributes are created by the owning
 * document's context and then added to the map. Sibling and descendant searches build an iterator,
 * source or buffer, read one node from it, cast that node to ElementNode and dispose the helper.
 * Serialization and cloning also delegate to the context's features and factory methods.
 */
package com.belvovio.signature.internal.dom2;

import com.belvovio.signature.internal.filter.NodeIterator;
import com.belvovio.signature.internal.filter.NodeNameFilter;
import com.belvovio.signature.internal.c.a.s.internal.io2.Provider;
import com.belvovio.signature.internal.c.a.s.internal.nodes.Attribute2;
import com.belvovio.signature.internal.c.a.s.internal.nodes.Element2;
import com.belvovio.signature.internal.c.a.s.internal.nodes.Flag;
import com.belvovio.signature.internal.c.a.s.internal.nodes.Node2;
import com.belvovio.signature.internal.core.engine.shared.internal.nodes.NodeCollection2;
import com.belvovio.signature.internal.c.a.s.internal.nodes.NodeSet;
import com.belvovio.signature.internal.imaging.pixel.PixelBuffer;
import com.belvovio.signature.internal.imaging.pixel.PixelSource;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.core.engine.shared.ms.System.IDisposable;
import com.belvovio.signature.internal.core.engine.shared.ms.System.ObjectUtils;

import java.util.Iterator;

public class ElementNode extends XmlNode implements Element2 {
    /**
     * matchesName compares against this Keyword by reference, and getLocalName and getNodeName
     * read their result from it.
     */
    private Keyword qualifiedName;
    private AttributeMap attributes2;
    private XmlNode parentNode;

    /**
     * The constructor keeps info as nodeData and derives qualifiedName from info's name. A later
     * prefix change through setPrefix updates nodeData but not qualifiedName.
     */
    public ElementNode(QualifiedName info, XmlDocument2 document) {
        super(document);
        this.nodeData = info;
        this.qualifiedName = Keyword.of(info.getName());
        this.attributes2 = new AttributeMap(this);
    }

    @Override
    public String getBaseName() {
        return nodeData.getName();
    }

    /**
     * This field is public and mutable. getBaseName, getNamespaceUri and getPrefix all read from
     * it, so replacing it changes what they report but not getLocalName or getNodeName, which read
     * qualifiedName.
     */
    public QualifiedName nodeData;

    @Override
    public String getNamespaceUri() {
        return nodeData.getNamespaceUri();
    }

    @Override
    public String getPrefix() {
        return nodeData.getPrefix();
    }

    @Override
    public void setPrefix(String value) {
        // The value returned by the name table's add is stored, not the raw argument.
        nodeData.setPrefix(this.getContext().getNameTable().add(value));
    }

    public final Keyword getQualifiedName() {
        return qualifiedName;
    }

    @Override
    public final String getAttribute(String name) {
        // Returns null, not an empty string, when no attribute of that name exists.
        Attribute2 attr = findAttribute(name);

        String value = null;
        if (attr != null) {
            value = attr.getValue();
        }

        return value;
    }

    @Override
    public final void setAttribute(String name, String value) {
        // An existing attribute is updated in place. Otherwise the context creates a new one, it
        // is given the value, and only then is it added through addAttributeNode, so the map
        // receives it already filled in.
        Attribute2 attr = findAttribute(name);
        if (attr != null) {
            attr.setValue(value);
        } else {
            attr = getContext().createAttribute(name);
            attr.setValue(value);
            addAttributeNode(attr);
        }
    }

    public final void removeAttribute(String name) {
        this.attributes2.getItemByName(name);
    }

    public final AttributeNode findAttribute(String name) {
        // The map's item is cast to AttributeNode, so callers such as setBooleanAttribute get the
        // concrete type that has setFixed.
        return TypeHelper.cast(this.attributes2.getNamedItem(name), AttributeNode.class);
    }

    public final AttributeMap getAttributes2() {
        return attributes2;
    }

    @Override
    public NodeCollection2 getAttributes() {
        return this.attributes2;
    }

    public final Attribute2 addAttributeNode(Attribute2 attribute) {

        // The argument is cast to AttributeNode, so passing any other Attribute2 implementation
        // throws ClassCastException.
        return this.attributes2.replaceItem((AttributeNode) attribute);
    }

    public final Attribute2 setAttributeNode(Attribute2 attribute) {
        return this.attributes2.removeItem(attribute);
    }

    public final NodeSet getElementsByTagName(String name) {
        return FilteredNodeList.create(this, name);
    }

    public final ElementNode findDescendant(String name) {
        ElementNode result = null;

        // With no first child there is nothing to search, so no iterator is built.
        if (getFirstChild() == null) {
            return null;
        }

        // The iterator starts at the first child and applies a name filter, and only the single
        // node it reports through getInput becomes the result.
        NodeIterator it = new NodeIterator(getFirstChild(), 1, new NodeNameFilter(name), false);
        result = TypeHelper.cast(it.getInput(), ElementNode.class);

        return result;
    }

    @Override
    public final String getAttributeNS(String namespace, String localName) {
        Attribute2 attr = this.attributes2.getItemByNs(namespace, localName);

        String value = null;
        if (attr != null) {
            value = attr.getValue();
        }

        return value;
    }

    public final void setAttributeNS(String namespace, String qualifiedName, String value) {
        Attribute2 attr = this.attributes2.getItemByNs(namespace, qualifiedName);
        if (attr != null) {
            attr.setValue(value);
        } else {
            attr = this.getContext().createElementWithPrefix(namespace, qualifiedName);

            attr.setValue(value);
            addAttributeNode(attr);
        }
    }

    public final void removeAttributeNS(String namespace, String localName) {
        this.attributes2.getNamedItemNs(namespace, localName);
    }

    public final Attribute2 getAttributeNodeNS(String namespace, String localName) {
        return this.attributes2.getItemByNs(namespace, localName);
    }

    public final Attribute2 removeAttributeNode(Attribute2 attribute) {
        return this.attributes2.setNamedItem(attribute);
    }

    public final NodeSet getElementsByTagNameNS(String localName, String namespaceURI) {
        return FilteredNodeList.create(this, localName, namespaceURI);
    }


    @Override
    public final boolean hasAttribute(String name) {
        return (getAttributes2().findNamedItem(name) != null) ? true : false;
    }

    @Override
    public final boolean hasAttributeNS(String localName, String namespaceURI) {
        return (this.attributes2.getItemByNs(localName, namespaceURI) != null) ? true : false;
    }

    public final Flag getNameInfo() {
        return new NodeNameInfo(this);
    }

    /**
     * Only an existing attribute is changed. For an absent name the call does nothing, unlike
     * setAttribute, which creates the attribute.
     */
    public final void setBooleanAttribute(String name, boolean value) {
        AttributeNode attr = this.findAttribute(name);

        if (attr != null)
            attr.setFixed(value);
    }

    public final void setBooleanAttributeNS(String namespace, String qualifiedName, boolean value) {
        Attribute2 attr = this.getAttributeNodeNS(namespace, qualifiedName);

        if (attr != null)
            ((AttributeNode) attr).setFixed(value);
    }

    public final void setBooleanAttributeNode(Attribute2 attr, boolean value) {
        // The lookup uses attr's name on this element, so the flag is set on this element's own
        // attribute of that name, which need not be the attr object passed in.
        AttributeNode specifiedAttr = this.findAttribute(attr.getName());

        if (specifiedAttr != null)
            specifiedAttr.setFixed(value);
    }

    public final String serialize() {
        // Fetches the "LS" feature from the context, casts it to Provider and writes this element
        // with a new writer. A non-null feature that is not a Provider throws ClassCastException.
        return ((Provider) getContext().getFeatures().getFeature("LS", null)).createWriter().write(this);
    }


    @Override
    public final Element2 getPreviousElementSibling() {
        Element2 result = null;
        XmlNode prev = getPreviousSibling();
        // Returning early when there is no previous sibling avoids creating and disposing a
        // source.
        if (prev == null) {
            return null;
        }

        PixelSource itSource = this.getContext().createSource(prev, 1, null, false);
        // The finally block disposes the source even when getOutput or the cast throws.
        try {
            result = TypeHelper.cast(itSource.getOutput(), ElementNode.class);
        } finally {
            if (itSource != null)
                itSource.dispose();
        }

        return result;
    }


    public final Element2 getScratchElement() {
        ElementNode result = null;
        // A buffer rooted at this element is created, read once and disposed in the finally block,
        // whether or not the read succeeds.
        PixelBuffer itBuffer = getContext().createBuffer(this, 1, null, false);
        try {
            result = TypeHelper.cast(itBuffer.getScratch(), ElementNode.class);
        } finally {
            if (itBuffer != null)
                itBuffer.dispose();
        }

        return result;
    }


    public final Element2 getMaskElement() {
        ElementNode result = null;
        PixelBuffer itBuffer = getContext().createBuffer(this, 1, null, false);
        try {
            result = TypeHelper.cast(itBuffer.getMask(), ElementNode.class);
        } finally {
            if (itBuffer != null)
                itBuffer.dispose();
        }

        return result;
    }

    @Override
    public final Element2 getNextElementSibling() {
        Element2 result = null;
        XmlNode next = getNextSibling();
        if (next == null) {
            return null;
        }

        PixelSource itSource = getContext().createSource(next, 1, null, false);
        try {
            result = TypeHelper.cast(itSource.getInput(), ElementNode.class);
        } finally {
            if (itSource != null)
                itSource.dispose();
        }

        return result;
    }

    public final long getElementCount() {
        return FilteredNodeList.createAll(this).getLength();
    }

    @Override
    public XmlNode getParentNode() {
        // The parent lives in this class's own field and is set only through setParentNode, so
        // this reports whatever was last assigned there.
        return parentNode;
    }

    @Override
    public void setParentNode(XmlNode parentNode) {
        this.parentNode = parentNode;
    }

    public final boolean matchesName(Keyword name) {
        // A null name never matches.
        if (ObjectUtils.referenceEquals(null, name)) {
            return false;
        }

        // The comparison is by reference, not by text, so it is true only for the exact Keyword
        // instance this element holds. A separate Keyword object with the same text does not
        // match.
        if (ObjectUtils.referenceEquals(this.qualifiedName, name)) {
            return true;
        }
        return false;
    }

    @Override
    public String getNodeName() {
        return getLocalName();
    }


    @Override
    public byte getNodeType() {
        return 1;
    }

    @Override
    public Node2 cloneNode(boolean deep) {
        //Create a duplicate node
        ElementNode clone = (ElementNode) getContext().createElementNs(getPrefix(), getBaseName(), getNamespaceUri());

        // Attributes are copied even for a shallow clone. Each copy comes from the attribute's own
        // cloneNode and is added to the clone's map.
        if (hasAttributes()) {
            Iterator iterator = this.attributes2.iterator();
            try {
                while (iterator.hasNext()) {
                    AttributeNode attr = (AttributeNode) iterator.next();
                    clone.getAttributes2().add((AttributeNode) attr.cloneNode(true));
                }
            } finally {
                // The iterator is disposed only if it implements IDisposable, so plain Java
                // iterators are left alone.
                if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }
        }
        //Clone the descendants
        if (deep) {
            // Children are cloned recursively with the same deep flag and appended one by one, so
            // the clone's child order follows this element's sibling chain.
            for (XmlNode child = getFirstChild(); child != null; child = child.getNextSibling()) {
                clone.appendChild(child.cloneNode(deep));
            }
        }
        return clone;
    }

    @Override
    public final String getLocalName() {
        String localName = qualifiedName.getLocalName();
        return localName;
    }
}
