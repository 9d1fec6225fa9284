/*
 * Reads and writes an element with an optional marker symbol and an optional integer size, both
 * held as ints where 0 means not set. Values pass through MarkerSymbol and LongFormatter on the
 * way in and back on the way out, and writeXml leaves out any attribute still at 0.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

public class SymbolSize extends ElementBase {
    private int symbol;
    private int size;
    private static final KeywordTable keys = new KeywordTable(new String[]{"symbol", "size"});

    public SymbolSize(XmlReader reader) {
        // Fields are zeroed before the attributes are read, so an absent attribute stays at the
        // not-set value.
        this.resetFields();
        this.readAttributes(reader, new ElementBase.AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                switch(SymbolSize.keys.indexOf(name)) {
                    case 0:
                        SymbolSize.this.symbol = MarkerSymbol.fromName(value);
                        return true;
                    case 1:
                        SymbolSize.this.size = LongFormatter.parseInt(value);
                        return true;
                    default:
                        return false;
                }
            }
        });
        this.readRemaining(reader);
    }

    public SymbolSize() {
        this.resetFields();
    }

    private void resetFields() {
        this.symbol = 0;
        this.size = 0;
    }

    @Override
    public void writeXml(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, (String)null);
        // A symbol name that maps to 0 cannot be told apart from an absent one, so it is not
        // written.
        if(this.symbol != 0) {
            writer.writeAttribute("symbol", MarkerSymbol.toName(this.symbol));
        }

        // Only the low 16 bits are tested: a size of 5 gives 5 & 0xFFFF = 5 and is written, while
        // 0 is omitted.
        if((this.size & '\uffff') != 0) {
            writer.writeAttribute("size", LongFormatter.formatInt(this.size));
        }

        writer.writeEndElement();
    }
}
