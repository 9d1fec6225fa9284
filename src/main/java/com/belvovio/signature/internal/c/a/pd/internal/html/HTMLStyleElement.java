package com.belvovio.signature.internal.c.a.pd.internal.html;

import com.belvovio.signature.internal.c.a.pd.internal.cascade.StyleSheetImpl;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Document2;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.NodeName;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.ILinkStyle;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.IStyleSheet;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.stylesheet.IStyleSheetHolder;

/**
 * The HTMLStyleElement interface represents a style element.
 */
@DOMObjectAttribute
@DOMNameAttribute(name = "HTMLStyleElement")
public class HTMLStyleElement extends HTMLElement implements ILinkStyle, IStyleSheetHolder
{
    private StyleSheetImpl styleSheet;
    /**
     * Kept in a field, not as an attribute, so it never appears in the element's markup.
     */
    private boolean disabled;

    public HTMLStyleElement(NodeName nodeName, Document2 ownerDocument) {
        super(nodeName, ownerDocument);
        // The element starts enabled. This writes only the field and adds no "disabled" attribute.
        this.setDisabled(false);
    }

    /**
     * Gets the disabled.
     */
    @DOMNameAttribute(name = "disabled")
    public boolean getDisabled() {
        return disabled;
    }

    /**
     * Sets the disabled.
     */
    @DOMNameAttribute(name = "disabled")
    public void setDisabled(boolean value) {
        disabled = value;
    }

    /**
     * Gets the designated destination medium for the style information.
     */
    @DOMNameAttribute(name = "media")
    public String getMedia() {
        return (String) this.getAttributeOrDefault("media", StringHelper.Empty);
    }

    /**
     * Sets the designated destination medium for the style information.
     */
    @DOMNameAttribute(name = "media")
    public void setMedia(String value) {
        this.setAttribute("media", value);
    }

    /**
     * Gets the content type of the style sheet language defined by the STYLE element.
     */
    @DOMNameAttribute(name = "type")
    public String getType() {
        // A missing type reads as an empty string. Unlike HTMLScriptElement, there is no default
        // type.
        return (String) this.getAttributeOrDefault("type", StringHelper.Empty);
    }

    /**
     * Sets the content type of the style sheet language defined by the STYLE element.
     */
    @DOMNameAttribute(name = "type")
    public void setType(String value) {
        this.setAttribute("type", value);
    }

    @Override
    public IStyleSheet getSheet() {
        // Returns the same object as getStyleSheet, seen as IStyleSheet. It is null while no sheet
        // is attached.
        return (IStyleSheet) styleSheet;
    }

    /**
     * Attached stylesheet,  can be null.
     */
    @Override
    public StyleSheetImpl getStyleSheet() {
        return styleSheet;
    }

    @Override
    public void setStyleSheet(StyleSheetImpl value) {
        // Replaces the attached sheet, and null detaches it.
        styleSheet = value;
    }
}
