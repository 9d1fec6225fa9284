package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.compat.ms.System.Xml.XmlReader;

/**
 * A named cell range: its name, cell range address, optional base cell address
 * and the usage of the range.
 */
public class NamedRange
    extends ElementBase
{
    /**
     * A string attribute describing the name of a <named-range> element or a <named-expression> element.
     */
    private String name;
    /**
     * A string attribute that represents the cell range address associated with a <named-range> element
     * or a <named-expression> element.
     */
    private String cellRangeAddress;
    /**
     * A string attribute that represents a cell-address of the single cell of a formula expression that is associated
     * with a <named-range> element.
     */
    private String baseCellAddress;
    /**
     * A string attribute used to specify the type of usage of the range.
     * The default value for the <table:range-usable-as> attribute is none, which is not written.
     */
    private String rangeUsableAs;
    /**
     * Positions in this table are the case labels of the attribute switch below. Reordering the
     * names changes which field receives which attribute.
     */
    private final static KeywordTable attributeNames = new KeywordTable("table:name", "table:cell-range-address","table:base-cell-address"
            ,"table:range-usable-as")
    ;

    /**
     * Defaults are set before parsing, so an element without table:range-usable-as keeps "none".
     */
    public NamedRange(final XmlReader reader) {
        initDefaults();
        parseAttributes(reader, new ElementBase.AttributeHandler() {

            @Override
            public boolean onAttribute(String prefix, String value) {
                switch (attributeNames.indexOf(prefix)) {
                    case 0:
                        name = value;
                        return true;
                    case 1:
                        cellRangeAddress = value;
                        return true;
                    case 2:
                        baseCellAddress = value;
                        return true;
                    case 3:
                        rangeUsableAs = value;
                        return true;
                }
                return false;
            }

        });
        // Only attributes are read. Any child content is consumed and discarded, so it is not
        // written back.
        skipContent(reader);
    }

    public NamedRange() {
        initDefaults();
    }

    private void initDefaults() {
        rangeUsableAs = "none";
    }

    @Override
    public void write(String namespace, XmlWriter writer, String tagName) {
        writer.writeStartElement(namespace, tagName, null);
        // Name and cell range address are always written, unlike the two optional attributes
        // below.
        writer.writeAttribute("table:name", name);
        writer.writeAttribute("table:cell-range-address", cellRangeAddress);
        if (baseCellAddress!= null) {
            writer.writeAttribute("table:base-cell-address", baseCellAddress);
        }
        // "none" is the default and is left out. An explicit "none" in the input is therefore
        // dropped on write.
        if (!"none".equals(rangeUsableAs)) {
            writer.writeAttribute("table:range-usable-as", rangeUsableAs);
        }
        writer.writeEndElement();
    }

}
