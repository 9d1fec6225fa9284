/*
 * Collects a document's style sheets into an indexable list, built once in the constructor from
 * its STYLE and LINK elements. A STYLE element contributes the sheet it already holds. A LINK
 * contributes a sheet only when its rel matches "stylesheet" and its href is non-empty, in which
 * case the document's CSS parser factory parses it. Elements that yield no sheet are skipped, so
 * the list can be shorter than the number of matched elements. The iterator, count and indexer all
 * read that list and never rebuild it.
 */
package com.belvovio.signature.internal.c.a.s.internal.stylesheets;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerator;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.dom2.ElementNode;
import com.belvovio.signature.internal.dom2.NodeCollection2;
import com.belvovio.signature.internal.dom2.XmlDocument2;
import com.belvovio.signature.internal.c.a.s.internal.elements.CssParserFactory;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.ICssProvider;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.INamed;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.IStyleSheetList;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.RenderNode;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.StyleNode;
import com.belvovio.signature.internal.c.a.s.internal.html.LinkElement2;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

public class StyleSheetList implements IStyleSheetList {

    private static final String[] tagNames = new String[] {"STYLE", "LINK"};
    /**
     * Keyword positions must match the switch below: index 0 selects the STYLE branch and 1 the
     * LINK branch, while any other index falls through the switch and adds nothing.
     */
    private static final KeywordTable tagKinds = new KeywordTable(new String[] {"STYLE", "LINK"});
    private List<INamed> items;

    public StyleSheetList(XmlDocument2 document) {
        // The document must also implement ICssProvider, or this cast throws before any element is
        // read.
        final ICssProvider cssProvider = (ICssProvider) document;
        final CssParserFactory cssFactory = cssProvider.getCssFactory();
        final NodeCollection2 elements = document.createNodeList(SystemArray.wrap(StyleSheetList.tagNames));
        this.items = new List<INamed>();
        for (IGenericEnumerator iterator = elements.iterator(); iterator.hasNext(); ) {
            final Object current = iterator.next();
            final ElementNode element = (ElementNode) current;
            // Dispatches on the element's local name rather than its Java type, and the cast in
            // each branch relies on that name.
            switch (tagKinds.indexOf(element.getLocalName())) {
                case 0:
                    final StyleNode styleElement = (StyleNode) current;
                    if (styleElement.getStyleSheet() != null) {
                        this.items.addItem(styleElement.getStyleSheet());
                        break;
                    }
                    break;

                case 1:
                    final LinkElement2 link = (LinkElement2) current;
                    // A LINK is accepted only when rel is present, compares equal to "stylesheet"
                    // through the helper, href is non-empty and parsing returns a sheet; failing
                    // any of these checks just skips the element.
                    if (link.getRel() == null) {
                        break;
                    }

                    if (!StringHelper.equalsIgnoreCase(link.getRel(), "stylesheet", (short) 5)) {
                        break;
                    }

                    final String href = link.getHref();
                    if (StringHelper.isNullOrEmpty(href)) {
                        break;
                    }

                    final RenderNode externalStyle = cssFactory.parseStyleSheet(href, link);
                    if (externalStyle == null) {
                        break;
                    }

                    this.items.addItem(externalStyle);
                    break;
            }
        }
    }

    @Override
    public final IGenericEnumerator<INamed> iterator() {
        return this.items.iterator();
    }

    @Override
    public final long getCount() {
        return this.items.size();
    }

    @Override
    public final RenderNode getItem(int index) {
        return (RenderNode) this.items.get_Item(index);
    }
}
