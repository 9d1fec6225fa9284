/*
 * Holds a size element with four optional string attributes, size, height, width and units, kept
 * verbatim without parsing. The reading constructor stores each recognised attribute, then hands
 * the reader to readElement. write emits only the non-null attributes, in a fixed order, and the
 * getters and setters read and replace the fields directly.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.compat.office.engine.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

public class SizeElement extends ElementBase {
    private String size;
    private String height;
    private String width;
    private String units;
    /**
     * Assigned in the static block at the end of the class, which runs at class initialisation
     * before any constructor can use the field.
     */
    private static final KeywordTable attributeNames;

    public SizeElement(XmlReader reader) {
        this.readAttributes(reader, new ElementBase.AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                // The index order is size 0, height 1, width 2 and units 3, matching the cases.
                switch (attributeNames.indexOf(name)) {
                    case 0:
                        SizeElement.this.size = value;
                        break;
                    case 1:
                        SizeElement.this.height = value;
                        break;
                    case 2:
                        SizeElement.this.width = value;
                        break;
                    case 3:
                        SizeElement.this.units = value;
                        break;
                    default:
                        // Returning false leaves any other attribute for readAttributes to deal
                        // with.
                        return false;
                }

                return true;
            }
        });
        this.readElement(reader);
    }

    public SizeElement() {
    }

    @Override
    public void write(String _prefix, XmlWriter writer, String tagName) {
        writer.writeStartElement(_prefix, tagName, (String)null);
        // A null field means the attribute is absent, so setting a value to null through its
        // setter drops that attribute from the output.
        if (this.size != null) {
            writer.writeAttribute("size", this.size);
        }

        if (this.height != null) {
            writer.writeAttribute("height", this.height);
        }

        if (this.width != null) {
            writer.writeAttribute("width", this.width);
        }

        if (this.units != null) {
            writer.writeAttribute("units", this.units);
        }

        writer.writeEndElement();
    }

    public final String getSize() {
        return this.size;
    }

    public final void setSize(String value) {
        this.size = value;
    }

    public final String getHeight() {
        return this.height;
    }

    public final void setHeight(String value) {
        this.height = value;
    }

    public final String getWidth() {
        return this.width;
    }

    public final void setWidth(String value) {
        this.width = value;
    }

    public final String getUnits() {
        return this.units;
    }

    public final void setUnits(String value) {
        this.units = value;
    }

    static {
        // This order fixes the switch indexes in the reading constructor. Reordering it would
        // store values in the wrong fields.
        attributeNames = new KeywordTable(new String[]{"size", "height", "width", "units"});
    }
}
