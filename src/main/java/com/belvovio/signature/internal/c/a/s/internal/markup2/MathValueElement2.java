package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

public class MathValueElement2 extends XmlElementBase {
  /**
   * Stays 0 when the m:val attribute is absent.
   */
  private long value;
  private static final KeywordTable ATTRIBUTE_NAMES = new KeywordTable(new String[] { "m:val" });
  
  public MathValueElement2() {}
  
  public MathValueElement2(XmlReader reader) {
    readAttributes(reader, new AttributeHandler() {
          @Override
          public boolean handle(String name, String value) {
            switch (MathValueElement2.ATTRIBUTE_NAMES.indexOf(name)) {
              case 0:
                MathValueElement2.this.value = parseLong(value);
                return true;
            } 
            return false;
          }
        });
    readContent(reader);
  }
  
  @Override
  public void writeElement(String prefix, XmlWriter writer, String localName) {
    writer.writeStartElement(prefix, localName, (String)null);
    // m:val is written on every call with no default check, so an element read without it is
    // written back carrying the value 0.
    writer.writeAttribute("m:val", LongFormatter.formatLong(this.value));
    writer.writeEndElement();
  }
  
  public final long getValue() {
    return this.value;
  }
  
  public final void setValue(long value) {
    this.value = value;
  }
}
