/*
 * Holds eleven lock flags and an optional extension list for a DrawingML shape-locks element; they
 * are read from its attributes and an extLst child and written back. Each flag stays false unless
 * its attribute parses as true. writeXml emits only the flags that are true, so a false flag and
 * an absent attribute produce the same output. Getters and setters expose every flag and the
 * extension list, so callers can build or edit the element before it is written.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

public class ShapeLocks extends XmlElementBase
{
    private boolean noGroup;
    private boolean noSelect;
    private boolean noRotate;
    private boolean noChangeAspect;
    private boolean noMove;
    private boolean noResize;
    private boolean noEditPoints;
    private boolean noAdjustHandles;
    private boolean noChangeArrowheads;
    private boolean noChangeShapeType;
    private boolean noCrop;
    private ExtensionList4 extensionList;

    /**
     * Positions 0 to 10 are the flag attributes and 11 is the extLst child, matching the case
     * numbers in both switches.
     */
    private final static KeywordTable attributeNames = new KeywordTable("noGrp",
            "noSelect",
            "noRot",
            "noChangeAspect",
            "noMove",
            "noResize",
            "noEditPoints",
            "noAdjustHandles",
            "noChangeArrowheads",
            "noChangeShapeType",
            "noCrop",
            "extLst");

    /**
     * initialize runs before parsing, so every flag missing from the input stays false.
     */
    public ShapeLocks(XmlReader reader)
    {
        initialize();

        readAttribute(reader, new AttributeHandler()
        {
            @Override
            public boolean handle(String localName, String value)
            {
                // Each case stores the boolean parsed from the value; an unrecognised name returns
                // false and sets nothing.
                switch (attributeNames.indexOf(localName))
                {
                    case 0:
                        noGroup = LongFormatter.parseBoolean(value);
                        return true;
                    case 1:
                        noSelect = LongFormatter.parseBoolean(value);
                        return true;
                    case 2:
                        noRotate = LongFormatter.parseBoolean(value);
                        return true;
                    case 3:
                        noChangeAspect = LongFormatter.parseBoolean(value);
                        return true;
                    case 4:
                        noMove = LongFormatter.parseBoolean(value);
                        return true;
                    case 5:
                        noResize = LongFormatter.parseBoolean(value);
                        return true;
                    case 6:
                        noEditPoints = LongFormatter.parseBoolean(value);
                        return true;
                    case 7:
                        noAdjustHandles = LongFormatter.parseBoolean(value);
                        return true;
                    case 8:
                        noChangeArrowheads = LongFormatter.parseBoolean(value);
                        return true;
                    case 9:
                        noChangeShapeType = LongFormatter.parseBoolean(value);
                        return true;
                    case 10:
                        noCrop = LongFormatter.parseBoolean(value);
                        return true;
                    default:
                        return false;
                }
            }
        });

        readChild(reader, new ChildHandler()
        {
            @Override
            public boolean handle(XmlReader childReader)
            {
                // extLst is the only child accepted; a second extLst replaces the first.
                switch (attributeNames.indexOf(reader.getLocalName()))
                {
                    case 11:
                        extensionList = new ExtensionList4(reader);
                        return true;
                    default:
                        return false;
                }
            }
        });
    }

    public ShapeLocks()
    {
        initialize();
    }

    /**
     * Sets each flag to false, the same as the field defaults, so both constructors start with
     * every lock off.
     */
    private void initialize()
    {
        this.noGroup = false;
        this.noSelect = false;
        this.noRotate = false;
        this.noChangeAspect = false;
        this.noMove = false;
        this.noResize = false;
        this.noEditPoints = false;
        this.noAdjustHandles = false;
        this.noChangeArrowheads = false;
        this.noChangeShapeType = false;
        this.noCrop = false;
    }

    @Override
    public void writeXml(String prefix, XmlWriter writer, String localName)
    {
        // If the drawingml namespace is not bound to prefix a, its URI is passed to
        // writeStartElement; when a is already bound to it, null is passed and the existing
        // binding is used.
        if (!"a".equals(writer.findPrefix("http://schemas.openxmlformats.org/drawingml/2006/main")))
            writer.writeStartElement(prefix, localName, "http://schemas.openxmlformats.org/drawingml/2006/main");
        else
            writer.writeStartElement(prefix, localName, null);

        // Inside each test the flag is true, so the value written is always "1": noMove true
        // writes noMove="1", and false writes nothing.
        if (noGroup)
            writer.writeAttribute("noGrp", noGroup ? "1" : "0");

        if (noSelect)
            writer.writeAttribute("noSelect", noSelect ? "1" : "0");

        if (noRotate)
            writer.writeAttribute("noRot", noRotate ? "1" : "0");

        if (noChangeAspect)
            writer.writeAttribute("noChangeAspect", noChangeAspect ? "1" : "0");

        if (noMove)
            writer.writeAttribute("noMove", noMove ? "1" : "0");

        if (noResize)
            writer.writeAttribute("noResize", noResize ? "1" : "0");

        if (noEditPoints)
            writer.writeAttribute("noEditPoints", noEditPoints ? "1" : "0");

        if (noAdjustHandles)
            writer.writeAttribute("noAdjustHandles", noAdjustHandles ? "1" : "0");

        if (noChangeArrowheads)
            writer.writeAttribute("noChangeArrowheads", noChangeArrowheads ? "1" : "0");

        if (noChangeShapeType)
            writer.writeAttribute("noChangeShapeType", noChangeShapeType ? "1" : "0");

        if (noCrop)
            writer.writeAttribute("noCrop", noCrop ? "1" : "0");

        // The extension list is always written under the a prefix, whatever prefix this element
        // uses.
        if (extensionList != null)
            extensionList.writeXml("a", writer, "extLst");

        writer.writeEndElement();
    }

    /**
     * The cast throws ClassCastException for any ExtensionBase that is not an ExtensionList4; null
     * passes the cast and removes extLst from the output.
     */
    public final void setExtensionList(ExtensionBase value)
    {
        extensionList = (ExtensionList4)value;
    }

    public final boolean getNoGroup()
    {
        return noGroup;
    }

    /**
     * Setting false drops noGrp from the written XML rather than writing "0"; the other setters
     * behave the same way.
     */
    public final void setNoGroup(boolean value)
    {
        noGroup = value;
    }

    public final boolean getNoSelect()
    {
        return noSelect;
    }

    public final void setNoSelect(boolean value)
    {
        noSelect = value;
    }

    public final boolean getNoRotate()
    {
        return noRotate;
    }

    public final void setNoRotate(boolean value)
    {
        noRotate = value;
    }

    public final boolean getNoChangeAspect()
    {
        return noChangeAspect;
    }

    public final void setNoChangeAspect(boolean value)
    {
        noChangeAspect = value;
    }

    public final boolean getNoMove()
    {
        return noMove;
    }

    public final void setNoMove(boolean value)
    {
        noMove = value;
    }

    public final boolean getNoResize()
    {
        return noResize;
    }

    public final void setNoResize(boolean value)
    {
        noResize = value;
    }

    public final boolean getNoEditPoints()
    {
        return noEditPoints;
    }

    public final void setNoEditPoints(boolean value)
    {
        noEditPoints = value;
    }

    public final boolean getNoAdjustHandles()
    {
        return noAdjustHandles;
    }

    public final void setNoAdjustHandles(boolean value)
    {
        noAdjustHandles = value;
    }

    public final boolean getNoChangeArrowheads()
    {
        return noChangeArrowheads;
    }

    public final void setNoChangeArrowheads(boolean value)
    {
        noChangeArrowheads = value;
    }

    public final boolean getNoChangeShapeType()
    {
        return noChangeShapeType;
    }

    public final void setNoChangeShapeType(boolean value)
    {
        noChangeShapeType = value;
    }

    public final boolean getNoCrop()
    {
        return noCrop;
    }

    public final void setNoCrop(boolean value)
    {
        noCrop = value;
    }

    /**
     * Returned as the base type; the stored object is the ExtensionList4 given to the setter or
     * parsed from extLst, or null.
     */
    public final ExtensionBase getExtensionList()
    {
        return extensionList;
    }
}
