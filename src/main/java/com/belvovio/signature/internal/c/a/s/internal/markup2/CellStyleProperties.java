/*
 * Maps a cell-style properties element between an XmlReader and an XmlWriter, with one field per
 * recognised attribute. The reading constructor first calls reset() so every field holds its
 * "unset" value. It then matches each attribute name against attributeKeys and stores the value:
 * enumerated ones go through their type's parse helper, numbers through parseUnsignedInt, flags
 * through parseByte, and the rest stay raw strings. Child elements come next, a "background-image"
 * child into backgroundImage and any other into cellElements. write() emits only attributes whose
 * fields differ from those unset values, then the stored children, so a read-then-write round trip
 * leaves out anything absent from the input.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

import java.util.Iterator;

public class CellStyleProperties extends XmlElementBase {
   /**
    * Enumerated attributes are ints produced by their type's parse helper; 0 is the value write()
    * treats as absent, except for verticalAlign, which is written unconditionally.
    */
   private int verticalAlign;
   private int textAlignSource;
   private int direction;
   private int glyphOrientationVertical;
   /**
    * Attribute strings are kept exactly as read; null means the attribute was absent, and write()
    * then skips it.
    */
   private String shadow;
   private String backgroundColor;
   private String border;
   private String borderTop;
   private String borderBottom;
   private String borderLeft;
   private String borderRight;
   private String diagonalTlBr;
   private String diagonalTlBrWidths;
   private String diagonalBlTr;
   private String diagonalBlTrWidths;
   private String borderLineWidth;
   private String borderLineWidthTop;
   private String borderLineWidthBottom;
   private String borderLineWidthLeft;
   private String borderLineWidthRight;
   private String padding;
   private String paddingTop;
   private String paddingBottom;
   private String paddingLeft;
   private String paddingRight;
   private int wrapOption;
   /**
    * Unsigned 32-bit value held in a long; reset() sets 4294967295 (0xFFFFFFFF, the largest
    * unsigned 32-bit number) as the "not set" marker.
    */
   private long rotationAngle;
   private int rotationAlign;
   private String cellProtect;
   /**
    * Tri-state flag shared by printContent, repeatContent and shrinkToFit: -1 is unset, 1 is
    * written as "true", and any other value as "false".
    */
   private byte printContent;
   private long decimalPlaces;
   private byte repeatContent;
   private byte shrinkToFit;
   /**
    * Stays null unless a "background-image" child element is read.
    */
   private FrameImageElement backgroundImage;
   /**
    * Every child element other than the background image, in the order read, so write() can
    * reproduce them.
    */
   private List<SimpleElement> cellElements;
   /**
    * The position of each name is the case label used in the attribute switch. Indices 0 to 32 are
    * attribute names, while index 33 is looked up only against child element names. Inserting or
    * reordering entries shifts every later case.
    */
   private static final KeywordTable attributeKeys = new KeywordTable("style:vertical-align", "style:text-align-source", "style:direction", "style:glyph-orientation-vertical", "style:shadow", "fo:background-color", "fo:border", "fo:border-top", "fo:border-bottom", "fo:border-left", "fo:border-right", "style:diagonal-tl-br", "style:diagonal-tl-br-widths", "style:diagonal-bl-tr", "style:diagonal-bl-tr-widths", "style:border-line-width", "style:border-line-width-top", "style:border-line-width-bottom", "style:border-line-width-left", "style:border-line-width-right", "fo:padding", "fo:padding-top", "fo:padding-bottom", "fo:padding-left", "fo:padding-right", "fo:wrap-option", "style:rotation-angle", "style:rotation-align", "style:cell-protect", "style:print-content", "style:decimal-places", "style:repeat-content", "style:shrink-to-fit", "background-image");

   /**
    * Attributes are consumed before the reader advances into children, because the attribute
    * values belong to the current start element.
    */
   public CellStyleProperties(XmlReader reader) {
      this.reset();
      this.readAttributes(reader, new XmlElementBase.AttributeHandler() {
         @Override
         public boolean handle(String name, String value) {
            // Any name outside indices 0 to 32, including "background-image", falls to default and
            // reports the attribute as not handled.
            switch(CellStyleProperties.attributeKeys.indexOf(name)) {
            case 0:
               CellStyleProperties.this.verticalAlign = VerticalAlignmentType.parse(value);
               return true;
            case 1:
               CellStyleProperties.this.textAlignSource = FixType.parseFixType(value);
               return true;
            case 2:
               CellStyleProperties.this.direction = TextDirection3.parseTextDirection(value);
               return true;
            case 3:
               CellStyleProperties.this.glyphOrientationVertical = AutoOrZero.parse(value);
               return true;
            case 4:
               CellStyleProperties.this.shadow = value;
               return true;
            case 5:
               CellStyleProperties.this.backgroundColor = value;
               return true;
            case 6:
               CellStyleProperties.this.border = value;
               return true;
            case 7:
               CellStyleProperties.this.borderTop = value;
               return true;
            case 8:
               CellStyleProperties.this.borderBottom = value;
               return true;
            case 9:
               CellStyleProperties.this.borderLeft = value;
               return true;
            case 10:
               CellStyleProperties.this.borderRight = value;
               return true;
            case 11:
               CellStyleProperties.this.diagonalTlBr = value;
               return true;
            case 12:
               CellStyleProperties.this.diagonalTlBrWidths = value;
               return true;
            case 13:
               CellStyleProperties.this.diagonalBlTr = value;
               return true;
            case 14:
               CellStyleProperties.this.diagonalBlTrWidths = value;
               return true;
            case 15:
               CellStyleProperties.this.borderLineWidth = value;
               return true;
            case 16:
               CellStyleProperties.this.borderLineWidthTop = value;
               return true;
            case 17:
               CellStyleProperties.this.borderLineWidthBottom = value;
               return true;
            case 18:
               CellStyleProperties.this.borderLineWidthLeft = value;
               return true;
            case 19:
               CellStyleProperties.this.borderLineWidthRight = value;
               return true;
            case 20:
               CellStyleProperties.this.padding = value;
               return true;
            case 21:
               CellStyleProperties.this.paddingTop = value;
               return true;
            case 22:
               CellStyleProperties.this.paddingBottom = value;
               return true;
            case 23:
               CellStyleProperties.this.paddingLeft = value;
               return true;
            case 24:
               CellStyleProperties.this.paddingRight = value;
               return true;
            case 25:
               CellStyleProperties.this.wrapOption = WrapModeNames.parseWrapMode(value);
               return true;
            case 26:
               // The unsigned parse result stays in a long, so values up to 4294967295 do not wrap
               // negative.
               CellStyleProperties.this.rotationAngle = XmlElementBase.parseUnsignedInt(value);
               return true;
            case 27:
               CellStyleProperties.this.rotationAlign = VerticalAlignmentMap.parseAlignment(value);
               return true;
            case 28:
               CellStyleProperties.this.cellProtect = value;
               return true;
            case 29:
               CellStyleProperties.this.printContent = XmlElementBase.parseByte(value);
               return true;
            case 30:
               CellStyleProperties.this.decimalPlaces = XmlElementBase.parseUnsignedInt(value);
               return true;
            case 31:
               CellStyleProperties.this.repeatContent = XmlElementBase.parseByte(value);
               return true;
            case 32:
               CellStyleProperties.this.shrinkToFit = XmlElementBase.parseByte(value);
               return true;
            default:
               return false;
            }
         }
      });
      // An empty element has no children and no end tag, so the loop below would otherwise read
      // past it into the parent's content.
      if(!reader.isEmptyElement()) {
         String name = reader.getName();
         // wasRead is true when the previous child's constructor already moved the reader forward.
         // The loop then reuses the current node instead of calling read() again, as long as the
         // reader is not at the end.
         boolean wasRead = false;

         // Reads child elements until the matching end element.
         while((wasRead && !reader.isAtEnd() || reader.read()) && (reader.getNodeType() != 15 || !StringHelper.equals(reader.getName(), name))) {
            wasRead = false;
            if(reader.getNodeType() == 1) {
               // Only index 33 is meaningful here; a child named like an attribute key still falls
               // to default and is kept as a generic element.
               switch(attributeKeys.indexOf(reader.getName())) {
               case 33:
                  this.backgroundImage = new FrameImageElement(reader);
                  continue;
               default:
                  SimpleElement str = new SimpleElement(reader);
                  this.cellElements.addItem(str);
                  // The SimpleElement constructor has already advanced the reader, so the next
                  // pass must inspect the current node rather than read another one.
                  wasRead = true;
                  continue;
               }
            }
         }
      }

   }

   /**
    * Produces an element with every field at its unset value, for building output from code.
    */
   public CellStyleProperties() {
      this.reset();
   }

   /**
    * Puts every numeric field at its unset sentinel and creates an empty child list. String fields
    * and backgroundImage are not touched; on a new object they are already null.
    */
   private void reset() {
      this.verticalAlign = 0;
      this.textAlignSource = 0;
      this.direction = 0;
      this.glyphOrientationVertical = 0;
      this.wrapOption = 0;
      // 4294967295 is the unset marker that write() masks and compares against, here and for
      // decimalPlaces.
      this.rotationAngle = 4294967295L;
      this.rotationAlign = 0;
      this.printContent = -1;
      this.decimalPlaces = 4294967295L;
      this.repeatContent = -1;
      this.shrinkToFit = -1;
      this.cellElements = new List<>();
   }

   @Override
   public void write(String prefix, XmlWriter writer, String name) {
      writer.writeStartElement(prefix, name, null);
      // Written even when verticalAlign is still 0, so the output always carries this attribute.
      writer.writeAttribute("style:vertical-align", VerticalAlignmentType.format(this.verticalAlign));
      if(this.textAlignSource != 0) {
         writer.writeAttribute("style:text-align-source", FixType.formatFixType(this.textAlignSource));
      }

      if(this.direction != 0) {
         writer.writeAttribute("style:direction", TextDirection3.formatTextDirection(this.direction));
      }

      if(this.glyphOrientationVertical != 0) {
         writer.writeAttribute("style:glyph-orientation-vertical", AutoOrZero.format(this.glyphOrientationVertical));
      }

      if(this.shadow != null) {
         writer.writeAttribute("style:shadow", this.shadow);
      }

      if(this.backgroundColor != null) {
         writer.writeAttribute("fo:background-color", this.backgroundColor);
      }

      if(this.border != null) {
         writer.writeAttribute("fo:border", this.border);
      }

      if(this.borderTop != null) {
         writer.writeAttribute("fo:border-top", this.borderTop);
      }

      if(this.borderBottom != null) {
         writer.writeAttribute("fo:border-bottom", this.borderBottom);
      }

      if(this.borderLeft != null) {
         writer.writeAttribute("fo:border-left", this.borderLeft);
      }

      if(this.borderRight != null) {
         writer.writeAttribute("fo:border-right", this.borderRight);
      }

      if(this.diagonalTlBr != null) {
         writer.writeAttribute("style:diagonal-tl-br", this.diagonalTlBr);
      }

      if(this.diagonalTlBrWidths != null) {
         writer.writeAttribute("style:diagonal-tl-br-widths", this.diagonalTlBrWidths);
      }

      if(this.diagonalBlTr != null) {
         writer.writeAttribute("style:diagonal-bl-tr", this.diagonalBlTr);
      }

      if(this.diagonalBlTrWidths != null) {
         writer.writeAttribute("style:diagonal-bl-tr-widths", this.diagonalBlTrWidths);
      }

      if(this.borderLineWidth != null) {
         writer.writeAttribute("style:border-line-width", this.borderLineWidth);
      }

      if(this.borderLineWidthTop != null) {
         writer.writeAttribute("style:border-line-width-top", this.borderLineWidthTop);
      }

      if(this.borderLineWidthBottom != null) {
         writer.writeAttribute("style:border-line-width-bottom", this.borderLineWidthBottom);
      }

      if(this.borderLineWidthLeft != null) {
         writer.writeAttribute("style:border-line-width-left", this.borderLineWidthLeft);
      }

      if(this.borderLineWidthRight != null) {
         writer.writeAttribute("style:border-line-width-right", this.borderLineWidthRight);
      }

      if(this.padding != null) {
         writer.writeAttribute("fo:padding", this.padding);
      }

      if(this.paddingTop != null) {
         writer.writeAttribute("fo:padding-top", this.paddingTop);
      }

      if(this.paddingBottom != null) {
         writer.writeAttribute("fo:padding-bottom", this.paddingBottom);
      }

      if(this.paddingLeft != null) {
         writer.writeAttribute("fo:padding-left", this.paddingLeft);
      }

      if(this.paddingRight != null) {
         writer.writeAttribute("fo:padding-right", this.paddingRight);
      }

      if(this.wrapOption != 0) {
         writer.writeAttribute("fo:wrap-option", WrapModeNames.formatWrapMode(this.wrapOption));
      }

      // Only the low 32 bits are compared with the marker. For example, 90 gives 90 & 0xFFFFFFFF =
      // 90, which differs from the marker, so "90" is written; after reset() the masked value
      // equals the marker and nothing is written.
      if((this.rotationAngle & 4294967295L) != 4294967295L) {
         writer.writeAttribute("style:rotation-angle", LongFormatter.toUnsignedString(this.rotationAngle));
      }

      if(this.rotationAlign != 0) {
         writer.writeAttribute("style:rotation-align", VerticalAlignmentMap.formatAlignment(this.rotationAlign));
      }

      if(this.cellProtect != null) {
         writer.writeAttribute("style:cell-protect", this.cellProtect);
      }

      if(this.printContent != -1) {
         // Only 1 becomes "true"; every other non-sentinel value, such as 0, becomes "false".
         writer.writeAttribute("style:print-content", this.printContent == 1?"true":"false");
      }

      if((this.decimalPlaces & 4294967295L) != 4294967295L) {
         writer.writeAttribute("style:decimal-places", LongFormatter.toUnsignedString(this.decimalPlaces));
      }

      if(this.repeatContent != -1) {
         writer.writeAttribute("style:repeat-content", this.repeatContent == 1?"true":"false");
      }

      if(this.shrinkToFit != -1) {
         writer.writeAttribute("style:shrink-to-fit", this.shrinkToFit == 1?"true":"false");
      }

      if(this.backgroundImage != null) {
         // Written under the fixed "style" prefix and "background-image" name, whatever prefix
         // this element itself uses.
         this.backgroundImage.write("style", writer, "background-image");
      }

      // Stored children are written after the background image, with empty strings for both prefix
      // and name.
      Iterator cellElement = this.cellElements.iterator();
      try {
         while(cellElement.hasNext()) {
            SimpleElement element = (SimpleElement)cellElement.next();
            element.write("", writer, "");
         }
      } finally {
         // Disposes the iterator in finally when it implements IDisposable, so this also happens
         // if a child's write throws.
         if(TypeHelper.isInstanceOf(cellElement, IDisposable.class)) {
            ((IDisposable)cellElement).dispose();
         }

      }

      writer.writeEndElement();
   }

   public final int getVerticalAlign() {
      return this.verticalAlign;
   }

   public final void setVerticalAlign(int value) {
      this.verticalAlign = value;
   }

   public final String getBackgroundColor() {
      return this.backgroundColor;
   }

   public final void setBackgroundColor(String value) {
      this.backgroundColor = value;
   }

   public final String getBorder() {
      return this.border;
   }

   public final String getBorderTop() {
      return this.borderTop;
   }

   public final void setBorderTop(String value) {
      this.borderTop = value;
   }

   public final String getBorderBottom() {
      return this.borderBottom;
   }

   public final void setBorderBottom(String value) {
      this.borderBottom = value;
   }

   public final String getBorderLeft() {
      return this.borderLeft;
   }

   public final void setBorderLeft(String value) {
      this.borderLeft = value;
   }

   public final String getBorderRight() {
      return this.borderRight;
   }

   public final void setBorderRight(String value) {
      this.borderRight = value;
   }

   public final String getPaddingTop() {
      return this.paddingTop;
   }

   public final void setPaddingTop(String value) {
      this.paddingTop = value;
   }

   public final String getPaddingBottom() {
      return this.paddingBottom;
   }

   public final void setPaddingBottom(String value) {
      this.paddingBottom = value;
   }

   public final String getPaddingLeft() {
      return this.paddingLeft;
   }

   public final void setPaddingLeft(String value) {
      this.paddingLeft = value;
   }

   public final String getPaddingRight() {
      return this.paddingRight;
   }

   public final void setPaddingRight(String value) {
      this.paddingRight = value;
   }

   public final FrameImageElement getBackgroundImage() {
      return this.backgroundImage;
   }
}
