/*
 * Models a single-valued XMP property and converts it between its property info and an XML
 * element. toXmlNode builds the element from the info's prefix, local name and namespace, then
 * writes the value either as a schema-prefixed resource attribute when it looks like a URL, or as
 * text with NUL characters removed. fromXmlNode checks the node with isValidNode, finds the value
 * node, and rebuilds the info from that node's text, its resource attribute, or an empty string,
 * tried in that order. Setting the resource flag turns off URL detection, so such values are
 * written as text.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xmp3;

import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlElement;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlNode;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.regex.Regex;

class XmpSimpleProperty extends XmpAbstractNode implements XmpNodeSerializer {
    /**
     * Matches an http, https or ftp scheme, a dotted host ending in a two- or three-letter label,
     * an optional port and an optional path, where the last character may not be a dot, comma,
     * parenthesis or whitespace.
     */
    private static Regex urlPattern = new Regex(
            "^(http|https|ftp)\\://[a-zA-Z0-9\\-\\.]+\\.[a-zA-Z]{2,3}(:[a-zA-Z0-9]*)?/?([a-zA-Z0-9\\-\\._\\?\\,\\'/\\\\\\+&amp;%\\$#\\=~])*[^\\.\\,\\)\\(\\s]$");

    /**
     * When true, isUrl always answers false, so a value matching the URL pattern is still written
     * as element text.
     */
    private boolean resource = false;

    public XmpSimpleProperty(XmpPropertyInfo dataInput, XmpSchema parent, XmpDocument document) {
        super(dataInput, parent, document);

        // Only infos of the property kind are accepted; struct, array or other kinds throw here.
        if (dataInput.getKind() != XmpNodeKind.PROPERTY) {
            throw new ArgumentException("field should be a property");
        }
    }

    public XmpSimpleProperty(XmpSchema parent, XmpDocument document) {
        super(parent, document);
    }

    public XmpSimpleProperty(XmlNode dataInput, XmpSchema parent, XmpDocument document) {
        super(dataInput, parent, document);
    }

    @Override
    public XmlNode toXmlNode() {
        // A node made with the info-less constructor and never filled still holds the empty info
        // and cannot be written.
        if (getInfo().equals(XmpPropertyInfo.getEmpty())) {
            throw new InvalidOperationException("Element is not initialized.");
        }

        XmlElement el = getDocument().createElement(getInfo().getPrefix(),
                getInfo().getLocalName(), getInfo().getNamespaceUri());
        // The value is placed on the element returned by appendValueNodes, which need not be el
        // itself; el is what the method returns.
        XmlElement valueEl = appendValueNodes(el);

        if (isUrl()) {
            // write resource
            XmlAttribute value = getDocument().createAttribute(getSchema().getPrefix(), "resource",
                    getSchema().getNamespaceUri());

            // The attribute takes the schema's prefix and namespace, not the property's.
            value.setValue(getInfo().getValue().toString());
            valueEl.getAttributes().setNamedItem(value);
        } else {
            String stringValue = formatValue(getInfo().getValue());
            // NUL characters cannot be written to XML
            if (StringHelper.contains(stringValue, "\0")) {
                // Every NUL is removed, so "a\0b" is written as "ab".
                stringValue = StringHelper.replace(stringValue, "\0", StringHelper.EMPTY);
            }

            valueEl.setValue(stringValue);
        }

        return el;
    }

    @Override
    public void fromXmlNode(XmlNode dataInput) {
        if (!isValidNode(dataInput)) {
            throw new ArgumentException("Wrong format of property");
        }

        XmlNode rdfValueNode = parseValueNode(dataInput);

        // Children mean a literal text value; without them the resource attribute is tried, and
        // failing that the value becomes an empty string.
        if (rdfValueNode.hasChildNodes()) {
            // non-empty simple property
            setOwnName(new XmpPropertyInfo(dataInput.getPrefix(), dataInput.getLocalName(),
                    dataInput.getNamespaceUri(), XmpValue.fromString(rdfValueNode.getInnerText())));
        } else {
            if ((rdfValueNode.getAttributes() != null)
                    && (rdfValueNode.getAttributes().getNamedItem(
                            StringHelper.concat(new String[] { getSchema().getPrefix(), ":", "resource" })) != null)) {
                XmlAttribute resAttr = rdfValueNode.getAttributes().getNamedItem(
                        StringHelper.concat(new String[] { getSchema().getPrefix(), ":", "resource" }));
                if (resAttr == null) {
                    throw new ArgumentException("Wrong format of XmlNode");
                }

                setOwnName(new XmpPropertyInfo(dataInput.getPrefix(), dataInput.getLocalName(),
                        dataInput.getNamespaceUri(), XmpValue.fromString(resAttr.getValue())));
            } else {
                // empty simple property
                setOwnName(new XmpPropertyInfo(dataInput.getPrefix(), dataInput.getLocalName(),
                        dataInput.getNamespaceUri(), XmpValue.fromString(StringHelper.EMPTY)));
            }
        }
    }

    @Override
    public boolean isValidNode(XmlNode dataInput) {
        if (dataInput == null) {
            return false;
        }

        // node types: 1 = element, 3 = text
        if (isResourceNode(dataInput)) {
            // A resource node is valid only if its schema-prefixed value child is valid. That
            // child is searched for in the node itself (parseType "Resource"), else in its first
            // child.
            XmlNode valueNode = findChildByName(dataInput,
                    StringHelper.concat(new String[] { getSchema().getPrefix(), ":value" }));
            // The value child is looked for on the node first, then under its first child; if
            // neither has one, the recursive call gets null and returns false.
            return isValidNode(valueNode != null ? valueNode : findChildByName(dataInput.getFirstChild(),
                    StringHelper.concat(new String[] { getSchema().getPrefix(), ":value" })));
        } else if ((dataInput.getNodeType() == 1)
                && dataInput.hasChildNodes()
                && (dataInput.getFirstChild().getNodeType() == 3)) {
            // An element whose first child is text holds a literal value.
            return true;
        } else if ((dataInput.getNodeType() == 1)
                && (!dataInput.hasChildNodes())
                && (dataInput.getAttributes() != null)
                && (dataInput.getAttributes().getNamedItem(
                        StringHelper.concat(new String[] { getSchema().getPrefix(), ":", "resource" })) != null)) {
            // A childless element carrying the schema-prefixed resource attribute holds its value
            // in that attribute.
            return true;
        } else if ((dataInput.getNodeType() == 1)
                && (StringHelper.equals(dataInput.getText(), StringHelper.EMPTY))
                && ((dataInput.getAttributes() == null) || (dataInput.getAttributes().size() == 0))) {
            // An element with empty text and no attributes is an empty property.
            return true;
        }

        // Non-element nodes and elements that fit none of the forms above are rejected.
        return false;
    }

    @Override
    public int getKind() {
        return XmpNodeKind.PROPERTY;
    }

    @Override
    public boolean isUrl() {
        // The resource flag overrides the pattern, so no regex match is attempted.
        if (resource) {
            return false;
        }

        return urlPattern.isMatch(getInfo().getValue().toString());
    }

    @Override
    protected boolean canAddQualifier(XmpPropertyInfo qualifier) {
        // A property named like the schema's root refuses all qualifiers, one named like the
        // schema accepts only the none qualifier, and any other property accepts every qualifier.
        if (StringHelper.equals(getInfo().getName(), getSchema().getRootName())) {
            return false;
        }
        if (StringHelper.equals(getInfo().getName(), getSchema().getName())) {
            return qualifier.equals(XmpPropertyInfo.getNone());
        }

        return true;
    }

    public boolean getResource() {
        return resource;
    }

    public void setResource(boolean resource) {
        this.resource = resource;
    }
}
