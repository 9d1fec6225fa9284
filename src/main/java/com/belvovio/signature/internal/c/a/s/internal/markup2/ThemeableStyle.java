/*
 * Holds a fill style and an effect style, each of which is either a full property element or a
 * reference element. Each is stored as a NamedValue that pairs the element name with the parsed
 * object. The reader constructor builds the pair from whichever child appears, addFillStyle and
 * addEffectStyle build an empty pair by name, and writeTo uses the stored name to choose both the
 * cast and the element name. The keyword table ties these together: fill and fillRef are indexes 0
 * and 1, effect and effectRef are 2 and 3.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class ThemeableStyle extends ElementBase
{
    /**
     * Either ("fill", FillProperties) or ("fillRef", ColorChoice7); the name string alone decides
     * how writeTo casts the value.
     */
    private com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue fillStyle;
    private com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue effectStyle;

    public ThemeableStyle(final XmlReader reader)
    {
        this.readChildren(reader, new ElementBase.ChildHandler()
        {
            @Override
            public boolean handle(XmlReader child)
            {
                // Only children are read, no attributes; a later fill or fillRef child replaces an
                // earlier one, and the same holds for the effect children.
                switch (attributeNames.indexOf(reader.getLocalName()))
                {
                    case 0:
                    {
                        fillStyle = new NamedValue("fill", new FillProperties(reader));
                        break;
                    }
                    case 1:
                    {
                        fillStyle = new NamedValue("fillRef", new ColorChoice7(reader));
                        break;
                    }
                    case 2:
                    {
                        effectStyle = new NamedValue("effect", new EffectProperties2(reader));
                        break;
                    }
                    case 3:
                    {
                        effectStyle = new NamedValue("effectRef", new ColorChoice7(reader));
                        break;
                    }
                    default:
                        return false;
                }

                return true;
            }
        });
    }

    public ThemeableStyle()
    {
    }

    @Override
    public void writeTo(String prefix, XmlWriter writer, String localName)
    {
        writer.writeStartElement(prefix, localName, null);
        // Fill is written before effect whatever order the children came in, and both use the a
        // prefix regardless of the prefix argument.
        if (this.fillStyle != null)
        {
            // For example, a stored name of "fillRef" gives index 1, so the value is cast to
            // ColorChoice7 and written as a:fillRef.
            switch (attributeNames.indexOf(fillStyle.getName()))
            {
                case 0:
                {
                    ((FillProperties)fillStyle.getValue()).writeTo("a", writer, fillStyle.getName());
                    break;
                }
                case 1:
                {
                    ((ColorChoice7)fillStyle.getValue()).writeTo("a", writer, fillStyle.getName());
                    break;
                }
            }
        }

        if (this.effectStyle != null)
        {
            switch (attributeNames.indexOf(effectStyle.getName()))
            {
                case 2:
                {
                    ((EffectProperties2)effectStyle.getValue()).writeTo("a", writer, effectStyle.getName());
                    break;
                }
                case 3:
                {
                    ((ColorChoice7)effectStyle.getValue()).writeTo("a", writer, effectStyle.getName());
                    break;
                }
            }
        }

        writer.writeEndElement();
    }

    /**
     * Only one effect style may exist, so a second call throws. The type must be "effect" or
     * "effectRef"; "fill" gives index 0, falls to the default case and throws "Wrong element:
     * fill".
     */
    public final NamedValue addEffectStyle(String type)
    {
        if (effectStyle != null)
        {
            throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("ThemeableEffectStyle already is initialized.");
        }

        switch (attributeNames.indexOf(type))
        {
            case 2:
            {
                effectStyle = new NamedValue("effect", new EffectProperties2());
                break;
            }
            case 3:
            {
                effectStyle = new NamedValue("effectRef", new ColorChoice7());
                break;
            }
            default:
                throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception(StringHelper.concat(new String[]{"Wrong element: ", type}));
        }

        return effectStyle;
    }

    /**
     * Works like addEffectStyle for the fill slot: it accepts only "fill" or "fillRef", throws if
     * a fill style is already set, and returns the new pair so the caller can fill in its value.
     */
    public final NamedValue addFillStyle(String type)
    {
        if (fillStyle != null)
        {
            throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("ThemeableFillStyle already is initialized.");
        }

        switch (attributeNames.indexOf(type))
        {
            case 0:
            {
                fillStyle = new NamedValue("fill", new FillProperties());
                break;
            }
            case 1:
            {
                fillStyle = new NamedValue("fillRef", new ColorChoice7());
                break;
            }
            default:
                throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception(StringHelper.concat(new String[]{"Wrong element: ", type}));
        }

        return fillStyle;
    }

    public final NamedValue getFillStyle()
    {
        return fillStyle;
    }

    public final NamedValue getEffectStyle()
    {
        return effectStyle;
    }

    private static final KeywordTable attributeNames = new KeywordTable("fill", "fillRef", "effect", "effectRef");
}
