package com.belvovio.signature.internal.c.a.pd.internal.html;

import com.belvovio.signature.internal.c.a.pd.internal.html.collections.ElementCollection;
import com.belvovio.signature.internal.c.a.pd.internal.html.collections.HTMLCollection;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Document;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.NodeName;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.traversal.filters.TagNameFilter;

/**
 * Represents the HTMLDataListElement interface provides special properties 
 * and methods for manipulating the layout and presentation 
 * of datalist elements. Objects implementing the HTMLDataListElement interface
 * also implement the generic HtmlElement interface.
 */
@DOMObjectAttribute
@DOMNameAttribute(name = "HTMLDataListElement")
public class HTMLDataListElement extends HTMLElement {

    /**
     * Created once in the constructor, so getOptions always hands back this same collection
     * object.
     */
    private ElementCollection _option;
    
    /**
	 * Initializes a new instance of the <see cref="HTMLDataListElement" /> class.
     * <param name="tagName">Instance tag name</param>
     * <param name="ownerDocument">Parent document</param>
     */
    public HTMLDataListElement(NodeName tagName, Document ownerDocument) {
        super(tagName, ownerDocument);
        // Filtered by the upper-case tag name "OPTION" and rooted at this datalist element.
        _option = new ElementCollection(this, new TagNameFilter("OPTION"));
    }

    /**
     * Gets the collection of option elements.
    */
    @DOMNameAttribute(name = "options")
    public HTMLCollection getOptions() {return _option;}
}
