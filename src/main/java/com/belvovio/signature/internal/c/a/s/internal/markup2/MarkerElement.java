/*
 * Holds up to four optional children, symbol, size, spPr and extLst, read from an XmlReader by
 * local name and written back in that fixed order with the c prefix. When building a marker in
 * code, the create methods add each child at most once, while reading keeps the last child of each
 * name.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class MarkerElement extends ElementBase {
    private RequiredValElement symbol;
    private NumericValueElement size;
    private ShapeProperties5 spPr;
    private ExtensionList3 extLst;

    private static final KeywordTable CHILD_NAMES = new KeywordTable(
            "symbol",
            "size",
            "spPr",
            "extLst");

    public MarkerElement(XmlReader reader) {
        readChild(reader, new ChildHandler() {
            @Override
            public boolean handle(XmlReader childReader) {
                // Unknown local names return false; a repeated known name overwrites the earlier
                // child rather than throwing.
                switch (CHILD_NAMES.indexOf(reader.getLocalName())) {
                    case 0:
                        symbol = new RequiredValElement(reader);
                        break;
                    case 1:
                        size = new NumericValueElement(reader);
                        break;
                    case 2:
                        spPr = new ShapeProperties5(reader);
                        break;
                    case 3:
                        extLst = new ExtensionList3(reader);
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });
    }

    /**
     * All children start null, so writing a fresh instance emits an empty element.
     */
    public MarkerElement() {
    }

    @Override
    public void writeContents(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, null);
        if (symbol != null) {
            symbol.writeElement("c", writer, "symbol");
        }
        if (size != null) {
            size.writeElement("c", writer, "size");
        }
        if (spPr != null) {
            spPr.writeElement("c", writer, "spPr");
        }
        if (extLst != null) {
            extLst.writeElement("c", writer, "extLst");
        }
        writer.writeEndElement();
    }

    /**
     * Throws rather than replace an existing symbol, whether it came from input or an earlier
     * call; otherwise stores and returns a new, empty child for the caller to fill in.
     */
    public final RequiredValElement createSymbol() {
        if (symbol != null) {
            throw new Exception("Only one <symbol> element can be added.");
        }
        symbol = new RequiredValElement();
        return symbol;
    }

    /**
     * Same rule as createSymbol, applied to size.
     */
    public final NumericValueElement createSize() {
        if (size != null) {
            throw new Exception("Only one <size> element can be added.");
        }
        size = new NumericValueElement();
        return size;
    }

    public final ShapeProperties5 createSpPr() {
        if (spPr != null) {
            throw new Exception("Only one <spPr> element can be added.");
        }
        spPr = new ShapeProperties5();
        return spPr;
    }

    /**
     * Casts to ExtensionList3, so any other CopyableElement type throws ClassCastException; null
     * is accepted and drops extLst from the output.
     */
    public final void setExtLst(CopyableElement value) {
        extLst = (ExtensionList3)value;
    }

    public final RequiredValElement getSymbol() {
        return symbol;
    }

    public final NumericValueElement getSize() {
        return size;
    }

    public final ShapeProperties5 getSpPr() {
        return spPr;
    }

    /**
     * Returns the field typed as CopyableElement, matching setExtLst.
     */
    public final CopyableElement getExtLst() {
        return extLst;
    }
}
