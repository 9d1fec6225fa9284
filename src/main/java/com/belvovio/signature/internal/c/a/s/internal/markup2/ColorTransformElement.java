/*
 * Holds at most one color child, either an rgb or an hsl model, read from XML or created on
 * demand, and writes it back inside a wrapper element. The reading constructor gives each child to
 * an anonymous handler. The handler matches the child's name against KNOWN_MODELS and builds the
 * matching color object. writeElement looks the stored name up in the same table to choose the
 * cast. The name and the object share one NamedValue field, so the switch cases in all three
 * places must stay in step with the table order.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class ColorTransformElement extends ElementBase {

    /**
     * Pairs the model name with its color object. It is null until a child is read or
     * createColorTransform runs, and this class never sets it back to null.
     */
    private NamedValue colorTransform;
    /**
     * Index 0 is rgb and index 1 is hsl; the case numbers in the handler, writeElement and
     * createColorTransform depend on this order.
     */
    private static final KeywordTable KNOWN_MODELS = new KeywordTable("rgb", "hsl");

    public ColorTransformElement(XmlReader reader)
    {
        super();
        readChildren(reader, new ChildHandler()
        {
            @Override
            public boolean handle(XmlReader childReader)
            {
                // Each matching case overwrites colorTransform, so a later rgb or hsl child
                // replaces the one read before it. Any other name returns false and leaves the
                // field as it was.
                boolean result = true;
                switch (KNOWN_MODELS.indexOf(reader.getName()))
                {
                    case 0:
                    {
                        colorTransform = new NamedValue("rgb", new RgbColorElement(reader));
                        break;
                    }
                    case 1:
                    {
                        colorTransform = new NamedValue("hsl", new HslColor(reader));
                        break;
                    }
                    default:
                    {
                        result = false;
                    }

                }
                return result;
            }

        });
    }

    public ColorTransformElement()
    {
        super();
    }

    @Override
    public void writeElement(String namespaceUri, XmlWriter writer, String elementName)
    {
        writer.writeStartElement(namespaceUri, elementName, null);
        // With no color set, only an empty wrapper element is written.
        if (colorTransform != null)
        {
            switch (KNOWN_MODELS.indexOf(colorTransform.getName()))
            {
                // The child is written under the p namespace with its stored model name, so an hsl
                // pair writes an hsl element.
                case 0:
                {
                    ((RgbColorElement)colorTransform.getValue()).writeElement("p", writer, colorTransform.getName());
                    break;
                }
                case 1:
                {
                    ((HslColor)colorTransform.getValue()).writeElement("p", writer, colorTransform.getName());
                    break;
                }
                default:
                {
                    break;
                }

            }
        }
        writer.writeEndElement();
    }

    /**
     * Creates an empty color object for the given model, stores it and returns the pair so the
     * caller can fill it in.
     */
    public final NamedValue createColorTransform(String elementName)
    {
        NamedValue pair = null;
        // This check runs before the name is looked up, so a second call fails with this message
        // even when the name is unknown.
        if (colorTransform != null)
        {
            throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("ColorTransform already is initialized.");
        }
        switch (KNOWN_MODELS.indexOf(elementName))
        {
            case 0:
            {
                pair = new NamedValue("rgb", new RgbColorElement());
                break;
            }
            case 1:
            {
                pair = new NamedValue("hsl", new HslColor());
                break;
            }
            // A name outside the table, such as cmyk, throws before anything is stored, so
            // colorTransform stays null.
            default:
            {
                throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception(StringHelper.concat(new String[]{"Wrong element: ", elementName}));
            }

        }
        colorTransform = pair;
        return pair;
    }

    public final NamedValue getColorTransform()
    {
        return colorTransform;
    }
}
