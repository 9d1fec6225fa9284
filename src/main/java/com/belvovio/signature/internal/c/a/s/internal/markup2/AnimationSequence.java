/*
 * Maps an XML element that has text:name, text:description and style:data-style-name attributes
 * plus text content onto fields, and writes it back out. The reading constructor first takes the
 * three attributes through readAttributes. It then walks the element's body, dropping nested
 * elements and joining text into content, and writeTo emits the same attributes and text as one
 * element.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class AnimationSequence extends XmlElementBase {
   private String name;
   private String description;
   private String dataStyleName;
   private String content;
   /**
    * Positions in this table are the switch labels used when reading attributes: 0 for text:name,
    * 1 for text:description and 2 for style:data-style-name.
    */
   private static final KeywordTable attributeNames = new KeywordTable("text:name", "text:description", "style:data-style-name");

   public AnimationSequence(XmlReader reader) {
      this.readAttributes(reader, new XmlElementBase.AttributeHandler() {
         @Override
         public boolean handle(String name, String value) {
            switch(AnimationSequence.attributeNames.indexOf(name)) {
            case 0:
               AnimationSequence.this.name = value;
               return true;
            case 1:
               AnimationSequence.this.description = value;
               return true;
            case 2:
               AnimationSequence.this.dataStyleName = value;
               return true;
            default:
               return false;
            }
         }
      });
      // An empty element has no body, so content stays null and writeTo writes no text.
      if (!reader.isEmptyElement()) {
         String startName = reader.getName();
         boolean skipRead = false;

         // read until the matching end element (node type 15), skipping child elements and collecting text
         while((skipRead && !reader.isEnd() || reader.read()) && (reader.getNodeType() != 15 || !StringHelper.equals(reader.getName(), startName))) {
            skipRead = false;
            if (reader.getNodeType() == 1) {
               // Every lookup falls to default, so each node of type 1 is skipped whatever its
               // name.
               switch(attributeNames.indexOf(reader.getName())) {
               default:
                  reader.skip();
                  skipRead = true;
                  continue;
               }
            }

            if (reader.getNodeType() == 3 || reader.getNodeType() == 13 || reader.getNodeType() == 14) {
               this.content = StringHelper.concat(this.content, reader.getValue());
            }
         }

      }
   }

   public AnimationSequence() {
   }

   @Override
   public void writeTo(String prefix, XmlWriter writer, String localName) {
      writer.writeStartElement(prefix, localName, (String)null);
      // text:name is written even when unset, unlike the two optional attributes below.
      writer.writeAttribute("text:name", this.name);
      if (this.description != null) {
         writer.writeAttribute("text:description", this.description);
      }

      if (this.dataStyleName != null) {
         writer.writeAttribute("style:data-style-name", this.dataStyleName);
      }

      if (this.content != null) {
         writer.writeString(this.content);
      }

      writer.writeEndElement();
   }
}
