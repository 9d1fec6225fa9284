/*
 * Represents a chart's display-units element, which carries at most one unit that is either a
 * custom double value or a built-in integer code, plus an optional label and extension list. The
 * unit is kept as a NamedValue tagged with its element name, and that name later selects how
 * writeTo casts and writes the value. Units come from the reader or from createUnit, which accepts
 * only the two unit names and fails if a unit already exists.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

public class DispUnits extends ElementBase
{

    private NamedValue unit;
    private LabelElement dispUnitsLabel;
    private ExtensionList3 extList;

    /**
     * Indexes 0 and 1 are the two unit choices; createUnit and writeTo look names up in this same
     * table, so those two positions must stay first.
     */
    private final static com.belvovio.signature.internal.util2.KeywordTable CHILD_NAMES = new com.belvovio.signature.internal.util2.KeywordTable("custUnit", "builtInUnit", "dispUnitsLbl", "extLst");

    public DispUnits(com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader reader)
    {
        readChildren(reader, new ElementBase.ChildHandler()
        {
            @Override
            public boolean handle(com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader xmlReader)
            {
                switch (CHILD_NAMES.indexOf(reader.getName()))
                {
                    case 0:
                        // custUnit and builtInUnit share one field, so if both appear the later
                        // element wins.
                        unit = new NamedValue("custUnit", new DoubleValueElement2(reader));
                        break;

                    case 1:
                        unit = new NamedValue("builtInUnit", new IntValue4(reader));
                        break;

                    case 2:
                        dispUnitsLabel = new LabelElement(reader);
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

    public DispUnits()
    {
    }

    @Override
    public void writeTo(String prefix, com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter writer, String localName)
    {
        writer.writeStartElement(prefix, localName, null);

        if (unit != null)
        {
            // The stored name picks the cast: "builtInUnit" gives index 1, so the value is written
            // as an IntValue4 element named builtInUnit under "c".
            switch (CHILD_NAMES.indexOf(unit.getName()))
            {
                case 0:
                    ((DoubleValueElement2)unit.getValue()).writeTo("c", writer, unit.getName());
                    break;

                case 1:
                    ((IntValue4)unit.getValue()).writeTo("c", writer, unit.getName());
                    break;
            }
        }

        if (dispUnitsLabel != null)
            dispUnitsLabel.writeTo("c", writer, "dispUnitsLbl");
        if (extList != null)
            extList.writeTo("c", writer, "extLst");

        writer.writeEndElement();
    }

    /**
     * Throws when a label already exists, whether it was read or added earlier.
     */
    public final LabelElement addDispUnitsLbl()
    {
        if (dispUnitsLabel != null)
            throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Only one <dispUnitsLbl> element can be added.");

        dispUnitsLabel = new LabelElement();
        return dispUnitsLabel;
    }

    public final void setExtList(CopyableElement extList)
    {
        this.extList = (ExtensionList3)extList;
    }

    /**
     * Only names at index 0 or 1 are accepted; "dispUnitsLbl" resolves to index 2 and, like an
     * unknown name, reaches the default branch and throws.
     */
    public final NamedValue createUnit(String name)
    {
        if (unit != null)
            throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("DisplayUnit already is initialized.");

        switch (CHILD_NAMES.indexOf(name))
        {
            case 0:
                unit = new NamedValue("custUnit", new DoubleValueElement2());
                break;

            case 1:
                unit = new NamedValue("builtInUnit", new IntValue4());
                break;

            default:
                throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception(com.belvovio.signature.internal.c.a.s.ms.System.StringHelper.concat(new String[]{"Wrong element: ", name}));
        }

        return unit;
    }

    public final NamedValue getUnit()
    {
        return unit; 
    }

    public final LabelElement getDispUnitsLbl()
    {
        return dispUnitsLabel; 
    }

    public final CopyableElement getExtList()
    {
        return extList; 
    }
}
