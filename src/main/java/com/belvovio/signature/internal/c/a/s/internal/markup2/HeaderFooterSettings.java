/*
 * Holds four boolean flags read from attributes and six optional header and footer strings read
 * from child elements, and writes them back in the same shape. Both constructors start from
 * resetDefaults, so flags missing from the input keep their defaults. One key table serves both
 * passes: indexes 0 to 3 are attribute names for readAttributes and 4 to 9 are child names for
 * readChildren. writeElement emits only flags that differ from their defaults and only non-null
 * strings, always in the order odd, even, first.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class HeaderFooterSettings extends ElementBase {
    private boolean differentOddEven;
    private boolean differentFirst;
    private boolean scaleWithDoc;
    private boolean alignWithMargins;
    /**
     * Each header or footer string stays null unless its child element is read, and null ones are
     * not written.
     */
    private String oddHeader;
    private String oddFooter;
    private String evenHeader;
    private String evenFooter;
    private String firstHeader;
    private String firstFooter;
    /**
     * The order of these names fixes the case numbers in both handlers, so inserting a name shifts
     * every later case.
     */
    private static final KeywordTable KEYS = new KeywordTable("differentOddEven",
            "differentFirst",
            "scaleWithDoc",
            "alignWithMargins",
            "oddHeader",
            "oddFooter",
            "evenHeader",
            "evenFooter",
            "firstHeader",
            "firstFooter");

    public HeaderFooterSettings(final XmlReader xmlReader) {
        resetDefaults();
        readAttributes(xmlReader, new ElementBase.AttributeHandler() {
            @Override
            public boolean handle(String key, String value) {
                // Indexes 4 to 9 fall to the default branch here, so a child element name used as
                // an attribute is not taken.
                switch (KEYS.indexOf(key)) {
                    case 0:
                        differentOddEven = LongFormatter.parseBoolean(value);
                        return true;
                    case 1:
                        differentFirst = LongFormatter.parseBoolean(value);
                        return true;
                    case 2:
                        scaleWithDoc = LongFormatter.parseBoolean(value);
                        return true;
                    case 3:
                        alignWithMargins = LongFormatter.parseBoolean(value);
                        return true;
                    default:
                        return false;
                }
            }
        });
        readChildren(xmlReader, new ElementBase.ChildHandler() {
            @Override
            public boolean handle(XmlReader current) {
                // Each header/footer text is accumulated until the element's end tag.
                switch (KEYS.indexOf(xmlReader.getName())) {
                    case 4:
                        oddHeader = xmlReader.getText();
                        if (!xmlReader.isEmptyElement()) {
                            // Node type 15 ends the loop, so the getText of every node read after
                            // the start tag, end tag included, is appended to the start tag's
                            // text.
                            while (xmlReader.getNodeType() != 15) {
                                xmlReader.read();
                                oddHeader = StringHelper.concat(oddHeader, xmlReader.getText());
                            }
                        }
                        break;
                    case 5:
                        oddFooter = xmlReader.getText();
                        if (!xmlReader.isEmptyElement()) {
                            while (xmlReader.getNodeType() != 15) {
                                xmlReader.read();
                                oddFooter = StringHelper.concat(oddFooter, xmlReader.getText());
                            }
                        }
                        break;
                    case 6:
                        evenHeader = xmlReader.getText();
                        if (!xmlReader.isEmptyElement()) {
                            while (xmlReader.getNodeType() != 15) {
                                xmlReader.read();
                                evenHeader = StringHelper.concat(evenHeader, xmlReader.getText());
                            }
                        }
                        break;
                    case 7:
                        evenFooter = xmlReader.getText();
                        if (!xmlReader.isEmptyElement()) {
                            while (xmlReader.getNodeType() != 15) {
                                xmlReader.read();
                                evenFooter = StringHelper.concat(evenFooter, xmlReader.getText());
                            }
                        }
                        break;
                    case 8:
                        firstHeader = xmlReader.getText();
                        if (!xmlReader.isEmptyElement()) {
                            while (xmlReader.getNodeType() != 15) {
                                xmlReader.read();
                                firstHeader = StringHelper.concat(firstHeader, xmlReader.getText());
                            }
                        }
                        break;
                    case 9:
                        firstFooter = xmlReader.getText();
                        if (!xmlReader.isEmptyElement()) {
                            while (xmlReader.getNodeType() != 15) {
                                xmlReader.read();
                                firstFooter = StringHelper.concat(firstFooter, xmlReader.getText());
                            }
                        }
                        break;
                    default:
                        return false;
                }
                // Every recognised case breaks to here to report the child as handled; unknown
                // names have already returned false from the default branch.
                return true;
            }
        });
    }

    public HeaderFooterSettings() {
        resetDefaults();
    }

    /**
     * The defaults are false, false, true, true, and writeElement treats exactly these values as
     * nothing to write.
     */
    private void resetDefaults() {
        differentOddEven = false;
        differentFirst = false;
        scaleWithDoc = true;
        alignWithMargins = true;
    }

    @Override
    public void writeElement(String prefix, XmlWriter xmlWriter, String name) {
        xmlWriter.writeStartElement(prefix, name, null);
        // Because each flag is written only when it differs from its default, the ternaries always
        // yield "1" for differentOddEven and differentFirst and "0" for scaleWithDoc and
        // alignWithMargins; differentFirst true with scaleWithDoc false gives differentFirst="1"
        // scaleWithDoc="0", and a fresh object writes no attributes.
        if (differentOddEven) {
            xmlWriter.writeAttribute("differentOddEven", differentOddEven ? "1" : "0");
        }
        if (differentFirst) {
            xmlWriter.writeAttribute("differentFirst", differentFirst ? "1" : "0");
        }
        if (!scaleWithDoc) {
            xmlWriter.writeAttribute("scaleWithDoc", scaleWithDoc ? "1" : "0");
        }
        if (!alignWithMargins) {
            xmlWriter.writeAttribute("alignWithMargins", alignWithMargins ? "1" : "0");
        }
        // Strings are written under the "ssml" prefix in this fixed order, independent of the
        // order in which they were read.
        if (oddHeader != null) {
            writeStringElement("ssml", xmlWriter, "oddHeader", oddHeader, true);
        }
        if (oddFooter != null) {
            writeStringElement("ssml", xmlWriter, "oddFooter", oddFooter, true);
        }
        if (evenHeader != null) {
            writeStringElement("ssml", xmlWriter, "evenHeader", evenHeader, true);
        }
        if (evenFooter != null) {
            writeStringElement("ssml", xmlWriter, "evenFooter", evenFooter, true);
        }
        if (firstHeader != null) {
            writeStringElement("ssml", xmlWriter, "firstHeader", firstHeader, true);
        }
        if (firstFooter != null) {
            writeStringElement("ssml", xmlWriter, "firstFooter", firstFooter, true);
        }
        xmlWriter.writeEndElement();
    }
}
