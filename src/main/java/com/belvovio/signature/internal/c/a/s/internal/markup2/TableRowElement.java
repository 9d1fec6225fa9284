/*
 * Models a table row: a height read from attribute h, an ordered list of TableCell2 cells, and an
 * optional ExtensionList4. The stored height is the attribute value divided by 12700, and writeTo
 * multiplies by 12700 again, so parsing and writing mirror each other up to rounding. Cells are
 * written as a:tc in list order, followed by the extension list as a:extLst.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

public class TableRowElement extends XmlElementBase
{
    /**
     * NaN until an h attribute is read or setHeight is called; writeTo writes h without checking
     * it.
     */
    private double height;
    private List<TableCell2> cells;
    private ExtensionList4 extensionList;
    private static final KeywordTable attributeNames;
    
    public TableRowElement(final XmlReader reader) {
        this.initFields();
        this.readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(final String s, final String s2) {
                switch (TableRowElement.attributeNames.indexOf(s)) {
                    case 0: {
                        // For h="370840" the stored height is 370840 / 12700 = 29.2.
                        TableRowElement.this.height = LongFormatter.parseDouble(s2) / 12700.0;
                        return true;
                    }
                    default: {
                        return false;
                    }
                }
            }
        });
        this.readChildren(reader, new ChildHandler() {
            @Override
            public boolean handle(final XmlReader current) {
                // Children are matched by local name, so index 1 picks up tc and index 2 picks up
                // extLst whatever their prefix; index 0 is the h attribute.
                switch (TableRowElement.attributeNames.indexOf(reader.getLocalName())) {
                    case 1: {
                        final TableCell2 tableCell2 = new TableCell2(reader);
                        // Cells keep their document order, while a repeated extLst replaces the
                        // previous one.
                        TableRowElement.this.cells.addItem(tableCell2);
                        break;
                    }
                    case 2: {
                        TableRowElement.this.extensionList = new ExtensionList4(reader);
                        break;
                    }
                    default: {
                        return false;
                    }
                }
                return true;
            }
        });
    }
    
    public TableRowElement() {
        this.initFields();
    }
    
    private void initFields() {
        this.height = Double.NaN;
        this.cells = new List<TableCell2>();
    }
    
    @Override
    public void writeTo(final String s, final XmlWriter xmlWriter, final String s2) {
        xmlWriter.writeStartElement(s, s2, null);
        // 29.2 times 12700 is rounded half to even to 370840 before formatting, so small
        // floating-point error in the product does not reach the output.
        xmlWriter.writeAttribute("h", LongFormatter.toText(TypeHelper.toPrecision(Double.valueOf(MathUtil.roundToEven(this.height * 12700.0)), 14)));
        final Iterator iterator = this.cells.iterator();
        try {
            while (iterator.hasNext()) {
                ((TableCell2) iterator.next()).writeTo("a", xmlWriter, "tc");
            }
        } finally {
            // Disposal runs in finally, and only for an iterator that implements IDisposable.
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        if (this.extensionList != null) {
            this.extensionList.writeTo("a", xmlWriter, "extLst");
        }
        xmlWriter.writeEndElement();
    }
    
    public final TableCell2 addCell() {
        final TableCell2 tableCell2 = new TableCell2();
        this.cells.addItem(tableCell2);
        return tableCell2;
    }
    
    /**
     * The argument is cast to ExtensionList4, so any other kind of CopyableElement throws
     * ClassCastException.
     */
    public final void setExtensionList(final CopyableElement copyableElement) {
        this.extensionList = (ExtensionList4)copyableElement;
    }
    
    public final double getHeight() {
        return this.height;
    }
    
    public final void setHeight(final double height) {
        this.height = height;
    }
    
    /**
     * Returns the cells as an array in list order; an empty row yields a zero-length array.
     */
    public final TableCell2[] getCells() {
        return this.cells.<TableCell2>toArray(new TableCell2[0]);
    }
    
    public final CopyableElement getExtensionList() {
        return this.extensionList;
    }
    
    static {
        attributeNames = new KeywordTable("h", "tc", "extLst");
    }
}
