/*
 * Models an element with integer cp and len attributes and an optional ChecksumElement context
 * child. It is parsed from an XmlReader or built empty, and written with writeXml. cp is written
 * every time and len only when nonzero, so a len of 0 read from input is dropped on output.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

public class ContextElement extends ElementBase {
    
    public ContextElement(XmlReader reader) {
        initFields();
        // In ATTRIBUTE_NAMES, index 0 is cp and 1 is len. Index 2 is the child name, which the
        // next step matches against the reader's full name rather than its local name.
        readAttributes(reader, new ElementBase.AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                switch (ATTRIBUTE_NAMES.indexOf(name)) {
                    case 0:
                        cpValue = LongFormatter.parseInt(value);
                        return true;
                    case 1:
                        lenValue = LongFormatter.parseInt(value);
                        return true;
                    default:
                        return false;
                }
            }
        });
        readChildren(reader, new ElementBase.ChildHandler() {
            @Override
            public boolean handle(XmlReader childReader) {
                switch (ATTRIBUTE_NAMES.indexOf(reader.getName())) {
                    case 2:
                        context = new ChecksumElement(reader);
                        return true;
                    default:
                        return false;
                }
            }
        });
    }

    public ContextElement() {
        initFields();
    }

    /**
     * cp keeps Java's default of 0, so an element built without input writes cp="0" and no len.
     */
    private void initFields() {
        lenValue = 0;
    }

    @Override
    public void writeXml(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, null);
        writer.writeAttribute("cp", LongFormatter.formatInt(cpValue));
        // Zero means absent for len: len="3" is written back, but len="0" is not.
        if (lenValue != 0) {
            writer.writeAttribute("len", LongFormatter.formatInt(lenValue));
        }
        if (context != null) {
            context.writeXml("ac", writer, "context");
        }
        writer.writeEndElement();
    }

    /**
     * Fails if a context child already exists, whether from parsing or from an earlier call, so
     * the element keeps a single context.
     */
    public final ChecksumElement addContext() {
        if (context != null) {
            throw new Exception("Only one <context> element can be added.");
        }
        context = new ChecksumElement();
        return context;
    }

    private int cpValue;
    private int lenValue;
    private ChecksumElement context;
    private static final KeywordTable ATTRIBUTE_NAMES = new KeywordTable("cp", "len", "context");

    public final int getCpValue() {
        return cpValue;
    }

    public final void setCpValue(int value) {
        cpValue = value;
    }

    public final int getLenValue() {
        return lenValue;
    }

    public final void setLenValue(int lenValue) {
        this.lenValue = lenValue;
    }

    public final ChecksumElement getContext() {
        return context;
    }
}
