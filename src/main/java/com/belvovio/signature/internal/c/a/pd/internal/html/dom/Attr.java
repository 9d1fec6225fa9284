/*
 * Models an attribute node whose name parts are fixed at construction and whose value changes in
 * one of two ways. While detached, only the value and the id flag change. Through an owner
 * element, the static change method first records the old value with the browsing context and the
 * factory, and then setValue stores the new value, updates the id flag, notifies the owner's
 * attribute map and fires the event handler with the new value.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.dom;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;

@DOMObjectAttribute
@DOMNameAttribute(name = "Attr")
public class Attr extends Node {
    /**
     * The prefix is final and has no setter, unlike the name parts, which the constructor sets
     * through setters.
     */
    private final String prefix;
    private String value;
    private String name;
    private Element ownerElement;
    private boolean isId;
    private String localName;
    private String namespaceURI;
    public Attr(NodeName nodeName, Document document) {
        super(document);
        setName(nodeName.getQualifiedName());
        setLocalName(nodeName.getLocalName());
        setNamespaceURI(nodeName.getNamespaceUri());
        this.prefix = nodeName.getPrefix();
    }

    /**
     * Both casts require the owner document's context to be an HtmlBrowsingContext, or a
     * ClassCastException is thrown.
     */
    public static void change(Attr attr, Element element, String value) {
        ((HtmlBrowsingContext)element.getOwnerDocument().getContext()).queueAttributeMutation(element, attr.getLocalName
                        (), attr.getNamespaceURI(), attr.getValue());
        ((HtmlBrowsingContext)element.getOwnerDocument().getContext()).invokeEventHandler(element, attr.getLocalName
                (), null);
        // attr.getValue() here is still the old value, because setValue below overwrites it; the
        // factory receives the old and new values side by side.
        HtmlBrowsingContext.getFactory().queueAttributeUpdate(element, attr.getLocalName(), attr.getValue(), value,
                attr.getNamespaceURI());
        setValue(element, attr, value);
    }

    public static void setValue(Element element, Attr attr, String value) {
        attr.value = value;
        if (StringHelper.equals(attr.getLocalName(), "id") && (attr.getNamespaceURI() == null)) {
            // An id attribute with no namespace sets the id flag only for a non-empty value, so
            // setting it to null or empty clears the flag.
            attr.setId(!StringHelper.isNullOrEmpty(value));
        }
        // Notification comes after the value is stored, so listeners see the new value.
        element.getAttributes().notifyAttributeChanged(attr);
        ((HtmlBrowsingContext)element.getOwnerDocument().getContext()).invokeEventHandler(element, attr.getLocalName
                (), value);
    }

    @DOMNameAttribute(name = "name")
    public String getName() {
        return name;
    }

    @DOMNameAttribute(name = "name")
    private void setName(String value) {
        name = value;
    }

    @DOMNameAttribute(name = "specified")
    public boolean getSpecified() {
        // Always true; no unspecified state is tracked.
        return true;
    }

    @DOMNameAttribute(name = "value")
    public String getValue() {
        return value;
    }

    @DOMNameAttribute(name = "value")
    public void setValue(String value) {
        // A detached attribute just stores the value, with no event handler call, mutation record
        // or owner notification.
        if (getOwnerElement() == null) {
            if (StringHelper.equals(getLocalName(), "id") && (getNamespaceURI() == null)) {
                setId(!StringHelper.isNullOrEmpty(value));
            }
            this.value = value;
        } else {
            change(this, getOwnerElement(), value);
        }
    }

    @DOMNameAttribute(name = "ownerElement")
    public Element getOwnerElement() {
        return ownerElement;
    }

    @DOMNameAttribute(name = "ownerElement")
    public void setOwnerElement(Element value) {
        ownerElement = value;
    }

    @DOMNameAttribute(name = "schemaTypeInfo")
    public TypeInfo getSchemaTypeInfo() {
        // A new TypeInfo is built on each call.
        return new TypeInfo(this);
    }

    @DOMNameAttribute(name = "isId")
    public boolean isId() {
        return isId;
    }

    @DOMNameAttribute(name = "isId")
    public void setId(boolean value) {
        isId = value;
    }

    @Override
    public String getNodeName() {
        return getName();
    }

    @Override
    public int getNodeType() {
        // attribute node
        return 2;
    }

    @Override
    public String getNodeValue() {
        return getValue();
    }

    @Override
    public void setNodeValue(String value) {
        setValue(value);
    }

    @Override
    public String getTextContent() {
        return getValue();
    }

    @Override
    public void setTextContent(String value) {
        setValue(value);
    }


    @Override
    public String getLocalName() {
        return localName;
    }


    @Override
    protected void setLocalName(String value) {
        localName = value;
    }


    @Override
    public String getNamespaceURI() {
        return namespaceURI;
    }


    @Override
    protected void setNamespaceURI(String value) {
        namespaceURI = value;
    }


    @Override
    public String getPrefix() {
        return prefix;
    }
}
