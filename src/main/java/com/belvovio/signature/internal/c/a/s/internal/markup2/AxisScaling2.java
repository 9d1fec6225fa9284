/*
 * Holds six attribute strings and one point child for one XML element, either read from an
 * XmlReader or left empty, and writes them back out as a single element. The reading constructor
 * passes each attribute and each child to a callback that looks the name up in one shared keyword
 * table. Positions 0 to 5 of that table are attributes and position 6 is the pos child. Attribute
 * values are kept as raw strings with no parsing, so writeContent emits exactly the text that was
 * read. The pos point exists from construction on, so it is always written.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class AxisScaling2 extends ElementBase {
    // <Field name="gdRefX" Type="String">
    private String gdRefX;
    // <Field name="minX" Type="String">
    private String minX;
    // <Field name="maxX" Type="String">
    private String maxX;
    // <Field name="gdRefY" Type="String">
    private String gdRefY;
    // <Field name="minY" Type="String">
    private String minY;
    // <Field name="maxY" Type="String">
    private String maxY;
    // <Field name="pos" Type="PointCoordinates">
    private PointCoordinates pos;

    // Keywords
    private static final KeywordTable KEYS = new KeywordTable("gdRefX", "minX", "maxX", "gdRefY", "minY", "maxY",
            "pos");

    // <Constructor Args="reader">
    public AxisScaling2(XmlReader reader) {
        // pos is created before reading so it is non-null even when the input has no pos child; a
        // pos child found later replaces this empty one.
        pos = new PointCoordinates();
        readAttributes(reader, new AttributeHandler() {

            @Override
            public boolean handleAttribute(String name, String value) {
                // The case numbers are positions in KEYS, so "maxY", at position 5, lands in case
                // 5 and is stored in maxY.
                switch (KEYS.indexOf(name)) {
                    // Any index without a case, such as 6 for an attribute that happens to be
                    // named pos, returns false so the attribute is reported as not taken by this
                    // class.
                    default:
                        {
                            return false;
                        }
                    case 0:
                        {
                            gdRefX = value;
                            return true;
                        }
                    case 1:
                        {
                            minX = value;
                            return true;
                        }
                    case 2:
                        {
                            maxX = value;
                            return true;
                        }
                    case 3:
                        {
                            gdRefY = value;
                            return true;
                        }
                    case 4:
                        {
                            minY = value;
                            return true;
                        }
                    case 5:
                        {
                            maxY = value;
                            return true;
                        }
                }
            }

        });
        // Children are handled only after every attribute has been stored, and only the name at
        // position 6 is accepted.
        readChildren(reader, new ChildHandler() {

            @Override
            public boolean handleChild(XmlReader child) {
                // Child names are looked up in the same table as the attributes, so a child named
                // minX gets index 1 and falls to default.
                switch (KEYS.indexOf(reader.getName())) {
                    default:
                        {
                            return false;
                        }
                    case 6:
                        {
                            // Each pos child builds a fresh point and replaces the field, so with
                            // repeated pos children only the last one read is kept.
                            pos = new PointCoordinates(reader);
                            return true;
                        }
                }
            }

        });
    }

    // <Constructor>
    public AxisScaling2() {
        pos = new PointCoordinates();
    }

    /// <Method Declaration="Public" Name="WriteContent">
    @Override
    public void writeContent(String prefix, XmlWriter writer, String name) {
        // Attributes come in fixed order, the three X values then the three Y values, each only
        // when non-null; the pos child follows them inside this element.
        writer.writeStartElement(prefix, name, null);
        if (gdRefX != null) {
            writer.writeAttributeString("gdRefX", gdRefX);
        }
        if (minX != null) {
            writer.writeAttributeString("minX", minX);
        }
        if (maxX != null) {
            writer.writeAttributeString("maxX", maxX);
        }
        if (gdRefY != null) {
            writer.writeAttributeString("gdRefY", gdRefY);
        }
        if (minY != null) {
            writer.writeAttributeString("minY", minY);
        }
        if (maxY != null) {
            writer.writeAttributeString("maxY", maxY);
        }
        // pos is always written with the a prefix and the name pos, whatever prefix this element
        // itself was given.
        pos.writeContent("a", writer, "pos");
        writer.writeEndElement();
    }

    /**
     * <Property Name="GdRefX" Type="String" Parameters="" Access="ReadWrite" Declaration="Public" Definition="Auto" />
     */
    public final String getGdRefX() {
        return gdRefX;
    }

    /**
     * Setters store the value as given; setting null drops that attribute from the next
     * writeContent.
     */
    public final void setGdRefX(String value) {
        gdRefX = value;
    }

    /**
     * <Property Name="MinX" Type="String" Parameters="" Access="ReadWrite" Declaration="Public" Definition="Auto" />
     */
    public final String getMinX() {
        return minX;
    }

    public final void setMinX(String value) {
        minX = value;
    }

    /**
     * <Property Name="MaxX" Type="String" Parameters="" Access="ReadWrite" Declaration="Public" Definition="Auto" />
     */
    public final String getMaxX() {
        return maxX;
    }

    public final void setMaxX(String value) {
        maxX = value;
    }

    /**
     * <Property Name="GdRefY" Type="String" Parameters="" Access="ReadWrite" Declaration="Public" Definition="Auto" />
     */
    public final String getGdRefY() {
        return gdRefY;
    }

    public final void setGdRefY(String value) {
        gdRefY = value;
    }

    /**
     * <Property Name="MinY" Type="String" Parameters="" Access="ReadWrite" Declaration="Public" Definition="Auto" />
     */
    public final String getMinY() {
        return minY;
    }

    public final void setMinY(String value) {
        minY = value;
    }

    /**
     * <Property Name="MaxY" Type="String" Parameters="" Access="ReadWrite" Declaration="Public" Definition="Auto" />
     */
    public final String getMaxY() {
        return maxY;
    }

    public final void setMaxY(String value) {
        maxY = value;
    }

    /**
     * <Property Name="Pos" Type="PointCoordinates" Parameters="" Access="ReadOnly" Declaration="Public" Definition="Auto" />
     */
    public final PointCoordinates getPos() {
        // Returns the field's own object, not a copy, so changes made through it show up in the
        // next writeContent; pos has no setter.
        return pos;
    }
}
