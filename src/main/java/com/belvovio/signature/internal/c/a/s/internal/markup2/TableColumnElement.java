/*
 * Represents one table column: the reading constructor takes twelve attributes and four optional
 * child elements from an XmlReader, and writeContents writes them back as one element. One name
 * table serves both, with attributes at indexes 0-11 and children at 12-15. Optional numeric
 * fields start at sentinels from initDefaults and are left out of the output while they still hold
 * them, whereas id and name are always written.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class TableColumnElement extends ElementBase {
    private long id;
    private String uniqueName;
    private String name;
    private int totalsRowFunction;
    private String totalsRowLabel;
    private long queryTableFieldId;
    private long headerRowDxfId;
    private long dataDxfId;
    private long totalsRowDxfId;
    private String headerRowCellStyle;
    private String dataCellStyle;
    private String totalsRowCellStyle;
    private ArrayInfo calculatedColumnFormula;
    private ArrayInfo totalsRowFormula;
    private MapInfo xmlColumnPr;
    private ExtensionList2 extLst;
    /**
     * Computed once when the class loads; it is both the default totalsRowFunction and the value
     * that suppresses the attribute on write.
     */
    public static final int TOTALS_ROW_FUNCTION_NONE
            = SubtotalFunction.parseFunction("none");
    // attribute names (0-11) followed by child element names (12-15)
    private final static KeywordTable ATTRIBUTE_NAMES = new KeywordTable(
            "id",
            "uniqueName",
            "name",
            "totalsRowFunction",
            "totalsRowLabel",
            "queryTableFieldId",
            "headerRowDxfId",
            "dataDxfId",
            "totalsRowDxfId",
            "headerRowCellStyle",
            "dataCellStyle",
            "totalsRowCellStyle",
            "calculatedColumnFormula",
            "totalsRowFormula",
            "xmlColumnPr",
            "extLst"
    );

    /**
     * Defaults are set before parsing so absent attributes keep their sentinels instead of the
     * zero Java gives long fields.
     */
    public TableColumnElement(XmlReader reader) {
        initDefaults();

        readAttribute(reader, new AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                // Any name outside 0-11, including the child names at 12-15, returns false.
                switch (ATTRIBUTE_NAMES.indexOf(name)) {
                    case 0: id = parseLong(value); return true;
                    case 1: uniqueName = value; return true;
                    // Qualified because the handler's name parameter shadows the field.
                    case 2: TableColumnElement.this.name = value; return true;
                    case 3: totalsRowFunction = SubtotalFunction.parseFunction(value); return true;
                    case 4: totalsRowLabel = value; return true;
                    case 5: queryTableFieldId = parseLong(value); return true;
                    case 6: headerRowDxfId = parseLong(value); return true;
                    case 7: dataDxfId = parseLong(value); return true;
                    case 8: totalsRowDxfId = parseLong(value); return true;
                    case 9: headerRowCellStyle = value; return true;
                    case 10: dataCellStyle = value; return true;
                    case 11: totalsRowCellStyle = value; return true;
                    default: return false;
                }
            }
        });
        readChild(reader, new ChildHandler() {
            @Override
            public boolean handle(XmlReader childReader) {
                // Children are matched by the local name of reader in the same table; a repeated
                // child replaces the earlier one.
                switch (ATTRIBUTE_NAMES.indexOf(reader.getLocalName())) {
                    case 12: calculatedColumnFormula = new ArrayInfo(reader); break;
                    case 13: totalsRowFormula = new ArrayInfo(reader); break;
                    case 14: xmlColumnPr = new MapInfo(reader); break;
                    case 15: extLst = new ExtensionList2(reader); break;
                    default: return false;
                }
                return true;
            }
        });
    }

    /**
     * id stays 0 and name null until setId and setName are called, and both are still passed to
     * writeAttribute when unset.
     */
    public TableColumnElement() {
        initDefaults();
    }

    /**
     * id gets no sentinel, so a column read without an id attribute keeps 0.
     */
    private void initDefaults() {
        // 0xFFFFFFFF marks an id that is not set
        totalsRowFunction = TOTALS_ROW_FUNCTION_NONE;
        queryTableFieldId = 0xFFFFFFFFL;
        headerRowDxfId = 0xFFFFFFFFL;
        dataDxfId = 0xFFFFFFFFL;
        totalsRowDxfId = 0xFFFFFFFFL;
    }

    @Override
    public void writeContents(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, null);
        // Unlike the optional attributes, id has no presence test and is always emitted first.
        writer.writeAttribute("id", LongFormatter.format(id));
        if (uniqueName != null)
            writer.writeAttribute("uniqueName", uniqueName);
        writer.writeAttribute("name", name);
        // Only a function other than none is written; the none default leaves the attribute out.
        if (totalsRowFunction != TOTALS_ROW_FUNCTION_NONE)
            writer.writeAttribute("totalsRowFunction", SubtotalFunction.formatFunction(totalsRowFunction));
        if (totalsRowLabel != null)
            writer.writeAttribute("totalsRowLabel", totalsRowLabel);
        // Sentinel test on the low 32 bits: the default 0xFFFFFFFF is skipped, while a parsed
        // value of 5 passes and is written; the three checks that follow work the same way.
        if ((queryTableFieldId & 0xffffffffl) != 0xffffffffL)
            writer.writeAttribute("queryTableFieldId", LongFormatter.format(queryTableFieldId));
        if ((headerRowDxfId & 0xffffffffl) != 0xffffffffL)
            writer.writeAttribute("headerRowDxfId", LongFormatter.format(headerRowDxfId));
        if ((dataDxfId & 0xffffffffl) != 0xffffffffL)
            writer.writeAttribute("dataDxfId", LongFormatter.format(dataDxfId));
        if ((totalsRowDxfId & 0xffffffffl) != 0xffffffffL)
            writer.writeAttribute("totalsRowDxfId", LongFormatter.format(totalsRowDxfId));
        if (headerRowCellStyle != null)
            writer.writeAttribute("headerRowCellStyle", headerRowCellStyle);
        if (dataCellStyle != null)
            writer.writeAttribute("dataCellStyle", dataCellStyle);
        if (totalsRowCellStyle != null)
            writer.writeAttribute("totalsRowCellStyle", totalsRowCellStyle);
        // The two formulas go through writeXml and the map and extension list through
        // writeElement, all with the ssml prefix and in this fixed order.
        if (calculatedColumnFormula != null)
            calculatedColumnFormula.writeXml("ssml", writer, "calculatedColumnFormula");
        if (totalsRowFormula != null)
            totalsRowFormula.writeXml("ssml", writer, "totalsRowFormula");
        if (xmlColumnPr != null)
            xmlColumnPr.writeElement("ssml", writer, "xmlColumnPr");
        if (extLst != null)
            extLst.writeElement("ssml", writer, "extLst");
        writer.writeEndElement();
    }

    /**
     * id and name are the only fields with setters; the rest can be set only by reading XML.
     */
    public final void setId(long value) {
        id = value;
    }

    public final void setName(String value) {
        name = value;
    }
}
