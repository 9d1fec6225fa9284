/*
 * Models a math base carrying both a subscript and a superscript. It reads optional properties
 * plus base, subscript and superscript children, and writes them back as sSubSupPr, e, sub and sup
 * under the "m" prefix. The default constructor creates empty children, while the reading
 * constructor sets only the fields whose names its switch matches.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

public class MathSubSup extends ElementBase
{

    public MathSubSup(XmlReader reader)
    {
        // The local name is looked up in SUBSUP_NAMES and its position picks the field: "sub" at
        // position 2 builds the subscript. Unmatched names return false to readChildren.
        readChildren(reader, new ChildHandler()
        {
            @Override
            public boolean handle(XmlReader childReader)
            {
                switch (SUBSUP_NAMES.indexOf(reader.getLocalName()))
                {
                    case 0:
                        subSupPr = new MathControlElement(reader);
                        break;
                    case 1:
                        e = new MathElement2(reader);
                        break;
                    case 2:
                        sub = new MathElement2(reader);
                        break;
                    case 3:
                        sup = new MathElement2(reader);
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });
    }

    /**
     * Starts with empty e, sub and sup elements, but leaves subSupPr null, so writeElement omits
     * the properties element.
     */
    public MathSubSup()
    {
        e = new MathElement2();
        sub = new MathElement2();
        sup = new MathElement2();
    }

    @Override
    public void writeElement(String ns, XmlWriter writer, String localName)
    {
        writer.writeStartElement(ns, localName, null);
        // Properties are optional, but e, sub and sup are written unconditionally, so each must be
        // non-null when this runs.
        if (subSupPr != null)
            subSupPr.writeElement("m", writer, "sSubSupPr");
        e.writeElement("m", writer, "e");
        sub.writeElement("m", writer, "sub");
        sup.writeElement("m", writer, "sup");
        writer.writeEndElement();
    }

    /**
     * Only the properties have a setter; e, sub and sup are assigned only by the constructors.
     */
    public final void setSubSupPr(MathControlElement subSupPr)
    {
        this.subSupPr = subSupPr;
    }


    public final MathControlElement getSubSupPr()
    {
        return subSupPr;
    }

    private MathControlElement subSupPr;

    public final MathElement2 getE()
    {
        return e;
    }

    private MathElement2 e;

    public final MathElement2 getSub()
    {
        return sub;
    }

    private MathElement2 sub;

    public final MathElement2 getSup()
    {
        return sup;
    }

    private MathElement2 sup;

    private static final KeywordTable SUBSUP_NAMES = new KeywordTable("sSubSupPr", "e", "sub", "sup");

}
