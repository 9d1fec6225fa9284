package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

/**
 * Holds either an 'sp3d' or a 'flatTx' child element.
 */
public class ShapeEffectHolder extends XmlElementBase
{
    /**
     * Holds at most one effect. If both sp3d and flatTx appear, the last one read wins. The stored
     * name selects the cast in writeTo.
     */
    private NamedValue effect;

    /**
     * Initializes a new instance of the {@link ShapeEffectHolder} class.
     *
     * @param reader the data reader to read the element from.
     */
    public ShapeEffectHolder(XmlReader reader)
    {
        this.readChildren(reader, new XmlElementBase.ChildHandler()
        {
            /**
             * @param element encoded XML element
             * @return true, if element was recognized
             */
            @Override
            public boolean handle(XmlReader element)
            {
                // The NamedValue name must equal the EFFECT_NAMES entry, so writeTo can dispatch
                // on it back to the same type.
                switch (EFFECT_NAMES.indexOf(reader.getLocalName()))
                {
                    case 0:
                        effect = new NamedValue("sp3d", new ThreeDProperties(reader));
                        break;

                    case 1:
                        effect = new NamedValue("flatTx", new ZDepth(reader));
                        break;

                    default:
                        return false;
                }

                return true;
            }
        });
    }

    /**
     * Initializes a new instance of the {@link ShapeEffectHolder} class.
     */
    public ShapeEffectHolder()
    {
    }

    private static final KeywordTable EFFECT_NAMES = new KeywordTable(
            "sp3d",
            "flatTx");

    @Override
    public void writeTo(String elementName, XmlWriter writer, String namespaceUri)
    {
        writer.writeStartElement(elementName, namespaceUri, null);

        // With no effect set, an empty element is written.
        if (null != this.effect)
        {
            // A name outside EFFECT_NAMES falls to default and writes nothing inside the element.
            switch (EFFECT_NAMES.indexOf(this.effect.getName()))
            {
                case 0:
                    ((ThreeDProperties) this.effect.getValue()).writeTo("a", writer, this.effect.getName());
                    break;

                case 1:
                    ((ZDepth) this.effect.getValue()).writeTo("a", writer, this.effect.getName());
                    break;

                default:
                    break;
            }
        }

        writer.writeEndElement();
    }
}
