/*
 * Carries one optional string, read from an attribute matched under the name w_Val and written
 * back as w:val; the attribute is left out when no value was read.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

public class ValueElement15 extends ElementBase
{
  private String value;
  private static final KeywordTable attrNames = new KeywordTable(new String[] { "w_Val" });

  public ValueElement15(XmlReader reader)
  {
    readAttributes(reader, new ElementBase.AttributeHandler()
    {
      @Override
      public boolean handle(String name, String value)
      {
        switch (ValueElement15.attrNames.indexOf(name))
        {
        case 0:
          // Stays null when the attribute is absent, and that null is what suppresses the
          // attribute on writing.
          ValueElement15.this.value = value;
          return true;
        }

        return false;
      }
    });
    readContent(reader);
  }

  /**
   * Leaves value null, and nothing in the shown code sets it afterwards, so an element built this
   * way is written with no attribute.
   */
  public ValueElement15()
  {
  }

  @Override
  public void writeElement(String namespacePrefix, XmlWriter writer, String elementName)
  {
    writer.writeStartElement(namespacePrefix, elementName, null);
    if (this.value != null)
      writer.writeAttribute("w:val", this.value);
    writer.writeEndElement();
  }
}
