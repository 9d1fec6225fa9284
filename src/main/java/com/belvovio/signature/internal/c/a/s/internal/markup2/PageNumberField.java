/*
 * Maps a page-number text field element. It holds a select-page direction, an optional string
 * value and the element's text content. The reading constructor resets selectPage to 0, then
 * parses attributes. It then skips child elements and appends text and whitespace nodes to content
 * until the matching end tag. write() emits the attributes and then the text.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class PageNumberField extends XmlElementBase {
   /**
    * Int produced by NavigationDirection.parse; 0 after reset().
    */
   private int selectPage;
   private String stringValue;
   private String content;
   private static final KeywordTable attributeKeys = new KeywordTable("text:select-page", "text:string-value");

   /**
    * reset() runs first so a missing "text:select-page" attribute leaves selectPage at 0 instead
    * of a leftover value.
    */
   public PageNumberField(XmlReader reader) {
      this.reset();
      this.readAttributes(reader, new XmlElementBase.AttributeHandler() {
         @Override
         public boolean handle(String name, String value) {
            switch(PageNumberField.attributeKeys.indexOf(name)) {
            case 0:
               PageNumberField.this.selectPage = NavigationDirection.parse(value);
               return true;
            case 1:
               PageNumberField.this.stringValue = value;
               return true;
            default:
               return false;
            }
         }
      });
      if(!reader.isEmptyElement()) {
         String name = reader.getName();
         boolean wasRead = false;

         // Skips child elements and collects text until the matching end element.
         while((wasRead && !reader.isAtEnd() || reader.read()) && (reader.getNodeType() != 15 || !StringHelper.equals(reader.getName(), name))) {
            wasRead = false;
            if(reader.getNodeType() == 1) {
               switch(attributeKeys.indexOf(reader.getName())) {
               default:
                  // skip() consumes the whole child subtree and leaves the reader on the next
                  // node, so wasRead is set to avoid reading past that node.
                  reader.skip();
                  wasRead = true;
                  continue;
               }
            }

            // Text and whitespace fragments are joined in document order, so text split around
            // skipped children ends up as one string.
            if(reader.getNodeType() == 3 || reader.getNodeType() == 13 || reader.getNodeType() == 14) {
               this.content = StringHelper.concat(this.content, reader.getValue());
            }
         }
      }

   }

   public PageNumberField() {
      this.reset();
   }

   private void reset() {
      this.selectPage = 0;
   }

   @Override
   public void write(String prefix, XmlWriter writer, String name) {
      writer.writeStartElement(prefix, name, null);
      // Always written, even when selectPage is still 0, unlike the optional string value below.
      writer.writeAttribute("text:select-page", NavigationDirection.format(this.selectPage));
      if(this.stringValue != null) {
         writer.writeAttribute("text:string-value", this.stringValue);
      }

      if(this.content != null) {
         writer.writeString(this.content);
      }

      writer.writeEndElement();
   }
}
