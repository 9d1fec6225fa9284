package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class EmbeddedFontCollection extends XmlElementBase {
   private long startBound;
   private long endBound;
   private String text;
   /**
    * One table serves both passes: indexes 0 and 1 are the attributes sb and eb, and index 2 is
    * the child element t.
    */
   private static final KeywordTable attributeNames = new KeywordTable("sb", "eb", "t");

   public EmbeddedFontCollection(XmlReader reader) {
      this.readAttributes(reader, new XmlElementBase.AttributeHandler() {
         @Override
         public boolean handle(String name, String value) {
            switch(EmbeddedFontCollection.attributeNames.indexOf(name)) {
            case 0:
               EmbeddedFontCollection.this.startBound = XmlElementBase.parseLong(value);
               return true;
            case 1:
               EmbeddedFontCollection.this.endBound = XmlElementBase.parseLong(value);
               return true;
            default:
               return false;
            }
         }
      });
      this.readChildren(reader, new XmlElementBase.ChildHandler() {
         @Override
         public boolean handle(XmlReader current) {
            // The lookup uses reader, the constructor argument, rather than the current parameter;
            // a second t child replaces the text gathered from the first.
            switch(EmbeddedFontCollection.attributeNames.indexOf(reader.getName())) {
            case 2:
               EmbeddedFontCollection.this.text = reader.readString();
               if (!reader.isEmptyElement()) {
                  // keep appending until the end element (node type 15)
                  while(reader.getNodeType() != 15) {
                     reader.read();
                     EmbeddedFontCollection.this.text = StringHelper.concat(EmbeddedFontCollection.this.text, reader.readString());
                  }
               }

               return true;
            default:
               return false;
            }
         }
      });
   }

   public EmbeddedFontCollection() {
   }

   @Override
   public void writeTo(String prefix, XmlWriter writer, String localName) {
      writer.writeStartElement(prefix, localName, (String)null);
      // Both bounds are written even when unset, in which case they hold 0 from field
      // initialization.
      writer.writeAttribute("sb", LongFormatter.format(this.startBound));
      writer.writeAttribute("eb", LongFormatter.format(this.endBound));
      writeTextElement("ssml", writer, "t", this.text, true);
      writer.writeEndElement();
   }
}
