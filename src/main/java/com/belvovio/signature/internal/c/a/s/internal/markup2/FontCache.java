package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class FontCache extends XmlElementBase {
   private String modelId;
   private int type;
   private String cxnId;
   private PresentationProperties2 prSet;
   private ShapeProperties5 spPr;
   private TextBody text;
   private ExtensionList4 extLst;
   /**
    * The element type that "node" parses to; it is the default for type and the value writeTo
    * leaves out.
    */
   public static final int nodeType = ElementTypes.parseElementType("node");
   /**
    * Indexes 0 to 2 are attribute names; indexes 3 to 6 are child local names, matched in
    * readChildren.
    */
   private static final KeywordTable attributeNames = new KeywordTable("modelId", "type", "cxnId", "prSet", "spPr", "t", "extLst");

   public FontCache(XmlReader reader) {
      this.initDefaults();
      this.readAttributes(reader, new XmlElementBase.AttributeHandler() {
         @Override
         public boolean handle(String name, String value) {
            switch(FontCache.attributeNames.indexOf(name)) {
            case 0:
               FontCache.this.modelId = value;
               return true;
            case 1:
               FontCache.this.type = ElementTypes.parseElementType(value);
               return true;
            case 2:
               FontCache.this.cxnId = value;
               return true;
            default:
               return false;
            }
         }
      });
      this.readChildren(reader, new XmlElementBase.ChildHandler() {
         @Override
         public boolean handle(XmlReader current) {
            // Children are matched by local name, so any prefix is ignored; reading a second child
            // of the same name replaces the first, unlike the add methods, which refuse.
            switch(FontCache.attributeNames.indexOf(reader.getLocalName())) {
            case 3:
               FontCache.this.prSet = new PresentationProperties2(reader);
               break;
            case 4:
               FontCache.this.spPr = new ShapeProperties5(reader);
               break;
            case 5:
               FontCache.this.text = new TextBody(reader);
               break;
            case 6:
               FontCache.this.extLst = new ExtensionList4(reader);
               break;
            default:
               return false;
            }

            return true;
         }
      });
   }

   public FontCache() {
      this.initDefaults();
   }

   private void initDefaults() {
      this.type = nodeType;
      this.cxnId = "0";
   }

   @Override
   public void writeTo(String prefix, XmlWriter writer, String localName) {
      writer.writeStartElement(prefix, localName, (String)null);
      // modelId is written whether or not it was set, while type and cxnId are written only when
      // they differ from their defaults.
      writer.writeAttribute("modelId", this.modelId);
      if (this.type != nodeType) {
         writer.writeAttribute("type", ElementTypes.formatElementType(this.type));
      }

      // Example: after new FontCache() cxnId is "0" and type is nodeType, so neither attribute
      // appears; after setCxnId("2"), cxnId="2" is written.
      if (!"0".equals(this.cxnId)) {
         writer.writeAttribute("cxnId", this.cxnId);
      }

      if (this.prSet != null) {
         this.prSet.writeTo("dgm", writer, "prSet");
      }

      if (this.spPr != null) {
         this.spPr.writeTo("dgm", writer, "spPr");
      }

      if (this.text != null) {
         this.text.writeTo("dgm", writer, "t");
      }

      if (this.extLst != null) {
         this.extLst.writeTo("dgm", writer, "extLst");
      }

      writer.writeEndElement();
   }

   /**
    * Each add method creates its child only once and throws Exception on a second call, so use the
    * getter to reach an existing child.
    */
   public final PresentationProperties2 addPrSet() {
      if (this.prSet != null) {
         throw new Exception("Only one <prSet> element can be added.");
      } else {
         this.prSet = new PresentationProperties2();
         return this.prSet;
      }
   }

   public final ShapeProperties5 addSpPr() {
      if (this.spPr != null) {
         throw new Exception("Only one <spPr> element can be added.");
      } else {
         this.spPr = new ShapeProperties5();
         return this.spPr;
      }
   }

   public final TextBody addText() {
      if (this.text != null) {
         throw new Exception("Only one <t> element can be added.");
      } else {
         this.text = new TextBody();
         return this.text;
      }
   }

   /**
    * Unlike addText, this replaces any existing body, and null drops the body from output.
    */
   public final void setText(TextBody value) {
      this.text = value;
   }

   public final ExtensionBase addExtLst() {
      if (this.extLst != null) {
         throw new Exception("Only one <extLst> element can be added.");
      } else {
         this.extLst = new ExtensionList4();
         return this.extLst;
      }
   }

   /**
    * value must be an ExtensionList4 or null; any other ExtensionBase fails the cast with
    * ClassCastException.
    */
   public final void setExtLst(ExtensionBase value) {
      this.extLst = (ExtensionList4)value;
   }

   public final String getModelId() {
      return this.modelId;
   }

   public final void setModelId(String value) {
      this.modelId = value;
   }

   public final int getType() {
      return this.type;
   }

   public final void setType(int value) {
      this.type = value;
   }

   public final void setCxnId(String value) {
      this.cxnId = value;
   }

   public final PresentationProperties2 getPrSet() {
      return this.prSet;
   }

   public final ShapeProperties5 getSpPr() {
      return this.spPr;
   }

   public final TextBody getText() {
      return this.text;
   }

   public final ExtensionBase getExtLst() {
      return this.extLst;
   }
}
