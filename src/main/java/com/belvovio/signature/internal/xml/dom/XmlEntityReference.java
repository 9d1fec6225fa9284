/*
 * Entity reference node whose name is validated and atomized at construction and then matched
 * against the named nodes of the document's DTD. writeTo emits only the "&name;" form.
 * expandChildren fills the node with deep clones of the matching entity's children. resolveText
 * turns the entity's definition into a string, which may be resolved against the entity's base
 * URI.
 */
package com.belvovio.signature.internal.xml.dom;

import com.belvovio.signature.internal.compat.dotnet.framework.system.exceptions.UriFormatException;
import com.belvovio.signature.internal.xml.exceptions.XmlParseException;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.compat.dotnet.framework.system.lang.Uri;

public class XmlEntityReference extends XmlContainerNode implements XmlParentable {
    protected XmlEntityReference(String string, XmlContext context) {
        super(context);
        XmlNames.validateName(string);
        name = context.getNameTable().atomize(string);
    }

    private String name;
    private XmlContainerNode parent;

    @Override
    public XmlContainerNode getParent() {
        return parent;
    }

    @Override
    public void setParent(XmlContainerNode parent) {
        this.parent = parent;
    }

    @Override
    public java.lang.String getBaseUri() {
        return super.getBaseUri();
    }

    /**
     * Returns null when there is no document or no DTD, or when the DTD entry with this name is
     * not an XmlEntity.
     */
    private XmlEntity findDtdEntity() {
        XmlDocument doc = getContext().getDocument();
        if (doc == null) {
            return null;
        }
        if (doc.getDtd() == null) {
            return null;
        }
        XmlNode entity = doc.getDtd().getNamedNode(getName());
        return (entity instanceof XmlEntity) ? (XmlEntity) entity : null;
    }

    @Override
    java.lang.String resolveText() {
        XmlEntity entityNode = findDtdEntity();
        if (entityNode == null) {
            return StringUtils.EMPTY;
        }
        if (entityNode.getInternalDefinition() == null || entityNode.getInternalDefinition().length() == 0) {
            return entityNode.getBaseUri();
        }
        if (entityNode.getBaseUri() == null || entityNode.getBaseUri().length() == 0) {
            return entityNode.getInternalDefinition();
        }
        Uri baseUri = null;
        // A base URI that fails to parse leaves baseUri null, and resolution goes on with null as
        // the base.
        try {
            baseUri = new Uri(entityNode.getBaseUri());
        } catch (UriFormatException exc) {
        }
        XmlUriResolver resolver = getContext().getUriResolver();
        // The context's URI resolver, when present, is used instead of building the result with
        // the Uri constructor.
        if (resolver != null) {
            return resolver.resolve(baseUri, entityNode.getInternalDefinition()).toString();
        }
        return new Uri(baseUri, entityNode.getInternalDefinition()).toString();
    }

    @Override
    public boolean isEntityNode() {
        return true;
    }

    @Override
    public java.lang.String getName() {
        return name;
    }

    @Override
    public java.lang.String getLocalName() {
        return name;
    }

    @Override
    public java.lang.String getNodeName() {
        // Unlike getName, the node name here is null.
        return null;
    }

    @Override
    public int getNodeType() {
        return 5;
    }

    @Override
    public void setValue(java.lang.String value) {
        throw new XmlParseException("entity reference cannot be set value.");
    }

    @Override
    public XmlNode cloneNode(boolean deep) {
        // The clone has the same name but no children, and its constructor validates the name
        // again.
        return new XmlEntityReference(getName(), getContext());
    }

    @Override
    public void writeChildrenTo(XmlWriter writer) {
        for (int ii = 0; ii < getChildNodes().size(); ii++) {
            getChildNodes().getItem(ii).writeTo(writer);
        }
    }

    @Override
    public void writeTo(XmlWriter writer) {
        // Only the reference itself is written; children are written only through writeChildrenTo.
        writer.writeString("&");
        writer.writeName(getName());
        writer.writeString(";");
    }

    void expandChildren() {
        // Any existing child stops expansion. The empty text node inserted when no entity is found
        // therefore also stops later calls.
        if (getFirstChild() != null) {
            return;
        }
        // Without a document nothing is added, so a later call can still expand the node.
        if (getContext().getDocument() == null) {
            return;
        }
        XmlEntity entity = findDtdEntity();
        if (entity == null) {
            XmlNode text = getContext().createTextNode(StringUtils.EMPTY);
            insertNode(text, null, false, true);
        }
        else {
            for (int ii = 0; ii < entity.getChildNodes().size(); ii++) {
                insertNode(entity.getChildNodes().getItem(ii).cloneNode(true), null, false, true);
            }
        }
    }
}
