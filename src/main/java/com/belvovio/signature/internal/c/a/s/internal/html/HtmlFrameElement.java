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
 * Frame element whose content document is loaded from src on first request and then cached.
 */
public class HtmlFrameElement extends HtmlElement
{
    /// <summary>
    /// Initializes a new instance of <see cref="HtmlFrameElement"/>.
    /// </summary>
    /// <param name="tagName">The local tag name.</param>
    /// <param name="ownerDocument">The owning document.</param>
    public HtmlFrameElement(QualifiedName tagName, XmlDocument2 ownerDocument)
    {
        super(tagName, ownerDocument);
    }

    /**
     * Set only after a successful load. It stays null on failure, so the next call tries again.
     */
    private HtmlDocument cachedContentDocument;

    /// <summary>
    /// Gets or sets the FrameBorder attribute.
    /// </summary>
    public final String getFrameBorder()
    {
        return getStringAttribute("frameborder", StringHelper.EMPTY);
    }

    public final void setFrameBorder(String value)
    {
        setStringAttribute("frameborder", value);
    }

    /// <summary>
    /// Gets or sets the Longdesc attribute.
    /// </summary>
    public final String getLongdesc()
    {
        return getStringAttribute("longdesc", StringHelper.EMPTY);
    }

    public final void setLongdesc(String value)
    {
        setStringAttribute("longdesc", value);
    }

    /// <summary>
    /// Gets or sets the MarginHeight attribute.
    /// </summary>
    public final String getMarginHeight()
    {
        return getStringAttribute("marginheight", StringHelper.EMPTY);
    }

    public final void setMarginHeight(String value)
    {
        setStringAttribute("marginheight", value);
    }

    /// <summary>
    /// Gets or sets the MarginWidth attribute.
    /// </summary>
    public final String getMarginWidth()
    {
        return getStringAttribute("marginwidth", StringHelper.EMPTY);
    }

    public final void setMarginWidth(String value)
    {
        setStringAttribute("marginwidth", value);
    }

    /// <summary>
    /// Gets or sets the Name attribute.
    /// </summary>
    public final String getName()
    {
        return getStringAttribute("name", StringHelper.EMPTY);
    }

    public final void setName(String value)
    {
        setStringAttribute("name", value);
    }

    /// <summary>
    /// Gets or sets the Noresize attribute.
    /// </summary>
    public final boolean isNoresize()
    {
        return getBooleanAttribute("noresize");
    }

    public final void setNoresize(boolean value)
    {
        setStyleClass("noresize", value);
    }

    /// <summary>
    /// Gets or sets the Scrolling attribute.
    /// </summary>
    public final String getScrolling()
    {
        return getStringAttribute("scrolling", StringHelper.EMPTY);
    }

    public final void setScrolling(String value)
    {
        setStringAttribute("scrolling", value);
    }

    /// <summary>
    /// Gets or sets the Src attribute.
    /// </summary>
    public final String getSrc()
    {
        return getStringAttribute("src", StringHelper.EMPTY);
    }

    public final void setSrc(String value)
    {
        setStringAttribute("src", value);
    }

    /// <summary>
    /// Gets the document that represents the loaded document within the frame.
    /// </summary>
    public final HtmlDocument getContentDocument()
    {
        if (cachedContentDocument == null)
        {
            // A null or empty src returns null without making any request.
            if (StringHelper.isNullOrEmpty(getSrc()))
            {
                return null;
            }

            // The src value is combined with the base location's URI before loading.
            String sanitizedUrl = FileExtension.combinePath(getContext().getServices().getBaseLocation().getBaseUri(), getSrc());
            EncodedBytes response = getContext().getServices().getResourceLoader().load(this, new TextValue(sanitizedUrl));

            // A load error or missing data yields null without caching, so every later call
            // repeats the request.
            if (response.getError() != null || response.getData() == null)
            {
                return null;
            }

            String source = getContext().getServices().getTextDecoder().decode(response.getData());
            // Cached only when the parsed result is an HtmlDocument. Otherwise the field stays
            // null and the load repeats on the next call.
            cachedContentDocument = TypeHelper.tryCast(new DocumentLoader(getContext().getServices().getResourceLoader(), getContext().getServices().getBaseLocation(), getContext().getServices().getLoaderOptions()).loadHtml( source), HtmlDocument.class);
        }

        return cachedContentDocument;
    }

    /// <summary>
    /// Accepts a visitor to transverse and transform the element and all its
    /// descendants.
    /// </summary>
    /// <param name="visitor">
    /// The visitor.
    /// </param>
    @Override
    public void accept(NodeVisitor visitor)
    {
        // Only visitStart is called, and its result is ignored. Children and visitEnd are never
        // reached.
        visitor.visitStart(this);
    }
}
