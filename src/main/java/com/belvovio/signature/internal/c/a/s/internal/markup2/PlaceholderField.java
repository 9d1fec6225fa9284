package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class PlaceholderField extends XmlElementBase {
   /**
    * Holds a code from ObjectTypeMap.parseType; it is 0 before any attribute is read and is
    * written back through ObjectTypeMap.formatType.
    */
   private int placeholderType;
   private String description;
   private String content;
   private static final KeywordTable attributeNames = new KeywordTable("text:placeholder-type", "text:description");

   public PlaceholderField(XmlReader reader) {
      this.initDefaults();
      this.readAttributes(reader, new XmlElementBase.AttributeHandler() {
         @Override
         public boolean handle(String name, String value) {
            switch(PlaceholderField.attributeNames.indexOf(name)) {
            case 0:
               PlaceholderField.this.placeholderType = ObjectTypeMap.parseType(value);
               return true;
            case 1:
               PlaceholderField.this.description = value;
               return true;
            default:
               return false;
            }
         }
      });
      if (!reader.isEmptyElement()) {
         String startName = reader.getName();
         boolean skipRead = false;

         // read until the matching end element (node type 15), skipping child elements and collecting text
         while((skipRead && !reader.isEnd() || reader.read()) && (reader.getNodeType() != 15 || !StringHelper.equals(reader.getName(), startName))) {
            skipRead = false;
            if (reader.getNodeType() == 1) {
               switch(attributeNames.indexOf(reader.getName())) {
               default:
                  reader.skip();
                  skipRead = true;
                  continue;
               }
            }

            // Text is only appended, so content stays null when the body holds none, and writeTo
            // then adds no text.
            if (reader.getNodeType() == 3 || reader.getNodeType() == 13 || reader.getNodeType() == 14) {
               this.content = StringHelper.concat(this.content, reader.getValue());
            }
         }

      }
   }

   public PlaceholderField() {
      this.initDefaults();
   }

   private void initDefaults() {
      this.placeholderType = 0;
   }

   @Override
   public void writeTo(String prefix, XmlWriter writer, String localName) {
      writer.writeStartElement(prefix, localName, (String)null);
      writer.writeAttribute("text:placeholder-type", ObjectTypeMap.formatType(this.placeholderType));
      if (this.description != null) {
         writer.writeAttribute("text:description", this.description);
      }

      if (this.content != null) {
         writer.writeString(this.content);
      }

      writer.writeEndElement();
   }
}
