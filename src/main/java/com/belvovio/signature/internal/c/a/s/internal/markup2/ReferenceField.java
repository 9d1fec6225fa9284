/*
 * Reads and writes a reference field element: a reference name, a reference format code and text
 * content. The reading constructor takes the two attributes, then gathers text from the body until
 * its end tag, skipping child elements. save writes each attribute only when set and the text only
 * when some was found.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

public class ReferenceField extends XmlElementBase {
  private String refName;
  private int referenceFormat;
  private String text;

  public ReferenceField(final XmlReader reader) {
    this.initDefaults();
    this.readAttributes(reader, new AttributeHandler() {
      @Override
      public boolean handle(String attrName, String attrValue) {
        switch (ReferenceField.attributeNames.indexOf(attrName)) {
          case 0:
            ReferenceField.this.refName = attrValue;
            return true;

          case 1:
            ReferenceField.this.referenceFormat = ReferenceFieldConverter.parse(attrValue);
            return true;

          default:
            return false;
        }
      }
    });
    // An empty element has no body and no end tag to look for, so reading stops here and text
    // stays null.
    if (reader.isEmptyElement()) {
      return;
    }
    String elementName = reader.getName();

    // after a skip the reader already stands on the next node, so it is not advanced again
    boolean skipped = false;
    // Each pass either reuses the node a skip left the reader on or reads a new one. The loop ends
    // when reading fails or at a type 15 node named like this element.
    while ((skipped && !reader.isEof() || reader.read())
        && (reader.getNodeType() != 15 || !StringHelper.areEqual(reader.getName(), elementName))) {
      skipped = false;
      if (reader.getNodeType() == 1) {
        // child elements are not kept
        switch (ReferenceField.attributeNames.indexOf(reader.getName())) {
          default:
            reader.skip();
            skipped = true;
            continue;
        }
      }

      // Only node types 3, 13 and 14 add their value to text; every other node is passed over.
      if (reader.getNodeType() != 3 && reader.getNodeType() != 13 && reader.getNodeType() != 14) {
        continue;
      }

      this.text = StringHelper.concat(this.text, reader.getValue());
    }
  }

  public ReferenceField() {
    this.initDefaults();
  }

  private void initDefaults() {
    this.referenceFormat = 0;
  }

  @Override
  public void save(String prefix, XmlWriter writer, String localName) {
    writer.writeStartElement(prefix, localName, null);
    if (this.refName != null) {
      writer.writeAttribute("text:ref-name", this.refName);
    }

    // Format code 0 is the default set in initDefaults and is left out.
    if (this.referenceFormat != 0) {
      writer.writeAttribute("text:reference-format", ReferenceFieldConverter.format(this.referenceFormat));
    }

    if (this.text != null) {
      writer.writeString(this.text);
    }

    writer.writeEndElement();
  }

  private static final KeywordTable attributeNames = new KeywordTable(new String[]{"text:ref-name", "text:reference-format"});
}
