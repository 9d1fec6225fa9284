package com.belvovio.signature.internal.c.a.pd.internal.html;

import com.belvovio.signature.internal.c.a.pd.internal.html.collections.ElementCollection;
import com.belvovio.signature.internal.c.a.pd.internal.html.collections.HTMLCollection;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Document;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.NodeName;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.traversal.filters.TagNamesFilter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/**
 * Represents all FORM elements in the HTML contents.
 */
@DOMObjectAttribute
@DOMNameAttribute(name = "HTMLFormElement")
public class HTMLFormElement extends HTMLElement implements IHTMLFormElement {


    /**
     * These are the upper-case tag names that count as form controls for both elements and length.
     * Any tag not listed here is left out of both.
     */
    private static volatile String[] FormElements =
            {"BUTTON", "FIELDSET", "KEYGEN", "OUTPUT", "SELECT", "TEXTAREA", "INPUT", "OBJECT"};

    /**
     * Initializes a new instance of the <see cref="HTMLFormElement"/> class.
     *
     * @param tagName       Name of the tag.
     * @param ownerDocument Owner document.
     */
    public HTMLFormElement(NodeName tagName, Document ownerDocument) {
        super(tagName, ownerDocument);
    }

    /**
     * Collects all input controls.
     */
    @Override
    @DOMNameAttribute(name = "elements")
    public HTMLCollection getElements() {
        // A new collection is built on every call, so callers should keep the result instead of
        // calling this repeatedly.
        return new ElementCollection(this, new TagNamesFilter(FormElements));
    }

    /**
     * Returns the number of inputs.
     */
    @DOMNameAttribute(name = "length")
    public int getLength() {
        // Builds a fresh elements collection just to read its count, so every call repeats the tag
        // filtering.
        return getElements().getLength();
    }

    /**
     * Programmatically sets the name and retrieves the form name.
     */
    @DOMNameAttribute(name = "name")
    public String getName() {
        return getAttributeOrDefault("name", StringHelper.EMPTY);
    }

    /**
     * Programmatically sets the name and retrieves the form name.
     */
    @DOMNameAttribute(name = "name")
    public void setName(String value) {
        setAttribute("name", value);
    }

    /**
     * The supported encodings as a case-insensitive comma or space separated list of labels. (Defaults to UNKNOWN)
     */
    @DOMNameAttribute(name = "acceptCharset")
    public String getAcceptCharset() {
        // The DOM name acceptCharset maps to the hyphenated "accept-charset" attribute, and
        // "UNKNOWN" is returned when it is absent.
        return getAttributeOrDefault("accept-charset", "UNKNOWN");
    }

    /**
     * The supported encodings as a case-insensitive comma or space separated list of labels. (Defaults to UNKNOWN)
     */
    @DOMNameAttribute(name = "acceptCharset")
    public void setAcceptCharset(String value) {
        // Writes to the hyphenated attribute name so that getAcceptCharset reads the same value
        // back.
        setAttribute("accept-charset", value);
    }

    /**
     * The action for the form submission as an URL. (Defaults to an empty string)
     */
    @DOMNameAttribute(name = "action")
    public String getAction() {
        return getAttributeOrDefault("action", StringHelper.EMPTY);
    }

    /**
     * The action for the form submission as an URL.
     */
    @DOMNameAttribute(name = "action")
    public void setAction(String value) {
        setAttribute("action", value);
    }

    /**
     * The form's encoding as a MIMEType. (Defaults to application/x-www-form-urlencoded)
     */
    @DOMNameAttribute(name = "enctype")
    public String getEnctype() {
        // The default is returned only when the attribute is absent; a stored empty string is
        // returned as it is.
        return getAttributeOrDefault("enctype", "application/x-www-form-urlencoded");
    }

    /**
     * The form's encoding as a MIMEType. (Defaults to application/x-www-form-urlencoded)
     */
    @DOMNameAttribute(name = "enctype")
    public void setEnctype(String value) {
        setAttribute("enctype", value);
    }

    /**
     * The form's method. (Defaults to an empty string)
     */
    @DOMNameAttribute(name = "method")
    public String getMethod() {
        // When the attribute is absent this returns an empty string, not "get".
        return getAttributeOrDefault("method", StringHelper.EMPTY);
    }

    /**
     * The form's method.
     */
    @DOMNameAttribute(name = "method")
    public void setMethod(String value) {
        setAttribute("method", value);
    }

    /**
     * The target as a valid frame name or special target (_blank, _self, _parent or _top).
     */
    @DOMNameAttribute(name = "target")
    public String getTarget() {
        return getAttributeOrDefault("target", StringHelper.EMPTY);
    }

    /**
     * The target as a valid frame name or special target (_blank, _self, _parent or _top).
     */
    @DOMNameAttribute(name = "target")
    public void setTarget(String value) {
        setAttribute("target", value);
    }

    /**
     * Bound to the DOM submit method; does nothing.
     */
    @DOMNameAttribute(name = "submit")
    public void submit() {
    }

    /**
     * Bound to the DOM reset method; does nothing.
     */
    @DOMNameAttribute(name = "reset")
    public void reset() {
    }


}
