package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

/**
 * Style References
*/
public class StyleRefs extends ElementBase
{
    /**
     Line Reference
    */
    private ColorChoice7 lineRef;

    /**
     Fill Reference
    */
    private ColorChoice7 fillRef;

    /**
     Effect Reference
    */
    private ColorChoice7 effectRef;

    /**
     Font Reference
    */
    private ColorChoice fontRef;

    /**
     * All four names are child elements. fontRef has a different type from the other three.
     */
    private static final KeywordTable attributeNames = new KeywordTable("lnRef", "fillRef", "effectRef", "fontRef");

    /**
     Initializes a new instance of the StyleRefs class.
     @param reader The reader.
    */
    public StyleRefs(final XmlReader reader)
    {
        // A child that is missing from the input leaves its field null.
        parseChildren(reader, new StyleRefs.ChildHandler()
        {
            @Override
            public boolean handleChild(XmlReader childReader)
            {
                switch (attributeNames.indexOf(reader.getLocalName()))
                {
                    case 0:
                    {
                        lineRef = new ColorChoice7(reader);
                        break;
                    }
                    case 1:
                    {
                        fillRef = new ColorChoice7(reader);
                        break;
                    }
                    case 2:
                    {
                        effectRef = new ColorChoice7(reader);
                        break;
                    }
                    case 3:
                    {
                        fontRef = new ColorChoice(reader);
                        break;
                    }
                    default:
                    {
                        return false;
                    }
                }

                return true;
            }
        });
    }

    /**
     * Initializes a new instance of the StyleRefs class.
    */
    public StyleRefs()
    {
        // The default constructor fills all four references, so writeXml can be called straight
        // away.
        this.lineRef = new ColorChoice7();
        this.fillRef = new ColorChoice7();
        this.effectRef = new ColorChoice7();
        this.fontRef = new ColorChoice();
    }

    @Override
    public void writeXml(String rootName, XmlWriter writer, String elementName)
    {
        writer.writeStartElement(rootName, elementName, null);

        // All four are written unconditionally in lnRef, fillRef, effectRef, fontRef order, so
        // each must be non-null. An instance read from XML meets this only if all four children
        // were present.
        this.lineRef.writeXml("a", writer, "lnRef");
        this.fillRef.writeXml("a", writer, "fillRef");
        this.effectRef.writeXml("a", writer, "effectRef");
        this.fontRef.writeXml("a", writer, "fontRef");

        writer.writeEndElement();
    }

    /**
     * Gets a reference to a line shape style definition.
     * @return ColorChoice7 line reference.
     */
    public final ColorChoice7 getLineRef()
    {
        return this.lineRef;
    }

    /**
     * Gets the reference to a fill shape style definition.
     * @return ColorChoice7 fill reference.
     */
    public final ColorChoice7 getFillRef()
    {
        return this.fillRef;
    }

    /**
     * Gets the reference to an effect shape style definition.
     * @return ColorChoice7 effect reference.
     */
    public final ColorChoice7 getEffectRef()
    {
        return this.effectRef;
    }

    /**
     * Gets the reference to a font style definition.
     * @return ColorChoice font reference.
     */
    public final ColorChoice getFontRef()
    {
        return this.fontRef;
    }
}
