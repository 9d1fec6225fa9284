package com.belvovio.signature.internal.c.a.pd.internal.html;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Document;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.NodeName;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.net.RequestMessage;
import com.belvovio.signature.internal.c.a.pd.internal.html.net.ResponseMessage;
import com.belvovio.signature.internal.html.services.INetworkService;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

/// <summary>
/// Represents all FRAME elements in the HTML contents.
/// </summary>
@DOMObjectAttribute
@DOMNameAttribute(name = "HTMLFrameElement")
public class HTMLFrameElement extends HTMLElement {

    /**
     * This cache stays null until a load succeeds, so a failed or empty-src access is retried on
     * the next call.
     */
    private HtmlDocument document;

    /**
     * Initializes a new instance of the <see cref="HTMLFrameElement"/> class.
     *
     * @param tagName Name of the tag.
     * @param ownerDocument Owner document.
     */
    public HTMLFrameElement(NodeName tagName, Document ownerDocument) {
        // Construction never loads anything; the frame's content is fetched lazily in
        // getContentDocument.
        super(tagName, ownerDocument);
    }

    /**
     * Frame border flag.
     */
    @DOMNameAttribute(name = "frameBorder")
    public String getFrameBorder(){return getAttributeOrDefault("frameborder", StringHelper.EMPTY);}

    /**
     * Frame border flag.
     */
    @DOMNameAttribute(name = "frameBorder")
    public void setFrameBorder(String value){setAttribute("frameborder", value);}

    /**
     * Gets the long description.
     */
    @DOMNameAttribute(name = "longDesc")
    public String getLongDesc(){return getAttributeOrDefault("longdesc", StringHelper.EMPTY);}

    /**
     * Sets the long description.
     */
    @DOMNameAttribute(name = "longDesc")
    public void setLongDesc(String value){setAttribute("longdesc", value);}

    /**
     * The height of the frame's margin in pixels.
     */
    @DOMNameAttribute(name = "marginHeight")
    public String getMarginHeight(){return getAttributeOrDefault("marginheight", StringHelper.EMPTY);}

    /**
     * The height of the frame's margin in pixels.
     */
    @DOMNameAttribute(name = "marginHeight")
    public void setMarginHeight(String value){setAttribute("marginheight", value);}

    /**
     * The width of the frame's margin in pixels.
     */
    @DOMNameAttribute(name = "marginWidth")
    public String getMarginWidth(){return getAttributeOrDefault("marginwidth", StringHelper.EMPTY);}

    /**
     * The width of the frame's margin in pixels.
     */
    @DOMNameAttribute(name = "marginWidth")
    public void setMarginWidth(String value){setAttribute("marginwidth", value);}

    /**
     * The name of the frame, e.g. to allow scripts to reference it.
     */
    @DOMNameAttribute(name = "name")
    public String getName(){return getAttributeOrDefault("name", StringHelper.EMPTY);}

    /**
     * The name of the frame, e.g. to allow scripts to reference it.
     */
    @DOMNameAttribute(name = "name")
    public void setName(String value){setAttribute("name", value);}

    /**
     * If set, the user should not be able to resize the frame.
     */
    @DOMNameAttribute(name = "noResize")
    public boolean getNoResize(){return hasAttribute("noresize");}

    /**
     * If set, the user should not be able to resize the frame.
     */
    @DOMNameAttribute(name = "noResize")
    public void setNoResize(boolean value){toggleAttribute("noresize", value);}

    /**
     * Should scrollbars be drawn for the frame.
     */
    @DOMNameAttribute(name = "scrolling")
    public String getScrolling(){return getAttributeOrDefault("scrolling", StringHelper.EMPTY);}

    /**
     * Should scrollbars be drawn for the frame.
     */
    @DOMNameAttribute(name = "scrolling")
    public void setScrolling(String value){setAttribute("scrolling", value);}

    /**
     * The URI of the frame's contents.
     */
    @DOMNameAttribute(name = "src")
    public String getSrc(){return getAttributeOrDefault("src", StringHelper.EMPTY);}

    /**
     * The URI of the frame's contents.
     */
    @DOMNameAttribute(name = "src")
    public void setSrc(String value){setAttribute("src", value);}

    /**
     * Gets the content document, loading it from the frame's source on first access.
     */
    @DOMNameAttribute(name = "contentDocument")
    public HtmlDocument getContentDocument() {
        // After a successful load, the cached document is returned even if src changes later.
        if (document == null) {
            // An empty or missing src returns null without any network request, and nothing is
            // cached.
            if (StringHelper.isNullOrEmpty(getSrc())) {
                return null;
            }

            // src is resolved against the owner document's base URI, so a relative src depends on
            // that base.
            Url url = getOwnerDocument().getContext().getService(INetworkService.class)
                    .getUrlResolver().resolve(getOwnerDocument().getBaseURI(), this.getSrc());

            RequestMessage req = new RequestMessage(url);
            try {
                // A send that throws skips the caching below and still disposes the request.
                ResponseMessage rsp = getOwnerDocument().getContext().getNetwork().send(req);
                try {
                    // A non-success response leaves document null, so this call returns null and
                    // the next call tries again.
                    if (rsp.isSuccess())
                    {
                        // The loaded result is converted to HtmlDocument before it is cached.
                        document = TypeConverter.convertTo(getOwnerDocument().getBrowsingContext().getLoader().load(rsp), HtmlDocument.class);
                    }
                } finally {
                    // The response is disposed before the request, which is the reverse of the
                    // order they were created.
                    if (rsp != null) {
                        rsp.dispose();
                    }
                }
            } finally {
                if (req != null) {
                    req.dispose();
                }
            }
        }
        return document;
    }

}
