package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class ValueElement18 extends XmlElementBase {
   private int value;
   /**
    * Every instance starts with this value through initDefaults, so for an element read without
    * val, getValue returns it.
    */
   public static final int defaultValue = OperationType.parseOperationType("both");
   private static final KeywordTable attributeNames = new KeywordTable("val");

   public ValueElement18(XmlReader reader) {
      // Setting the default before readAttributes lets a val attribute override it.
      this.initDefaults();
      this.readAttributes(reader, new XmlElementBase.AttributeHandler() {
         @Override
         public boolean handle(String name, String value) {
            switch(ValueElement18.attributeNames.indexOf(name)) {
            case 0:
               ValueElement18.this.value = OperationType.parseOperationType(value);
               return true;
            default:
               return false;
            }
         }
      });
      this.readContent(reader);
   }

   public ValueElement18() {
      this.initDefaults();
   }

   private void initDefaults() {
      this.value = defaultValue;
   }

   @Override
   public void writeTo(String prefix, XmlWriter writer, String localName) {
      writer.writeStartElement(prefix, localName, (String)null);
      // Example: both setValue(defaultValue) and a parsed "both" give an element with no val
      // attribute, so the two are written the same way.
      if (this.value != defaultValue) {
         writer.writeAttribute("val", OperationType.formatOperationType(this.value));
      }

      writer.writeEndElement();
   }

   public final int getValue() {
      return this.value;
   }

   public final void setValue(int value) {
      this.value = value;
   }
}
