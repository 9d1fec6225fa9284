/*
 * Models a style element in memory, with its name and inheritance attributes, a family code, an
 * ordered list of typed property groups and a list of map entries. Each property group is stored
 * as a NamedValue whose name is its child tag. keyTable turns that name into a case number both
 * when reading and in writeTo, which uses the number to pick the concrete type to cast and write.
 * writeTo emits the attributes first, then every property group in the order it was read or added,
 * then all map entries. addChildProperties creates an empty group from a tag name, while addChild
 * appends a pair as given.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

import java.util.Iterator;

public class OdfStyle extends ElementBase
{
    /**
     * Positions 0–10 are attribute names, 11–21 are property group tags and 22 is the map child;
     * the switches below rely on this numbering.
     */
    private static final KeywordTable keyTable;
    private String styleName;
    private String displayName;
    private String parentStyleName;
    private String nextStyleName;
    private String listStyleName;
    private String masterPageName;
    private boolean autoUpdate;
    private String dataStyleName;
    private String styleClass;
    /**
     * An unsigned 32-bit level stored in a long; 4294967295 marks it as not set, and writeTo then
     * omits the attribute.
     */
    private long defaultOutlineLevel;
    /**
     * A code produced by ElementKinds.parseKind and converted back by ElementKinds.kindName; 0 is
     * the default.
     */
    private int family;
    /**
     * Each entry pairs a property group tag name with the object parsed for it; list order is
     * output order.
     */
    private List<NamedValue> styleProperties;
    private List<CellStyleProperties2> mapList;
    
    public OdfStyle(final XmlReader xmlReader) {
        // resetDefaults creates both lists before any child is read, so the child handler can
        // append to them.
        this.resetDefaults();
        this.readAttribute(xmlReader, new AttributeHandler() {
            @Override
            public boolean handle(final String name, final String value) {
                switch (OdfStyle.keyTable.lookup(name)) {
                    case 0: {
                        OdfStyle.this.styleName = value;
                        return true;
                    }
                    case 1: {
                        OdfStyle.this.displayName = value;
                        return true;
                    }
                    case 2: {
                        OdfStyle.this.parentStyleName = value;
                        return true;
                    }
                    case 3: {
                        OdfStyle.this.nextStyleName = value;
                        return true;
                    }
                    case 4: {
                        OdfStyle.this.listStyleName = value;
                        return true;
                    }
                    case 5: {
                        OdfStyle.this.masterPageName = value;
                        return true;
                    }
                    case 6: {
                        OdfStyle.this.autoUpdate = LongFormatter.parseBoolean(value);
                        return true;
                    }
                    case 7: {
                        OdfStyle.this.dataStyleName = value;
                        return true;
                    }
                    case 8: {
                        OdfStyle.this.styleClass = value;
                        return true;
                    }
                    case 9: {
                        // Parsed as an unsigned int; a parse result equal to the sentinel value is
                        // treated as unset when written.
                        OdfStyle.this.defaultOutlineLevel = ElementBase.parseUnsignedInt(value);
                        return true;
                    }
                    case 10: {
                        OdfStyle.this.family = ElementKinds.parseKind(value);
                        return true;
                    }
                    default: {
                        return false;
                    }
                }
            }
        });
        this.readChild(xmlReader, new ChildHandler() {
            @Override
            public boolean handle(final XmlReader reader) {
                switch (OdfStyle.keyTable.lookup(xmlReader.getName())) {
                    case 11: {
                        final OdfChartProperties chartProperties = new OdfChartProperties(xmlReader);
                        // The stored name is the child tag itself, and writeTo looks that same
                        // string up again to choose the cast; changing the string here or in
                        // keyTable breaks the round trip.
                        OdfStyle.this.styleProperties.addItem(new NamedValue("chart-properties", chartProperties));
                        return true;
                    }
                    case 12: {
                        final OdfGraphicProperties graphicProperties = new OdfGraphicProperties(xmlReader);
                        OdfStyle.this.styleProperties.addItem(new NamedValue("graphic-properties", graphicProperties));
                        return true;
                    }
                    case 13: {
                        final OdfTableCellProperties tableCellProperties = new OdfTableCellProperties(xmlReader);
                        OdfStyle.this.styleProperties.addItem(new NamedValue("table-cell-properties", tableCellProperties));
                        return true;
                    }
                    case 14: {
                        final OdfParagraphProperties paragraphProperties = new OdfParagraphProperties(xmlReader);
                        OdfStyle.this.styleProperties.addItem(new NamedValue("paragraph-properties", paragraphProperties));
                        return true;
                    }
                    case 15: {
                        final OdfTextProperties textProperties = new OdfTextProperties(xmlReader);
                        OdfStyle.this.styleProperties.addItem(new NamedValue("text-properties", textProperties));
                        return true;
                    }
                    case 16: {
                        final OdfSectionProperties sectionProperties = new OdfSectionProperties(xmlReader);
                        OdfStyle.this.styleProperties.addItem(new NamedValue("section-properties", sectionProperties));
                        return true;
                    }
                    case 17: {
                        final OdfRubyProperties rubyProperties = new OdfRubyProperties(xmlReader);
                        OdfStyle.this.styleProperties.addItem(new NamedValue("ruby-properties", rubyProperties));
                        return true;
                    }
                    case 18: {
                        final OdfTableProperties tableProperties = new OdfTableProperties(xmlReader);
                        OdfStyle.this.styleProperties.addItem(new NamedValue("table-properties", tableProperties));
                        return true;
                    }
                    case 19: {
                        final OdfTableColumnProperties tableColumnProperties = new OdfTableColumnProperties(xmlReader);
                        OdfStyle.this.styleProperties.addItem(new NamedValue("table-column-properties", tableColumnProperties));
                        return true;
                    }
                    case 20: {
                        final OdfTableRowProperties tableRowProperties = new OdfTableRowProperties(xmlReader);
                        OdfStyle.this.styleProperties.addItem(new NamedValue("table-row-properties", tableRowProperties));
                        return true;
                    }
                    case 21: {
                        final OdfDrawingPageProperties drawingPageProperties = new OdfDrawingPageProperties(xmlReader);
                        OdfStyle.this.styleProperties.addItem(new NamedValue("drawing-page-properties", drawingPageProperties));
                        return true;
                    }
                    case 22: {
                        final CellStyleProperties2 mapValue = new CellStyleProperties2(xmlReader);
                        // Map entries go into their own list, kept apart from the property groups.
                        OdfStyle.this.mapList.addItem(mapValue);
                        return true;
                    }
                    default: {
                        return false;
                    }
                }
            }
        });
    }
    
    public OdfStyle() {
        this.resetDefaults();
    }
    
    /**
     * Besides setting defaults, this creates new empty lists, so it is called only from the
     * constructors; calling it on a filled object would discard its groups and maps.
     */
    private void resetDefaults() {
        this.autoUpdate = false;
        // 4294967295 (unsigned int max) marks an outline level that is not set
        this.defaultOutlineLevel = 4294967295L;
        this.family = 0;
        this.styleProperties = new List<NamedValue>();
        this.mapList = new List<CellStyleProperties2>();
    }
    
    @Override
    public void writeTo(final String prefix, final XmlWriter xmlWriter, final String tagName) {
        xmlWriter.writeStartElement(prefix, tagName, null);
        // style:name and style:family are written even when never set, while the other string
        // attributes are written only when non-null.
        xmlWriter.writeAttribute("style:name", this.styleName);
        if (this.displayName != null) {
            xmlWriter.writeAttribute("style:display-name", this.displayName);
        }
        if (this.parentStyleName != null) {
            xmlWriter.writeAttribute("style:parent-style-name", this.parentStyleName);
        }
        if (this.nextStyleName != null) {
            xmlWriter.writeAttribute("style:next-style-name", this.nextStyleName);
        }
        if (this.listStyleName != null) {
            xmlWriter.writeAttribute("style:list-style-name", this.listStyleName);
        }
        if (this.masterPageName != null) {
            xmlWriter.writeAttribute("style:master-page-name", this.masterPageName);
        }
        if (this.autoUpdate) {
            // style:auto-update appears only when true, so its value is always "true".
            xmlWriter.writeAttribute("style:auto-update", this.autoUpdate ? "true" : "false");
        }
        if (this.dataStyleName != null) {
            xmlWriter.writeAttribute("style:data-style-name", this.dataStyleName);
        }
        if (this.styleClass != null) {
            xmlWriter.writeAttribute("style:class", this.styleClass);
        }
        // Uses the same 32-bit sentinel test as the read side; for example, a level of 3 is
        // written as "3", and 4294967295 is left out.
        if ((this.defaultOutlineLevel & 0xFFFFFFFFL) != 0xFFFFFFFFL) {
            xmlWriter.writeAttribute("style:default-outline-level", LongFormatter.toString(this.defaultOutlineLevel));
        }
        xmlWriter.writeAttribute("style:family", ElementKinds.kindName(this.family));
        final Iterator iterator = this.styleProperties.iterator();
        try {
            while (iterator.hasNext()) {
                final NamedValue namedValue = (NamedValue)iterator.next();
                // Each group's name selects its case; a name outside 11–21, such as one passed in
                // through addChild, matches no case and the group is not written. The stored
                // object must be the type that its name implies, or the cast throws
                // ClassCastException.
                switch (OdfStyle.keyTable.lookup(namedValue.getName())) {
                    case 11:
                        ((OdfChartProperties)namedValue.getValue()).writeTo("style", xmlWriter, namedValue.getName());
                        break;
                    case 12:
                        ((OdfGraphicProperties)namedValue.getValue()).writeTo("style", xmlWriter, namedValue.getName());
                        break;
                    case 13:
                        ((OdfTableCellProperties)namedValue.getValue()).write("style", xmlWriter, namedValue.getName());
                        break;
                    case 14:
                        ((OdfParagraphProperties)namedValue.getValue()).writeAttributes("style", xmlWriter, namedValue.getName());
                        break;
                    case 15:
                        ((OdfTextProperties)namedValue.getValue()).writeElement("style", xmlWriter, namedValue.getName());
                        break;
                    case 16:
                        ((OdfSectionProperties)namedValue.getValue()).writeXml("style", xmlWriter, namedValue.getName());
                        break;
                    case 17:
                        ((OdfRubyProperties)namedValue.getValue()).writeTo("style", xmlWriter, namedValue.getName());
                        break;
                    case 18:
                        ((OdfTableProperties)namedValue.getValue()).writeXml("style", xmlWriter, namedValue.getName());
                        break;
                    case 19:
                        ((OdfTableColumnProperties)namedValue.getValue()).writeContent("style", xmlWriter, namedValue.getName());
                        break;
                    case 20:
                        ((OdfTableRowProperties)namedValue.getValue()).write("style", xmlWriter, namedValue.getName());
                        break;
                    case 21:
                        ((OdfDrawingPageProperties)namedValue.getValue()).writeAttributes("style", xmlWriter, namedValue.getName());
                        break;
                }
            }
        }
        finally {
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable)iterator).dispose();
            }
        }
        // Map entries are written only after all property groups, so groups and maps that were
        // interleaved in the input come out grouped.
        final Iterator mapIterator = this.mapList.iterator();
        try {
            while (mapIterator.hasNext()) {
                ((CellStyleProperties2)mapIterator.next()).write("style", xmlWriter, "map");
            }
        }
        finally {
            if (TypeHelper.isInstance(mapIterator, IDisposable.class)) {
                ((IDisposable)mapIterator).dispose();
            }
        }
        xmlWriter.writeEndElement();
    }
    
    /**
     * Creates an empty property group for a known tag and appends it; for example,
     * "text-properties" gives case 15 and a new OdfTextProperties. Attribute names and "map" fall
     * to default and throw "Wrong element: " followed by the name.
     */
    public final NamedValue addChildProperties(final String tagName) {
        NamedValue result = null;
        switch (OdfStyle.keyTable.lookup(tagName)) {
            case 11:
                result = new NamedValue("chart-properties", new OdfChartProperties());
                break;
            case 12:
                result = new NamedValue("graphic-properties", new OdfGraphicProperties());
                break;
            case 13:
                result = new NamedValue("table-cell-properties", new OdfTableCellProperties());
                break;
            case 14:
                result = new NamedValue("paragraph-properties", new OdfParagraphProperties());
                break;
            case 15:
                result = new NamedValue("text-properties", new OdfTextProperties());
                break;
            case 16:
                result = new NamedValue("section-properties", new OdfSectionProperties());
                break;
            case 17:
                result = new NamedValue("ruby-properties", new OdfRubyProperties());
                break;
            case 18:
                result = new NamedValue("table-properties", new OdfTableProperties());
                break;
            case 19:
                result = new NamedValue("table-column-properties", new OdfTableColumnProperties());
                break;
            case 20:
                result = new NamedValue("table-row-properties", new OdfTableRowProperties());
                break;
            case 21:
                result = new NamedValue("drawing-page-properties", new OdfDrawingPageProperties());
                break;
            default: {
                throw new Exception(StringHelper.concat(new String[] { "Wrong element: ", tagName }));
            }
        }
        // The new group is appended after the existing ones, so writeTo emits it last among the
        // property groups.
        this.styleProperties.addItem(result);
        return result;
    }
    
    /**
     * Appends the pair as given, with no check on its name or type; writeTo skips names it does
     * not recognise and needs the value's type to match the name.
     */
    public final void addChild(final NamedValue value) {
        this.styleProperties.addItem(value);
    }
    
    public final String getStyleName() {
        return this.styleName;
    }
    
    public final void setStyleName(final String value) {
        this.styleName = value;
    }
    
    public final String getParentStyleName() {
        return this.parentStyleName;
    }
    
    public final int getFamily() {
        return this.family;
    }
    
    public final void setFamily(final int value) {
        this.family = value;
    }
    
    /**
     * Returns the list field itself, so changes made through it alter what writeTo emits.
     */
    public final List<NamedValue> getStyleProperties() {
        return this.styleProperties;
    }
    
    static {
        // The order of these names fixes every case number used in the switches above; inserting
        // or reordering a name shifts them all.
        keyTable = new KeywordTable("style:name", "style:display-name", "style:parent-style-name", "style:next-style-name", "style:list-style-name", "style:master-page-name", "style:auto-update", "style:data-style-name", "style:class", "style:default-outline-level", "style:family", "chart-properties", "graphic-properties", "table-cell-properties", "paragraph-properties", "text-properties", "section-properties", "ruby-properties", "table-properties", "table-column-properties", "table-row-properties", "drawing-page-properties", "map");
    }
}
