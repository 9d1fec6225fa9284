/*
 * Holds the optional gapWidth, upBars, downBars and extLst children of a chart element. The reader
 * constructor fills them from matching child elements, while the no-argument constructor leaves
 * all four null so a caller builds them with the add methods and setExtList. writeTo emits
 * whichever are set in one fixed order, always under the "c" prefix.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

public class BarSeriesGroup extends ElementBase
{
    private PercentageElement gapWidth;
    private ShapePropertiesElement upBars;
    private ShapePropertiesElement downBars;
    private ExtensionList3 extList;

    /**
     * The position of each name is the case number used in the constructor's switch, so reordering
     * this table changes which field a child element fills.
     */
    private final static com.belvovio.signature.internal.util2.KeywordTable CHILD_NAMES = new com.belvovio.signature.internal.util2.KeywordTable("gapWidth", "upBars", "downBars", "extLst");

    public BarSeriesGroup(com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader reader)
    {
        readChildren(reader, new ElementBase.ChildHandler()
        {
            @Override
            public boolean handle(com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader xmlReader)
            {
                // A child name that appears twice replaces the earlier object, because each case
                // simply assigns its field.
                switch (CHILD_NAMES.indexOf(reader.getName()))
                {
                    case 0:
                        gapWidth = new PercentageElement(reader);
                        break;

                    case 1:
                        upBars = new ShapePropertiesElement(reader);
                        break;

                    case 2:
                        downBars = new ShapePropertiesElement(reader);
                        break;

                    case 3:
                        extList = new ExtensionList3(reader);
                        break;

                    default:
                        return false;
                }

                return true;
            }
        });
    }

    public BarSeriesGroup()
    {
    }

    @Override
    public void writeTo(String prefix, com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter writer, String localName)
    {
        // Only the outer element uses the caller's prefix; children are written in this fixed
        // order whatever order they were read in, and null children produce no output.
        writer.writeStartElement(prefix, localName, null);

        if (gapWidth != null)
            gapWidth.writeTo("c", writer, "gapWidth");
        if (upBars != null)
            upBars.writeTo("c", writer, "upBars");
        if (downBars != null)
            downBars.writeTo("c", writer, "downBars");
        if (extList != null)
            extList.writeTo("c", writer, "extLst");

        writer.writeEndElement();
    }

    /**
     * Each add method throws once its field is set, whether it came from the reader or an earlier
     * add call, so every child exists at most once.
     */
    public final PercentageElement addGapWidth()
    {
        if (gapWidth != null)
            throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Only one <gapWidth> element can be added.");

        gapWidth = new PercentageElement();
        return gapWidth;
    }

    public final ShapePropertiesElement addUpBars()
    {
        if (upBars != null)
            throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Only one <upBars> element can be added.");

        upBars = new ShapePropertiesElement();
        return upBars;
    }

    public final ShapePropertiesElement addDownBars()
    {
        if (downBars != null)
            throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Only one <downBars> element can be added.");

        downBars = new ShapePropertiesElement();
        return downBars;
    }

    /**
     * The argument is cast to ExtensionList3, so any other CopyableElement fails with a
     * ClassCastException; passing null drops extLst from the output.
     */
    public final void setExtList(CopyableElement extList)
    {
        this.extList = (ExtensionList3)extList;
    }

    public final PercentageElement getGapWidth()
    {
        return gapWidth; 
    }

    public final ShapePropertiesElement getUpBars()
    {
        return upBars;
    }

    public final ShapePropertiesElement getDownBars()
    {
        return downBars;
    }

    public final CopyableElement getExtList()
    {
        return extList;
    }
}
