/*
 * Reads file sharing settings from one element's attributes and writes them back as the attributes
 * of an element with no children. Both constructors run init first, so attributes absent from the
 * input keep their defaults. Unknown attribute names make the handler return false. writeTo emits
 * an attribute only when its value differs from the default, so default values are dropped when
 * the element is written back.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Int32Helper;
import com.belvovio.signature.internal.c.a.s.ms.System.UInt16;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

// File sharing settings: read-only recommendation, user name and reservation password.
public class FileSharing extends ElementBase
{
    /**
     * Defaults to false and is written only when true, so the written value is always "1".
     */
    private boolean readOnlyRecommended;

    /**
     * Stays null unless the input has a userName attribute; null means the attribute is not
     * written.
     */
    private String userName;

    // 65535 means no reservation password; written as four hex digits otherwise
    private int reservationPassword;

    private static final KeywordTable ATTRIBUTE_NAMES = new KeywordTable("readOnlyRecommended", "userName",
            "reservationPassword");

    /**
     * The defaults are set before parsing so that any attribute left out of the input keeps them.
     */
    public FileSharing(XmlReader reader)
    {
        this.init();
        parseAttributes(reader, new AttributeHandler()
        {
            @Override
            public boolean handle(String ln, String value)
            {
                switch (ATTRIBUTE_NAMES.indexOf(ln))
                {
                    case 0:
                    {
                        readOnlyRecommended = LongFormatter.parseBoolean(value);
                        return true;
                    }
                    case 1:
                    {
                        userName = value;
                        return true;
                    }
                    case 2:
                    {
                        // The attribute text is parsed through the UInt16 helper and stored in an
                        // int.
                        reservationPassword = UInt16.parseUInt16(value, 515);
                        return true;
                    }
                }
                return false;
            }
        });
        skipToEndElement(reader);
    }

    public FileSharing()
    {
        init();
    }

    private void init()
    {
        this.readOnlyRecommended = false;
        this.reservationPassword = 65535;
    }

    @Override
    public void writeTo(String prefix, XmlWriter writer, String localName)
    {
        writer.writeStartElement(prefix, localName, null);
        if (readOnlyRecommended) writer.writeAttribute("readOnlyRecommended", (readOnlyRecommended ? "1" : "0"));
        if (userName != null) writer.writeAttribute("userName", userName);
        // Only the low 16 bits are compared and formatted as four uppercase hex digits; for
        // example, 10 is written as "000A" and 43981 as "ABCD", while 65535 leaves the attribute
        // out.
        if ((reservationPassword & 0xffff) != 65535) writer.writeAttribute("reservationPassword",
                Int32Helper.format((reservationPassword & 0xffff & 65535), "X4"));
        writer.writeEndElement();
    }
}
