/*
 * Collects the text content of a bookmark-title element into a title string and records a
 * FontNames value built from its attributes. Text chunks passed to appendText are joined in
 * arrival order onto an initial empty string, so a title that receives no text stays "". Child
 * elements are passed to processElement only when their namespace is XSL-FO, and all others are
 * dropped.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xsl;

import com.belvovio.signature.internal.c.a.pd.internal.attributes.FoElement;
import com.belvovio.signature.internal.c.a.pd.internal.attributes.ContentSource;
import com.belvovio.signature.internal.c.a.pd.internal.attributes.SingleEraCalendar;
import com.belvovio.signature.internal.c.a.pd.internal.font.FontNames;
import com.belvovio.signature.internal.c.a.pd.internal.font.ResourceTypes;
import com.belvovio.signature.internal.c.a.pd.internal.sax.Event2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class XslBookmarkHandler extends FoElement implements ResourceTypes {
    private FontNames handler;
    private String title = "";

    public XslBookmarkHandler(ContentSource parent) {
        super(parent);
    }

    @Override
    public void setAttributes(SingleEraCalendar attributes) {
        super.setAttributes(attributes);
        // This runs after the superclass has applied the attributes, and getTarget returns null
        // until it has run.
        this.handler = FontNames.fromAttributes(attributes);
    }

    public void appendText(char[] ch, int start, int length, SingleEraCalendar attributes, Event2 handler) {
        // Each call appends the given range of ch, and the attributes and handler arguments are
        // not used here.
        this.title = StringHelper.concat(this.title, StringHelper.fromChars(ch, start, length));
    }

    // Only elements in the XSL-FO namespace are handled.
    @Override
    public void startElement(Event2 handler, String namespaceUri, String localName) {
        if (StringHelper.areEqual("http://www.w3.org/1999/XSL/Format", namespaceUri)) {
            processElement(handler, namespaceUri, localName);
        }
    }

    public FontNames getTarget() {
        return this.handler;
    }

    public String getTitle() {
        return this.title;
    }

    @Override
    public String getElementName() {
        return "bookmark-title";
    }

    @Override
    public int getElementType() {
        return 7;
    }
}
