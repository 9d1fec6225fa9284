package com.belvovio.signature.internal.c.a.pd.internal.html;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Document;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.NodeName;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/// <summary>
/// Represents all FONT elements in the HTML contents.
/// </summary>
@DOMObjectAttribute
@DOMNameAttribute(name = "HTMLFontElement")
public class HTMLFontElement extends HTMLElement {

    /**
     * Initializes a new instance of the <see cref="HTMLFontElement"/> class.
     *
     * @param tagName Name of the tag.
     * @param ownerDocument Owner document.
     */
    public HTMLFontElement(NodeName tagName, Document ownerDocument) {
        // Only the base constructor runs here. color and face read as empty when absent, and size
        // reads as "3". setSize stores any string without checking the 1 to 7 range.
        super(tagName, ownerDocument);
    }

    /**
     * The text font color.
     */
    @DOMNameAttribute(name = "color")
    public String getColor(){return getAttributeOrDefault("color", StringHelper.EMPTY);}

    /**
     * The text font color.
     */
    @DOMNameAttribute(name = "color")
    public void setColor(String value){setAttribute("color", value);}

    /**
     * The text font face.
     */
    @DOMNameAttribute(name = "face")
    public String getFace(){return getAttributeOrDefault("face", StringHelper.EMPTY);}

    /**
     * The text font face.
     */
    @DOMNameAttribute(name = "face")
    public void setFace(String value){setAttribute("face", value);}

    /**
     * The font size using the values 1 to 7. The word relative is also allowed.
     */
    @DOMNameAttribute(name = "size")
    public String getSize(){return getAttributeOrDefault("size", "3");}

    /**
     * The font size using the values 1 to 7. The word relative is also allowed.
     */
    @DOMNameAttribute(name = "size")
    public void setSize(String value){setAttribute("size", value);}

}
