/*
 * Maps an area element's attributes to DOM properties through getter and setter pairs that read
 * and write the inherited attribute store under lowercase keys. String properties fall back to
 * StringHelper.Empty, tabIndex falls back to 0 and noHref falls back to false. noHref is the only
 * boolean here, and it is stored as a value through setAttribute rather than by adding or removing
 * the attribute.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Document2;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.NodeName;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

@DOMObjectAttribute()
@DOMNameAttribute(name = "HTMLAreaElement")
public class HTMLAreaElement extends HTMLElement {
    public HTMLAreaElement(NodeName tagName, Document2 document) {
        super(tagName, document);
    }

    @DOMNameAttribute(name = "accessKey")
    public String getAccessKey() {
        return getAttributeOrDefault("accesskey", StringHelper.Empty);
    }

    @DOMNameAttribute(name = "accessKey")
    public void setAccessKey(String value) {
        setAttribute("accesskey", value);
    }

    @DOMNameAttribute(name = "alt")
    public String getAlt() {
        return getAttributeOrDefault("alt", StringHelper.Empty);
    }

    @DOMNameAttribute(name = "alt")
    public void setAlt(String value) {
        setAttribute("alt", value);
    }

    @DOMNameAttribute(name = "coords")
    public String getCoords() {
        return getAttributeOrDefault("coords", StringHelper.Empty);
    }

    @DOMNameAttribute(name = "coords")
    public void setCoords(String value) {
        setAttribute("coords", value);
    }

    @DOMNameAttribute(name = "href")
    public String getHref() {
        return getAttributeOrDefault("href", StringHelper.Empty);
    }

    @DOMNameAttribute(name = "href")
    public void setHref(String value) {
        setAttribute("href", value);
    }

    /**
     * Reading passes false as the fallback, so an area with no nohref attribute reads as false.
     * Unlike HTMLButtonElement's disabled, this pair does not test whether the attribute is
     * present, so the result depends on the stored value.
     */
    @DOMNameAttribute(name = "noHref")
    public boolean getNoHref() {
        return getAttributeOrDefault("nohref", false);
    }

    /**
     * The boolean goes to the boolean overload of setAttribute. Setting false does not call
     * toggleAttribute, so the key is not removed.
     */
    @DOMNameAttribute(name = "noHref")
    public void setNoHref(boolean value) {
        setAttribute("nohref", value);
    }

    @DOMNameAttribute(name = "shape")
    public String getShape() {
        return getAttributeOrDefault("shape", StringHelper.Empty);
    }

    @DOMNameAttribute(name = "shape")
    public void setShape(String value) {
        setAttribute("shape", value);
    }

    /**
     * tabIndex has the same int typing and 0 fallback as on the anchor element.
     */
    @DOMNameAttribute(name = "tabIndex")
    public int getTabIndex() {
        return getAttributeOrDefault("tabindex", 0);
    }

    @DOMNameAttribute(name = "tabIndex")
    public void setTabIndex(int value) {
        setAttribute("tabindex", value);
    }

    @DOMNameAttribute(name = "target")
    public String getTarget() {
        return getAttributeOrDefault("target", StringHelper.Empty);
    }

    @DOMNameAttribute(name = "target")
    public void setTarget(String value) {
        setAttribute("target", value);
    }
}
