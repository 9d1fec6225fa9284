package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class ShapeReference extends XmlElementBase {
   private String spid;
   private static final KeywordTable attributeNames = new KeywordTable("spid");

   public ShapeReference(XmlReader reader) {
      this.readAttributes(reader, new XmlElementBase.AttributeHandler() {
         @Override
         public boolean handle(String name, String value) {
            switch(ShapeReference.attributeNames.indexOf(name)) {
            case 0:
               ShapeReference.this.spid = value;
               return true;
            default:
               return false;
            }
         }
      });
      // Called only after the attributes are read; no field of this class is filled from the
      // content.
      this.readContent(reader);
   }

   public ShapeReference() {
   }

   @Override
   public void writeTo(String prefix, XmlWriter writer, String localName) {
      writer.writeStartElement(prefix, localName, (String)null);
      writer.writeAttribute("spid", this.spid);
      writer.writeEndElement();
   }
}
