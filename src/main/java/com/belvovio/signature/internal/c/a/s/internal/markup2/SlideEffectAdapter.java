package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class SlideEffectAdapter extends XmlElementBase {
   private String name;
   private String value;
   /**
    * The name is "font" with a FontChild value or "picture" with an EffectOptions value; writeTo
    * casts by the name, so the two must match.
    */
   private NamedValue control;
   private static final KeywordTable attributeNames = new KeywordTable("ax:name", "ax:value", "font", "picture");

   public SlideEffectAdapter(XmlReader reader) {
      this.readAttributes(reader, new XmlElementBase.AttributeHandler() {
         @Override
         public boolean handle(String name, String value) {
            switch(SlideEffectAdapter.attributeNames.indexOf(name)) {
            case 0:
               SlideEffectAdapter.this.name = value;
               return true;
            case 1:
               SlideEffectAdapter.this.value = value;
               return true;
            default:
               return false;
            }
         }
      });
      this.readChildren(reader, new XmlElementBase.ChildHandler() {
         @Override
         public boolean handle(XmlReader current) {
            // A later font or picture child replaces an earlier one, so only the last is kept.
            switch(SlideEffectAdapter.attributeNames.indexOf(reader.getLocalName())) {
            case 2:
               SlideEffectAdapter.this.control = new NamedValue("font", new FontChild(reader));
               break;
            case 3:
               SlideEffectAdapter.this.control = new NamedValue("picture", new EffectOptions(reader));
               break;
            default:
               return false;
            }

            return true;
         }
      });
   }

   public SlideEffectAdapter() {
   }

   @Override
   public void writeTo(String prefix, XmlWriter writer, String localName) {
      writer.writeStartElement(prefix, localName, (String)null);
      // ax:name is written even if unset, while ax:value is written only when present.
      writer.writeAttribute("ax:name", this.name);
      if (this.value != null) {
         writer.writeAttribute("ax:value", this.value);
      }

      if (this.control != null) {
         // The name is looked up in the same table as when reading: index 2 writes through
         // FontChild.writeTo, index 3 through EffectOptions.writeElement, and any other name
         // writes nothing.
         switch(attributeNames.indexOf(this.control.getName())) {
         case 2:
            ((FontChild)this.control.getValue()).writeTo("ax", writer, this.control.getName());
            break;
         case 3:
            ((EffectOptions)this.control.getValue()).writeElement("ax", writer, this.control.getName());
         }
      }

      writer.writeEndElement();
   }

   public final String getName() {
      return this.name;
   }

   public final void setName(String value) {
      this.name = value;
   }

   public final String getValue() {
      return this.value;
   }

   public final void setValue(String value) {
      this.value = value;
   }
}
