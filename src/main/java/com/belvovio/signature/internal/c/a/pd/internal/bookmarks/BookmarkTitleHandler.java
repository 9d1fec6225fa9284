/*
 * Gathers the text of a bookmark-title element into one string and reports any child element from
 * the XSL-FO namespace as invalid. The base class processes the properties first, then a NameValue
 * is parsed from the same resolver. Each addCharacters call appends its chunk to the title, and
 * getTitle returns whatever has been gathered so far.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bookmarks;

import com.belvovio.signature.internal.c.a.pd.internal.borders.NameValue;
import com.belvovio.signature.internal.c.a.pd.internal.borders.TreeListener;
import com.belvovio.signature.internal.c.a.pd.internal.delegating.ContentHandlerBase;
import com.belvovio.signature.internal.c.a.pd.internal.delegating.StyleValue;
import com.belvovio.signature.internal.c.a.pd.internal.resolvers.PropertyResolver;
import com.belvovio.signature.internal.c.a.pd.internal.parsing2.Locator;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class BookmarkTitleHandler extends ContentHandlerBase implements TreeListener {

    private NameValue node;
    /**
     * Starting from the empty string lets the first chunk be concatenated like any later one, so
     * chunks "Intro" and "duction" give "Introduction".
     */
    private String title = StringHelper.Empty;
    

    public BookmarkTitleHandler(StyleValue parent) {
        super(parent);
    }

    
    @Override
    public void processProperties(PropertyResolver propertyResolver) {
        super.processProperties(propertyResolver);
        // Until this runs, node is null and getNameValue returns null.
        node = NameValue.parse(propertyResolver);
    }

    // Methods
    @Override
    public void addCharacters(char[] chars, int start, int length, PropertyResolver propertyResolver, Locator parser) {
        title = StringHelper.concat(title, StringHelper.fromChars(chars, start, length));
    }

    // Any child element from the XSL-FO namespace is reported as invalid.
    @Override
    public void validateChildNode(Locator parser, String namespace, String description) {
        // Children from any other namespace pass without an error.
        if(StringHelper.areEqual("http://www.w3.org/1999/XSL/Format", namespace)) { 	
            invalidChildError(parser, namespace, description);
        }
    }

    // properties
    @Override
    public NameValue getNameValue() {
        return node;
    }
    public String getTitle() {
        return title;
    }

    @Override
    public String getLocalName() { 
    	return "bookmark-title";
    }

    @Override
    public int getNodeType() {
    	return 7; 
    }
}
