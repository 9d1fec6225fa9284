/*
 * Holds the chart:style-name attribute of one element and writes it back. The reader constructor
 * keeps only that attribute and discards any child content, and writeContent emits an element
 * carrying the attribute only when it was read or set.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

/**
 * Chart style element
 */
public class ChartStyleElement extends XmlElementBase {
  private String styleName;
  private static final KeywordTable ATTRIBUTE_NAMES =
    new KeywordTable(
      "chart:style-name");

  public ChartStyleElement(XmlReader reader) {
    readAttributes(reader, new XmlElementBase.AttributeHandler() {
      @Override
      public boolean handle(String name, String value) {
        switch (ATTRIBUTE_NAMES.indexOf(name)) {
          case 0:
            styleName = value;
            break;
          default:
            return false;
        }
        return true;
      }
    });
    // Child nodes are not kept, and skipping them leaves the reader past this element's content so
    // the caller's loop resumes after it.
    skip(reader);
  }

  public ChartStyleElement() {
  }

  @Override
  public void writeContent(String prefix, XmlWriter output, String localName) {
    output.writeStartElement(prefix, localName, null);
    if (styleName != null) {
      output.writeAttributeString("chart:style-name", styleName);
    }
    output.writeEndElement();
  }

}
