package com.belvovio.signature.internal.c.a.pd.internal.xmp3;

import com.belvovio.signature.internal.calendar.CultureInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlAttribute2;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlElement;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlNode;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DoubleParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/**
 * Base for XMP nodes. It holds the name and value, the qualifiers, the schema used to resolve
 * prefixes, and the owning document.
 */
abstract class XmpAbstractNode implements XmpPropertyEntry {

    private XmpDocument document = null;
    private XmpSchema namespaceProvider;
    private GenericList<XmpPropertyInfo> qualifiers = new GenericList<XmpPropertyInfo>();

    private final Object lock = new Object();

    @Override
    public String toString() {
        // Goes through getOwnName, so an override that rebuilds the value applies here too.
        return StringHelper.concat(new String[]{getOwnName().getQualifiedName(), " ", getOwnName().getValue().toString()});
    }

    protected Object getLock() {
        return lock;
    }

    protected XmpAbstractNode(XmpPropertyInfo name, XmpSchema namespaceProvider, XmpDocument document, boolean intialization) {

        this(namespaceProvider, document, intialization);

        // Registers the namespace only when the prefix is unknown. An existing binding for that
        // prefix is kept even if its URI differs.
        if (namespaceProvider.namespaceFor(name.getPrefix()) == null) {
            namespaceProvider.addNamespace(name.getPrefix(), name.getNamespace());
        }
        // Replaces the empty name that the delegated constructor set.
        ownName = name;
    }

    protected XmpAbstractNode(XmpPropertyInfo name, XmpSchema namespaceProvider, XmpDocument document) {
        this(name, namespaceProvider, document, false);
    }

    protected XmpAbstractNode(XmpSchema namespaceProvider, XmpDocument document, boolean intialization) {
        // A null provider is allowed only during initialization. The node then acts as its own
        // provider, and the cast throws ClassCastException unless the subclass implements
        // XmpSchema.
        if (namespaceProvider == null && !intialization) {
            throw new ArgumentNullException2("namespaceProvider");
        }

        ownName = XmpPropertyInfo.empty();

        // without a provider the node serves as its own namespace provider
        if (namespaceProvider != null) {
            this.namespaceProvider = namespaceProvider;
        } else {
            this.namespaceProvider = (XmpSchema)(Object) this;
        }

        this.document = document;
    }

    protected XmpAbstractNode(XmpSchema namespaceProvider, XmpDocument document) {
        this(namespaceProvider, document, false);
    }

    protected XmpAbstractNode(XmlNode source, XmpSchema namespaceProvider, XmpDocument document, boolean intialization) {
        this(namespaceProvider, document, intialization);
        // parse runs before subclass field initializers, so a subclass parse must not rely on its
        // own initialized fields.
        parse(source);
    }

    protected XmpAbstractNode(XmlNode source, XmpSchema namespaceProvider, XmpDocument document) {
        this(source, namespaceProvider, document, false);
    }

    /**
     * Converts the current node to its XML presentation.
     *
     * @return XML node containing current xmp node.
     */
    @Override
    public abstract XmlNode toXmlNode();

    /**
     * Fills the empty node with data from the <paramref name="source"/>.
     *
     * @param source The source node.
     * @remarks The <paramref name="source"/> node aspires to be valid node for the current node itself.
     */
    @Override
    public abstract void parse(XmlNode source);

    /**
     * Returns true if current node can be build from the <paramref name="node"/>.
     *
     * @param node The node which may be a source for the current node.
     * @return True, if current node can be build from the <paramref name="node"/>; False - otherwise.
     */
    @Override
    public abstract boolean isValidNode(XmlNode node);

    /**
     * Gets the namespace provider (list of the namespaces for the current node).
     *
     * @return The namespace provider.
     */
    @Override
    public XmpSchema getSchema() {
        return namespaceProvider;
    }

    /**
     * Gets the kind of the xmp node.
     */
    @Override
    public abstract int getKind();

    private XmpPropertyInfo ownName;

    /// <summary>
    /// Gets the own name.
    /// </summary>
    /// <value>
    /// The own name field.
    /// </value>
    @Override
    public XmpPropertyInfo getOwnName() {
        return ownName;
    }
    
    protected void setOwnName(XmpPropertyInfo value){
        ownName = value;
    }

    /**
     * Gets the array of the qualifiers of the node.
     */
    @Override
    public XmpPropertyInfo[] getQualifiers() {
        return qualifiers.toArray(new XmpPropertyInfo[] {  });
    }

    /**
     * Gets a value indicating whether the current node has any qualifiers.
     *
     * @return True, if current node has the qualifier; False - otherwise.
     */
    @Override
    public boolean hasQualifiers() {
        return qualifiers.size() > 0;
    }

    @Override
    public void addQualifier(XmpPropertyInfo qualifier) {
        synchronized (lock) {
            // Rules: a qualifier must be non-empty and not already present. xml:lang may only be
            // the first qualifier, and once it is the only one, nothing else may be added.
            if (!canAddQualifier(qualifier)) {
                throw new InvalidOperationException2(
                        "Qualifier couldn't be added due to some restrictions");
            }

            if (qualifier.isEmpty()) {
                throw new ArgumentException3("qualifier is empty");
            }

            if (qualifiers.indexOf(qualifier) >= 0) {
                throw new ArgumentException3("Qualifier already exists");
            }

            if (qualifier.equals(XmpPropertyInfo.xmlLang()) && qualifiers.size() > 0) {
                throw new ArgumentException3("Can't add such qualifier.");
            }

            if (qualifiers.size() == 1 && qualifiers.get_Item(0).equals(XmpPropertyInfo.xmlLang())) {
                throw new InvalidOperationException2(
                        "You can't add qualifier when xml:lang already exists. Remove xml:lang and try again.");
            }

            if (qualifiers.containsItem(qualifier)) {
                throw new ArgumentException3("Such qualifier already exists");
            }

            qualifiers.addItem(qualifier);
        }
    }

    @Override
    public void removeQualifier(String qName) {
        synchronized (lock) {
            // Loops over the array from getQualifiers while removing from the list. Only the first
            // match is removed, and an unknown name is ignored.
            for (XmpPropertyInfo qualifier : getQualifiers()) {
                if (StringHelper.areEqual(qualifier.getQualifiedName(), qName)) {
                    qualifiers.removeItem(qualifier);
                    return;
                }
            }
        }
    }

    /**
     * Recognizes two resource forms. The first is a Description child that contains a value child.
     * The second is parseType "Resource" with a direct value child. The names come from the
     * schema, so they follow the document's prefix.
     */
    protected boolean isResourceNode(XmlNode node) {
        if (node != null && node.hasChildNodes() && XmpAbstractNode.findChildByName(node, getSchema().descriptionName()) != null
                && XmpAbstractNode.findChildByName(
                        XmpAbstractNode.findChildByName(node, getSchema().descriptionName()), getSchema().valueName()) != null
) {
            return true;
        }
        if (node != null && node.getAttributes() != null
                && node.getAttributes().get(getSchema().parseTypeName()) != null
                && "Resource".equals(node.getAttributes().get(getSchema().parseTypeName()).getValue())
                && XmpAbstractNode.findChildByName(node, getSchema().valueName()) != null
) {
            return true;
        }
        return false;
    }

    /**
     * Returns the element that holds the actual value. In resource form, the Description's
     * non-xmlns attributes and its non-value children become qualifiers.
     */
    protected XmlNode parseValueNode(XmlNode node) {
        XmlNode valueNode = node;
        if (isResourceNode(node)) {
            XmlNode descriptionNode = XmpAbstractNode
                    .findChildByName(node, getSchema().descriptionName());
            if (descriptionNode == null) {
                // parseType "Resource" form: the node itself holds the value and qualifiers
                descriptionNode = node;
            }
            for (XmlAttribute2 qName : (Iterable<XmlAttribute2>) descriptionNode.getAttributes()) {
                if ("xmlns".equals(qName.getPrefix())
                        || qName == node.getAttributes().get(getSchema().parseTypeName())) {
                    continue;
                }
                addQualifier(new XmpPropertyInfo(qName.getPrefix(), qName.getLocalName(), qName
                        .getNamespace(), XmpValue2.fromString(qName.getValue())));
            }

            for (XmlNode kid : (Iterable<XmlNode>) descriptionNode.getChildNodes()) {
                // element node with the 'value' name
                if (kid.getNodeType() == 1
                        && StringHelper.areEqual(kid.getQualifiedName(), getSchema().valueName())) {
                    valueNode = kid;
                } else {
                    // child element is not a 'value', so it is added as a qualifier.
                    XmpPropertyEntry nd = createNode(kid, getSchema(),
                            this.getDocument());
                    if (nd != null) {
                        addQualifier(nd.getOwnName());
                    }
                }
            }

            // A resource form without a value child is rejected.
            if (valueNode == node) {
                throw new ArgumentException3("Wrong format of XmlNode");
            }
        } else {
            // A plain value node may carry an xml:lang qualifier.
            XmlAttribute2 lang = node.getAttributes().get(
                    XmpPropertyInfo.xmlLang().getQualifiedName());
            if (lang != null) {
                addQualifier(new XmpPropertyInfo(XmpPropertyInfo.xmlLang(),
                        new XmpValue2(lang.getValue())));
            }
        }
        return valueNode;
    }

    protected boolean canAddQualifier(XmpPropertyInfo qualifier) {
        return true;
    }

    /**
     * Uses the first type present: string, int, double, then date. Numbers use the invariant
     * culture, so the output does not depend on the locale.
     */
    protected static String formatValue(XmpValue2 value) {
        if (value == null) {
            throw new ArgumentNullException2("value");
        }
        if (value.hasStringValue()) {
            return value.toString();
        }
        if (value.hasIntValue()) {
            return IntParser.format(value.getIntValue(), CultureInfo2.invariantCulture());
        }
        if (value.hasDoubleValue()) {
            return DoubleParser.format(value.getDoubleValue(), CultureInfo2.invariantCulture());
        }
        if (value.hasDateValue()) {
            return value.getDateTime().format("yyyy-MM-ddTHH:mm:ss.fK");
        }
        return value.toString();
    }

            /**
     * Creates the node from a xml node value and namespace provider.
     *
     * @param source            The source node.
     * @param namespaceProvider The namespace provider.
     * @return Xmp node instance.
     */
        public static XmpPropertyEntry createNode(XmlNode source,
            XmpSchema namespaceProvider, XmpDocument document) {
        // Kinds 0, 1, 2 and 4 are built; any other kind throws.
        int kindType = namespaceProvider.getKindResolver().resolveKind(source);
        switch (kindType) {
            case 0:
                return new XmpStructNode(source, namespaceProvider, document);
            case 1:
                return new XmpArray2(source, namespaceProvider, document);
            case 2:
                return new XmpSimpleProperty(source, namespaceProvider, document);
            case 4:
                return new XmpOtherNode(source, namespaceProvider, document, false);
            default:
                throw new ArgumentOutOfRangeException2(
                        "Unknown/unsupported node type");
        }
    }

    /**
     * Creates the node from the name. Created node will not have any
     * connection to a xml node.
     *
     * @param name              The name.
     * @param namespaceProvider The namespace provider.
     * @return Xmp node instance connected with the <paramref name="name"/>, or
     * null for nodes of other kinds.
     */
            public static XmpPropertyEntry createNodeFromName(XmpPropertyInfo name,
            XmpSchema namespaceProvider, XmpDocument document) {
        // Kind 4 returns null, so callers must check the result.
        switch (name.getKind()) {
            case 0:
                return new XmpStructNode(name, namespaceProvider, document);
            case 1:
                return new XmpArray2(name, namespaceProvider, document);
            case 2:
                return new XmpSimpleProperty(name, namespaceProvider, document);
            case 4:
                return null;

            default:
                throw new ArgumentOutOfRangeException2("field");
        }
    }

    //Get rdf:value or return parent
    protected XmlElement appendValueNodes(XmlElement parent) {
        // A lone xml:lang is written as an attribute and the parent is returned. Any other
        // qualifiers are written inside a Description that ends with a new value element. That
        // value element is returned for the caller to fill, giving
        // <rdf:Description>qualifiers<rdf:value/></rdf:Description>.
        XmlElement valueNode = parent;
        if (!hasQualifiers()) {
            return valueNode;
        }

        if (getQualifiers().length == 1 && getQualifiers()[0].equals(XmpPropertyInfo.xmlLang())) {
            XmpPropertyInfo qual = getQualifiers()[0]; // It should be only one
            // qualifier
            XmlAttribute2 lang = getDocument().createAttribute(qual.getPrefix(), qual.getName(),
                    qual.getNamespace());
            lang.setValue(qual.getValue().toString());
            valueNode.getAttributes().add(lang);
        } else {
            XmlElement descriptionNode = getDocument().createElement(
                    getSchema().getPrefix(), "Description",
                    getSchema().getNamespaceUri());
            for (XmpPropertyInfo qualifier : getQualifiers()) {
                XmpPropertyEntry qualifierNode = createNodeFromName(qualifier, getSchema(), getDocument());
                if (qualifierNode != null) {
                    descriptionNode.appendChild(qualifierNode.toXmlNode());
                }
            }
            valueNode.appendChild(descriptionNode);
            valueNode = getDocument().createElement(getSchema().getPrefix(), "value",
                    getSchema().getNamespaceUri());
            descriptionNode.appendChild(valueNode);
        }
        return valueNode;
    }

    /**
     * Searches only direct children, by qualified name including the prefix, and returns the first
     * match.
     */
    protected static XmlNode findChildByName(XmlNode source, String name) {
        if (source.hasChildNodes()) {
            for (XmlNode c : (Iterable<XmlNode>) source.getChildNodes()) {
                if (StringHelper.areEqual(c.getQualifiedName(), name)) {
                    return c;
                }
            }
        }
        return null;
    }

    protected XmpDocument getDocument() {
        // A node created without a document fails on first use here, not at construction.
        if (document == null) {
            throw new ArgumentException3("_document");
        }
        return document;
    }

}
