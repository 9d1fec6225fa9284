/*
 * Holds slide view settings: three boolean flags stored as attributes, and cViewPr and guideLst
 * child elements. Both constructors first apply the flag defaults, so only attributes actually
 * present change them. The reader constructor parses the attributes and then the children. writeTo
 * writes a flag only when it differs from its default, and it always writes cViewPr.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

public class SlideViewProperties extends ElementBase
{
    private boolean snapToGrid;
    private boolean snapToObjects;
    private boolean showGuides;
    private ChartScaling2 cViewPr;
    private GuideList guideLst;

    private void resetDefaults()
    {
        snapToGrid = true;
        snapToObjects = false;
        showGuides = false;
    }

    /**
     * One table serves both attributes (indexes 0 to 2) and children (3 and 4); an attribute named
     * cViewPr hits index 3, which the attribute handler rejects, and a child named snapToGrid is
     * likewise rejected.
     */
    private final static com.belvovio.signature.internal.util2.KeywordTable CHILD_NAMES = new com.belvovio.signature.internal.util2.KeywordTable("snapToGrid", "snapToObjects", "showGuides", "cViewPr", "guideLst");

    public SlideViewProperties(com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader reader)
    {
        // Defaults must be set before readAttributes, otherwise they would overwrite the parsed
        // values.
        resetDefaults();

        readAttributes(reader, new ElementBase.AttributeHandler()
        {
            @Override
            public boolean handle(String name, String value)
            {
                switch (CHILD_NAMES.indexOf(name))
                {
                    case 0:
                        snapToGrid = com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter.parseBoolean(value);
                        return true;

                    case 1:
                        snapToObjects = com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter.parseBoolean(value);
                        return true;

                    case 2:
                        showGuides = com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter.parseBoolean(value);
                        return true;

                    default:
                        return false;
                }
            }
        });

        readChildren(reader, new ElementBase.ChildHandler()
        {
            @Override
            public boolean handle(com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader xmlReader)
            {
                // Matches on the local name, so a prefixed child such as p:cViewPr still resolves
                // to index 3.
                switch (CHILD_NAMES.indexOf(reader.getLocalName()))
                {
                    case 3:
                        cViewPr = new ChartScaling2(reader);
                        break;

                    case 4:
                        guideLst = new GuideList(reader);
                        break;

                    default:
                        return false;
                }

                return true;
            }
        });
    }

    public SlideViewProperties()
    {
        resetDefaults();
        // cViewPr is created because writeTo writes it with no null check.
        cViewPr = new ChartScaling2();
    }

    @Override
    public void writeTo(String prefix, com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter writer, String localName)
    {
        writer.writeStartElement(prefix, localName, null);

        // Each flag is written only when non-default: snapToGrid defaults to true, so it appears
        // only as "0", and the other two appear only as "1".
        if (!snapToGrid)
            writer.writeAttributeString("snapToGrid", snapToGrid ? "1" : "0");
        if (snapToObjects)
            writer.writeAttributeString("snapToObjects", snapToObjects ? "1" : "0");
        if (showGuides)
            writer.writeAttributeString("showGuides", showGuides ? "1" : "0");

        // Children use the fixed "p" prefix regardless of the prefix passed in for the outer
        // element.
        cViewPr.writeTo("p", writer, "cViewPr");
        if (guideLst != null)
            guideLst.writeTo("p", writer, "guideLst");

        writer.writeEndElement();
    }

    public final ChartScaling2 getCViewPr()
    {
        return cViewPr;
    }
}
