package com.belvovio.signature.internal.c.a.pd.internal.html;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Document;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.NodeName;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/// <summary>
/// The HTMLDivElement interface provides special properties and methods for manipulating the layout and presentation of div elements. 
/// Objects implementing the HTMLDivElement interface also implement the generic HTMLElement interface.
/// </summary>
@DOMObjectAttribute
@DOMNameAttribute(name = "HTMLDivElement")
public class HTMLDivElement extends HTMLElement {

    /**
     * Initializes a new instance of the <see cref="HTMLDivElement"/> class.
     *
     * @param tagName Name of the tag.
     * @param ownerDocument Owner document.
     */
    public HTMLDivElement(NodeName tagName, Document ownerDocument) {
        // Only the base constructor runs here. align is read and written straight through the
        // "align" attribute, and reads return an empty string when it is absent.
        super(tagName, ownerDocument);
    }

    /**
     * Gets horizontal alignment of the element
     */
    @DOMNameAttribute(name = "align")
    public String getAlign(){return getAttributeOrDefault("align", StringHelper.EMPTY);}

    /**
     * Sets horizontal alignment of the element
     */
    @DOMNameAttribute(name = "align")
    public void setAlign(String value){setAttribute("align", value);}

}
