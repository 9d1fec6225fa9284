package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlConvert;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

/**
 * <p>Time interval between iteration child shape.</p>
 */
public class IterateSettings extends ElementBase
{
    /**
     * Type used when the type attribute is absent. writeTo omits the attribute while type still
     * equals it.
     */
    public static final byte DEFAULT_TYPE = GeometryPath.parse("el");

    /**
     * Specifies the iteration type that is applied to this iterate container.
     */
    private byte type;
    /**
     * Specifies the child shapes iterates in backwards.
     */
    private boolean backwards;
    /**
     * Specifies the time interval that is used between the iteration child shape.
     */
    private NamedValue interval;

    /**
     * <p>Initializes a new instance of the {@code IterateSettings} class</p> during parsing from XML content.
     * 
     * @param reader XmlReader to read element from.
     */
    public IterateSettings(XmlReader reader)
    {
        // Defaults are set before attributes are read so that missing attributes keep them.
        this.resetDefaults();
        this.readAttributes(reader, new AttributeHandler()
        {
            @Override
            public boolean handle(String name, String value)
            {
                // ATTRS holds both attribute and child names. Indexes 0 and 1 are attributes, and
                // 2 and 3 are the interval children.
                switch (ATTRS.indexOf(name))
                {
                    case 0: 
                        type = GeometryPath.parse(value);
                        return true;
                    case 1: 
                        backwards = XmlConvert.parseBoolean(value);
                        return true;
                    default:
                        return false;
                }
            }

        });
        this.readChildren(reader, new ChildHandler()
        {
            @Override
            @SuppressWarnings("deprecation")
            public boolean handle(XmlReader childReader)
            {
                // tmAbs and tmPct share the single interval field, so whichever child comes last
                // wins.
                switch (ATTRS.indexOf(reader.getName()))
                {
                    case 2: 
                        interval = new NamedValue(
                            "tmAbs", 
                            new StringValueElement(reader));
                        break;
                    case 3: 
                        interval = new NamedValue(
                            "tmPct", 
                            new PercentValue3(reader));
                        break;
                    default:
                        return false;
                }
                return true;
            }

        });
    }

    /**
     * <p>Initializes a new instance of the {@code IterateSettings} class.</p>
     */
    @SuppressWarnings("deprecation")
    public IterateSettings()
    {
        this.resetDefaults();
    }

    private void resetDefaults()
    {
        type = DEFAULT_TYPE;
        backwards = false;
    }

    /**
     * <p>Saves element to the specified <see cref="Markup.Writing.Xml .XmlWriter">XmlWriter</see>.</p>
     */
    @Override
    @SuppressWarnings("deprecation")
    public void writeTo(String prefix, XmlWriter writer, String name)
    {
        writer.writeStartElement(prefix, name, null);
        if (type != DEFAULT_TYPE)
            writer.writeAttribute("type", GeometryPath.toName(type));
        // backwards is written only when true, so false is never serialized.
        if (backwards)
            writer.writeAttribute("backwards", backwards ? "1" : "0");
        if (interval != null)
        {
            // The stored NamedValue name picks the value type to cast to. A name other than tmAbs
            // or tmPct writes no interval.
            switch (ATTRS.indexOf(interval.getName()))
            {
                case 2: 
                    ((StringValueElement)(interval.getValue())).writeTo("p", writer, interval.getName());
                    break;
                case 3: 
                    ((PercentValue3)(interval.getValue())).writeTo("p", writer, interval.getName());
                    break;
            }

        }
        writer.writeEndElement();
    }

    /**
     * <p>Creates new instance of the iterate interval.</p>
     * 
     * @return New instance of the iterate interval.
     */
    @SuppressWarnings("deprecation")
    public final NamedValue createInterval(String name)
    {
        // The interval can be created once. A second call throws even if the name differs.
        if (interval != null)
            throw new Exception("IterateInterval already is initialized.");
        switch (ATTRS.indexOf(name))
        {
            case 2: 
                interval = new NamedValue("tmAbs", new StringValueElement());
                break;
            case 3: 
                interval = new NamedValue("tmPct", new PercentValue3());
                break;
            // Only "tmAbs" and "tmPct" are accepted. Any other name throws with the name in the
            // message.
            default:
                throw new Exception(StringHelper.concat(new String[] {
                    "Wrong element: ", 
                    name}));
        }

        return interval;
    }

    /**
     * <p>Gets <c>type</c> property of the {@code IterateSettings} class.</p>
     */
    public final byte getType()
    {
        return type;
    }

    /**
     * <p>Sets <c>type</c> property of the {@code IterateSettings} class.</p>
     */
    public final void setType(byte value)
    {
        type = value;
    }

    /**
     * <p>Gets <c>backwards</c> property of the {@code IterateSettings} class.</p>
     */
    public final boolean isBackwards()
    {
        return backwards;
    }

    /**
     * <p>Sets <c>backwards</c> property of the {@code IterateSettings} class.</p>
     */
    public final void setBackwards(boolean value)
    {
        backwards = value;
    }

    /**
     * <p>Gets <c>interval</c> element of the {@code IterateSettings} class.</p>
     */
    public final NamedValue getInterval()
    {
        return interval;
    }

    private static final KeywordTable ATTRS = new KeywordTable(
        "type", 
        "backwards", 
        "tmAbs", 
        "tmPct");
}
