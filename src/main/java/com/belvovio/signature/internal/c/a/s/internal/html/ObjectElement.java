package com.belvovio.signature.internal.c.a.s.internal.html;

import com.belvovio.signature.internal.dom2.QualifiedName;
import com.belvovio.signature.internal.dom2.XmlDocument2;
import com.belvovio.signature.internal.c.a.s.internal.htmldom.HtmlElement;
import com.belvovio.signature.internal.c.a.s.internal.htmldom.NodeVisitor;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

/**
 * Embedded object element. Traversal skips it entirely.
 */
public class ObjectElement extends HtmlElement {
    public ObjectElement(QualifiedName qualifiedName, XmlDocument2 owner) {
        super(qualifiedName, owner);
    }

    /**
     * Gets or sets a value that specifies the preferred alignment of the object.
     */
    public final String getAlign() {
        // Each string getter passes StringHelper.Empty as the fallback for an absent attribute.
        return getStringAttribute("align", StringHelper.Empty);
    }


    public final void setAlign(String value) {
        setStringAttribute("align", value);
    }

    /**
     * Gets or sets a text equivalent of the {@link ObjectElement}.
     */
    public final String getAlt() {
        return getStringAttribute("alt", StringHelper.Empty);
    }


    public final void setAlt(String value) {
        setStringAttribute("alt", value);
    }

    /**
     * Gets or sets a value indicating a comma-separated list of URIs for archives
     * containing resources relevant to the object.
     */
    public final String getArchive() {
        // The archive list is kept as one raw string; the comma-separated entries are not split
        // here.
        return getStringAttribute("archive", StringHelper.Empty);
    }


    public final void setArchive(String value) {
        setStringAttribute("archive", value);
    }

    /**
     * Gets or sets a value indicating a URI that specifies the location of the
     * object's implementation.
     */
    public final String getCode() {
        return getStringAttribute("code", StringHelper.Empty);
    }


    public final void setCode(String value) {
        setStringAttribute("code", value);
    }

    /**
     * Gets or sets a value indicating the base path used to resolve relative URIs
     * specified by the code, data, and archive attributes.
     */
    public final String getCodeBase() {
        // The codebase is only stored; code, data and archive are not resolved against it in this
        // class.
        return getStringAttribute("codebase", StringHelper.Empty);
    }


    public final void setCodeBase(String value) {
        setStringAttribute("codebase", value);
    }

    /**
     * Gets or sets value indicating the height of the embedded document.
     */
    public final String getHeight() {
        return getStringAttribute("height", StringHelper.Empty);
    }


    public final void setHeight(String value) {
        setStringAttribute("height", value);
    }

    /**
     * Gets or sets a value indicating the amount of horizontal space around the
     * {@link ObjectElement}; 0 when not set.
     */
    public final int getHSpace() {
        // The value is read as an Integer with fallback 0, so an absent hspace and an explicit 0
        // read the same.
        return getAttributeValue("hspace", 0, Integer.class);
    }


    public final void setHSpace(int value) {
        setIntAttribute("hspace", value);
    }

    /**
     * Gets or sets a value indicating the name of the control.
     */
    public final String getName() {
        return getStringAttribute("name", StringHelper.Empty);
    }


    public final void setName(String value) {
        setStringAttribute("name", value);
    }

    /**
     * Gets or sets a value indicating the address of the object's data.
     */
    public final String getObject() {
        return getStringAttribute("object", StringHelper.Empty);
    }


    public final void setObject(String value) {
        setStringAttribute("object", value);
    }

    /**
     * Gets or sets a value indicating the amount of vertical space around the
     * {@link ObjectElement}; 0 when not set.
     */
    public final int getVSpace() {
        // Same rule as hspace: fallback 0, and absent and explicit 0 cannot be told apart.
        return getAttributeValue("vspace", 0, Integer.class);
    }


    public final void setVSpace(int value) {
        setIntAttribute("vspace", value);
    }

    /**
     * Gets or sets a value indicating the width of the embedded document.
     */
    public final String getWidth() {
        return getStringAttribute("width", StringHelper.Empty);
    }


    public final void setWidth(String value) {
        setStringAttribute("width", value);
    }

    /**
     * accept does nothing. Neither the object nor any content nested inside it reaches the
     * visitor.
     */
    @Override
    public void accept(NodeVisitor visitor) {
    }
}
