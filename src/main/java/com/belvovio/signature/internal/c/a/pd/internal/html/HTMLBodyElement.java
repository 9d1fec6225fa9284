/*
 * Exposes a body element's color and background attributes as DOM properties and, at construction,
 * adds the body event group to the element. Each getter and setter pair uses one lowercase key, so
 * aLink, bgColor and vLink are stored as "alink", "bgcolor" and "vlink". All six properties are
 * strings with StringHelper.Empty as the fallback, and the class keeps no fields of its own.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Document2;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.NodeName;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.events.EventGroups;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

@DOMObjectAttribute()
@DOMNameAttribute(name = "HTMLBodyElement")
public class HTMLBodyElement extends HTMLElement {
    public HTMLBodyElement(NodeName tagName, Document2 document) {
        super(tagName, document);

        // Body carries its own set of event handlers
        EventMap.add(EventGroups.BODY_EVENTS);
    }

    @DOMNameAttribute(name = "aLink")
    public String getALink() {
        return getAttributeOrDefault("alink", StringHelper.Empty);
    }

    @DOMNameAttribute(name = "aLink")
    public void setALink(String value) {
        setAttribute("alink", value);
    }

    @DOMNameAttribute(name = "background")
    public String getBackground() {
        return getAttributeOrDefault("background", StringHelper.Empty);
    }

    @DOMNameAttribute(name = "background")
    public void setBackground(String value) {
        setAttribute("background", value);
    }

    @DOMNameAttribute(name = "bgColor")
    public String getBgColor() {
        return getAttributeOrDefault("bgcolor", StringHelper.Empty);
    }

    @DOMNameAttribute(name = "bgColor")
    public void setBgColor(String value) {
        setAttribute("bgcolor", value);
    }

    @DOMNameAttribute(name = "link")
    public String getLink() {
        return getAttributeOrDefault("link", StringHelper.Empty);
    }

    @DOMNameAttribute(name = "link")
    public void setLink(String value) {
        setAttribute("link", value);
    }

    /**
     * Here text means the attribute stored under the key "text", read and written like the others,
     * not the element's text content.
     */
    @DOMNameAttribute(name = "text")
    public String getText() {
        return getAttributeOrDefault("text", StringHelper.Empty);
    }

    @DOMNameAttribute(name = "text")
    public void setText(String value) {
        setAttribute("text", value);
    }

    @DOMNameAttribute(name = "vLink")
    public String getVLink() {
        return getAttributeOrDefault("vlink", StringHelper.Empty);
    }

    @DOMNameAttribute(name = "vLink")
    public void setVLink(String value) {
        setAttribute("vlink", value);
    }
}
