/*
 * Reads run-property elements from an OOXML-style reader into an attribute set, mapping each
 * recognised element name to a numeric attribute key. processBlock walks each rPr element unless
 * the load options ask for skipping. processBlockRecursive then dispatches on the element's index
 * in the shared name table. Several elements have nested items, which helper loops read until none
 * remain, warning on names they don't know. Names the main switch doesn't cover get a second
 * chance as table-only properties before being reported as unsupported.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ColorList;
import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

final class RunPropertyParser extends ElementProcessor {
   /**
    * Every case label in this class is an index into this table, so inserting or reordering names
    * shifts every mapping; for example, 19 is color, 34 is cs and 60 is val.
    */
   private static final KeywordTable elementNames = new KeywordTable("rStyle", "rFonts", "font", "b", "b-cs", "i", "i-cs", "caps", "smallCaps", "strike", "dstrike", "outline", "shadow", "emboss", "imprint", "noProof", "vanish", "snapToGrid", "webHidden", "color", "spacing", "w", "kern", "position", "sz", "sz-cs", "highlight", "u", "effect", "bdr", "shd", "fitText", "vertAlign", "rtl", "cs", "em", "hyphen", "lang", "asianLayout", "specVanish", "sym", "annotation", "gridSpan", "r", "br", "lit", "nor", "scr", "sty", "brk", "aln", "id", "vert", "vert-compress", "combine", "combine-brackets", "ascii", "h-ansi", "fareast", "hint", "val", "rule", "bidi");

   @Override
   final void processBlock(DocumentBuilderBase builder, AttrSet attrs) throws Exception {
      OoxmlAttributeReader reader = builder.getNodeWriter();
      // When the skip option is on, the whole block is skipped without reading any property.
      if (builder.getLoadOptions().isSkipElements()) {
         reader.skipElement();
      } else {
         while(reader.nextElementNamed("rPr")) {
            this.processBlockRecursive(builder, attrs, false);
         }

      }
   }

   @Override
   final void processBlockRecursive(DocumentBuilderBase builder, AttrSet attrs, boolean recursive) throws Exception {
      OoxmlAttributeReader reader = builder.getNodeWriter();
      // Only indexes 0 to 44 are handled here; every other index goes to the default branch.
      switch(elementNames.indexOf(reader.getLocalName())) {
      case 0:
         attrs.set(50, Integer.valueOf(builder.getIntAttribute(reader.getAttribute("val", (String)null), 10)));
         break;
      case 1:
         this.processStyle(reader, attrs);
         break;
      case 2:
         // font is recognised but does nothing, so it never reaches the unsupported path.
         break;
      case 3:
         // Cases 3 to 18 each store readEnumValue under their own key, and b-cs and i-cs are kept
         // apart from b and i.
         attrs.set(60, reader.readEnumValue());
         break;
      case 4:
         attrs.set(250, reader.readEnumValue());
         break;
      case 5:
         attrs.set(70, reader.readEnumValue());
         break;
      case 6:
         attrs.set(260, reader.readEnumValue());
         break;
      case 7:
         attrs.set(120, reader.readEnumValue());
         break;
      case 8:
         attrs.set(110, reader.readEnumValue());
         break;
      case 9:
         attrs.set(80, reader.readEnumValue());
         break;
      case 10:
         attrs.set(300, reader.readEnumValue());
         break;
      case 11:
         attrs.set(90, reader.readEnumValue());
         break;
      case 12:
         attrs.set(100, reader.readEnumValue());
         break;
      case 13:
         attrs.set(170, reader.readEnumValue());
         break;
      case 14:
         attrs.set(180, reader.readEnumValue());
         break;
      case 15:
         attrs.set(440, reader.readEnumValue());
         break;
      case 16:
         attrs.set(130, reader.readEnumValue());
         break;
      case 17:
         attrs.set(330, reader.readEnumValue());
         break;
      case 18:
         attrs.set(132, reader.readEnumValue());
         break;
      case 19:
         String color;
         // A color without a val attribute leaves key 160 unset rather than storing a default.
         if ((color = reader.getAttribute("val", (String)null)) != null) {
            attrs.set(160, RtfFormatUtil.parseColor(color));
         }
         break;
      case 20:
         attrs.set(150, reader.readIntValue());
         break;
      case 21:
         attrs.set(290, reader.readIntValue());
         break;
      case 22:
         attrs.set(220, reader.readIntValue());
         break;
      case 23:
         attrs.set(200, reader.readIntValue());
         break;
      case 24:
         attrs.set(190, reader.readIntValue());
         break;
      case 25:
         attrs.set(350, reader.readIntValue());
         break;
      case 26:
         attrs.set(20, ValueMapper.parseColor(reader.getAttribute("val", (String)null)));
         break;
      case 27:
         parseFontAttributes(attrs, reader);
         break;
      case 28:
         attrs.set(310, ValueMapper.parseTextEffect(reader.getAttribute("val", (String)null)));
         break;
      case 29:
         attrs.set(360, reader.readBorder());
         break;
      case 30:
         attrs.set(370, reader.readShading());
         break;
      case 31:
         // fitText stores its value together with the id attribute, which defaults to 0 when
         // absent.
         int id = reader.getIntAttribute("id", 0);
         int value = reader.readIntValue();
         attrs.set(880, new IdPair(value, id));
         break;
      case 32:
         attrs.set(210, ValueMapper.parseVertAlign(reader.getAttribute("val", (String)null)));
         break;
      case 33:
         attrs.set(265, reader.readEnumValue());
         break;
      case 34:
         attrs.set(268, reader.readEnumValue());
         break;
      case 35:
         attrs.set(770, ValueMapper.parseEmphasisMark(reader.getAttribute("val", (String)null)));
         break;
      case 36:
         parseColorAttributes(attrs, reader);
         break;
      case 37:
         parseBorderAttributes(attrs, reader);
         break;
      case 38:
         parseLayout(attrs, reader);
         break;
      case 39:
         attrs.set(10, reader.readEnumValue());
         break;
      case 40:
         reader.skipElement();
         break;
      case 41:
         // annotation and r are handed to services instead of being read here.
         ServiceLocator.getStyleService().applyStyle(attrs, builder);
         break;
      case 42:
         Cell cell;
         // gridSpan is written to the enclosing cell, not to the run attributes; with no such
         // cell, the value is not read at all.
         if ((cell = ObjectUtil.castTo(builder.getCurrentNode().getAncestor(7), Cell.class)) != null) {
            cell.getAttrs().set(3900, Integer.valueOf(reader.readIntValue()));
         }
         break;
      case 43:
         ServiceLocator.getTableService().process(builder);
         break;
      case 44:
         // br appends the text read from the element to the reader's buffer instead of setting an
         // attribute.
         reader.getTextBuffer().append(RunContentReader.read(reader, attrs));
         break;
      default:
         // Names that are neither handled above nor accepted as table-only properties are reported
         // as unsupported.
         if (!parseExtendedProperty(builder, attrs)) {
            reader.handleUnsupportedElement();
         }
      }

   }

   private static boolean parseExtendedProperty(DocumentBuilderBase builder, AttrSet attrs) {
      // Outside a table, every remaining name counts as unsupported.
      if (!builder.isInTable()) {
         return false;
      } else {
         OoxmlAttributeReader reader = builder.getNodeWriter();
         switch(elementNames.indexOf(reader.getLocalName())) {
         case 45:
            attrs.setLiteral(reader.readBoolValue());
            break;
         case 46:
            attrs.setNormalText(reader.readBoolValue());
            break;
         case 47:
            attrs.setScript(EnumConverter.parseScript(reader.getAttribute("val", (String)null)));
            break;
         case 48:
            attrs.setMathStyle(EnumConverter.parseMathStyle(reader.getAttribute("val", (String)null)));
            break;
         case 49:
            attrs.setNode(ColorParser3.parseNode(reader));
            break;
         case 50:
            attrs.setAlignment(reader.readBoolValue());
            break;
         default:
            // Returning false sends the element back to processBlockRecursive, which reports it as
            // unsupported.
            return false;
         }

         return true;
      }
   }

   /**
    * Used for asianLayout: the recognised items fill one new ComplexAttributes, which is attached
    * only after the loop ends.
    */
   private static void parseLayout(AttrSet attrs, OoxmlAttributeReader reader) {
      ComplexAttributes complex = new ComplexAttributes();

      while(reader.hasNextElement()) {
         switch(elementNames.indexOf(reader.getLocalName())) {
         case 51:
            complex.setIndex(reader.readIndex());
            break;
         case 52:
            complex.setEnabled(reader.isOn());
            break;
         case 53:
            complex.setLocked(reader.isOn());
            break;
         case 54:
            complex.setHidden(reader.isOn());
            break;
         case 55:
            complex.setLevel(ValueMapper.parseBracketType(reader.getValue()));
            break;
         default:
            reader.warn(65536, 13, reader.getLocalName());
         }
      }

      attrs.setComplex(complex);
   }

   @Override
   final void processStyle(OoxmlAttributeReader reader, AttrSet attrs) {
      while(reader.hasNextElement()) {
         switch(elementNames.indexOf(reader.getLocalName())) {
         case 34:
            RtfFormatUtil.setParsedValue(attrs, 270, reader.getValue(), false);
            break;
         case 56:
            RtfFormatUtil.setParsedValue(attrs, 230, reader.getValue(), false);
            break;
         case 57:
            RtfFormatUtil.setParsedValue(attrs, 240, reader.getValue(), false);
            break;
         case 58:
            RtfFormatUtil.setParsedValue(attrs, 235, reader.getValue(), false);
            break;
         case 59:
            attrs.set(400, ValueMapper.parseEastAsiaAlignment(reader.getValue()));
            break;
         default:
            reader.warn(65536, 13, reader.getLocalName());
         }
      }

   }

   /**
    * Used for u: color sets key 450 and val sets the underline style at key 140; any other name
    * only produces a warning.
    */
   private static void parseFontAttributes(AttrSet attrs, OoxmlAttributeReader reader) {
      while(reader.hasNextElement()) {
         switch(elementNames.indexOf(reader.getLocalName())) {
         case 19:
            attrs.set(450, RtfFormatUtil.parseColor(reader.getValue()));
            break;
         case 60:
            attrs.set(140, ValueMapper.parseUnderlineStyle(reader.getValue()));
            break;
         default:
            reader.warn(65536, 13, reader.getLocalName());
         }
      }

   }

   /**
    * Used for hyphen: val is stored as its first character only when StringUtil2.isSingleChar
    * accepts it, and rule maps to key 460.
    */
   private static void parseColorAttributes(AttrSet attrs, OoxmlAttributeReader reader) {
      while(reader.hasNextElement()) {
         switch(elementNames.indexOf(reader.getLocalName())) {
         case 60:
            if (StringUtil2.isSingleChar(reader.getValue())) {
               attrs.set(470, reader.getValue().charAt(0));
            }
            break;
         case 61:
            attrs.set(460, ValueMapper.parseRevisionType(reader.getValue()));
            break;
         default:
            reader.warn(65536, 13, reader.getLocalName());
         }
      }

   }

   /**
    * Used for lang: fareast, val and bidi store parsed lists under 390, 380 and 340 respectively.
    */
   private static void parseBorderAttributes(AttrSet attrs, OoxmlAttributeReader reader) {
      boolean nonePresent = false;

      while(reader.hasNextElement()) {
         switch(elementNames.indexOf(reader.getLocalName())) {
         case 58:
            attrs.set(390, ColorList.parseList(reader.getValue()));
            nonePresent = true;
            break;
         case 60:
            attrs.set(380, ColorList.parseList(reader.getValue()));
            nonePresent = true;
            break;
         case 62:
            attrs.set(340, ColorList.parseList(reader.getValue()));
            nonePresent = true;
            break;
         default:
            reader.warn(65536, 13, reader.getLocalName());
         }
      }

      // The flag is true once any of the three names has been seen, so key 380 is set to 0 only
      // when none of them appeared.
      if (!nonePresent) {
         attrs.set(380, 0);
      }

   }
}
