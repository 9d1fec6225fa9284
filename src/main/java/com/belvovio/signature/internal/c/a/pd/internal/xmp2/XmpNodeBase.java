/*
 * Shared base for the XMP node types. It holds the field, namespace provider, document and
 * qualifier list, and offers the helpers subclasses use to read and write RDF/XML. Reading starts
 * in the node constructor, which calls the subclass's readNode. Subclasses then use isWrappedValue
 * and unwrapValueNode to separate qualifiers from the value, and createNode to turn child nodes
 * into the matching subclass by the resolver's code. Writing goes through buildNode, with
 * appendQualifiers choosing where the value is placed, and one lock, exposed through getLock,
 * guards qualifier changes and subclass rebuilds.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xmp2;

import com.belvovio.signature.internal.c.a.pd.InternalHelper;
import com.belvovio.signature.internal.c.a.pd.XmpField;
import com.belvovio.signature.internal.c.a.pd.XmpValue;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlAttribute2;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlElement;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlNode;
import com.belvovio.signature.internal.calendar.CultureInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DoubleParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

abstract class XmpNodeBase implements XmpItem {
    /**
     * Used to create XML elements and attributes. getDocument throws when none was given.
     */
    private XmpNamespaceException document = null;
    private XmpNamespaceProvider namespaceProvider;
    /**
     * Kept in insertion order. addQualifier ensures that xml:lang, if present, is the only entry.
     */
    private GenericList<XmpField> qualifiers = new GenericList<XmpField>();
    private final Object lock = new Object();

    private XmpField field;

    @Override
    public String toString() {
        return StringHelper.concat(new String[]{getField().getName(), " ", getField().getValue().toString()});
    }

    protected Object getLock() {
        return lock;
    }

    /**
     * Registers the field's prefix only when the provider has no URI for it yet, so an existing
     * mapping is kept even if the field carries a different URI.
     */
    protected XmpNodeBase(XmpField field, XmpNamespaceProvider namespaceProvider,
                          XmpNamespaceException document, boolean sealed) {
        this(namespaceProvider, document, sealed);
        if (namespaceProvider.getUriForPrefix(field.getPrefix()) == null) {
            namespaceProvider.registerNamespace(field.getPrefix(), field.getNamespaceUri());
        }
        this.field = field;
    }

    protected XmpNodeBase(XmpField field, XmpNamespaceProvider namespaceProvider,
                          XmpNamespaceException document) {
        this(field, namespaceProvider, document, false);
    }

    protected XmpNodeBase(XmpNamespaceProvider namespaceProvider, XmpNamespaceException document,
                          boolean sealed) {
        // A null provider is allowed only for sealed nodes. The node then acts as its own
        // provider, so such a subclass must implement XmpNamespaceProvider or the cast fails.
        if ((namespaceProvider == null) && (!sealed))
            throw new ArgumentNullException2("namespaceProvider");

        // Starts empty, so buildNode can tell that a node was never initialized.
        field = XmpField.getEmpty();

        if (namespaceProvider != null)
            this.namespaceProvider = namespaceProvider;
        else {
            this.namespaceProvider = (XmpNamespaceProvider) this;
        }

        this.document = document;
    }

    protected XmpNodeBase(XmpNamespaceProvider namespaceProvider, XmpNamespaceException document) {
        this(namespaceProvider, document, false);

    }

    /**
     * readNode runs inside this constructor, before any subclass constructor body or field
     * initializer. Subclass state set there must not be overwritten later, which is how XmpArray2
     * keeps the kind it reads.
     */
    protected XmpNodeBase(XmlNode node, XmpNamespaceProvider namespaceProvider,
                          XmpNamespaceException document, boolean b) {
        this(namespaceProvider, document, b);

        this.readNode(node);
    }

    protected XmpNodeBase(XmlNode node, XmpNamespaceProvider namespaceProvider,
                          XmpNamespaceException document) {
        this(node, namespaceProvider, document, false);
    }

    @Override
    public abstract XmlNode buildNode();

    @Override
    public abstract void readNode(XmlNode node);

    @Override
    public abstract boolean isArrayNode(XmlNode node);

    @Override
    public XmpNamespaceProvider getNamespaceProvider() {
        return namespaceProvider;
    }

    @Override
    public abstract int getNodeKind();

    @Override
    public XmpField getField() {
        return field;
    }

    protected void setField(XmpField value) {
        this.field = value;
    }

    @Override
    public XmpField[] getQualifiers() {
        return qualifiers.toArray(new XmpField[0]);
    }

    @Override
    public boolean hasQualifiers() {
        return qualifiers.size() > 0;
    }

    @Override
    public void addQualifier(XmpField qualifier) {
        // Checks run in this order: the subclass hook must allow the qualifier, it must not be
        // empty or already present, xml:lang may only be the first qualifier, and once xml:lang is
        // the sole qualifier nothing else may be added. Adding xml:lang to an empty list works and
        // a later addition throws InvalidOperationException2, while adding xml:lang to a list
        // holding one other qualifier throws ArgumentException3.
        synchronized (this.lock) {
            if (!isQualifierAllowed(qualifier))
                throw new InvalidOperationException2(
                        "Qualifier couldn't be added due to some restrictions");
            if (qualifier.isEmpty())
                throw new ArgumentException3("qualifier is empty");
            if (qualifiers.indexOf(qualifier) >= 0)
                throw new ArgumentException3("Qualifier already exists");
            if (XmpField.op_Equality(qualifier, XmpField.getLang()) && (qualifiers.size() > 0))
                throw new ArgumentException3("Can't add such qualifier.");
            if ((qualifiers.size() == 1) && XmpField.op_Equality(qualifiers.get_Item(0), XmpField.getLang()))
                throw new InvalidOperationException2(
                        "You can't add qualifier when xml:lang already exists. Remove xml:lang and try again.");
            if (qualifiers.containsItem(qualifier))
                throw new ArgumentException3("Such qualifier already exists");
            qualifiers.addItem(qualifier);
        }
    }

    @Override
    public void removeQualifier(String name) {
        synchronized (lock) {
            // Removes only the first qualifier whose name matches. An unknown name changes
            // nothing.
            for (XmpField field : getQualifiers()) {
                if (StringHelper.equals(field.getName(), name)) {
                    qualifiers.removeItem(field);
                    return;
                }
            }
        }
    }

    /**
     * True in two shapes: the node has a child named by getRdfName that holds a Description child,
     * or the node carries the parse-type attribute with value "Resource" and has a Description
     * child directly. Names are compared with their prefixes.
     */
    protected boolean isWrappedValue(XmlNode node) {
        if (((node != null) && node.hasChildren())
                && (findChild(node, getNamespaceProvider().getRdfName()) != null)
                && (findChild(findChild(node, getNamespaceProvider().getRdfName()), getNamespaceProvider()
                .getDescriptionName()) != null))
            return true;
        else
            return (((node != null) && (node.getAttributes() != null))
                    && (node.getAttributes().getAttribute(getNamespaceProvider().getParseTypeName()) != null))
                    && "Resource".equals(node.getAttributes().getAttribute(getNamespaceProvider().getParseTypeName())
                    .getValue()) && (findChild(node, getNamespaceProvider().getDescriptionName()) != null);
    }

    protected XmpNamespaceException getDocument() {
        if (document == null)
            throw new ArgumentException3("_document");
        return document;
    }

    /**
     * For a wrapped value, returns the Description child and turns the other attributes and
     * children into qualifiers. Otherwise returns node itself and only lifts its xml:lang
     * attribute. Every qualifier goes through addQualifier, so its rules can make this method
     * throw.
     */
    protected XmlNode unwrapValueNode(XmlNode node) {
        XmlNode valueNode = node;

        if (isWrappedValue(node)) {
            // In the parse-type shape there is no such child, so node itself is searched.
            XmlNode rdfNode = findChild(node, getNamespaceProvider().getRdfName());
            if (rdfNode == null) {
                rdfNode = node;
            }

            for (XmlAttribute2 attr : (Iterable<XmlAttribute2>) rdfNode.getAttributes()) {
                // Namespace declarations and the parse type are not qualifiers.
                if ("xmlns".equals(attr.getPrefix())
                        || attr == node.getAttributes().getAttribute(getNamespaceProvider().getParseTypeName()))
                    continue;
                addQualifier(InternalHelper.createField(attr.getPrefix(), attr.getLocalName(),
                        attr.getNamespaceUri(), XmpValue.to_XmpValue(attr.getValue())));
            }

            // Every other child is parsed with createNode and its field becomes a qualifier. If
            // several Description elements exist, the last one wins.
            for (XmlNode childNode : (Iterable<XmlNode>) rdfNode.getChildren()) {
                if ((childNode.getNodeType() == 1)
                        && StringHelper.equals(childNode.getName(),
                        getNamespaceProvider().getDescriptionName())) {
                    valueNode = childNode;
                } else {
                    XmpItem item = XmpNodeBase.createNode(childNode, getNamespaceProvider(), getDocument());
                    if (item != null) {
                        addQualifier(item.getField());
                    }
                }
            }

            // Throws when no Description element was found among the searched children.
            if (valueNode == node) {
                throw new ArgumentException3("Wrong format of XmlNode");
            }
        } else {
            XmlAttribute2 langAttr = node.getAttributes().getAttribute(XmpField.getLang().getName());
            if (langAttr != null) {
                addQualifier(InternalHelper.createField(XmpField.getLang(), new XmpValue(langAttr.getValue())));
            }
        }

        return valueNode;
    }

    /**
     * Hook for subclasses. Here every qualifier passes.
     */
    protected boolean isQualifierAllowed(XmpField qualifier) {
        return true;
    }

    /**
     * Integers and doubles are formatted with the invariant culture, so the text doesn't depend on
     * the machine locale. Dates use the fixed pattern shown, and strings and other values fall
     * back to toString.
     */
    protected static String valueToString(XmpValue value) {
        if (value == null)
            throw new ArgumentNullException2("value");

        if (value.isString())
            return value.toString();
        else if (value.isInteger())
            return IntParser.format(value.toInteger(), CultureInfo2.getInvariantCulture());
        else if (value.isDouble())
            return DoubleParser.format(value.toDouble(), CultureInfo2.getInvariantCulture());
        else if (value.isDateTime())
            return InternalHelper.toDateTime(value).format("yyyy-MM-ddTHH:mm:ss.fK");
        else
            return value.toString();
    }

    /**
     * Picks the subclass from the resolver's code: 0 gives SchemaHandler, 1 XmpArray2, 2 UriNode
     * and 4 StructNode, while 3 and any other code throw. Each of these constructors parses the
     * node.
     */
    public static XmpItem createNode(XmlNode node, XmpNamespaceProvider namespaceProvider2,
                                     XmpNamespaceException document) {
        switch (namespaceProvider2.getNodeTypeResolver().classify(node)) {
            case 0:
                return new SchemaHandler(node, namespaceProvider2, document);
            case 1:
                return new XmpArray2(node, namespaceProvider2, document);
            case 2:
                return new UriNode(node, namespaceProvider2, document);
            case 4:
                return new StructNode(node, namespaceProvider2, document, false);
            default:
                throw new ArgumentOutOfRangeException2("Unknown/unsupported node type");
        }
    }

    /**
     * Makes the same choice by field type, except that type 4 gives null, so callers must check
     * the result.
     */
    public static XmpItem createNode(XmpField field2, XmpNamespaceProvider namespaceProvider2,
                                     XmpNamespaceException document) {
        switch (field2.getFieldType()) {
            case 0:
                return new SchemaHandler(field2, namespaceProvider2, document);
            case 1:
                return new XmpArray2(field2, namespaceProvider2, document);
            case 2:
                return new UriNode(field2, namespaceProvider2, document);
            case 4:
                return null;
            default:
                throw new ArgumentOutOfRangeException2("field");
        }
    }

    /**
     * Returns the element that should receive the caller's value. With no qualifiers that is
     * parent itself, and with only xml:lang it is parent with that attribute added. Otherwise
     * parent gets a Description child holding one built node per qualifier followed by a value
     * element, and that value element is returned.
     */
    protected XmlElement appendQualifiers(XmlElement parent) {
        if (!hasQualifiers())
            return parent;

        if ((getQualifiers().length == 1) && XmpField.op_Equality(getQualifiers()[0], XmpField.getLang())) {
            XmpField langField = getQualifiers()[0];
            XmlAttribute2 attr = getDocument()
                    .createAttribute(langField.getPrefix(), langField.getLocalName(), langField.getNamespaceUri());
            attr.setValue(langField.getValue().toString());

            parent.getAttributes().add(attr);
            return parent;
        }

        XmlElement descr = getDocument().createElement(getNamespaceProvider().getPrefix(),
                "Description", getNamespaceProvider().getNamespaceUri());

        for (XmpField qualifier : getQualifiers()) {
            XmpItem qualifierNode = XmpNodeBase.createNode(qualifier, getNamespaceProvider(), getDocument());
            // Qualifiers whose field type yields no node are left out of the output.
            if (qualifierNode != null) {
                descr.appendChild(qualifierNode.buildNode());
            }
        }
        parent.appendChild((XmlNode) descr);

        XmlElement value = getDocument().createElement(getNamespaceProvider().getPrefix(),
                "value", getNamespaceProvider().getNamespaceUri());
        descr.appendChild((XmlNode) value);

        return value;
    }

    /**
     * Returns the first direct child whose full prefixed name equals value, or null when no child
     * matches or there are no children. node itself must not be null.
     */
    protected static XmlNode findChild(XmlNode node, String value) {
        XmlNode result = null;
        if (node.hasChildren())
            for (XmlNode childNode : (Iterable<XmlNode>) node.getChildren()) {
                if (StringHelper.equals(childNode.getName(), value)) {
                    result = childNode;
                    break;
                }
            }
        return result;
    }
}
