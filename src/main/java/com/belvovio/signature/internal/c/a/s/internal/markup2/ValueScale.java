package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.SingleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

/**
 * InkML value scale element with an optional mapping child element.
 */
public class ValueScale extends ElementBase {
    /**
     * Identifier of the value scale.
     */
    private String xmlId;
    /**
     * Name of the value scale.
     */
    private String name;
    /**
     * Type of the values.
     */
    private int type;
    /**
     * Default value.
     */
    private String defaultValue;
    /**
     * Minimum value of the value scale.
     */
    private float min;
    /**
     * Maximum value of the value scale.
     */
    private float max;
    /**
     * Orientation of the value scale.
     */
    private int orientation;
    /**
     * The respectTo attribute.
     */
    private String respectTo;
    /**
     * Units of the values.
     */
    private String units;
    /**
     * Mapping child element.
     */
    private SchemaMapping mapping;
    /**
     * One table serves both attributes and children. Positions 0–8 are the attributes in the
     * switch below and 9 is the mapping child, so reordering the table changes both switches.
     */
    private static final KeywordTable attributeNames;
    /**
     * The default type ("decimal").
     */
    public static final int defaultType;
    /**
     * The default orientation ("p_ve").
     */
    public static final int defaultOrientation;

    /**
     * Reads the attributes, then the optional mapping child. An absent attribute keeps its value
     * from initDefaults, and writeTo leaves that value out again.
     */
    public ValueScale(XmlReader reader) {
        /*
        Initialize default values
        */
        this.initDefaults();

        /*
        Read all attributes:
        xml:id, name, type, default, min, max, orientation, respectTo, units
        */
        this.readAttributes(reader, new ElementBase.AttributeHandler() {
            @Override
            public boolean handle(String attrName, String attrValue) {
                // Any index other than 0–8 falls to default and reports the attribute as
                // unhandled, including the child name mapping.
                switch (attributeNames.indexOf(attrName)) {
                    case 0:
                        xmlId = attrValue;
                        return true;
                    case 1:
                        name = attrValue;
                        return true;
                    case 2:
                        type = DataType.parseValueType(attrValue);
                        return true;
                    case 3:
                        defaultValue = attrValue;
                        return true;
                    case 4:
                        // The text is parsed as a double and narrowed to float, so digits beyond
                        // float precision are lost and not restored on write.
                        min = (float) ElementBase.parseDouble(attrValue);
                        return true;
                    case 5:
                        max = (float) ElementBase.parseDouble(attrValue);
                        return true;
                    case 6:
                        orientation = ValueKeyMap.indexOfValue(attrValue);
                        return true;
                    case 7:
                        respectTo = attrValue;
                        return true;
                    case 8:
                        units = attrValue;
                        return true;
                    default:
                        return false;
                }
            }
        });

        /*
        Read all child elements:
        */
        this.readChildren(reader, new ElementBase.ChildHandler() {
            @Override
            public boolean handle(XmlReader element) {
                // Child names are looked up in the same table as the attributes, so only position
                // 9 matches here.
                switch (attributeNames.indexOf(reader.getLocalName())) {
                    /*
                    Element <mapping>:
                    */
                    case 9:
                        // A second mapping child replaces the first.
                        mapping = new SchemaMapping(reader);
                        return true;
                    default:
                        return false;
                }
            }
        });
    }

    /**
     * Creates a new instance of the {@link ValueScale} class.
     */
    public ValueScale() {
        /*
        Initialize default values
        */
        this.initDefaults();
    }

    /**
     * These defaults double as "not set" markers. writeTo skips a type or orientation equal to its
     * default, a default value of "0", and NaN bounds.
     */
    private void initDefaults() {
        this.type = defaultType;
        this.defaultValue = "0";
        // NaN marks an absent bound. Test it with SingleUtils.isNaN, because NaN never equals
        // itself.
        this.min = Float.NaN;
        this.max = Float.NaN;
        this.orientation = defaultOrientation;
    }

    /**
     * Writes attributes and child elements to the XML writer.
     *
     * @param prefix XML namespace prefix.
     * @param writer XML writer.
     */
    @Override
    public void writeTo(String prefix, XmlWriter writer, String elementName) {
        /*
        start of the XML-element
        */
        writer.writeStartElement(prefix, elementName, null);

        /*
        Write all attributes:
        xml:id
        */
        if (this.xmlId != null)
            writer.writeAttribute("xml:id", this.xmlId);

        /*
        name
        */
        writer.writeAttribute("name", this.name);

        /*
        type
        */
        if (this.type != defaultType)
            writer.writeAttribute("type", DataType.formatValueType(this.type));

        /*
        default
        */
        if (!"0".equals(this.defaultValue))
            writer.writeAttribute("default", this.defaultValue);

        /*
        min
        */
        if (!SingleUtils.isNaN(this.min))
            writer.writeAttribute("min", LongFormatter.formatFloat(this.min));

        /*
        max
        */
        if (!SingleUtils.isNaN(this.max))
            writer.writeAttribute("max", LongFormatter.formatFloat(this.max));

        /*
        orientation
        */
        if (this.orientation != defaultOrientation)
            writer.writeAttribute("orientation", ValueKeyMap.valueAt(this.orientation));

        /*
        respectTo
        */
        if (this.respectTo != null)
            writer.writeAttribute("respectTo", this.respectTo);

        /*
        units
        */
        if (this.units != null)
            writer.writeAttribute("units", this.units);

        /*
        Write all child elements:
        */

        /*
        Element <mapping>:
        */
        if (this.mapping != null)
            this.mapping.writeTo("inkml", writer, "mapping");

        /*
        end of the XML-element
        */
        writer.writeEndElement();
    }

    /**
     * Sets the mapping child element.
     */
    public final void setMapping(SchemaMapping mapping) {
        // Replaces any mapping read from XML. Null leaves the mapping element out of the output.
        this.mapping = mapping;
    }

    static {
        attributeNames =
                new KeywordTable(
                        "xml:id",
                        "name",
                        "type",
                        "default",
                        "min",
                        "max",
                        "orientation",
                        "respectTo",
                        "units",
                        "mapping");

        // These run once before any constructor, so initDefaults and writeTo compare against the
        // same values. A type read explicitly as "decimal" is therefore not written back.
        defaultType = DataType.parseValueType("decimal");
        defaultOrientation = ValueKeyMap.indexOfValue("p_ve");
    }

    /**
     * xml:id.
     * Identifier of the value scale.
     * ("xml:id")
     */
    public final String getXmlId() {
        return this.xmlId;
    }

    /**
     * xml:id.
     * Identifier of the value scale.
     * ("xml:id")
     */
    public final void setXmlId(String xmlId) {
        this.xmlId = xmlId;
    }

    /**
     * name.
     * Name of the value scale.
     * ("name")
     */
    public final String getName() {
        return this.name;
    }

    /**
     * name.
     * Name of the value scale.
     * ("name")
     */
    public final void setName(String name) {
        this.name = name;
    }

    /**
     * type.
     * Type of the values.
     * ("type")
     */
    public final int getType() {
        return this.type;
    }

    /**
     * type.
     * Type of the values.
     * ("type")
     */
    public final void setType(int type) {
        this.type = type;
    }

    /**
     * default.
     * Default value.
     * ("default")
     */
    public final String getDefaultValue() {
        return this.defaultValue;
    }

    /**
     * default.
     * Default value.
     * ("default")
     */
    public final void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    /**
     * min.
     * Minimum value of the value scale.
     * ("min")
     */
    public final float getMin() {
        return this.min;
    }

    /**
     * min.
     * Minimum value of the value scale.
     * ("min")
     */
    public final void setMin(float min) {
        this.min = min;
    }

    /**
     * max.
     * Maximum value of the value scale.
     * ("max")
     */
    public final float getMax() {
        return this.max;
    }

    /**
     * max.
     * Maximum value of the value scale.
     * ("max")
     */
    public final void setMax(float max) {
        this.max = max;
    }

    /**
     * orientation.
     * Orientation of the value scale.
     * ("orientation")
     */
    public final int getOrientation() {
        return this.orientation;
    }

    /**
     * orientation.
     * Orientation of the value scale.
     * ("orientation")
     */
    public final void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    /**
     * respectTo.
     * ("respectTo")
     */
    public final String getRespectTo() {
        return this.respectTo;
    }

    /**
     * respectTo.
     * ("respectTo")
     */
    public final void setRespectTo(String respectTo) {
        this.respectTo = respectTo;
    }

    /**
     * units.
     * Units of the values.
     * ("units")
     */
    public final String getUnits() {
        return this.units;
    }

    /**
     * units.
     * Units of the values.
     * ("units")
     */
    public final void setUnits(String units) {
        this.units = units;
    }

    /**
     * Gets the mapping child element.
     */
    public final SchemaMapping getMapping() {
        return this.mapping;
    }
}
