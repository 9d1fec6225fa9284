/*
 * Maps a fixed-date text field element between XML and memory. It keeps the fixed flag, a data
 * style name, a date value and the element's text. reset() must run before attributes are read, so
 * that the flag is -1 and dateValue equals defaultDate. write() uses those same values to decide
 * which attributes to omit. Child elements are skipped, and text and whitespace nodes are appended
 * to content until the matching end tag.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.globalization.CultureInfo;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.DateTime;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class FixedDateField extends XmlElementBase {
   /**
    * Tri-state: -1 unset, 1 written as "true", any other value as "false".
    */
   private byte fixed;
   private String dataStyleName;
   /**
    * Each instance owns its DateTime, which parsed and default values are copied into, so the
    * shared defaultDate is never the object being filled.
    */
   private DateTime dateValue = new DateTime();
   private String content;
   /**
    * DateTime.minValue; an equal dateValue means no date was given, and write() omits the
    * attribute.
    */
   public static final DateTime defaultDate;
   private static final KeywordTable attributeKeys;

   public FixedDateField(XmlReader reader) {
      this.reset();
      this.readAttributes(reader, new XmlElementBase.AttributeHandler() {
         @Override
         public boolean handle(String name, String value) {
            switch(FixedDateField.attributeKeys.indexOf(name)) {
            case 0:
               FixedDateField.this.fixed = XmlElementBase.parseBoolean(value);
               return true;
            case 1:
               FixedDateField.this.dataStyleName = value;
               return true;
            case 2:
               // Parsed with the invariant culture so the result does not depend on the machine's
               // locale. The parsed value is then copied into the existing dateValue.
               DateTime.parse(value, CultureInfo.getInvariantCulture(), 16).copyTo(FixedDateField.this.dateValue);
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
                  // Child elements carry nothing this class keeps; skip() moves past the whole
                  // subtree, so wasRead stops the loop from reading past the following node.
                  reader.skip();
                  wasRead = true;
                  continue;
               }
            }

            if(reader.getNodeType() == 3 || reader.getNodeType() == 13 || reader.getNodeType() == 14) {
               this.content = StringHelper.concat(this.content, reader.getValue());
            }
         }
      }

   }

   public FixedDateField() {
      this.reset();
   }

   private void reset() {
      this.fixed = -1;
      defaultDate.copyTo(this.dateValue);
   }

   @Override
   public void write(String prefix, XmlWriter writer, String name) {
      writer.writeStartElement(prefix, name, null);
      if(this.fixed != -1) {
         writer.writeAttribute("text:fixed", this.fixed == 1?"true":"false");
      }

      if(this.dataStyleName != null) {
         writer.writeAttribute("style:data-style-name", this.dataStyleName);
      }

      if(DateTime.notEquals(this.dateValue, defaultDate)) {
         // The pattern writes seven fractional-second digits plus the time-zone designator.
         writer.writeAttribute("text:date-value", LongFormatter.format(this.dateValue.toDateTime(), "yyyy-MM-ddTHH:mm:ss.fffffffK"));
      }

      if(this.content != null) {
         writer.writeString(this.content);
      }

      writer.writeEndElement();
   }

   static {
      defaultDate = DateTime.minValue.toDateTime();
      attributeKeys = new KeywordTable("text:fixed", "style:data-style-name", "text:date-value");
   }
}
