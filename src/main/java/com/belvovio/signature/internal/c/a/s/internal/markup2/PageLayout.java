/*
 * Holds up to three optional parts of a page layout element: the header/footer, the margins and
 * the page setup. Each part is read from its own child element and written back under the "cx"
 * prefix. Any part whose child was absent stays null and is skipped on output.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class PageLayout extends ElementBase {

    private HeaderFooterElement headerFooter;
    private PageMargins pageMargins;
    private PageSetup3 pageSetup;
    private static final KeywordTable tagNames = new KeywordTable("headerFooter", "pageMargins", "pageSetup");

    public PageLayout(final XmlReader reader) {
        parseChildren(
                reader,
                new ElementBase.ChildHandler() {
                    @Override
                    public boolean handle(XmlReader childReader) {
                        // A repeated child replaces the earlier one, so only the last child of
                        // each kind is kept.
                        switch (PageLayout.tagNames.indexOf(reader.getLocalName())) {
                            case 0: // headerFooter

                                headerFooter = new HeaderFooterElement(reader);
                                break;

                            case 1: // pageMargins

                                pageMargins = new PageMargins(reader);
                                break;

                            case 2: // pageSetup

                                pageSetup = new PageSetup3(reader);
                                break;

                            // Any other child returns false and is reported as not handled.
                            default:
                                return false;
                        }

                        return true;
                    }
                }
        );
    }

    /**
     * All three parts stay null here, so an empty layout writes only its start and end tags.
     */
    public PageLayout() {
    }

    @Override
    public void writeTo(String prefix, XmlWriter writer, String elementName) {
        writer.writeStartElement(prefix, elementName, null);
        // The output order is fixed here as headerFooter, pageMargins, pageSetup, whatever order
        // the children were read in.
        if (headerFooter != null) {
            headerFooter.writeTo("cx", writer, "headerFooter");
        }

        if (pageMargins != null) {
            pageMargins.writeTo("cx", writer, "pageMargins");
        }

        if (pageSetup != null) {
            pageSetup.writeTo("cx", writer, "pageSetup");
        }

        writer.writeEndElement();
    }
}
