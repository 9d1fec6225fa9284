/*
 * Holds the attributes of one VML fill-style element and its optional fill child, reading them
 * from an XML reader and writing them back out. The deserializing constructor first resets the
 * integer fields, then passes each attribute through a switch keyed by its position in
 * attributeNames, then passes each child element through a second switch on the same table.
 * Free-text attributes are kept as raw strings, while enumerated ones become integer codes
 * produced by helper parsers. writeContent emits every string that is not null and every code that
 * is not 0, in a fixed order, followed by the fill child.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.yd;

/** 
 VML fill element.
*/
public class VmlShape2 extends XmlElementBase
{
    /** 
     Shape ID.
    */
    private String shapeId;
    /** 
     Fill type.
    */
    private int shapeType;
    /** 
     Whether the fill is turned on.
    */
    private int onState;
    /** 
     Foreground color.
    */
    private String color;
    /** 
     Opacity.
    */
    private String opacity;
    /** 
     Background fill color.
    */
    private String color2;
    /** 
     Image source.
    */
    private String imageSrc;
    /** 
     The o:href value.
    */
    private String hrefTarget;
    /** 
     The o:althref value.
    */
    private String altHref;
    /** 
     Size.
    */
    private String size;
    /** 
     Origin.
    */
    private String origin;
    /** 
     Position.
    */
    private String position;
    /** 
     Aspect method.
    */
    private int aspectRatio;
    /** 
     Multicolor mapping.
    */
    private String colors;
    /** 
     Angle.
    */
    private String angle;
    /** 
     Align shape.
    */
    private int alignShape;
    /** 
     Focus location.
    */
    private String focus;
    /** 
     Focus size.
    */
    private String focusSize;
    /** 
     Focus position.
    */
    private String focusPosition;
    /** 
     Fill method.
    */
    private int fillMethod;
    /** 
     Detect mouse click.
    */
    private int detectMouseClick;
    /** 
     Object title.
    */
    private String title;
    /** 
     Back opacity.
    */
    private String opacity2;
    /** 
     Automatic re-color.
    */
    private int recolor;
    /** 
     Rotate setting.
    */
    private int rotation;
    /** 
     Relationship ID.
    */
    private String relId;
    /** 
     Related ID.
    */
    private String relatedId;
    /** 
     Fill element.
    */
    private VmlShapeExtension2 fillElement;
    /** 
     Attribute and child element names; the index selects the switch case.
    */
    private static final KeywordTable attributeNames = new KeywordTable("id", "type", "on", "color", "opacity", "color2", "src", "o:href", "o:althref", "size", "origin", "position", "aspect", "colors", "angle", "alignshape", "focus", "focussize", "focusposition", "method", "o:detectmouseclick", "o:title", "o:opacity2", "recolor", "rotate", "r:id", "o:relid", "fill");

    /** 
     Deserializing constructor.
     
     @param reader The input XML reader.
    */
    public VmlShape2(yd reader)
    {
        // Resetting first means any attribute absent from the input keeps code 0, which
        // writeContent treats as unset and leaves out.
        resetFields();

        // Returning true marks a name as consumed; returning false hands it back to readAttributes
        // as not recognised by this element.
        readAttributes(reader, new AttributeHandler()
        {
            @Override
            public boolean handle(String localName, String value)
            {
                // The case numbers are positions in attributeNames, so inserting or reordering a
                // name there shifts every later case, including the child case 27.
                switch (attributeNames.indexOf(localName))
                {
                    case 0:// id
                        shapeId = value;
                        return true;
                    case 1:// type
                        // Enumerated attributes are stored as the integer code returned by their
                        // parser; because writeContent skips code 0, an input whose code is 0 is
                        // left out on output.
                        shapeType = FillTypeValues.parseFillType(value);
                        return true;
                    case 2:// on
                        onState = BooleanValues2.parseBoolean(value);
                        return true;
                    case 3:// color
                        color = value;
                        return true;
                    case 4:// opacity
                        opacity = value;
                        return true;
                    case 5:// color2
                        color2 = value;
                        return true;
                    case 6:// src
                        imageSrc = value;
                        return true;
                    case 7:// o:href
                        hrefTarget = value;
                        return true;
                    case 8:// o:althref
                        altHref = value;
                        return true;
                    case 9:// size
                        size = value;
                        return true;
                    case 10:// origin
                        origin = value;
                        return true;
                    case 11:// position
                        position = value;
                        return true;
                    case 12:// aspect
                        // The aspect value is parsed with the overflow-mode helper, and
                        // writeContent formats it with the matching overflowName, so both
                        // directions must keep using the same table.
                        aspectRatio = OverflowModes.parseOverflow(value);
                        return true;
                    case 13:// colors
                        colors = value;
                        return true;
                    case 14:// angle
                        angle = value;
                        return true;
                    case 15:// alignshape
                        alignShape = BooleanValues2.parseBoolean(value);
                        return true;
                    case 16:// focus
                        focus = value;
                        return true;
                    case 17:// focussize
                        focusSize = value;
                        return true;
                    case 18:// focusposition
                        focusPosition = value;
                        return true;
                    case 19:// method
                        fillMethod = ScaleMode.parseScaleMode(value);
                        return true;
                    case 20:// o:detectmouseclick
                        // Unlike on, alignshape, recolor and rotate, which go through
                        // BooleanValues2, o:detectmouseclick uses BoolFormatMap both when parsed
                        // here and when formatted in writeContent.
                        detectMouseClick = BoolFormatMap.parse(value);
                        return true;
                    case 21:// o:title
                        title = value;
                        return true;
                    case 22:// o:opacity2
                        opacity2 = value;
                        return true;
                    case 23:// recolor
                        recolor = BooleanValues2.parseBoolean(value);
                        return true;
                    case 24:// rotate
                        rotation = BooleanValues2.parseBoolean(value);
                        return true;
                    case 25:// r:id
                        relId = value;
                        return true;
                    case 26:// o:relid
                        relatedId = value;
                        return true;
                    // Any index not matched above lands here, including 27, which names a child
                    // element, so a fill attribute is reported as not handled.
                    default:
                        return false;
                }
            }
        });

        // Children are handled after all attributes, since the attributes belong to the start tag
        // that precedes the element's content.
        readChildElements(reader, new ChildHandler()
        {
            @Override
            public boolean handle(yd child)
            {
                // The lookup result is compared with position 27, fill; each match builds a new
                // VmlShapeExtension2 from the reader, so a later fill element replaces an earlier
                // one.
                switch (attributeNames.indexOf(reader.t9()))
                {
                    case 27:// fill
                        fillElement = new VmlShapeExtension2(reader);
                        return true;
                }
                // Any other child is reported as not handled by returning false.
                return false;
            }
        });
    }

    /** 
     Creates a new instance of VmlShape2.
    */
    public VmlShape2()
    {
        // Starts with the same defaults as the deserializing constructor, so an instance built in
        // code writes only what its setters change.
        resetFields();
    }

    /** 
     Resets the instance fields to defaults.
    */
    private void resetFields()
    {
        // Only the integer codes need resetting; the string fields and fillElement stay null,
        // their Java default, which writeContent also treats as absent.
        shapeType = 0;
        onState = 0;
        aspectRatio = 0;
        alignShape = 0;
        fillMethod = 0;
        detectMouseClick = 0;
        recolor = 0;
        rotation = 0;
    }

    /** 
     Writes out the XML contents.
     
     @param elementNamespace The element namespace prefix.
     @param writer The XML writer.
     @param elementLocalName The element local name.
    */
    @Override
    public void writeContent(String elementNamespace,
                                 XmlWriter writer,
                                 String elementLocalName)
    {
        // All attributes are written before the fill child because they belong to the start tag
        // opened here.
        writer.writeStartElement(elementNamespace, elementLocalName, null);

        // Write attributes
        if (shapeId != null)
        {
            writer.writeAttribute("id", shapeId);
        }
        // Each enumerated field is written only when non-zero, formatted back with the same helper
        // that parsed it; for example shapeType set to 0 yields no type attribute at all.
        if (shapeType != 0)
        {
            writer.writeAttribute("type", FillTypeValues.formatFillType(shapeType));
        }
        if (onState != 0)
        {
            writer.writeAttribute("on", BooleanValues2.formatBoolean(onState));
        }
        if (color != null)
        {
            writer.writeAttribute("color", color);
        }
        if (opacity != null)
        {
            writer.writeAttribute("opacity", opacity);
        }
        if (color2 != null)
        {
            writer.writeAttribute("color2", color2);
        }
        if (imageSrc != null)
        {
            writer.writeAttribute("src", imageSrc);
        }
        if (hrefTarget != null)
        {
            writer.writeAttribute("o:href", hrefTarget);
        }
        if (altHref != null)
        {
            writer.writeAttribute("o:althref", altHref);
        }
        if (size != null)
        {
            writer.writeAttribute("size", size);
        }
        if (origin != null)
        {
            writer.writeAttribute("origin", origin);
        }
        if (position != null)
        {
            writer.writeAttribute("position", position);
        }
        if (aspectRatio != 0)
        {
            writer.writeAttribute("aspect", OverflowModes.overflowName(aspectRatio));
        }
        if (colors != null)
        {
            writer.writeAttribute("colors", colors);
        }
        if (angle != null)
        {
            writer.writeAttribute("angle", angle);
        }
        if (alignShape != 0)
        {
            writer.writeAttribute("alignshape", BooleanValues2.formatBoolean(alignShape));
        }
        if (focus != null)
        {
            writer.writeAttribute("focus", focus);
        }
        if (focusSize != null)
        {
            writer.writeAttribute("focussize", focusSize);
        }
        if (focusPosition != null)
        {
            writer.writeAttribute("focusposition", focusPosition);
        }
        if (fillMethod != 0)
        {
            writer.writeAttribute("method", ScaleMode.formatScaleMode(fillMethod));
        }
        if (detectMouseClick != 0)
        {
            writer.writeAttribute("o:detectmouseclick", BoolFormatMap.format(detectMouseClick));
        }
        if (title != null)
        {
            writer.writeAttribute("o:title", title);
        }
        if (opacity2 != null)
        {
            writer.writeAttribute("o:opacity2", opacity2);
        }
        if (recolor != 0)
        {
            writer.writeAttribute("recolor", BooleanValues2.formatBoolean(recolor));
        }
        if (rotation != 0)
        {
            writer.writeAttribute("rotate", BooleanValues2.formatBoolean(rotation));
        }
        // r:id needs the relationships namespace bound to the r prefix; the declaration is added
        // only when the writer has no prefix for that namespace yet, so an existing binding is
        // reused instead of repeated.
        if (relId != null)
        {
            String relationshipsNamespace = "http://schemas.openxmlformats.org/officeDocument/2006/relationships";
            if (writer.lookupPrefix(relationshipsNamespace) == null)
            {
                // The xmlns:r declaration is written before r:id so the prefix is bound when the
                // attribute is emitted.
                writer.writePrefixedAttribute("xmlns", "r", null, relationshipsNamespace);
            }
            writer.writeAttribute("r:id", relId);
        }
        if (relatedId != null)
        {
            writer.writeAttribute("o:relid", relatedId);
        }

        // Write child elements
        if (fillElement != null)
        {
            // The child is always written with prefix o and local name fill, whatever names it was
            // read with.
            fillElement.writeContent("o", writer, "fill");
        }

        // Closes the element opened by writeStartElement; with no attributes set and no fill child
        // this produces an empty element.
        writer.writeEndElement();
    }

    /** 
     Gets the fill type.
    */
    public final int getShapeType()
    {
        return shapeType;
    }

    /** 
     Sets the fill type.
    */
    public final void setShapeType(int value)
    {
        // No range check is done; the value must be a code FillTypeValues.formatFillType can
        // format, and 0 suppresses the type attribute.
        shapeType = value;
    }

    /** 
     Gets the on state.
    */
    public final int getOnState()
    {
        return onState;
    }

    /**
     * Takes a BooleanValues2 code; 0 leaves the on attribute out of the output.
     */
    public final void setOnState(int value)
    {
        onState = value;
    }

    /** 
     Gets the foreground color.
    */
    public final String getColor()
    {
        return color;
    }

    /**
     * String setters store the text as given, with no validation; writeContent writes it
     * unchanged, and null omits the attribute.
     */
    public final void setColor(String value)
    {
        color = value;
    }

    /** 
     Gets the opacity value.
    */
    public final String getOpacity()
    {
        return opacity;
    }

    public final void setOpacity(String value)
    {
        opacity = value;
    }

    /** 
     Gets the background fill color.
    */
    public final String getColor2()
    {
        return color2;
    }

    public final void setColor2(String value)
    {
        color2 = value;
    }

    public final String getColors()
    {
        return colors;
    }

    public final void setColors(String value)
    {
        colors = value;
    }

    public final String getAngle()
    {
        return angle;
    }

    public final void setAngle(String value)
    {
        angle = value;
    }

    public final void setFocus(String value)
    {
        focus = value;
    }

    public final void setFocusSize(String value)
    {
        focusSize = value;
    }

    public final String getFocusPosition()
    {
        return focusPosition;
    }

    public final void setFocusPosition(String value)
    {
        focusPosition = value;
    }

    /**
     * Takes a ScaleMode code that writeContent passes to formatScaleMode; 0 omits the method
     * attribute.
     */
    public final void setFillMethod(int value)
    {
        fillMethod = value;
    }

    public final String getOpacity2()
    {
        return opacity2;
    }

    public final void setOpacity2(String value)
    {
        opacity2 = value;
    }

    /**
     * Takes a BooleanValues2 code for rotate; 0 omits the attribute.
     */
    public final void setRotation(int value)
    {
        rotation = value;
    }

    /** 
     Gets the related ID.
    */
    public final String getRelatedId()
    {
        return relatedId;
    }

    /**
     * Sets the o:relid text, which is written without the namespace check that r:id gets.
     */
    public final void setRelatedId(String value)
    {
        relatedId = value;
    }
}
