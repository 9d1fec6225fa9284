/*
 * Exposes an anchor element's attributes as Java properties over the attribute store inherited
 * from HtmlElement. Text attributes come back as the empty string when absent, nohref is read as a
 * typed Boolean and tabindex as an int. Each setter writes its value back under the same attribute
 * name.
 */
package com.belvovio.signature.internal.c.a.s.internal.html;

import com.belvovio.signature.internal.c.a.s.internal.core.HtmlElement;
import com.belvovio.signature.internal.c.a.s.internal.htmldom.NodeVisitor;
import com.belvovio.signature.internal.dom2.QualifiedName;
import com.belvovio.signature.internal.dom2.XmlDocument2;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class AnchorElement extends HtmlElement {
    public AnchorElement(QualifiedName name, XmlDocument2 document) {
        super(name, document);
    }

    public final String getAccesskey() {
        return getAttribute("accesskey", StringHelper.Empty);
    }

    public final void setAccesskey(String value) {
        setAttribute("accesskey", value);
    }

    public final String getAlt() {
        return getAttribute("alt", StringHelper.Empty);
    }

    public final void setAlt(String value) {
        setAttribute("alt", value);
    }

    public final String getCoords() {
        return getAttribute("coords", StringHelper.Empty);
    }

    public final void setCoords(String value) {
        setAttribute("coords", value);
    }

    /**
     * Returns the raw attribute text; the href is not resolved against any base here.
     */
    public final String getHref() {
        String href = getAttribute("href", StringHelper.Empty);
        return href;
    }

    public final void setHref(String value) {
        setAttribute("href", value);
    }

    /**
     * Read as a typed Boolean with false as the default, not by checking whether the attribute is
     * present, and written back through writeBooleanAttribute rather than setBooleanAttribute.
     */
    public final boolean isNohref() {
        return getTypedAttribute("nohref", false, Boolean.class);
    }

    public final void setNohref(boolean value) {
        writeBooleanAttribute("nohref", value);
    }

    public final String getShape() {
        return getAttribute("shape", StringHelper.Empty);
    }

    public final void setShape(String value) {
        setAttribute("shape", value);
    }

    /**
     * An absent tabindex yields 0, so callers cannot tell a missing attribute from an explicit
     * zero.
     */
    public final int getTabindex() {
        return getTypedAttribute("tabindex", 0, Integer.class);
    }

    public final void setTabindex(int value) {
        setAttribute("tabindex", value);
    }

    public final String getTarget() {
        return getAttribute("target", StringHelper.Empty);
    }

    public final void setTarget(String value) {
        setAttribute("target", value);
    }

    /**
     * The anchor itself and its children reach the visitor.
     */
    @Override
    public void accept(NodeVisitor visitor) {
        super.accept(visitor);
    }
}
