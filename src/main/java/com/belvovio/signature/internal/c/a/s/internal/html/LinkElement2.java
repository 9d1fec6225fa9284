package com.belvovio.signature.internal.c.a.s.internal.html;

import com.belvovio.signature.internal.dom2.QualifiedName;
import com.belvovio.signature.internal.dom2.XmlDocument2;
import com.belvovio.signature.internal.c.a.s.internal.htmldom.HtmlElement;
import com.belvovio.signature.internal.c.a.s.internal.htmldom.NodeVisitor;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

/**
 * Link element. Traversal skips it.
 */
public class LinkElement2 extends HtmlElement {
    public LinkElement2(QualifiedName qualifiedName, XmlDocument2 owner) {
        super(qualifiedName, owner);
    }

    /**
     * Gets or sets a value that allows control of the disabled state of the link.
     */
    public final boolean isDisabled() {
        return getBooleanAttribute("disabled");
    }


    public final void setDisabled(boolean value) {
        setStyleClass("disabled", value);
    }

    /**
     * Gets or sets a value indicating the character encoding of the linked resource.
     */
    public final String getCharset() {
        // Each string getter passes StringHelper.Empty as the fallback for an absent attribute.
        return getStringAttribute("charset", StringHelper.Empty);
    }


    public final void setCharset(String value) {
        setStringAttribute("charset", value);
    }

    /**
     * Gets or sets a value indicating the URI of the linked resource,
     * with "&amp;amp;" turned back into "&amp;".
     */
    public final String getHref() {
        String href = getStringAttribute("href", StringHelper.Empty);
        // Only "&amp;" is decoded, and other entities stay as written. For example,
        // "a.css?x=1&amp;y=2" reads back as "a.css?x=1&y=2".
        if (href != null && StringHelper.indexOf(href, "&amp;") != -1) {
            // Every occurrence is replaced, one level only. For example, "&amp;amp;" becomes
            // "&amp;", not "&".
            href = StringHelper.replace(href, "&amp;", "&");
        }
        return href;
    }


    public final void setHref(String value) {
        // The value is stored as given; decoding happens only on read.
        setStringAttribute("href", value);
    }

    /**
     * Gets or sets a value indicating the language code of the resource designated
     * by the href attribute.
     */
    public final String getHrefLang() {
        return getStringAttribute("hreflang", StringHelper.Empty);
    }


    public final void setHrefLang(String value) {
        setStringAttribute("hreflang", value);
    }

    /**
     * Gets or sets a value indicating the media for which the linked resource
     * has been optimized.
     */
    public final String getMedia() {
        return getStringAttribute("media", StringHelper.Empty);
    }


    public final void setMedia(String value) {
        setStringAttribute("media", value);
    }

    /**
     * Gets or sets a value indicating the relationship from the current document
     * to the linked resource.
     */
    public final String getRel() {
        return getStringAttribute("rel", StringHelper.Empty);
    }


    public final void setRel(String value) {
        setStringAttribute("rel", value);
    }

    /**
     * Gets or sets a value indicating the relationship from the linked resource to
     * the current document.
     */
    public final String getRev() {
        return getStringAttribute("rev", StringHelper.Empty);
    }


    public final void setRev(String value) {
        setStringAttribute("rev", value);
    }

    /**
     * Gets or sets a value indicating the frame target of the link.
     */
    public final String getTarget() {
        return getStringAttribute("target", StringHelper.Empty);
    }


    public final void setTarget(String value) {
        setStringAttribute("target", value);
    }

    /**
     * Gets or sets a value indicating the MIME type of the linked resource.
     */
    public final String getType() {
        return getStringAttribute("type", StringHelper.Empty);
    }


    public final void setType(String value) {
        setStringAttribute("type", value);
    }

    /**
     * accept does nothing, so link elements and their children never reach the visitor.
     */
    @Override
    public void accept(NodeVisitor visitor) {
    }
}
