/*
 * Element node that keeps its prefix, local name and namespace as one shared qualified-name entry.
 * It holds attributes in a collection created on first use and holds its children through the
 * container base. Construction can validate and atomize the name parts and apply schema default
 * attributes from the owning document. Serialization writes the start tag, then each attribute,
 * then the children in sibling order, and ends with an empty or a full end tag depending on
 * isEmptyElement.
 */
package com.belvovio.signature.internal.xml.dom;

import com.belvovio.signature.internal.compat.dotnet.framework.system.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;

public class XmlElement extends XmlContainerNode implements XmlParentable {
    private DtdInfo ownerDoc;
    private XmlContainerNode parent;
    private QualifiedName nameInfo;
    private XmlAttributeCollection attributes;
    private boolean collapsed;

    /**
     * When valid is false, the name is checked, a null prefix or namespace becomes empty, and all
     * three parts are atomized through the context's name table; when valid is true they are used
     * as passed. In both cases the qualified-name entry is fetched or added.
     */
    XmlElement(String prefix, String name, String namespaceUri, XmlContext context, boolean valid) {
        super(context);
        if (!valid) {
            if (prefix == null) {
                prefix = StringUtils.EMPTY;
            }
            if (namespaceUri == null) {
                namespaceUri = StringUtils.EMPTY;
            }
            XmlNames.validateName(name);
            prefix = context.getNameTable().atomize(prefix);
            name = context.getNameTable().atomize(name);
            namespaceUri = context.getNameTable().atomize(namespaceUri);
        }
        nameInfo = context.getQualifiedNameTable().getOrAdd(prefix, name, namespaceUri, true);
        // When there is an owning document, each schema attribute entry for this element's name
        // that has a default value is set as an attribute and marked specified. Defaults therefore
        // exist as real attributes from construction on.
        if (context.getDocument() != null) {
            final XmlAttributeInfoList2 infoList = context.getDocument().getDocumentSchema().getAttributeSchemas()
                    .findAttributeInfoList(name);
            if (infoList != null) {
                for (int ii = 0; ii < infoList.getAttributeInfos().size(); ii++) {
                    final XmlAttributeInfo info = infoList.getAttributeInfo(ii);
                    if (info.getDefaultValue() != null) {
                        setAttribute(info.getName(), info.getDefaultValue());
                        getAttributes().getNamedItem(info.getName()).markSpecified();
                    }
                }
            }
        }
    }

    @Override
    public XmlContainerNode getParent() {
        return parent;
    }

    @Override
    public void setParent(XmlContainerNode parent) {
        this.parent = parent;
    }

    @Override
    public XmlAttributeCollection getAttributes() {
        // hasAttributes reads the field directly, so asking whether attributes exist does not
        // create this collection.
        if (attributes == null) {
            attributes = new XmlAttributeCollection(this);
        }
        return attributes;
    }

    public boolean hasAttributes() {
        return attributes != null && attributes.size() > 0;
    }

    @Override
    public String getValue() {
        return super.getValue();
    }

    @Override
    public void setInnerText(String value) {
        // An existing text child (type 3) is reused only when it is the sole child. In every other
        // case, including no children, all children are removed and one new text node holds the
        // value.
        if (getFirstChild() == null || getFirstChild().getNextSibling() != null || getFirstChild().getNodeType() != 3) {
            while (getFirstChild() != null) {
                removeChild(getFirstChild());
            }
            appendChild(getContext().createTextNode(value), false);
        }
        else {
            getFirstChild().setValue(value);
        }
    }

    @Override
    public String getInnerXml() {
        return super.getInnerXml();
    }

    /**
     * True only when there are no children and setExpanded(false) has not been called. After
     * setExpanded(false) this is false even with no children, so writeTo emits a full end tag.
     */
    public boolean isEmptyElement() {
        return !collapsed && getFirstChild() == null;
    }

    public void setExpanded(boolean expanded) {
        collapsed = !expanded;
        // Expanding removes every child, which leaves the element with no content.
        if (expanded) {
            while (getFirstChild() != null) {
                removeChild(getFirstChild());
            }
        }
    }

    @Override
    public String getLocalName() {
        return nameInfo.localName;
    }

    @Override
    public String getName() {
        // Built on each call from the shared entry and the qualified-name table, not stored.
        return nameInfo.getQualifiedName(getContext().getQualifiedNameTable());
    }

    @Override
    public String getNamespaceUri() {
        return nameInfo.namespaceUri;
    }

    @Override
    public XmlNode getNextSibling() {
        // returns the next node unless the parent refers back to this element
        return getParentNode() != null && ((XmlParentable) getParentNode()).getParent() != this ? getNextNode() : null;
    }

    @Override
    public int getNodeType() {
        return 1;
    }

    @Override
    public XmlContext getContext() {
        return super.getContext();
    }

    @Override
    public String getPrefix() {
        return nameInfo.prefix;
    }

    @Override
    public XmlNode getParentNode() {
        return super.getParentNode();
    }

    @Override
    void setOwnerDoc(DtdInfo ownerDoc) {
        this.ownerDoc = ownerDoc;
    }

    @Override
    public XmlNode cloneNode(boolean deep) {
        // Attributes are always copied as deep clones, while child nodes are copied only when deep
        // is true. This call also creates the source's attribute collection if it had none.
        XmlElement clone = getContext().createElement(nameInfo.prefix, nameInfo.localName, nameInfo.namespaceUri, true);
        for (int ii = 0; ii < getAttributes().size(); ii++) {
            clone.addAttribute((XmlAttribute) getAttributes().getItemAt(ii).cloneNode(true));
        }
        if (deep) {
            for (int ii = 0; ii < getChildNodes().size(); ii++) {
                clone.appendChild(getChildNodes().getItem(ii).cloneNode(true), false);
            }
        }
        return clone;
    }

    public String getAttribute(String qualifiedName) {
        XmlNode attribute = getAttributes().getNamedNode(qualifiedName);
        // A missing attribute and an empty one both give the empty string; hasAttribute tells them
        // apart.
        return attribute != null ? attribute.getValue() : StringUtils.EMPTY;
    }

    public boolean hasAttribute(String qualifiedName) {
        return getAttributes().getNamedNode(qualifiedName) != null;
    }

    @Override
    public void normalize() {
        super.normalize();
    }

    public void setAttribute(String name, String value) {
        XmlAttribute item = getAttributes().getNamedItem(name);
        if (item == null) {
            // A new attribute gets its value before it is appended. An existing one is updated in
            // place, so its position in the collection is kept.
            item = getContext().createAttribute(name);
            item.setValue(value);
            getAttributes().appendChild((XmlNode) item);
        }
        else {
            item.setValue(value);
        }
    }

    public XmlAttribute addAttribute(XmlAttribute attribute) {
        // An attribute that already has an owner element is refused with
        // InvalidOperationException.
        if (attribute.getOwnerElement() != null) {
            throw new InvalidOperationException("Specified attribute is already an attribute of another element.");
        }
        XmlNode oldNode = getAttributes().appendChild((XmlNode) attribute);
        XmlAttribute oldAttr = oldNode instanceof XmlAttribute ? (XmlAttribute) oldNode : null;
        // Returns the node that appendChild handed back when it is a different attribute. Returns
        // null when it is the passed attribute itself or is not an attribute.
        return oldAttr != attribute ? oldAttr : null;
    }

    @Override
    public void writeChildrenTo(XmlWriter writer) {
        for (XmlNode child = getFirstChild(); child != null; child = child.getNextSibling()) {
            child.writeTo(writer);
        }
    }

    @Override
    public void writeTo(XmlWriter writer) {
        // The prefix is dropped when the namespace URI is null or empty, so an element without a
        // namespace never writes a prefix.
        String prefix = nameInfo.namespaceUri == null || nameInfo.namespaceUri.length() == 0 ? StringUtils.EMPTY
                : nameInfo.prefix;
        writer.writeStartElement(prefix, nameInfo.localName, nameInfo.namespaceUri);
        // Checking first avoids creating an empty collection just to write it.
        if (hasAttributes()) {
            for (int ii = 0; ii < getAttributes().size(); ii++) {
                getAttributes().getItemAt(ii).writeTo(writer);
            }
        }
        writeChildrenTo(writer);
        // This is checked after the children are written. With children present, or after
        // setExpanded(false), the full end tag is used.
        if (isEmptyElement()) {
            writer.writeEmptyEndElement();
        }
        else {
            writer.writeEndElement();
        }
    }

}
