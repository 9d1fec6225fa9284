package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

/**
 * <p>
 * Class for writing out an anchor made on a cell.
 * </p>
 */
public class CellAnchor extends XmlElementBase {

    /**
     * Row number of anchor
     */
    private int row;

    /**
     * Column number of anchor
     */
    private int col;

    /**
     * Row offset of anchor, stored divided by 12700.
     */
    private double rowOffset;

    /**
     * Column offset of anchor, stored divided by 12700.
     */
    private double colOffset;

    /**
     * Reads XML element from a Reader.
     *
     * @param reader XML reader
     */
    public CellAnchor(XmlReader reader) {
        // The offsets start as NaN and stay NaN unless the attribute is present. Row and col keep
        // 0.
        initDefaults();
        read(reader, new AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                switch (attributeNames.indexOf(name)) {
                    case 0:
                        row = LongFormatter.parseInt(value);
                        return true;

                    case 1:
                        col = LongFormatter.parseInt(value);
                        return true;

                    case 2:
                        // The offset is held divided by 12700. An attribute of 25400 is stored as
                        // 2.0, and writeTo multiplies by 12700 and rounds to get 25400 back.
                        rowOffset = LongFormatter.parseDouble(value) / 12700;
                        return true;

                    case 3:
                        colOffset = LongFormatter.parseDouble(value) / 12700;
                        return true;

                    default:
                        return false;
                }
            }
        });
        read(reader);
    }

    public CellAnchor() {
        initDefaults();
    }

    private void initDefaults() {
        rowOffset = Double.NaN;
        colOffset = Double.NaN;
    }

    private static final KeywordTable attributeNames = new KeywordTable("row",
            "col",
            "rowOffset",
            "colOffset");

    /**
     * Write out the cell anchor to XML writer.
     *
     * @param prefix       XML namespace prefix.
     * @param xmlWriter    XML writer
     * @param elName       El name to be written to xml
     */
    @Override
    public void writeTo(String prefix, XmlWriter xmlWriter, String elName) {
        xmlWriter.writeStart(prefix, elName, null);

        xmlWriter.writeAttribute("row", LongFormatter.format(row));
        xmlWriter.writeAttribute("col", LongFormatter.format(col));
        // Row and col are always written; an offset is written only when it is set. Multiplying
        // by 12700 and rounding undoes the scaling applied on read.
        if (!Double.isNaN(rowOffset)) {
            xmlWriter.writeAttribute("rowOffset", LongFormatter.format(TypeHelper.formatDecimal(MathUtil.round(rowOffset * 12700), 14)));
        }
        if (!Double.isNaN(colOffset)) {
            xmlWriter.writeAttribute("colOffset", LongFormatter.format(TypeHelper.formatDecimal(MathUtil.round(colOffset * 12700), 14)));
        }

        xmlWriter.writeEnd();
    }
}
