/*
 * Exposes an applet element's attributes as DOM properties, each one a getter and setter pair that
 * reads and writes a single lowercase attribute key. Nothing is cached, and every call goes to the
 * inherited attribute store, so a change another caller makes to the same attribute shows up on
 * the next read. Most properties are strings with StringHelper.Empty as the fallback, and hspace
 * and vspace are ints with 0 as the fallback.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Document2;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.NodeName;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

@DOMObjectAttribute()
@DOMNameAttribute(name = "HTMLAppletElement")
public class HTMLAppletElement extends HTMLElement {
    public HTMLAppletElement(NodeName tagName, Document2 document) {
        super(tagName, document);
    }

    @DOMNameAttribute(name = "align")
    public String getAlign() {
        return getAttributeOrDefault("align", StringHelper.Empty);
    }

    @DOMNameAttribute(name = "align")
    public void setAlign(String value) {
        setAttribute("align", value);
    }

    @DOMNameAttribute(name = "alt")
    public String getAlt() {
        return getAttributeOrDefault("alt", StringHelper.Empty);
    }

    @DOMNameAttribute(name = "alt")
    public void setAlt(String value) {
        setAttribute("alt", value);
    }

    @DOMNameAttribute(name = "archive")
    public String getArchive() {
        return getAttributeOrDefault("archive", StringHelper.Empty);
    }

    @DOMNameAttribute(name = "archive")
    public void setArchive(String value) {
        setAttribute("archive", value);
    }

    @DOMNameAttribute(name = "code")
    public String getCode() {
        return getAttributeOrDefault("code", StringHelper.Empty);
    }

    @DOMNameAttribute(name = "code")
    public void setCode(String value) {
        setAttribute("code", value);
    }

    /**
     * codeBase is the only exposed name here whose stored key differs in case ("codebase"). Both
     * halves of the pair must keep using that same key.
     */
    @DOMNameAttribute(name = "codeBase")
    public String getCodeBase() {
        return getAttributeOrDefault("codebase", StringHelper.Empty);
    }

    @DOMNameAttribute(name = "codeBase")
    public void setCodeBase(String value) {
        setAttribute("codebase", value);
    }

    /**
     * height stays a String, unlike hspace and vspace, so the attribute is not read as an int
     * here.
     */
    @DOMNameAttribute(name = "height")
    public String getHeight() {
        return getAttributeOrDefault("height", StringHelper.Empty);
    }

    @DOMNameAttribute(name = "height")
    public void setHeight(String value) {
        setAttribute("height", value);
    }

    /**
     * An applet with no hspace attribute reads as 0, because 0 is the fallback passed in.
     */
    @DOMNameAttribute(name = "hspace")
    public int getHspace() {
        return getAttributeOrDefault("hspace", 0);
    }

    @DOMNameAttribute(name = "hspace")
    public void setHspace(int value) {
        setAttribute("hspace", value);
    }

    @DOMNameAttribute(name = "name")
    public String getName() {
        return getAttributeOrDefault("name", StringHelper.Empty);
    }

    @DOMNameAttribute(name = "name")
    public void setName(String value) {
        setAttribute("name", value);
    }

    @DOMNameAttribute(name = "object")
    public String getObject() {
        return getAttributeOrDefault("object", StringHelper.Empty);
    }

    @DOMNameAttribute(name = "object")
    public void setObject(String value) {
        setAttribute("object", value);
    }

    @DOMNameAttribute(name = "vspace")
    public int getVspace() {
        return getAttributeOrDefault("vspace", 0);
    }

    @DOMNameAttribute(name = "vspace")
    public void setVspace(int value) {
        setAttribute("vspace", value);
    }

    /**
     * width follows the same String typing as height.
     */
    @DOMNameAttribute(name = "width")
    public String getWidth() {
        return getAttributeOrDefault("width", StringHelper.Empty);
    }

    @DOMNameAttribute(name = "width")
    public void setWidth(String value) {
        setAttribute("width", value);
    }
}
