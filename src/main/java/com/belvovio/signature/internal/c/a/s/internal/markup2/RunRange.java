/*
 * Holds at most one range child, either charRg or pRg, stored as a NamedValue around a
 * StartEndRange. Parsing keeps the last matching child. initRange creates one in code and refuses
 * to replace an existing one. writeTo emits the range under the "p" prefix, or an empty element
 * when none is set.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

public class RunRange extends ElementBase
{
    private NamedValue range;

    private static final KeywordTable elementNames = new KeywordTable("charRg", "pRg");

    public RunRange(final XmlReader reader)
    {
        readChildren(reader, new ChildHandler()
        {
            @Override
            public boolean handle(XmlReader childReader)
            {
                // Each match overwrites range, so if both charRg and pRg appear, only the later
                // one survives.
                switch (elementNames.indexOf(reader.getName()))
                {
                    case 0:
                        range = new NamedValue("charRg", new com.belvovio.signature.internal.c.a.s.internal.markup2.StartEndRange(reader));
                        break;

                    case 1:
                        range = new NamedValue("pRg", new StartEndRange(reader));
                        break;

                    default:
                        return false;
                }

                return true;
            }
        });
    }

    public RunRange()
    {
    }

    @Override
    public void writeTo(final String prefix, final XmlWriter writer, final String localName)
    {
        writer.writeStartElement(prefix, localName, null);
        if (range != null)
        {
            // Both names write the same StartEndRange. A stored name outside the table writes
            // nothing inside the element.
            switch (elementNames.indexOf(range.getName()))
            {
                case 0:
                    ((StartEndRange) range.getValue()).writeTo("p", writer, range.getName());
                    break;

                case 1:
                    ((StartEndRange) range.getValue()).writeTo("p", writer, range.getName());
                    break;
            }
        }

        writer.writeEndElement();
    }

    /**
     * Throws if a range already exists, including one set by parsing. The name must be exactly
     * "charRg" or "pRg": initRange("pRg") on a new instance returns NamedValue("pRg", empty
     * StartEndRange), while initRange("x") throws with the message "Wrong element: x".
     */
    public final NamedValue initRange(String name)
    {
        if (range != null)
        {
            throw new Exception("Range already is initialized.");
        }

        switch (elementNames.indexOf(name))
        {
            case 0:
                range = new NamedValue("charRg", new StartEndRange());
                break;

            case 1:
                range = new NamedValue("pRg", new StartEndRange());
                break;

            default:
                throw new Exception(StringHelper.concat(new String[]{"Wrong element: ", name}));
        }
        return range;
    }

    public final NamedValue getRange()
    {
        return range;
    }
}
