/*
 * Reads and writes a chart element with a dimension, name and style name as attributes, plus an
 * optional title, optional categories and any number of grid children. The reading constructor
 * fills the fields from an XmlReader through two handlers, one for attributes and one for child
 * elements, both keyed by the same KeywordTable. write emits everything back in a fixed order. The
 * no-argument constructor gives an empty element for building in code.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

import java.util.Iterator;

public class ChartElement2 extends XmlElementBase {
    /**
     * Integer code handled by AxisName; it is 0 after initialize and is always written.
     */
    private int dimension;
    private String name;
    private String styleName;
    private ChartCellRange title;
    private TableCellRangeAddress categories;
    private List<ChartElement3> grids;
    /**
     * Indexes 0 to 2 are attribute names and 3 to 5 are child element local names, so each handler
     * only matches its own range.
     */
    private static final KeywordTable attributeNames = new KeywordTable("chart:dimension", "chart:name", "chart:style-name", "title", "categories", "grid");

    public ChartElement2(XmlReader reader) {
        // Runs before reading so that grids exists when the child handler appends to it.
        initialize();
        readAttributes(reader, new XmlElementBase.AttributeHandler() {
            @Override
            public boolean handler(String name, String value) {
                switch (attributeNames.indexOf(name)) {
                    case 0: {
                        dimension = AxisName.parse(value);
                        return true;
                    }
                    case 1: {
                        ChartElement2.this.name = value;
                        return true;
                    }
                    case 2: {
                        styleName = value;
                        return true;
                    }
                }

                // Returning false marks the attribute as not handled by this element.
                return false;
            }
        });
        readChildren(reader, new XmlElementBase.ChildHandler() {
            @Override
            public boolean handler(XmlReader current) {
                // Looks up the outer reader's local name. grid may repeat and each one is
                // appended, while a repeated title or categories replaces the earlier one.
                switch (attributeNames.indexOf(reader.getLocalName())) {
                    case 3:
                        title = new ChartCellRange(reader);
                        break;
                    case 4:
                        categories = new TableCellRangeAddress(reader);
                        break;
                    case 5: {
                        ChartElement3 grid = new ChartElement3(reader);
                        grids.addItem(grid);
                        break;
                    }
                    default:
                        return false;
                }

                return true;
            }
        });
    }

    public ChartElement2() {
        initialize();
    }

    private void initialize() {
        dimension = 0;
        grids = new List();
    }

    @Override
    public void write(String prefix, XmlWriter writer, String name) {
        writer.writeStartElement(prefix, name, (String) null);

        // Written even when never read, using whatever name AxisName gives the code held in
        // dimension.
        writer.writeAttributeString("chart:dimension", AxisName.nameOf(dimension));

        if (this.name != null)
            writer.writeAttributeString("chart:name", this.name);
        if (styleName != null)
            writer.writeAttributeString("chart:style-name", styleName);
        // Children are written as title, then categories, then grids, whatever order they were
        // read in.
        if (title != null)
            title.write("chart", writer, "title");
        if (categories != null)
            categories.write("chart", writer, "categories");
        {
            Iterator<ChartElement3> iterator = grids.iterator();
            try {
                while (iterator.hasNext()) {
                    ChartElement3 grid = iterator.next();
                    grid.write("chart", writer, "grid");
                }
            } finally {
                // Releases the iterator when it holds resources.
                if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }
        }
        writer.writeEndElement();
    }
}
