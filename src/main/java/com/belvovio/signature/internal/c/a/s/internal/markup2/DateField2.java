package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.DateTime2;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class DateField2 extends XmlElementBase {
   /**
    * -1 means unset; otherwise this holds the byte from XmlElementBase.parseBoolean, and writeTo
    * emits "true" only for 1 and "false" for every other value.
    */
   private byte fixed;
   private String dataStyleName;
   private DateTime2 dateValue = new DateTime2();
   private String content;
   /**
    * Copies DateTime2.minValue; a dateValue equal to it counts as absent when writing.
    */
   public static final DateTime2 defaultDate = DateTime2.minValue.copy();
   private static final KeywordTable attributeNames = new KeywordTable("text:fixed", "style:data-style-name", "text:date-value");

   public DateField2(XmlReader reader) {
      this.initDefaults();
      this.readAttributes(reader, new XmlElementBase.AttributeHandler() {
         @Override
         public boolean handle(String name, String value) {
            switch(DateField2.attributeNames.indexOf(name)) {
            case 0:
               DateField2.this.fixed = XmlElementBase.parseBoolean(value);
               return true;
            case 1:
               DateField2.this.dataStyleName = value;
               return true;
            case 2:
               // The parsed value is copied into the existing dateValue object rather than
               // replacing the field.
               DateTime2.parse(value, CultureInfo2.getInvariantCulture(), 16).copyTo(DateField2.this.dateValue);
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

            if (reader.getNodeType() == 3 || reader.getNodeType() == 13 || reader.getNodeType() == 14) {
               this.content = StringHelper.concat(this.content, reader.getValue());
            }
         }

      }
   }

   public DateField2() {
      this.initDefaults();
   }

   private void initDefaults() {
      this.fixed = -1;
      defaultDate.copyTo(this.dateValue);
   }

   @Override
   public void writeTo(String prefix, XmlWriter writer, String localName) {
      writer.writeStartElement(prefix, localName, (String)null);
      if (this.fixed != -1) {
         writer.writeAttribute("text:fixed", this.fixed == 1 ? "true" : "false");
      }

      if (this.dataStyleName != null) {
         writer.writeAttribute("style:data-style-name", this.dataStyleName);
      }

      // Example: a date field read without text:date-value keeps the default copied in by
      // initDefaults, the comparison is false, and no attribute is written.
      if (DateTime2.isNotEqual(this.dateValue, defaultDate)) {
         writer.writeAttribute("text:date-value", LongFormatter.format(this.dateValue.copy(), "yyyy-MM-ddTHH:mm:ss.fffffffK"));
      }

      if (this.content != null) {
         writer.writeString(this.content);
      }

      writer.writeEndElement();
   }
}
