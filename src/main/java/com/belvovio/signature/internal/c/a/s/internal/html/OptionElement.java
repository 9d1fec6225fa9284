/*
 * Models an option element, pairing its attributes with a cached selected state. The state is
 * loaded lazily from the selected attribute on first use by isSelected or setSelected.
 * setSelectedState can overwrite it without touching the attribute, so the live state and the
 * markup attribute can differ.
 */
package com.belvovio.signature.internal.c.a.s.internal.html;

import com.belvovio.signature.internal.c.a.s.internal.core.HtmlElement;
import com.belvovio.signature.internal.c.a.s.internal.htmldom.NodeVisitor;
import com.belvovio.signature.internal.dom2.QualifiedName;
import com.belvovio.signature.internal.dom2.XmlDocument2;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class OptionElement extends HtmlElement {
    /**
     * Set once the selected state has been initialised, either from the attribute or by
     * setSelectedState; after that, later loads are skipped.
     */
    private boolean selectedLoaded;
    private boolean selectedState;

    public OptionElement(QualifiedName name, XmlDocument2 document) {
        super(name, document);
    }

    public final ElementNode getSelect() {
        return findAncestor(ElementNode.class);
    }

    public final boolean isSelectedAttribute() {
        return hasAttribute("selected");
    }

    public final void setSelected(boolean value) {
        loadSelected();
        setBooleanAttribute("selected", value);
    }

    private void loadSelected() {
        if (selectedLoaded) {
            return;
        }
        // Presence of the attribute, not its value, decides the initial state, so selected="false"
        // still loads as true.
        selectedState = isSelectedAttribute();
        selectedLoaded = true;
    }

    public final String getText() {
        return getInnerText();
    }

    public final int getIndex() {
        return 0;
    }

    public final boolean isDisabled() {
        return hasAttribute("disabled");
    }

    public final void setDisabled(boolean value) {
        setBooleanAttribute("disabled", value);
    }

    public final String getLabel() {
        return getAttribute("label", StringHelper.Empty);
    }

    public final void setLabel(String value) {
        setAttribute("label", value);
    }

    public final boolean isSelected() {
        loadSelected();
        return selectedState;
    }

    public final void setSelectedState(boolean value) {
        selectedState = value;
        selectedLoaded = true;
    }

    public final String getValue() {
        return getAttribute("value", StringHelper.Empty);
    }

    public final void setValue(String value) {
        setAttribute("value", value);
    }

    /**
     * Unlike the image leaf, an option brackets its children, such as its text, between start and
     * end callbacks.
     */
    @Override
    public void accept(NodeVisitor visitor) {
        visitor.visitStart(this);
        visitChildren(visitor);
        visitor.visitEnd(this);
    }
}
