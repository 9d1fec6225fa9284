package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

/**
 * Data label range: the formula text, an optional cache of range values, and an optional extension
 * list.
 */
public final class DataLabelRange extends ElementBase {
    // IDs of elements.
    //  f                  0
    //  dlblRangeCache     1
    //  extLst             2

    /// <summary>
    /// Formula text of the <b>f</b> element.
    /// </summary>
    private String formula;
    private CategoryCache categoryCache;
    private ExtensionList3 extensions;

    private static final KeywordTable ELEMENT_NAMES = new KeywordTable("f", "dlblRangeCache", "extLst");

    /// <summary>
    /// Initializes a new instance of the <see cref="DataLabelRange"/> class from XML.
    /// </summary>
    /// <param name="reader">An XML stream reader positioned on the data label range element.</param>
    public DataLabelRange(XmlReader reader) {
        readChildren(reader, new ChildHandler() {
            @Override
            public boolean processChild(XmlReader childReader) {
                switch (ELEMENT_NAMES.indexOf(reader.getLocalName())) {
                    case 0: {
                        // The formula starts from the value of the current node, and text nodes
                        // that follow are appended to it.
                        formula = reader.getValue();
                        // An empty element has no content and no end tag, so the loop must not
                        // run. If it did, it would read past this element into its siblings.
                        if (reader.isEmptyElement()) {
                            break;
                        }

                        // 15 is the end element node type
                        while (reader.getNodeType() != 15) {
                            // Each read appends the new node's value, so text split over several
                            // nodes is joined into one string. The loop ends at the first
                            // end-element node, and that node's value is appended too.
                            reader.read();
                            formula = StringHelper.concat(formula, reader.getValue());
                        }
                        break;
                    }

                    case 1: {
                        categoryCache = new CategoryCache(reader);
                        break;
                    }

                    case 2: {
                        extensions = new ExtensionList3(reader);
                        break;
                    }

                    default:
                        return false;
                }
                return true;
            }
        });
    }

    /// <summary>
    /// Initializes a new instance of the <see cref="DataLabelRange"/> class.
    /// </summary>
    public DataLabelRange() {
    }

    /// <summary>
    /// Writes an XML representation of the object to the specified writer.
    /// </summary>
    /// <param name="prefix">Namespace prefix.</param>
    /// <param name="writer">Object that manages writing elements.</param>
    /// <param name="elementName">Element QName.</param>
    @Override
    public void writeTo(String prefix, XmlWriter writer, String elementName) {
        writer.writeStartElement(prefix, elementName, null);
        // The formula is written under the "c15" prefix, not the caller's prefix, and it is
        // written whether or not a formula was read.
        writeTextElement("c15", writer, "f", formula, false);
        if (categoryCache != null) {
            // The cache is also written under "c15", while the extension list below uses "c".
            categoryCache.save("c15", writer, "dlblRangeCache");
        }

        if (extensions != null) {
            extensions.writeElement("c", writer, "extLst");
        }

        writer.writeEndElement();
    }

    /// <summary>
    /// Gets the formula text.
    /// </summary>
    /// <value>Formula text.</value>
    public final String getFormula() {
        return formula;
    }

    /// <summary>
    /// Gets the cached values of the data label range.
    /// </summary>
    /// <value>Cached data values.</value>
    public final CategoryCache getCategoryCache() {
        return categoryCache;
    }
}
