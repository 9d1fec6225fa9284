/*
 * Exposes an anchor element's HTML attributes as named DOM properties on top of HTMLElement. Each
 * property is a getter and setter pair that share one DOMNameAttribute name and use the same
 * attribute key in the inherited store, so a value set through one half is read back through the
 * other. The DOM names are camelCase while the stored keys are lowercase. Text properties pass
 * StringHelper.Empty as the fallback. The class keeps no fields of its own, so all of its state
 * lives in the element's attributes.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Document2;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.NodeName;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

@DOMObjectAttribute()
@DOMNameAttribute(name = "HTMLAnchorElement")
public class HTMLAnchorElement extends HTMLElement {
    /**
     * Adds no setup of its own beyond what HTMLElement does with the tag name and the document.
     */
    public HTMLAnchorElement(NodeName tagName, Document2 document) {
        super(tagName, document);
    }

    /**
     * The exposed name is accessKey but the stored key is "accesskey". If the getter's key and the
     * setter's key ever differed, a value that was set would no longer be read back.
     */
    @DOMNameAttribute(name = "accessKey")
    public String getAccessKey() {
        return getAttributeOrDefault("accesskey", StringHelper.Empty);
    }

    @DOMNameAttribute(name = "accessKey")
    public void setAccessKey(String value) {
        setAttribute("accesskey", value);
    }

    @DOMNameAttribute(name = "charset")
    public String getCharset() {
        return getAttributeOrDefault("charset", StringHelper.Empty);
    }

    @DOMNameAttribute(name = "charset")
    public void setCharset(String value) {
        setAttribute("charset", value);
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

    @DOMNameAttribute(name = "hreflang")
    public String getHreflang() {
        return getAttributeOrDefault("hreflang", StringHelper.Empty);
    }

    @DOMNameAttribute(name = "hreflang")
    public void setHreflang(String value) {
        setAttribute("hreflang", value);
    }

    @DOMNameAttribute(name = "name")
    public String getName() {
        return getAttributeOrDefault("name", StringHelper.Empty);
    }

    @DOMNameAttribute(name = "name")
    public void setName(String value) {
        setAttribute("name", value);
    }

    @DOMNameAttribute(name = "rel")
    public String getRel() {
        return getAttributeOrDefault("rel", StringHelper.Empty);
    }

    @DOMNameAttribute(name = "rel")
    public void setRel(String value) {
        setAttribute("rel", value);
    }

    @DOMNameAttribute(name = "rev")
    public String getRev() {
        return getAttributeOrDefault("rev", StringHelper.Empty);
    }

    @DOMNameAttribute(name = "rev")
    public void setRev(String value) {
        setAttribute("rev", value);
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
     * tabIndex is typed int and passes 0 as the fallback, so an anchor with no tabindex attribute
     * reads as 0 rather than as text.
     */
    @DOMNameAttribute(name = "tabIndex")
    public int getTabIndex() {
        return getAttributeOrDefault("tabindex", 0);
    }

    /**
     * The int goes to the int overload of setAttribute and is not turned into a string here.
     */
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

    @DOMNameAttribute(name = "type")
    public String getType() {
        return getAttributeOrDefault("type", StringHelper.Empty);
    }

    @DOMNameAttribute(name = "type")
    public void setType(String value) {
        setAttribute("type", value);
    }

    /**
     * Both blur and focus have empty bodies, so calling them changes no attribute and no state of
     * this element.
     */
    @DOMNameAttribute(name = "blur")
    public void blur() {

    }

    @DOMNameAttribute(name = "focus")
    public void focus() {

    }
}
