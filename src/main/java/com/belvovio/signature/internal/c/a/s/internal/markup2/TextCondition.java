/*
 * Reads a conditional text element: three attributes go through a keyword switch, then, unless
 * reader.q3() holds, the body is walked node by node until the matching end element, skipping
 * child elements and concatenating text nodes. writeTo emits the attributes, the hidden flag only
 * when set, and the collected text escaped.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.yd;
import com.belvovio.signature.internal.c.a.s.ms.System.qn;

/**
 * Models a conditional text element. Its three known attributes are kept as fields; text found in
 * its body is kept verbatim and written back with markup characters escaped.
 */
public class TextCondition extends ElementBase
{
    private String condition;
    private String stringValue;
    private byte isHidden;
    private String extraAttributes;

    /**
     * -1 marks the hidden flag as absent, so writeTo leaves text:is-hidden out unless an attribute
     * set it.
     */
    private void resetHidden()
    {
        isHidden = (byte) -1;
    }

    public TextCondition(yd reader)
    {
        resetHidden();
        this.readAttributes(reader, new AttributeHandler()
        {
            @Override
            public boolean handle(String name, String value)
            {
                switch (ATTRIBUTE_NAMES.indexOf(name))
                {
                    case 0:
                        condition = value;
                        return true;
                    case 1:
                        stringValue = value;
                        return true;
                    case 2:
                        isHidden = ElementBase.parseOnOff(value);
                        return true;
                    default:
                        return false;
                }
            }
        });
        if (reader.q3())
        {
            return;
        }

        // skip child elements and collect the text content up to the matching end element
        String endElement = reader.t9();
        boolean needSkip = false;
        // needSkip is true only right after a child was skipped with im(); then the condition
        // calls og() first and calls ek() only when og() returns true, while on every other pass
        // only ek() is called.
        while ((needSkip && !reader.og()) || reader.ek())
        {
            if (reader.e1() == 15 && qn.yx(reader.t9(), endElement))
            {
                return;
            }

            needSkip = false;
            if (reader.e1() == 1)
            {
                // Child elements are never stored; im() skips each one.
                switch (ATTRIBUTE_NAMES.indexOf(reader.t9()))
                {
                    default:
                        reader.im();
                        needSkip = true;
                        break;
                }
            }
            else if (reader.e1() == 3 ||
                    reader.e1() == 14 ||
                    reader.e1() == 13)
            {
                // Node text is appended in document order and later written escaped through
                // writeRaw.
                this.extraAttributes = qn.l0(this.extraAttributes, reader.z1());
            }
        }
    }

    public TextCondition()
    {
        resetHidden();
    }

    @Override
    public void writeTo(String prefix, XmlWriter writer, String name)
    {
        writer.writeStartElement(prefix, name, null);
        writer.writeAttribute("text:condition", condition);
        writer.writeAttribute("text:string-value", stringValue);
        // Only 1 writes "true"; any other set value, such as 0, writes "false".
        if (isHidden != -1)
        {
            writer.writeAttribute("text:is-hidden", isHidden == 1 ? "true" : "false");
        }

        if (extraAttributes != null)
        {
            writer.writeRaw(escapeText(extraAttributes));
        }

        writer.writeEndElement();
    }

    /**
     * Replacing & first keeps the entities added for < and > from being escaped again; "a<b&c"
     * becomes "a&lt;b&amp;c" rather than having its &lt; turned into &amp;lt;.
     */
    private static String escapeText(String text)
    {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static final KeywordTable ATTRIBUTE_NAMES = new KeywordTable("text:condition", "text:string-value", "text:is-hidden");
}
