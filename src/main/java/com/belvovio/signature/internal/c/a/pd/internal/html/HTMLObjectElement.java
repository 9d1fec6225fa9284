package com.belvovio.signature.internal.c.a.pd.internal.html;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Document2;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.NodeName;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMNullableAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.net.RequestMessage;
import com.belvovio.signature.internal.c.a.pd.internal.html.net.ResponseMessage;
import com.belvovio.signature.internal.c.a.pd.internal.functional.Lazy;
import com.belvovio.signature.internal.c.a.pd.internal.functional.Supplier;
import com.belvovio.signature.internal.c.a.pd.internal.identity.IdentityCache;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.html.services.INetworkService;

/**
 * Object Element
 */
@DOMObjectAttribute
@DOMNameAttribute(name = "HTMLObjectElement")
public class HTMLObjectElement extends HTMLElement {
    private HTMLFormElement form;
    /**
     * The child browsing context is created on first use. invoke delegates to the named method so
     * the Lazy wrapper can call it.
     */
    private Lazy<HtmlBrowsingContext> childContext = new Lazy<HtmlBrowsingContext>(new Supplier() {
        public HtmlBrowsingContext supplyContext() {
            return createContext();
        }

        @Override
        public Object invoke() {
            return supplyContext();
        }
    });
    /**
     * The content document is built only when first requested, which defers the network fetch
     * until getContentDocument is called.
     */
    private Lazy<Document2> childDocument = new Lazy<Document2>(new Supplier() {
        public Document2 supplyDocument() {
            return createDocument();
        }

        @Override
        public Object invoke() {
            return supplyDocument();
        }
    });

    /**
     * Instantiates a new object element.
     *
     * @param name     the name
     * @param document the document
     */
    public HTMLObjectElement(NodeName name, Document2 document) {
        super(name, document);
    }

    /**
     * Gets the form. Unless set explicitly, this is the nearest ancestor form
     * element.
     *
     * @return the form
     */
    @DOMNameAttribute(name = "form")
    @DOMNullableAttribute
    public HTMLFormElement getForm() {
        // The ancestor lookup is stored in the field, so later moves of this element in the tree
        // do not change the result. If there is no ancestor form, the field stays null and the
        // lookup repeats on each call.
        if (this.form == null) {
            this.form = getParentOfType(HTMLFormElement.class);
        }
        return this.form;
    }

    /**
     * Sets the form.
     *
     * @param form the new form
     */
    @DOMNullableAttribute
    @DOMNameAttribute(name = "form")
    public void setForm(HTMLFormElement form) {
        // An explicit form overrides the ancestor. Passing null makes the next getForm look up the
        // ancestor again.
        this.form = form;
    }

    /**
     * Reflects the code attribute.
     *
     * @return the code
     */
    @DOMNameAttribute(name = "code")
    public String getCode() {
        return getAttributeOrDefault("code", StringHelper.EMPTY);
    }

    /**
     * Reflects the code attribute.
     *
     * @param value the value to set
     */
    @DOMNameAttribute(name = "code")
    public void setCode(String value) {
        setAttribute("code", value);
    }

    /**
     * A DOMString which specifies the alignment of the embedded object.
     *
     * @return the align
     */
    @DOMNameAttribute(name = "align")
    public String getAlign() {
        return getAttributeOrDefault("align", StringHelper.EMPTY);
    }

    /**
     * A DOMString which specifies the alignment of the embedded object.
     *
     * @param value the value to set
     */
    @DOMNameAttribute(name = "align")
    public void setAlign(String value) {
        setAttribute("align", value);
    }

    /**
     * A DOMString which specifies a space-separated list of URIs for archives
     * of resources used by the object.
     *
     * @return the archive
     */
    @DOMNameAttribute(name = "archive")
    public String getArchive() {
        return getAttributeOrDefault("archive", StringHelper.EMPTY);
    }

    /**
     * A DOMString which specifies a space-separated list of URIs for archives
     * of resources used by the object.
     *
     * @param value the value to set
     */
    @DOMNameAttribute(name = "archive")
    public void setArchive(String value) {
        setAttribute("archive", value);
    }

    /**
     * Reflects the border attribute.
     *
     * @return the border
     */
    @DOMNameAttribute(name = "border")
    public String getBorder() {
        return getAttributeOrDefault("border", StringHelper.EMPTY);
    }

    /**
     * Reflects the border attribute.
     *
     * @param value the value to set
     */
    @DOMNameAttribute(name = "border")
    public void setBorder(String value) {
        setAttribute("border", value);
    }

    /**
     * A DOMString which specifies the base path used to resolve relative URIs
     * specified by the data and archive attributes.
     *
     * @return the code base
     */
    @DOMNameAttribute(name = "codeBase")
    public String getCodeBase() {
        return getAttributeOrDefault("codebase", StringHelper.EMPTY);
    }

    /**
     * A DOMString which specifies the base path used to resolve relative URIs
     * specified by the data and archive attributes.
     *
     * @param value the value to set
     */
    @DOMNameAttribute(name = "codeBase")
    public void setCodeBase(String value) {
        setAttribute("codebase", value);
    }

    /**
     * A DOMString which specifies the media (MIME) type of data specified in
     * the classid attribute.
     *
     * @return the code type
     */
    @DOMNameAttribute(name = "codeType")
    public String getCodeType() {
        return getAttributeOrDefault("codetype", StringHelper.EMPTY);
    }

    /**
     * A DOMString which specifies the media (MIME) type of data specified in
     * the classid attribute.
     *
     * @param value the value to set
     */
    @DOMNameAttribute(name = "codeType")
    public void setCodeType(String value) {
        setAttribute("codetype", value);
    }

    /**
     * A DOMString which specifies the URL or Object Identifier (OID) of the
     * object's implementation.
     *
     * @return the class id
     */
    @DOMNameAttribute(name = "classId")
    public String getClassId() {
        return getAttributeOrDefault("classid", StringHelper.EMPTY);
    }

    /**
     * A DOMString which specifies the URL or Object Identifier (OID) of the
     * object's implementation.
     *
     * @param value the value to set
     */
    @DOMNameAttribute(name = "classId")
    public void setClassId(String value) {
        setAttribute("classid", value);
    }

    /**
     * A DOMString which specifies a URL of the object's data. It is allowed to
     * be relative.
     *
     * @return the data
     */
    @DOMNameAttribute(name = "data")
    public String getData() {
        return getAttributeOrDefault("data", StringHelper.EMPTY);
    }

    /**
     * A DOMString which specifies a URL of the object's data. It is allowed to
     * be relative.
     *
     * @param value the value to set
     */
    @DOMNameAttribute(name = "data")
    public void setData(String value) {
        setAttribute("data", value);
    }

    /**
     * A boolean which, if present, indicates that the object should be
     * declared but not instantiated.
     *
     * @return true if the declare attribute is present
     */
    @DOMNameAttribute(name = "declare")
    public boolean getDeclare() {
        return hasAttribute("declare");
    }

    /**
     * A boolean which, if present, indicates that the object should be
     * declared but not instantiated.
     *
     * @param value the value to set
     */
    @DOMNameAttribute(name = "declare")
    public void setDeclare(boolean value) {
        toggleAttribute("declare", value);
    }

    /**
     * A DOMString which gives the height of the object, in pixels, or as a
     * percentage of the containing element's height.
     *
     * @return the height
     */
    @DOMNameAttribute(name = "height")
    public String getHeight() {
        return getAttributeOrDefault("height", StringHelper.EMPTY);
    }

    /**
     * A DOMString which gives the height of the object, in pixels, or as a
     * percentage of the containing element's height.
     *
     * @param value the value to set
     */
    @DOMNameAttribute(name = "height")
    public void setHeight(String value) {
        setAttribute("height", value);
    }

    /**
     * The number of pixels reserved on each side of the embedded object to
     * create a horizontal spacing.
     *
     * @return the hspace
     */
    @DOMNameAttribute(name = "hspace")
    public int getHspace() {
        // An absent hspace attribute reads as 0.
        return getAttributeOrDefault("hspace", 0);
    }

    /**
     * The number of pixels reserved on each side of the embedded object to
     * create a horizontal spacing.
     *
     * @param value the value to set
     */
    @DOMNameAttribute(name = "hspace")
    public void setHspace(int value) {
        setAttribute("hspace", value);
    }

    /**
     * A DOMString which can be used as an identifier in a URI fragment.
     *
     * @return the name
     */
    @DOMNameAttribute(name = "name")
    public String getName() {
        return getAttributeOrDefault("name", StringHelper.EMPTY);
    }

    /**
     * A DOMString which can be used as an identifier in a URI fragment.
     *
     * @param value the value to set
     */
    @DOMNameAttribute(name = "name")
    public void setName(String value) {
        setAttribute("name", value);
    }

    /**
     * A DOMString reflecting the standby attribute; a message to be shown while
     * the object is loading.
     *
     * @return the standby
     */
    @DOMNameAttribute(name = "standby")
    public String getStandby() {
        return getAttributeOrDefault("standby", StringHelper.EMPTY);
    }

    /**
     * A DOMString reflecting the standby attribute; a message to be shown while
     * the object is loading.
     *
     * @param value the value to set
     */
    @DOMNameAttribute(name = "standby")
    public void setStandby(String value) {
        setAttribute("standby", value);
    }

    /**
     * The position of the object in the tabbing order.
     *
     * @return the tab index
     */
    @DOMNameAttribute(name = "tabIndex")
    public int getTabIndex() {
        // An absent tabindex attribute reads as 0.
        return getAttributeOrDefault("tabindex", 0);
    }

    /**
     * The position of the object in the tabbing order.
     *
     * @param value the value to set
     */
    @DOMNameAttribute(name = "tabIndex")
    public void setTabIndex(int value) {
        setAttribute("tabindex", value);
    }

    /**
     * A DOMString which specifies the media (MIME) type for the object's data.
     *
     * @return the type
     */
    @DOMNameAttribute(name = "type")
    public String getType() {
        return getAttributeOrDefault("type", StringHelper.EMPTY);
    }

    /**
     * A DOMString which specifies the media (MIME) type for the object's data.
     *
     * @param value the value to set
     */
    @DOMNameAttribute(name = "type")
    public void setType(String value) {
        setAttribute("type", value);
    }

    /**
     * A DOMString naming the &lt;map&gt; used by the object.
     *
     * @return the use map
     */
    @DOMNameAttribute(name = "useMap")
    public String getUseMap() {
        return getAttributeOrDefault("usemap", StringHelper.EMPTY);
    }

    /**
     * A DOMString naming the &lt;map&gt; used by the object.
     *
     * @param value the value to set
     */
    @DOMNameAttribute(name = "useMap")
    public void setUseMap(String value) {
        setAttribute("usemap", value);
    }

    /**
     * The number of pixels reserved on the top and the bottom of the embedded
     * object to create a vertical spacing.
     *
     * @return the vspace
     */
    @DOMNameAttribute(name = "vspace")
    public int getVspace() {
        // An absent vspace attribute reads as 0.
        return getAttributeOrDefault("vspace", 0);
    }

    /**
     * The number of pixels reserved on the top and the bottom of the embedded
     * object to create a vertical spacing.
     *
     * @param value the value to set
     */
    @DOMNameAttribute(name = "vspace")
    public void setVspace(int value) {
        setAttribute("vspace", value);
    }

    /**
     * A DOMString which gives the width of the object, in pixels, or as a
     * percentage of the containing element's width.
     *
     * @return the width
     */
    @DOMNameAttribute(name = "width")
    public String getWidth() {
        return getAttributeOrDefault("width", StringHelper.EMPTY);
    }

    /**
     * A DOMString which gives the width of the object, in pixels, or as a
     * percentage of the containing element's width.
     *
     * @param value the value to set
     */
    @DOMNameAttribute(name = "width")
    public void setWidth(String value) {
        setAttribute("width", value);
    }

    /**
     * Gets the document loaded from the data URL, or null if it could not be
     * loaded. The document is created on first access.
     *
     * @return the content document
     */
    public Document2 getContentDocument() {
        // The first call performs the fetch through createDocument. A missing data URL or a failed
        // load gives null.
        return childDocument.get();
    }

    private HtmlBrowsingContext getChildContext() {
        return childContext.get();
    }

    private Document2 createDocument() {
        // With no data URL there is nothing to load, so no child context is created and no request
        // is sent.
        if (getData() == null || getData().isEmpty()) {
            return null;
        }

        try {
            HtmlBrowsingContext childContext = getChildContext();
            // The data value is resolved against the owner document's base URI, so a relative
            // value such as "movie.html" resolves against the page's location.
            Url url = childContext.getService(INetworkService.class).getUrlResolver().resolve(getOwnerDocument().getBaseURI(), getData());
            RequestMessage request = new RequestMessage(url);
            try {
                ResponseMessage response = childContext.getNetwork().send(request);
                try {
                    // A response that does not succeed leaves this block without a document, but
                    // the finally still disposes it.
                    if (response.isSuccess()) {
                        Document2 childDoc = childContext.openDocument(response);
                        // Registers the child document in the identity cache under the owner
                        // document's identity entry, linking the two.
                        IdentityCache.getInstance().register(IdentityCache.getInstance().get(getOwnerDocument()), childDoc);
                        return childDoc;
                    }
                } finally {
                    if (response != null) {
                        // The response is disposed whether openDocument returns or throws, and
                        // before the request is disposed.
                        response.dispose();
                    }
                }
            } finally {
                if (request != null) {
                    // The request is disposed last, after the response it produced.
                    request.dispose();
                }
            }
        } catch (RuntimeException ex) {
            // Any failure leaves the object without a content document.
        }

        // Reached when the response did not succeed or an exception was caught.
        return null;
    }

    private HtmlBrowsingContext createContext() {
        // The child context is derived from the owner document's browsing context.
        return getOwnerDocument().getBrowsingContext().createContext();
    }
}
