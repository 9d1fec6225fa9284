package com.belvovio.signature.internal.c.a.s.internal.html;

import com.belvovio.signature.internal.dom2.DocumentLoader;
import com.belvovio.signature.internal.dom2.QualifiedName;
import com.belvovio.signature.internal.dom2.XmlDocument2;
import com.belvovio.signature.internal.c.a.s.internal.htmldom.HtmlElement;
import com.belvovio.signature.internal.c.a.s.internal.htmldom.NodeVisitor;
import com.belvovio.signature.internal.io4.FileExtension;
import com.belvovio.signature.internal.c.a.s.internal.resources3.EncodedBytes;
import com.belvovio.signature.internal.c.a.s.internal.resources3.TextValue;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

/**
 * Inline frame element. Its embedded document is loaded lazily from src and kept once a load
 * succeeds.
 */
public class IFrameElement extends HtmlElement {
    /**
     * Cached result of getContentDocument. It stays null until a load yields an HtmlDocument.
     */
    private HtmlDocument contentDocument;

    public IFrameElement(QualifiedName qualifiedName, XmlDocument2 owner) {
        super(qualifiedName, owner);
    }

    /**
     * Gets or sets a value that specifies where an inline frame should be positioned
     * within the containing document.
     */
    public final String getAlign() {
        // Each string getter passes StringHelper.Empty as the fallback for an absent attribute.
        return getStringAttribute("align", StringHelper.Empty);
    }


    public final void setAlign(String value) {
        setStringAttribute("align", value);
    }

    /**
     * Gets or sets a value that controls the frame rendering.
     */
    public final String getFrameBorder() {
        return getStringAttribute("frameborder", StringHelper.Empty);
    }


    public final void setFrameBorder(String value) {
        setStringAttribute("frameborder", value);
    }

    /**
     * Gets or sets a value indicating the height of the inline frame.
     */
    public final String getHeight() {
        return getStringAttribute("height", StringHelper.Empty);
    }


    public final void setHeight(String value) {
        setStringAttribute("height", value);
    }

    /**
     * Gets or sets a value indicating a URI that specifies a long description
     * of the inline frame.
     */
    public final String getLongDesc() {
        return getStringAttribute("longdesc", StringHelper.Empty);
    }


    public final void setLongDesc(String value) {
        setStringAttribute("longdesc", value);
    }

    /**
     * Gets or sets a value indicating the height of the margins around an inline frame's contents.
     */
    public final String getMarginHeight() {
        return getStringAttribute("marginheight", StringHelper.Empty);
    }


    public final void setMarginHeight(String value) {
        setStringAttribute("marginheight", value);
    }

    /**
     * Gets or sets a value indicating the width of the margins around an inline frame's contents.
     */
    public final String getMarginWidth() {
        return getStringAttribute("marginwidth", StringHelper.Empty);
    }


    public final void setMarginWidth(String value) {
        setStringAttribute("marginwidth", value);
    }

    /**
     * Gets or sets a value indicating the name of an inline frame.
     */
    public final String getName() {
        return getStringAttribute("name", StringHelper.Empty);
    }


    public final void setName(String value) {
        setStringAttribute("name", value);
    }

    /**
     * Gets or sets a value that controls the presence of scrolling in the frame.
     */
    public final String getScrolling() {
        return getStringAttribute("scrolling", StringHelper.Empty);
    }


    public final void setScrolling(String value) {
        setStringAttribute("scrolling", value);
    }

    /**
     * Gets or sets a value indicating the source of the document being embedded.
     */
    public final String getSrc() {
        return getStringAttribute("src", StringHelper.Empty);
    }


    public final void setSrc(String value) {
        setStringAttribute("src", value);
    }

    /**
     * Gets or sets a value indicating the width of the inline frame.
     */
    public final String getWidth() {
        return getStringAttribute("width", StringHelper.Empty);
    }


    public final void setWidth(String value) {
        setStringAttribute("width", value);
    }

    /**
     * Gets the {@link HtmlDocument} loaded from the src attribute, or null if
     * there is no src or the resource could not be loaded.
     */
    public final HtmlDocument getContentDocument() {
        // A load runs only while the cache is null. A failed or non-HTML load is therefore retried
        // on every call, and a successful one is never refreshed, even if src changes later.
        if (contentDocument == null) {
            // With no src there is nothing to resolve, so this returns before any URL is built or
            // resource requested.
            if (StringHelper.isNullOrEmpty(getSrc()))
                return null;

            // A relative src is resolved against the owning document's location href. For example,
            // "inner.html" is resolved next to the page.
            String url = FileExtension.combine(this.getContext().getContext3().getLocation().getHref(), getSrc());
            EncodedBytes bytes = getContext().getContext3().getResourceLoader().load(this, new TextValue(url));
            // A reported error and missing content both count as failure. Either way the method
            // returns null and leaves the cache empty.
            if (bytes.getError() != null || bytes.getContent() == null) {
                return null;
            }
            // The bytes are decoded to text with the context's decoder first, because
            // DocumentLoader.load takes a string.
            String content = getContext().getContext3().getTextDecoder().decode(bytes.getContent());
            // The loader shares the outer document's resource loader, location and settings. A
            // result that is not an HtmlDocument leaves the field null.
            this.contentDocument = TypeHelper.as(
                    new DocumentLoader(getContext().getContext3().getResourceLoader(), getContext().getContext3().getLocation(), getContext().getContext3().getSettings()).load(content),
                    HtmlDocument.class);
        }

        return contentDocument;
    }

    @Override
    public void accept(NodeVisitor visitor) {
        // Only visitStart is sent. The frame's children and its content document are not
        // traversed, and no visitEnd follows.
        visitor.visitStart(this);
    }
}
