package com.belvovio.signature.internal.c.a.pd.internal.xmp2;

import com.belvovio.signature.internal.c.a.pd.InternalHelper;
import com.belvovio.signature.internal.c.a.pd.XmpField;
import com.belvovio.signature.internal.c.a.pd.XmpValue;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlAttribute2;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlElement;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlNode;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.pd.internal.regex.Regex2;

/// Represents Uri node of XMP package.
public class UriNode extends XmpNodeBase implements Qualifiable {
    private static Regex2 URL_PATTERN
            = new Regex2("^(http|https|ftp)\\://[a-zA-Z0-9\\-\\.]+\\.[a-zA-Z]{2,3}(:[a-zA-Z0-9]*)?/?([a-zA-Z0-9\\-\\._\\?\\,\\'/\\\\\\+&amp;%\\$#\\=~])*[^\\.\\,\\)\\(\\s]$");
    /**
     * When true, isUri always reports false, so buildNode writes even URL-like values as plain
     * text instead of a resource attribute.
     */
    private boolean skipUriCheck = false;

    // 
    // Initializes a new instance of the Uri node with specified field
    // 
    // <param name="field">
    // Predefined field.
    // </param>
    public UriNode(XmpField field, V4Header header, XmpNamespaceException ex) {
        super(field, header, ex);
        // Only fields with type code 2 are accepted; any other type fails at construction, not
        // later when building.
        if (field.getFieldType() != 2) {
            throw new ArgumentException3("field should be a property");
        }
    }


    // 
    // Initializes a new instance of the UriNode class.
    // 
    public UriNode(V4Header header, XmpNamespaceException ex) {
        super(header, ex);
    }


    // 
    // Initializes a new instance of the UriNode class from a native node.
    // 
    // <param name="node">
    // The element.
    // </param>
    public UriNode(XmlNode node, V4Header header, XmpNamespaceException ex) {
        super(node, header, ex);
    }

    // 
    // Builds node.
    // 
    // <returns>
    // Native node.
    // </returns>
    @Override
    public XmlNode buildNode() {
        // A node whose field was never set cannot be built.
        if (XmpField.op_Equality(getField(), XmpField.getEmpty())) {
            throw new InvalidOperationException2("Element is not initialized.");
        }

        XmlElement element = getDocument().getOrCreateElement(getField().getPrefix(), getField().getLocalName(),
                getField().getNamespaceUri());
        // The value goes on the node returned by appendQualifiers, which may differ from element;
        // the outer element is still what gets returned.
        XmlElement valueNode = appendQualifiers(element);
        if (isUri()) {
            // Add the resource attribute to the value node
            XmlAttribute2 uriAttribute = getDocument()
                    .createAttribute(getNamespaceProvider().getPrefix(), "resource",
                            getNamespaceProvider().getNamespaceUri());
            uriAttribute.setValue(getField().getValue().toString());
            valueNode.getAttributes().add(uriAttribute);
        } else {
            // normal value
            String value = valueToString(getField().getValue());
            // strip null characters
            if (StringExtensions.contains(value, "\0")) {
                // XML text cannot carry U+0000, so null characters are removed before the value is
                // stored.
                value = StringExtensions.replace(value, "\0", StringExtensions.EMPTY);
            }
            valueNode.setValue(value);
        }
        return element;
    }

    // 
    // Updates node from native XmpNode node.
    // 
    // <param name="node">
    // The node.
    // </param>
    //
    @Override
    public void updateFromNode(XmlNode node) {
        if (!isValidNode(node)) {
            throw new ArgumentException3("Wrong format of property");
        }
        // the value is taken from the text, from the resource attribute, or left empty
        XmlNode valueNode = unwrapValueNode(node);
        // The text value takes precedence over a resource attribute; a node with neither yields an
        // empty value.
        if (valueNode.isWrappedValue()) {
            setField(InternalHelper.createField(node.getNamespaceUri(), node.getPrefix(), node.getLocalName(),
                    XmpValue.to_XmpValue(valueNode.getValue())));
        } else if (valueNode.getAttributes() != null && valueNode.getAttributes().findChild(
                StringExtensions.concat(new String[]{getNamespaceProvider().getPrefix(), ":", "resource"})) != null) {
            // with a resource attribute inside
            XmlAttribute2 uriAttribute = valueNode.getAttributes().findChild(
                    StringExtensions.concat(new String[]{getNamespaceProvider().getPrefix(), ":", "resource"}));
            if (uriAttribute != null) {
                setField(InternalHelper.createField(node.getNamespaceUri(), node.getPrefix(), node.getLocalName(),
                        XmpValue.to_XmpValue(uriAttribute.getValue())));
            } else {
                throw new ArgumentException3("Wrong format of XmlNode");
            }
        } else {
            setField(InternalHelper.createField(node.getNamespaceUri(), node.getPrefix(), node.getLocalName(),
                    XmpValue.to_XmpValue(StringExtensions.EMPTY)));
        }
    }

    // 
    // Validates the node.
    // 
    // <param name="node">
    // The node.
    // </param>
    // <returns>
    // <c>true</c> if the specified node is valid; otherwise, <c>false</c>.
    // </returns>
    @Override
    public boolean isValidNode(XmlNode node) {
        if (node == null) {
            return false;
        }
        if (hasQualifiers(node)) {
            // A qualified node is judged by its own "value" child (parseType "Resource") or else
            // by the "value" child of its first child, the Description. If neither exists, the
            // check ends on the null case and returns false.
            XmlNode valueNode = findChildNode(node,
                    StringExtensions.concat(new String[]{getNamespaceProvider().getPrefix(), ":value"}));
            return isValidNode(valueNode != null ? valueNode : findChildNode(node.getFirstChild(),
                    StringExtensions.concat(new String[]{getNamespaceProvider().getPrefix(), ":value"})));
        }
        if (node.getNodeType() == 1 && node.isWrappedValue()
                && node.getParent().getNodeType() == 3) {
            return true;
        }
        if (node.getNodeType() == 1 && !node.isWrappedValue() && node.getAttributes() != null
                && (node.getAttributes()
                .findChild(StringExtensions.concat(new String[]{getNamespaceProvider().getPrefix(), ":", "resource"}))) != null) {
            return true;
        }
        // An empty element with no attributes is accepted here and becomes an empty value in
        // updateFromNode.
        if (node.getNodeType() == 1 && StringExtensions.equals(node.getInnerText(), StringExtensions.EMPTY)
                && (node.getAttributes() == null || node.getAttributes().size() == 0)) {
            // empty field substitution
            return true;
        }
        return false;
    }

    // 
    // Gets the XmpNodeType type.
    // 
    // <returns>
    // XmpNodeType.
    // </returns>
    @Override
    public int getKind() {
        return 2;
    }

    // 
    // Determines whether value is Uri.
    // 
    // <returns>
    // <c>true</c> if value is Uri; otherwise, <c>false</c>.
    // </returns>
    @Override
    public boolean isUri() {
        // This flag overrides the pattern, so matching URLs are still written as text.
        if (skipUriCheck) {
            return false;
        }
        return URL_PATTERN.isMatch(getField().getValue().toString());
    }

    // region Qualifiable Members
    @Override
    protected boolean isQualifierAllowed(XmpField qualifier) {
        // the namespace name field takes no qualifiers
        if (StringExtensions.equals(getField().getName(), getNamespaceProvider().getNamespaceName())) {
            return false;
        }
        // the lang field only takes the lang qualifier
        return !StringExtensions.equals(getField().getName(), getNamespaceProvider().getLangName()) || !XmpField
                .op_Inequality(qualifier, XmpField.getLang());
    }

    public boolean getSkipUriCheck() {
        return skipUriCheck;
    }

    public void setSkipUriCheck(boolean value) {
        skipUriCheck = value;
    }
}
