/*
 * Models a drawing-shape element: twenty-two optional attributes, most kept as raw strings, plus
 * title and description text, event listeners, a list of glue points and an ordered list of
 * paragraph and list children. The reading constructor routes attributes and children through
 * callbacks keyed by positions in ATTRIBUTE_NAMES, and writeTo replays everything, writing only
 * values that differ from their unset markers. Numeric and enum fields use marker values set in
 * initialize instead of null, and both lists are created there, so both constructors call
 * initialize first. New children are appended through addChild, and setters cover a few string
 * attributes.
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

/**
 * Drawing shape element: position and style attributes, title, description,
 * event listeners, glue points and text content.
 * 
 */
public class GraphicProperties extends ElementBase
{
    /**
     * Corner Radius
     * 
     */
    private String cornerRadius;
    
    /**
     * X Position
     * 
     */
    private String svgX;
    
    /**
     * Y Position
     * 
     */
    private String svgY;
    
    /**
     * Width
     * 
     */
    private String width;
    
    /**
     * Height
     * 
     */
    private String height;
    
    /**
     * Z Index
     * 
     */
    private long zIndex;
    
    /**
     * Stores an ID for the object.
     * 
     */
    private String drawId;
    
    /**
     * Layer ID
     * 
     */
    private String layer;
    
    /**
     * Draw Style Name
     * 
     */
    private String styleName;
    
    /**
     * Draw Class Names
     * 
     */
    private String classNames;
    
    /**
     * Presentation Shape Style Name
     * 
     */
    private String presentationStyleName;
    
    /**
     * Presentation Class Names
     * 
     */
    private String presentationClassNames;
    
    /**
     * Draw Transformation String
     * 
     */
    private String transform;
    
    /**
     * Object Name
     * 
     */
    private String name;
    
    /**
     * Cell Address
     * 
     */
    private String endCellAddress;
    
    /**
     * The anchor position offset within the cell.
     * 
     */
    private String endX;
    
    /**
     * The anchor position offset within the cell.
     * 
     */
    private String endY;
    
    /**
     * Table Cell Background
     * 
     */
    private byte tableBackground;
    
    /**
     * Text Anchor Type
     * 
     */
    private int anchorType;
    
    /**
     * Anchor Page Number
     * 
     */
    private long anchorPageNumber;
    
    /**
     * Text Style Name
     * 
     */
    private String textStyleName;
    
    /**
     * Caption Object ID
     * 
     */
    private String captionId;
    
    /**
     * Title
     * 
     */
    private String title;
    
    /**
     * Description
     * 
     */
    private String desc;
    
    /**
     * Event Listeners
     * 
     */
    private EventListeners eventListeners;
    
    /**
     * Glue Points
     * 
     */
    private List<DrawFrame2> gluePoints;
    
    /**
     * Child elements.
     * 
     */
    private List<NamedValue> children;
    
    /**
     * All possible attributes of the element, as well as all possible nodes.
     * 
     */
    private static final KeywordTable ATTRIBUTE_NAMES = new KeywordTable("draw:corner-radius", "svg:x", "svg:y", "svg:width", "svg:height", "draw:z-index", "draw:id", "draw:layer", "draw:style-name", "draw:class-names", "presentation:style-name", "presentation:class-names", "draw:transform", "draw:name", "table:end-cell-address", "table:end-x", "table:end-y", "table:table-background", "text:anchor-type", "text:anchor-page-number", "draw:text-style-name", "draw:caption-id", "title", "desc", "event-listeners", "glue-point", "p", "list");
    
    /**
     * Initializes the properties of the class to their default values.
     * 
     */
    private void initialize()
    {
        // 0xFFFFFFFF marks the z-index as absent; writeTo compares only the low 32 bits against
        // it, so a parsed value of 4294967295 is treated as absent too and is not written.
        this.zIndex = 0xFFFFFFFFL;
        // (byte)0xFF, which is -1, marks table-background as absent.
        this.tableBackground = (byte)0xFF;
        // 0 is the absent anchor type; writeTo skips the attribute for it.
        this.anchorType = 0;
        // Same absent marker and same low-32-bit comparison as zIndex.
        this.anchorPageNumber = 0xFFFFFFFFL;
        // Both lists exist from construction, so reading can append to them and writeTo can
        // iterate them without null checks.
        this.gluePoints = new List<DrawFrame2>();
        this.children = new List<NamedValue>();
    }
    
    /**
     * Read values from the reader, which is positioned at the beginning of the element.
     * 
     */
    public GraphicProperties(XmlReader reader)
    {
        initialize();
        readAttributes(reader, new AttributeHandler()
        {
            @Override
            public boolean handle(String name, String value)
            {
                // Attribute names are matched with their prefix, exactly as listed; "svg:x" is
                // index 1. Indices 22 to 27 are handled only as children, so such names fall to
                // default and return false here.
                switch (ATTRIBUTE_NAMES.indexOf(name))
                {
                    case 0: 
                        cornerRadius = value;
                        return true;
                    case 1: 
                        svgX = value;
                        return true;
                    case 2: 
                        svgY = value;
                        return true;
                    case 3: 
                        width = value;
                        return true;
                    case 4: 
                        height = value;
                        return true;
                    case 5: 
                        zIndex = parseLong(value);
                        return true;
                    case 6: 
                        drawId = value;
                        return true;
                    case 7: 
                        layer = value;
                        return true;
                    case 8: 
                        styleName = value;
                        return true;
                    case 9: 
                        classNames = value;
                        return true;
                    case 10: 
                        presentationStyleName = value;
                        return true;
                    case 11: 
                        presentationClassNames = value;
                        return true;
                    case 12: 
                        transform = value;
                        return true;
                    case 13: 
                        // Qualified with the outer class because the handler parameter is also
                        // called name; a bare assignment would only change the parameter.
                        GraphicProperties.this.name = value;
                        return true;
                    case 14: 
                        endCellAddress = value;
                        return true;
                    case 15: 
                        endX = value;
                        return true;
                    case 16: 
                        endY = value;
                        return true;
                    case 17: 
                        // Stored as a byte; writeTo later writes "true" only when this is 1.
                        tableBackground = parseByte(value);
                        return true;
                    case 18: 
                        anchorType = AnchorTypeEnum2.parseAnchorType(value);
                        return true;
                    case 19: 
                        anchorPageNumber = parseLong(value);
                        return true;
                    case 20: 
                        textStyleName = value;
                        return true;
                    case 21: 
                        captionId = value;
                        return true;
                    default: 
                        return false;
                    
                }
            }
        });
        readChildren(reader, new ElementBase.ChildHandler()
        {
            @Override
            public boolean handle(XmlReader current)
            {
                // Children are matched by local name, which is why title, desc and the other child
                // entries are listed without a prefix.
                switch (ATTRIBUTE_NAMES.indexOf(reader.getLocalName()))
                {
                    // The title starts with the value at the current position; for a non-empty
                    // element the loop then advances node by node, appending each value, until it
                    // reaches node type 15, the closing tag.
                    case 22: 
                        title = reader.readValue();
                        if (reader.isEmptyElement())
                        {
                            break;
                        }
                        while (reader.getNodeType() != 15)
                        {
                            reader.readNext();
                            title = StringHelper.concat(title, reader.readValue());
                        }
                        break;
                    case 23: 
                        // Description text is gathered the same way as the title.
                        desc = reader.readValue();
                        if (reader.isEmptyElement())
                        {
                            break;
                        }
                        while (reader.getNodeType() != 15)
                        {
                            reader.readNext();
                            desc = StringHelper.concat(desc, reader.readValue());
                        }
                        break;
                    case 24: 
                        // A second event-listeners child replaces the first.
                        eventListeners = new EventListeners(reader);
                        break;
                    case 25: 
                        // Glue points accumulate in source order, with no limit on their number.
                        DrawFrame2 drawFrame = new DrawFrame2(reader);
                        gluePoints.addItem(drawFrame);
                        break;
                    case 26: 
                        // Paragraphs and lists share one children list, so their relative order
                        // from the source is kept on output.
                        OdfTextContainer textContainer = new OdfTextContainer(reader);
                        children.addItem(new NamedValue("p", textContainer));
                        break;
                    case 27: 
                        ListElement2 listElement = new ListElement2(reader);
                        children.addItem(new NamedValue("list", listElement));
                        break;
                    default: 
                        return false;
                    
                }
                return true;
            }
        });
    }
    
    /**
     * Leaves every attribute at its absent marker and both lists empty, for building a shape from
     * code before calling writeTo.
     */
    public GraphicProperties()
    {
        initialize();
    }
    
    /**
     * Writes the object to the document.
     * 
     * @param prefix The namespace prefix of the element.
     * @param writer The output document.
     * @param elementName The tag name of the element.
     */
    @Override
    public void writeTo(String prefix, XmlWriter writer, String elementName)
    {
        writer.writeStartElement(prefix, elementName, null);
        if (cornerRadius != null)
        {
            writer.writeAttribute("draw:corner-radius", cornerRadius);
        }
        if (svgX != null)
        {
            writer.writeAttribute("svg:x", svgX);
        }
        if (svgY != null)
        {
            writer.writeAttribute("svg:y", svgY);
        }
        if (width != null)
        {
            writer.writeAttribute("svg:width", width);
        }
        if (height != null)
        {
            writer.writeAttribute("svg:height", height);
        }
        // The stored long is formatted as is; the mask only decides whether the absent marker is
        // present.
        if ((zIndex & 0xFFFFFFFFL) != 0xFFFFFFFFL)
        {
            writer.writeAttribute("draw:z-index", LongFormatter.format(zIndex));
        }
        if (drawId != null)
        {
            writer.writeAttribute("draw:id", drawId);
        }
        if (layer != null)
        {
            writer.writeAttribute("draw:layer", layer);
        }
        if (styleName != null)
        {
            writer.writeAttribute("draw:style-name", styleName);
        }
        if (classNames != null)
        {
            writer.writeAttribute("draw:class-names", classNames);
        }
        if (presentationStyleName != null)
        {
            writer.writeAttribute("presentation:style-name", presentationStyleName);
        }
        if (presentationClassNames != null)
        {
            writer.writeAttribute("presentation:class-names", presentationClassNames);
        }
        if (transform != null)
        {
            writer.writeAttribute("draw:transform", transform);
        }
        if (name != null)
        {
            writer.writeAttribute("draw:name", name);
        }
        if (endCellAddress != null)
        {
            writer.writeAttribute("table:end-cell-address", endCellAddress);
        }
        if (endX != null)
        {
            writer.writeAttribute("table:end-x", endX);
        }
        if (endY != null)
        {
            writer.writeAttribute("table:end-y", endY);
        }
        // Any stored value other than the -1 marker produces the attribute; 1 becomes "true" and
        // every other value, 0 included, becomes "false".
        if (tableBackground != (byte)0xFF)
        {
            writer.writeAttribute("table:table-background", tableBackground == 1 ? "true" : "false");
        }
        if (anchorType != 0)
        {
            writer.writeAttribute("text:anchor-type", AnchorTypeEnum2.formatAnchorType(anchorType));
        }
        if ((anchorPageNumber & 0xFFFFFFFFL) != 0xFFFFFFFFL)
        {
            writer.writeAttribute("text:anchor-page-number", LongFormatter.format(anchorPageNumber));
        }
        if (textStyleName != null)
        {
            writer.writeAttribute("draw:text-style-name", textStyleName);
        }
        if (captionId != null)
        {
            writer.writeAttribute("draw:caption-id", captionId);
        }
        if (title != null)
        {
            // Title and desc are read by local name only but are always written with the svg
            // prefix, whatever prefix the source used.
            writeTextElement("svg", writer, "title", title, false);
        }
        if (desc != null)
        {
            writeTextElement("svg", writer, "desc", desc, false);
        }
        if (eventListeners != null)
        {
            // Event listeners, glue points and text children use the fixed prefixes office, draw
            // and text, independent of the prefix passed for this element.
            eventListeners.writeTo("office", writer, "event-listeners");
        }
        {
            // Glue points are written after title, desc and event listeners and before the text
            // children, in the order they were read or added.
            Iterator gluePointsEnum = gluePoints.iterator();
            try
            {
                while (gluePointsEnum.hasNext())
                {
                    DrawFrame2 gluePoint = (DrawFrame2)gluePointsEnum.next();
                    gluePoint.writeTo("draw", writer, "glue-point");
                }
            }
            finally
            {
                // The finally block disposes the iterator when it implements IDisposable, even if
                // a glue point's writeTo throws partway through.
                if (TypeHelper.isInstanceOf(gluePointsEnum, IDisposable.class))
                {
                    ((IDisposable)gluePointsEnum).dispose();
                }
            }
        }
        {
            Iterator childrenEnum = children.iterator();
            try
            {
                while (childrenEnum.hasNext())
                {
                    NamedValue child = (NamedValue)childrenEnum.next();
                    {
                        // The child's own name is both the switch key and the output tag; only "p"
                        // and "list" produce output, and a NamedValue with any other name writes
                        // nothing.
                        switch (ATTRIBUTE_NAMES.indexOf(child.getName()))
                        {
                            case 26: 
                            {
                                OdfTextContainer element = (OdfTextContainer)child.getValue();
                                element.writeTo("text", writer, child.getName());
                                break;
                            }
                            case 27: 
                            {
                                ListElement2 element = (ListElement2)child.getValue();
                                element.writeTo("text", writer, child.getName());
                                break;
                            }
                        
                        }
                    }
                }
            }
            finally
            {
                // Same disposal rule as for the glue-point iterator.
                if (TypeHelper.isInstanceOf(childrenEnum, IDisposable.class))
                {
                    ((IDisposable)childrenEnum).dispose();
                }
            }
        }
        writer.writeEndElement();
    }
    
    /**
     * Never refuses a repeat: each call appends a new empty child at the end of the list. For
     * example addChild("list") maps to index 27 and appends a ListElement2, while
     * addChild("title") maps to 22 and throws, since only 26 and 27 are accepted.
     */
    public final NamedValue addChild(String name)
    {
        NamedValue node;
        switch (ATTRIBUTE_NAMES.indexOf(name))
        {
            case 26: 
                node = new NamedValue("p", new OdfTextContainer());
                break;
            
            case 27: 
                node = new NamedValue("list", new ListElement2());
                break;
            
            default: 
                throw new Exception(StringHelper.concat(new String[]{"Wrong element: ", name}));
            
        }
        children.addItem(node);
        // The returned node is the one stored in the list, so filling in its value changes what
        // writeTo writes.
        return node;
    }
    
    /**
     * Gets X Position
     * 
     */
    public final String getSvgX()
    {
        return svgX;
    }
    
    /**
     * Sets X Position
     * 
     */
    public final void setSvgX(String value)
    {
        // Setting null removes the attribute from the output, since writeTo skips null strings;
        // the same holds for the other string setters.
        svgX = value;
    }
    
    /**
     * Gets Y Position
     * 
     */
    public final String getSvgY()
    {
        return svgY;
    }
    
    /**
     * Sets Y Position
     * 
     */
    public final void setSvgY(String value)
    {
        svgY = value;
    }
    
    /**
     * Gets Width
     * 
     */
    public final String getWidth()
    {
        return width;
    }
    
    /**
     * Sets Width
     * 
     */
    public final void setWidth(String value)
    {
        width = value;
    }
    
    /**
     * Gets Height
     * 
     */
    public final String getHeight()
    {
        return height;
    }
    
    /**
     * Sets Height
     * 
     */
    public final void setHeight(String value)
    {
        height = value;
    }
    
    /**
     * Gets Stores an ID for the object.
     * 
     */
    public final String getDrawId()
    {
        return drawId;
    }
    
    /**
     * Gets Layer ID
     * 
     */
    public final String getLayer()
    {
        return layer;
    }
    
    /**
     * Gets Draw Style Name
     * 
     */
    public final String getStyleName()
    {
        return styleName;
    }
    
    /**
     * Sets Draw Style Name
     * 
     */
    public final void setStyleName(String value)
    {
        styleName = value;
    }
    
    /**
     * Gets Presentation Shape Style Name
     * 
     */
    public final String getPresentationStyleName()
    {
        return presentationStyleName;
    }
    
    /**
     * Gets Draw Transformation String
     * 
     */
    public final String getTransform()
    {
        return transform;
    }
    
    /**
     * Sets Draw Transformation String
     * 
     */
    public final void setTransform(String value)
    {
        transform = value;
    }
    
    /**
     * Gets Text Style Name
     * 
     */
    public final String getTextStyleName()
    {
        return textStyleName;
    }
    
    /**
     * This property holds a collection of generic child elements.
     * 
     */
    public final List<NamedValue> getChildren()
    {
        // Returns the live list, not a copy, so items added or removed through it are exactly what
        // writeTo writes.
        return children;
    }
}
