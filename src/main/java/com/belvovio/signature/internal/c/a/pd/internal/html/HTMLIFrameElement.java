package com.belvovio.signature.internal.c.a.pd.internal.html;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Document2;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.NodeName;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.net.RequestMessage;
import com.belvovio.signature.internal.c.a.pd.internal.html.net.ResponseMessage;
import com.belvovio.signature.internal.html.services.INetworkService;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/**
 * Refers to the IFRAME Element.
 * An IFRAME element represents an inline subwindow in HTML.
 */
@DOMObjectAttribute
@DOMNameAttribute(name="HTMLIFrameElement")
public class HTMLIFrameElement extends HTMLElement {
    /**
     * The document loaded into the iframe, once requested.
     */
	private HtmlDocument document;
	
	/**
     * Constructs an element.
     * 
     * @param name The name of the node.
     * @param owner The document that created this element.
	 */
	public HTMLIFrameElement(NodeName name, Document2 owner) {
		super(name, owner);
	}
	
	/**
     * Gets the location within the region of the iframe.
	 */
	@DOMNameAttribute(name="align")
	public String getAlign() {
		return getAttributeOrDefault("align", StringHelper.EMPTY);
	}
	
	/**
     * Sets the location within the region of the iframe.
     * 
     * @param value The location.
	 */
	@DOMNameAttribute(name="align")
	public void setAlign(String value) {
		setAttribute("align", value);
	}
	
	/**
     * Gets the border dimension within the area of the iframe.
	 */
	@DOMNameAttribute(name="frameBorder")
	public String getFrameBorder() {
		// The HTML attribute name is lowercase, while the DOM name keeps its camelCase form. The
		// same split applies to the other margin and description properties.
		return getAttributeOrDefault("frameborder", StringHelper.EMPTY);
	}
	
	/**
     * Sets the border dimension within the area of the iframe.
     * 
     * @param value The border dimension.
	 */
	@DOMNameAttribute(name="frameBorder")
	public void setFrameBorder(String value) {
		setAttribute("frameborder", value);
	}
	
	/**
     * Gets the dimension with the iframe.
	 */
	@DOMNameAttribute(name="height")
	public String getHeight() {
		return getAttributeOrDefault("height", StringHelper.EMPTY);
	}
	
	/**
     * Sets the dimension with the iframe.
     * 
     * @param value The height of the frame.
	 */
	@DOMNameAttribute(name="height")
	public void setHeight(String value) {
		setAttribute("height", value);
	}
	
	/**
     * Gets the link pointing to a long description of the iframe's contents.
	 */
	@DOMNameAttribute(name="longDesc")
	public String getLongDesc() {
		return getAttributeOrDefault("longdesc", StringHelper.EMPTY);
	}
	
	/**
     * Sets the link pointing to a long description of the iframe's contents.
     * 
     * @param value Link pointing to a long description.
	 */
	@DOMNameAttribute(name="longDesc")
	public void setLongDesc(String value) {
		setAttribute("longdesc", value);
	}
	
	/**
     * Gets the vertical margin with the iframes.
	 */
	@DOMNameAttribute(name="marginHeight")
	public String getMarginHeight() {
		return getAttributeOrDefault("marginheight", StringHelper.EMPTY);
	}
	
	/**
     * Sets the vertical margin with the iframes.
     * 
     * @param value The margin height.
	 */
	@DOMNameAttribute(name="marginHeight")
	public void setMarginHeight(String value) {
		setAttribute("marginheight", value);
	}
	
	/**
     * Gets the horizontal margin with the iframes.
	 */
	@DOMNameAttribute(name="marginWidth")
	public String getMarginWidth() {
		return getAttributeOrDefault("marginwidth", StringHelper.EMPTY);
	}
	
	/**
     * Sets the horizontal margin with the iframes.
     * 
     * @param value The margin width.
	 */
	@DOMNameAttribute(name="marginWidth")
	public void setMarginWidth(String value) {
		setAttribute("marginwidth", value);
	}
	
	/**
     * Gets the name of the associated nested browsing context.
	 */
	@DOMNameAttribute(name="name")
	public String getName() {
		return getAttributeOrDefault("name", StringHelper.EMPTY);
	}
	
	/**
     * Sets the name of the associated nested browsing context.
     * 
     * @param value The name of the internal browsing context.
	 */
	@DOMNameAttribute(name="name")
	public void setName(String value) {
		setAttribute("name", value);
	}
	
	/**
     * Gets if the scrollbars should be active in the iframe.
	 */
	@DOMNameAttribute(name="scrolling")
	public String getScrolling() {
		return getAttributeOrDefault("scrolling", StringHelper.EMPTY);
	}
	
	/**
     * Sets if the scrollbars should be active in the iframe.
     * 
     * @param value If the scrollbars should be active.
	 */
	@DOMNameAttribute(name="scrolling")
	public void setScrolling(String value) {
		setAttribute("scrolling", value);
	}
	
	/**
     * Gets the location of the document of the frame.
	 */
	@DOMNameAttribute(name="src")
	public String getSrc() {
		return getAttributeOrDefault("src", StringHelper.EMPTY);
	}
	
	/**
     * Sets the location of the document of the frame.
     * 
     * @param value The location of the document.
	 */
	@DOMNameAttribute(name="src")
	public void setSrc(String value) {
		setAttribute("src", value);
	}
	
	/**
     * Gets the width of the iframe.
	 */
	@DOMNameAttribute(name="width")
	public String getWidth() {
		return getAttributeOrDefault("width", StringHelper.EMPTY);
	}
		
	/**
     * Sets the width of the iframe.
     * 
     * @param value The width of the iframe.
	 */
	@DOMNameAttribute(name="width")
	public void setWidth(String value) {
		setAttribute("width", value);
	}
		
	/**
     * Gets the document inside of the iframe.
	 */
	@DOMNameAttribute(name="contentDocument")
	public HtmlDocument getContentDocument() {
		// The loaded document is kept, so the request is made at most once per successful load.
		// While src is empty or loading fails, the field stays null and every call tries again.
		if (this.document == null) {
			if (!StringHelper.isNullOrEmpty(getSrc()))
			{
				final Url url = getOwnerDocument().getContext().getService(INetworkService.class).getUrlResolver().resolve(getOwnerDocument().getBaseURI(), getSrc());
				final RequestMessage request = new RequestMessage(url);
				try {
					final ResponseMessage response = getOwnerDocument().getContext().getNetwork().send(request);
					try {
						// A response that is not a success leaves the document null, and no
						// exception is raised for it.
						if (response.isSuccess())
							this.document = TypeConverter.asType(getOwnerDocument().getBrowsingContext().createContext().openDocument(response), HtmlDocument.class);
					} finally {
						// The response is released whether or not opening the document succeeded,
						// and it is released before the request.
						if (response != null)
							response.dispose();
					}
				} finally {
					if (request != null)
						request.dispose();
				}
			}
		}
		// Once a document is held, later changes to src are not reflected here, because the stored
		// document is returned without a new request.
		return this.document;
	}
}
