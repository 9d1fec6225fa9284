package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

/**
 * Represents the light rig applied to a shape: rig type, direction and an optional rotation.
 */
public class LightRig extends ElementBase
{
    private int rig;

    private int direction;

    private Geolocation rotation;

    /**
     * "rig" and "dir" are attributes, but "rot" is a child element; index 2 is matched only in the
     * child handler.
     */
    private static final KeywordTable attributeNames = new KeywordTable("rig", "dir", "rot");

    /**
     * LightRig object constructor.
     * 
     * @param reader
     *            XmlReader object.
     */
    public LightRig(XmlReader reader)
    {
        reset();
        readAttributes(reader, new ElementBase.AttributeHandler()
        {
            @Override
            public boolean handle(String name, String value)
            {
                switch (attributeNames.indexOf(name))
                {
                    case 0:
                        rig = LightRigTypes.parse(value);
                        return true;
                    case 1:
                        direction = DirectionConverter2.parse(value);
                        return true;
                }
                return false;
            }
        });

        // Child elements are matched against the same keyword table, so only a "rot" child (index
        // 2) is taken and any other child is rejected.
        readChildElements(reader, new ElementBase.ChildHandler()
        {
            @Override
            public boolean handle(XmlReader childReader)
            {
                switch (attributeNames.indexOf(reader.getLocalName()))
                {
                    case 2:
                        rotation = new Geolocation(reader);
                        return true;
                }
                return false;
            }
        });
    }

    /**
     * Default LightRig object constructor.
     */
    public LightRig()
    {
        reset();
    }

    /**
     * -1 marks rig and direction as not set.
     */
    private void reset()
    {
        rig = -1;
        direction = -1;
    }

    /**
     * Writes object data to xml, using xml writer.
     * 
     * @param prefix
     *            namespace prefix.
     * @param writer
     *            XML writer, data writes to.
     * @param localName
     *            local name prefix.
     */
    @Override
    public void writeXml(String prefix, XmlWriter writer, String localName)
    {
        // rig and dir are written every time, even when still -1, so a default-constructed rig
        // needs both set before writing.
        writer.writeStartElement(prefix, localName, null);

        writer.writeAttribute("rig", LightRigTypes.toName(rig));
        writer.writeAttribute("dir", DirectionConverter2.format(direction));

        if (rotation != null)
        {
            // The rotation is always written with the "a" prefix and local name "rot", regardless
            // of this element's prefix.
            rotation.writeXml("a", writer, "rot");
        }

        writer.writeEndElement();
    }

    /**
     * Adds the rotation element; only one may be added.
     * 
     * @return the new rotation element
     */
    public final Geolocation addRotation()
    {
        // At most one rotation is allowed, and a second call throws instead of replacing it. A
        // rotation read from xml also counts.
        if (rotation != null)
        {
            throw new Exception("Only one <rot> element can be added.");
        }
        rotation = new Geolocation();
        return rotation;
    }

    /**
     * Gets the rig value.
     * 
     * @return Return rig value
     */
    public final int getRig()
    {
        return rig;
    }

    /**
     * Sets the rig value.
     * 
     * @param value
     *            is rig value
     */
    public final void setRig(int value)
    {
        rig = value;
    }

    /**
     * Gets the lighting direction.
     * 
     * @return Return Direction value
     */
    public final int getDirection()
    {
        return direction;
    }

    /**
     * Sets the lighting direction.
     * 
     * @param value
     *            is Direction value
     */
    public final void setDirection(int value)
    {
        direction = value;
    }

    public final Geolocation getRotation()
    {
        return rotation;
    }
}
