/*
 * Collects the text of a bookmark-title element from XSL-FO parsing callbacks. setProperties
 * captures a NamePair from the element's properties, each characters callback appends its text to
 * the title, and child elements in the XSL-FO namespace go to the base element handling. getSource
 * and getTitle return the stored pair and the text gathered so far.
 */
package com.belvovio.signature.internal.c.a.s.internal.bookmarks;

import com.belvovio.signature.internal.borders.NamePair;
import com.belvovio.signature.internal.borders.ValueProvider;
import com.belvovio.signature.internal.c.a.s.internal.xmlload.ILineInfo;
import com.belvovio.signature.internal.c.a.s.internal.drawing4.AbstractFoNode;
import com.belvovio.signature.internal.c.a.s.internal.drawing4.FoContext;
import com.belvovio.signature.internal.c.a.s.internal.drawing4.FoPropertyList;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

/**
 * Holds the title of a bookmark.
 */
public class BookmarkNode extends AbstractFoNode implements ValueProvider {
    private NamePair namePair;
    /**
     * Starts empty so the first characters call has a string to append to; text that arrives over
     * several callbacks is joined in arrival order.
     */
    private String title = StringHelper.EMPTY;

    public BookmarkNode(FoContext parentContext) {
        super(parentContext);
    }

    @Override
    public void setProperties(FoPropertyList foPropertyList) {
        super.setProperties(foPropertyList);
        // Runs after the base class has applied the list; getSource returns null until this has
        // run.
        namePair = NamePair.fromOptions(foPropertyList);
    }

    @Override
    public void characters(char[] data, int begin, int end, FoPropertyList foPropertyList, ILineInfo lInfo) {
        // Character data is appended to the title.
        title = StringHelper.concat(title, StringHelper.fromChars(data, begin, end));
    }

    @Override
    public void startElement(ILineInfo lInfo, String namespaceURI, String localName) {
        // Only elements of the XSL-FO namespace are handled.
        if (StringHelper.areEqual("http://www.w3.org/1999/XSL/Format", namespaceURI)) {
            handleElement(lInfo, namespaceURI, localName);
        }
    }

    @Override
    public final NamePair getSource() {
        return namePair;
    }

    public final String getTitle() {
        return title;
    }

    @Override
    public String getElementName() {
        return "bookmark-title";
    }

    @Override
    public int getNodeType() {
        return 7;
    }
}
