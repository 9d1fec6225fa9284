package com.belvovio.signature.internal.c.a.pd.internal.html;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Document;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.NodeName;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/**
 * Represents all HR elements in the HTML contents.
 */
@DOMObjectAttribute
@DOMNameAttribute(name = "HTMLHRElement")
public class HTMLHRElement extends HTMLElement {

    /**
     * Initializes a new instance of the <see cref="HTMLHRElement"/> class.
     *
     * @param tagName Name of the tag.
     * @param ownerDocument Owner document.
     */
    public HTMLHRElement(NodeName tagName, Document ownerDocument) {
        // Only the base constructor runs here. noShade depends on whether the attribute is
        // present, so setNoShade(false) removes it through toggleAttribute. size and width are raw
        // strings that default to empty.
        super(tagName, ownerDocument);
    }

    /**
     * Horizontal alignment of the line.
     */
    @DOMNameAttribute(name = "align")
    public String getAlign(){return getAttributeOrDefault("align", StringHelper.EMPTY);}

    /**
     * Horizontal alignment of the line.
     */
    @DOMNameAttribute(name = "align")
    public void setAlign(String value){setAttribute("align", value);}

    /**
     * Flag indicating whether the line should NOT be drawn with a shadow.
     */
    @DOMNameAttribute(name = "noShade")
    public boolean getNoShade(){return hasAttribute("noshade");}

    /**
     * Flag indicating whether the line should NOT be drawn with a shadow.
     */
    @DOMNameAttribute(name = "noShade")
    public void setNoShade(boolean value){toggleAttribute("noshade", value);}

    /**
     * The height of the rule.
     */
    @DOMNameAttribute(name = "size")
    public String getSize(){return getAttributeOrDefault("size", StringHelper.EMPTY);}

    /**
     * The height of the rule.
     */
    @DOMNameAttribute(name = "size")
    public void setSize(String value){setAttribute("size", value);}

    /**
     * The horizontal length of the rule.
     */
    @DOMNameAttribute(name = "width")
    public String getWidth(){return getAttributeOrDefault("width", StringHelper.EMPTY);}

    /**
     * The horizontal length of the rule.
     */
    @DOMNameAttribute(name = "width")
    public void setWidth(String value){setAttribute("width", value);}

}
