package com.belvovio.signature.internal.c.a.s.internal.html;

import com.belvovio.signature.internal.dom2.QualifiedName;
import com.belvovio.signature.internal.dom2.XmlDocument2;
import com.belvovio.signature.internal.c.a.s.internal.htmldom.HtmlElement;
import com.belvovio.signature.internal.c.a.s.internal.htmldom.NodeVisitor;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

/**
 * Image map area element. All attributes are plain strings except tabindex.
 */
public class AreaElement extends HtmlElement {
    public AreaElement(QualifiedName qualifiedName, XmlDocument2 owner) {
        super(qualifiedName, owner);
    }

    /**
     * Gets or sets the keyboard key that focuses the {@link AreaElement}.
     */
    public final String getAccessKey() {
        // Each string getter passes StringHelper.Empty as the fallback for an absent attribute.
        return getStringAttribute("accesskey", StringHelper.Empty);
    }


    public final void setAccessKey(String value) {
        setStringAttribute("accesskey", value);
    }

    /**
     * Gets or sets a value indicating the character encoding of the linked resource.
     */
    public final String getCharset() {
        return getStringAttribute("charset", StringHelper.Empty);
    }


    public final void setCharset(String value) {
        setStringAttribute("charset", value);
    }

    /**
     * Gets or sets a list of values indicating a list of shape coordinates.
     */
    public final String getCoords() {
        // The coordinate list is returned as one unparsed string; splitting it is left to the
        // caller.
        return getStringAttribute("coords", StringHelper.Empty);
    }


    public final void setCoords(String value) {
        setStringAttribute("coords", value);
    }

    /**
     * Gets or sets a value indicating the URL or URI to which a hyperlink points.
     */
    public final String getHref() {
        // The href is returned as stored. Unlike LinkElement2.getHref, "&amp;" is not decoded
        // here.
        return getStringAttribute("href", StringHelper.Empty);
    }


    public final void setHref(String value) {
        setStringAttribute("href", value);
    }

    /**
     * Gets or sets a value indicating the language of the linked resource.
     */
    public final String getHrefLang() {
        return getStringAttribute("hreflang", StringHelper.Empty);
    }


    public final void setHrefLang(String value) {
        setStringAttribute("hreflang", value);
    }

    /**
     * Gets or sets a value indicating the name of the area.
     */
    public final String getName() {
        return getStringAttribute("name", StringHelper.Empty);
    }


    public final void setName(String value) {
        setStringAttribute("name", value);
    }

    /**
     * Gets or sets a value indicating the relationship between the current document
     * and the linked resource.
     */
    public final String getRel() {
        return getStringAttribute("rel", StringHelper.Empty);
    }


    public final void setRel(String value) {
        setStringAttribute("rel", value);
    }

    /**
     * Gets or sets a value indicating the relationship between the linked resource
     * and the current document.
     */
    public final String getRev() {
        return getStringAttribute("rev", StringHelper.Empty);
    }


    public final void setRev(String value) {
        setStringAttribute("rev", value);
    }

    /**
     * Gets or sets a value indicating the shape of an HTML area.
     */
    public final String getShape() {
        return getStringAttribute("shape", StringHelper.Empty);
    }


    public final void setShape(String value) {
        setStringAttribute("shape", value);
    }

    /**
     * Gets or sets a value indicating the position of the {@link AreaElement}
     * in the tabbing order; 0 when not set.
     */
    public final int getTabIndex() {
        // The value is read as an Integer with fallback 0, so an absent tabindex and an explicit 0
        // read the same.
        return getAttributeValue("tabindex", 0, Integer.class);
    }


    /**
     * The value is stored through setIntAttribute, which matches the Integer read in getTabIndex.
     */
    public final void setTabIndex(int value) {
        setIntAttribute("tabindex", value);
    }

    /**
     * Gets or sets a value indicating the frame name.
     */
    public final String getTarget() {
        return getStringAttribute("target", StringHelper.Empty);
    }


    public final void setTarget(String value) {
        setStringAttribute("target", value);
    }

    /**
     * Gets or sets a value indicating the type of the anchor.
     */
    public final String getType() {
        return getStringAttribute("type", StringHelper.Empty);
    }


    public final void setType(String value) {
        setStringAttribute("type", value);
    }

    /**
     * Does nothing.
     */
    public final void focus() {
    }

    /**
     * Does nothing.
     */
    public final void blur() {
    }

    @Override
    public void accept(NodeVisitor visitor) {
        // The area's children are visited between visitStart and visitEnd.
        visitor.visitStart(this);
        visitChildren(visitor);
        visitor.visitEnd(this);
    }
}
