/*
 * Maps a geo entity element: an "entityId" attribute and an optional "geoChildTypes" child parsed
 * into an EntityTypeList. Index 0 of attributeKeys is used only for attributes and index 1 only
 * for child names. write() always emits entityId and writes the child under the "cx" prefix when
 * it exists.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class GeoEntity extends XmlElementBase {
   private String entityId;
   private EntityTypeList geoChild;
   private static final KeywordTable attributeKeys = new KeywordTable("entityId", "geoChildTypes");

   public GeoEntity(XmlReader reader) {
      this.readAttributes(reader, new XmlElementBase.AttributeHandler() {
         @Override
         public boolean handle(String name, String value) {
            switch(GeoEntity.attributeKeys.indexOf(name)) {
            case 0:
               GeoEntity.this.entityId = value;
               return true;
            default:
               return false;
            }
         }
      });
      // Child names are matched against the same keyword table as attributes, so only
      // "geoChildTypes" is accepted here; any other child reports false.
      this.readChild(reader, new XmlElementBase.ChildHandler() {
         @Override
         public boolean handle(XmlReader childReader) {
            switch(GeoEntity.attributeKeys.indexOf(reader.getName())) {
            case 1:
               GeoEntity.this.geoChild = new EntityTypeList(reader);
               return true;
            default:
               return false;
            }
         }
      });
   }

   public GeoEntity() {
   }

   @Override
   public void write(String prefix, XmlWriter writer, String name) {
      writer.writeStartElement(prefix, name, null);
      // Written even when entityId is null, as when the object came from the no-argument
      // constructor.
      writer.writeAttribute("entityId", this.entityId);
      if(this.geoChild != null) {
         this.geoChild.write("cx", writer, "geoChildTypes");
      }

      writer.writeEndElement();
   }
}
