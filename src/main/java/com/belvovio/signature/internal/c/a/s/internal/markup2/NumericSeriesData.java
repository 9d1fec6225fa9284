/*
 * Holds a numeric data reference made of a formula string, an optional numeric cache and an
 * optional extension list. They are read from child elements and written back in the order f,
 * numCache, extLst. Each field stays null until its child is read, or, for the cache, until
 * createNumCache is called. The formula text is gathered across several reader nodes, and the
 * pieces are concatenated.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.compat.dotnet.runtime.ms.System.StringHelper;
import com.belvovio.signature.internal.compat.dotnet.runtime.ms.System.Xml.XmlReader;

public class NumericSeriesData extends ElementBase {
    private NumLit numCache;

    private String formula;

    private ExtensionList3 extLst;

    private static final KeywordTable keys =
            new KeywordTable("f",
                    "numCache",
                    "extLst");


    public NumericSeriesData(XmlReader reader) {
        readChildren(reader, new ElementBase.ChildHandler() {
            @Override
            public boolean handle(XmlReader node) {
                switch (keys.indexOf(reader.getLocalName())) {
                    case 0:
                        // Takes the current node's text first. For a non-empty element it then
                        // advances one node at a time until the end element, appending each node's
                        // text, so the loop leaves the reader on that end element.
                        formula = reader.getText();
                        if (!reader.isEmpty())
                            // 15 is the end-element node type
                            while (reader.getNodeType() != 15) {
                                reader.readNext();
                                formula = StringHelper.concat(formula, reader.getText());
                            }
                        break;
                    case 1:
                        // A repeated numCache or extLst child replaces the earlier one.
                        numCache = new NumLit(reader);
                        break;
                    case 2:
                        extLst = new ExtensionList3(reader);
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });
    }

    public NumericSeriesData() {
    }


    /// <summary>
    /// Serialized to an XML fragment.
    /// </summary>
    @Override
    public void writeTo(String prefix, XmlWriter writer, String name) {
        writer.writeStartElement(prefix, name, null);

        // The f child is handed to writeValue before the optional children, whatever the formula
        // holds.
        writeValue("c", writer, "f", formula, false);

        // The cache and the extension list are written only when present.
        if (numCache != null)
            numCache.writeTo("c", writer, "numCache");

        if (extLst != null)
            extLst.writeTo("c", writer, "extLst");

        writer.writeEndElement();
    }


    /**
     * The cache can be created only once. A second call, or a call after a cache was read from
     * input, throws instead of replacing it.
     */
    public final NumLit createNumCache() {
        if (numCache != null)
            throw new com.belvovio.signature.internal.compat.dotnet.runtime.exceptions.Exception("Only one <numCache> " +
                    "element can be added.");

        numCache = new NumLit();
        return numCache;
    }


    public final String getFormula() {
        return formula;
    }

    public final void setFormula(String value) {
        formula = value;
    }

    public final NumLit getNumCache() {
        return numCache;
    }

    /**
     * Returned as CopyableElement, so callers see the stored ExtensionList3 only through that
     * type.
     */
    public final CopyableElement getExtLst() {
        return extLst;
    }

}
