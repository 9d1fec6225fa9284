/*
 * Models an svg style element whose attributes describe a stylesheet and which holds the parsed
 * sheet once one is assigned. The type, media and title getters fall back to defaults when their
 * attribute is absent, and every setter throws a DOM error on a read-only element. The element is
 * flagged never-rendered, and the sheet is stored through setStyleSheet and read back through both
 * getSheet and getStyleSheet.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg;

import com.belvovio.signature.internal.c.a.pd.internal.cascade.StyleSheetImpl;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Document2;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Node;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.NodeName;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.ILinkStyle;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.IStyleSheet;
import com.belvovio.signature.internal.c.a.pd.internal.domerrors.DomExceptions;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.stylesheet.IStyleSheetHolder;

/**
 * The element corresponds to the style element.
 */
@DOMObjectAttribute
@DOMNameAttribute(name = "SVGStyleElement")
public class SVGStyleElement extends SVGElement implements ILinkStyle, IStyleSheetHolder {

    /**
     * Null until setStyleSheet is called; getSheet and getStyleSheet both return this same field.
     */
    private StyleSheetImpl styleSheet;

    //#region ctor

    public SVGStyleElement(NodeName tagName, Document2 owner) {
        super(tagName, owner);
        // Marks the element as never rendered, so it supplies styles without drawing anything
        // itself.
        this.flags.setAt(Node.NodeFlags.NEVER_RENDERED_BIT, true);
    }

    //#endregion

    //#region Properties

    @DOMNameAttribute(name = "type")
    public String getType() {
        // When no type attribute is present the default is "text/css"; a present attribute is
        // returned even if it is empty.
        return this.hasAttribute("type") ? getAttribute("type") : "text/css";
    }

    @DOMNameAttribute(name = "type")
    public void setType(String value) {
        // The type, media and title setters all check isReadOnly first, so nothing is written on a
        // read-only element and the caller gets a NoModificationAllowed error.
        if (this.isReadOnly()) {
            throw DomExceptions.createNoModificationAllowedError();
        } else {
            this.setAttribute("type", value);
        }
    }

    @DOMNameAttribute(name = "media")
    public String getMedia() {
        // When no media attribute is present the value is "all", so the sheet applies to every
        // medium.
        return this.hasAttribute("media") ? getAttribute("media") : "all";
    }

    @DOMNameAttribute(name = "media")
    public void setMedia(String value) {
        if (this.isReadOnly()) {
            throw DomExceptions.createNoModificationAllowedError();
        } else {
            this.setAttribute("media", value);
        }
    }

    @DOMNameAttribute(name = "title")
    public String getTitle() {
        // Without a title attribute the getter returns StringHelper.EMPTY instead of null.
        return this.hasAttribute("title") ? getAttribute("title") : StringHelper.EMPTY;
    }

    @DOMNameAttribute(name = "title")
    public void setTitle(String value) {
        if (this.isReadOnly()) {
            throw DomExceptions.createNoModificationAllowedError();
        } else {
            this.setAttribute("title", value);
        }
    }

    /**
     * Returns the same field as getStyleSheet, but typed as the IStyleSheet interface for
     * ILinkStyle callers.
     */
    @Override
    public IStyleSheet getSheet() {
        return this.styleSheet;
    }

    @Override
    public StyleSheetImpl getStyleSheet() {
        return this.styleSheet;
    }

    @Override
    public void setStyleSheet(StyleSheetImpl value) {
        this.styleSheet = value;
    }

    //#endregion
}
