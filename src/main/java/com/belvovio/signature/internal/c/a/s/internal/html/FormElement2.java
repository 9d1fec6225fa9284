/*
 * Describes a form-control-like HTML element whose properties are read from and written to
 * attributes: access key, disabled, name, tab index, type and value. Absent attributes read as
 * empty strings, false or 0. Type has only a getter here. The owning ElementNode is looked up
 * among ancestors on first request and kept, unless setOwner supplies one.
 */
package com.belvovio.signature.internal.c.a.s.internal.html;

import com.belvovio.signature.internal.dom2.QualifiedName;
import com.belvovio.signature.internal.dom2.XmlDocument2;
import com.belvovio.signature.internal.lib.ported.markup.internal.htmldom.HtmlElement;
import com.belvovio.signature.internal.c.a.s.internal.htmldom.NodeVisitor;
import com.belvovio.signature.internal.lib.ported.markup.ms.System.StringHelper;

public class FormElement2 extends HtmlElement implements IDocumentHolder {
    private ElementNode owner;

    public FormElement2(QualifiedName qname, XmlDocument2 owner) {
        super(qname, owner);
        this.owner = null;
    }

    public final ElementNode getOwner() {
        // A null search result is not stored, so the lookup repeats on later calls until an
        // ancestor is found or an owner is set.
        if (this.owner == null) {
            this.owner = findAncestor(ElementNode.class);
        }
        return this.owner;
    }

    @Override
    public final void setOwner(ElementNode value) {
        this.owner = value;
    }

    public final String getAccessKey() {
        return getStringAttribute("accesskey", StringHelper.EMPTY);
    }

    public final void setAccessKey(String value) {
        setAttribute("accesskey", value);
    }

    public final boolean isDisabled() {
        return getBooleanAttribute("disabled");
    }

    public final void setDisabled(boolean value) {
        setStyleClass("disabled", value);
    }

    public final String getName() {
        return getStringAttribute("name", StringHelper.EMPTY);
    }

    public final void setName(String value) {
        setAttribute("name", value);
    }

    public final int getTabindex() {
        return getAttributeValue("tabindex", Integer.valueOf(0), Integer.class).intValue();
    }

    public final void setTabindex(int value) {
        setIntAttribute("tabindex", value);
    }

    public final String getType() {
        return getStringAttribute("type", StringHelper.EMPTY);
    }

    public final String getValue() {
        return getStringAttribute("value", StringHelper.EMPTY);
    }

    public final void setValue(String value) {
        setAttribute("value", value);
    }

    @Override
    public void accept(NodeVisitor visitor) {
        // Only visitStart is called: the element's children are not visited and no end call
        // follows.
        visitor.visitStart(this);
    }
}
