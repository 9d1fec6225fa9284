/*
 * Translates a metafile logical font record into AWT fonts, plus drawing flags that a Font cannot
 * carry. Both record-based constructors go through applyStyle, which maps the face name or pitch
 * family, height, weight, italic and width onto TextAttribute values. It derives a Font from the
 * font that FontUtils.find returns, and a rotated copy when needed. Underline, strike-out,
 * outline, shadow and invert are kept as flags, and applyFont later puts either the plain or the
 * rotated font on the device's graphics.
 */
package com.belvovio.signature.internal.drawing2;

import com.belvovio.signature.internal.core.api.base.internal.arrayutil.DeepCloneable;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.c.a.b.internal.render.MetafileRenderer;
import com.belvovio.signature.internal.drawing4.Font2;
import com.belvovio.signature.internal.drawing4.GraphicsFont;
import com.belvovio.signature.internal.fonts3.FontUtils;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.font.TextAttribute;
import java.awt.geom.AffineTransform;
import java.util.HashMap;
import java.util.Map;

/**
 * A full specification of font and special options for representing them
 */

public final class FontDescriptor implements DeepCloneable {
   /**
    * Only the high nibble of pitchFamily selects the family; the values below are compared after
    * masking with this.
    */
   static final int FAMILY_MASK = 0xF0; // Font family bits mask
   static final int FAMILY_NONE = 0x00; // Font's family unknown
   static final int FAMILY_SERIF = 0x10; // Font proportional, serifed
   static final int FAMILY_SANS = 0x20; // Font proportional, sans-serifed
   static final int FAMILY_MONO = 0x30; // Font monowidthed
   static final int FAMILY_SCRIPT = 0x40; // Handwriting style font
   static final int FAMILY_DECORATIVE = 0x50; // Ornate font

   /**
    * Values of FontRecord.quality that turn on the outlined, shadowed or inverted flag; any other
    * quality sets none of them.
    */
   static final int OUTLINE_MODE = 3;
   static final int SHADOW_MODE = 4;
   static final int INVERT_MODE = 5;

   /**
    * Creates Java graphics attribute for given font weight.
    */
   static Float weightToAttribute(int weight) {
      // Buckets a numeric weight into the nearest lower TextAttribute constant: 250 gives extra
      // light, 400 regular, 650 demibold, 950 ultrabold.
      if (weight < 400) {
         if (weight < 300) {
            return TextAttribute.WEIGHT_EXTRA_LIGHT;
         } else {
            return TextAttribute.WEIGHT_DEMILIGHT;
         }
      } else if (weight < 700) {
         if (weight < 500) {
            return TextAttribute.WEIGHT_REGULAR;
         } else if (weight < 600) {
            return TextAttribute.WEIGHT_MEDIUM;
         } else {
            return TextAttribute.WEIGHT_DEMIBOLD;
         }
      } else {
         if (weight < 800) {
            return TextAttribute.WEIGHT_BOLD;
         } else if (weight < 900) {
            return TextAttribute.WEIGHT_EXTRABOLD;
         } else {
            return TextAttribute.WEIGHT_ULTRABOLD;
         }
      }
   }

   /**
    * Creates font descriptor from StyleRecord (DC style).
    */
   public FontDescriptor(MetafileRenderer device, StyleRecord style) {
      // Only the style's font record is read here; applyStyle gets the style object but does not
      // use it.
      applyStyle(device, style.fontRecord, style);
   }

   /**
    * Creates font descriptor from FontRecord (logical font).
    */
   public FontDescriptor(MetafileRenderer device, FontRecord fontRecord) {
      applyStyle(device, fontRecord, null);
   }

   /**
    * Interpret the given font styles.
    */
   private void applyStyle(MetafileRenderer device, FontRecord fontRecord, StyleRecord style) {
      // Escapement is stored in tenths of a degree, so 450 becomes a spacing of 45.0.
      spacing = (float) (fontRecord.escapement) / 10.0f;
      // The glyph rotation is the orientation relative to the escapement: orientation 900 with
      // escapement 0 gives 90 degrees.
      float rotation = (float) (fontRecord.orientation - fontRecord.escapement) / 10.0f;

      switch(fontRecord.quality) {
         case OUTLINE_MODE: {
            outlined = true;
            break;
         }
         case SHADOW_MODE: {
            shadowed = true;
            break;
         }
         case INVERT_MODE: {
            inverted = true;
            break;
         }
      }

      // interpret wmf font styles in Java style
      @SuppressWarnings("unchecked")
      Map<TextAttribute, Object> fontAttribs = new HashMap<TextAttribute, Object>();

      familyClass = TypeHelper.toFamilyClass(fontRecord.charSet, 6);
      familyName = fontRecord.faceName;
      if (familyName == null) {
         // When the record has no face name string, the raw face bytes are decoded by the device
         // using the family class derived from the character set.
         familyName = device.decodeFontString(familyClass, fontRecord.faceBytes);
      }

      if (!"".equals(familyName)) {
         fontAttribs.put(TextAttribute.FAMILY, familyName);
      } else {
         String family;
         // An empty face name falls back to a generic family picked from the pitch-family nibble;
         // an unknown nibble leaves the family empty.
         switch(fontRecord.pitchFamily & FAMILY_MASK) {
            case FAMILY_SERIF:
               family = "serif";
               break;
            case FAMILY_SANS:
               family = "sansserif";
               break;
            case FAMILY_MONO:
               family = "monospaced";
               break;
            case FAMILY_SCRIPT:
               family = "script";
               break;
            case FAMILY_DECORATIVE:
               family = "decorative";
               break;
            case FAMILY_NONE:
            default:
               family = "";
               break;
         }

         fontAttribs.put(TextAttribute.FAMILY, family);
         familyName = family;
      }

      Float height = null;
      // A positive height is treated as cell height and divided by 1.2, so 24 becomes 20; a
      // negative height is used as its absolute value, so -12 becomes 12. A height of zero adds no
      // SIZE, so the font keeps the size of the 16.0f base font.
      if (fontRecord.height > 0) {
         height = new Float(((float) fontRecord.height) / 1.2f);
      } else if (fontRecord.height < 0) {
         height = new Float(-(float) fontRecord.height);
      }
      if (height != null) {
         fontAttribs.put(TextAttribute.SIZE, height);
      }

      int fontStyle = 0;
      // A weight of zero adds no WEIGHT attribute, so the base font's weight stays.
      if (fontRecord.weight != 0) {
         fontAttribs.put(TextAttribute.WEIGHT, weightToAttribute(fontRecord.weight));
         if (fontRecord.weight >= 600) {
            fontStyle |= 1;
         }
      }
      if (fontRecord.italic == 0) {
         fontAttribs.put(TextAttribute.POSTURE, TextAttribute.POSTURE_REGULAR);
      } else {
         fontAttribs.put(TextAttribute.POSTURE, TextAttribute.POSTURE_OBLIQUE);
         fontStyle |= 2;
      }
      // Kerning is always on, whatever the record says.
      fontAttribs.put(TextAttribute.KERNING, TextAttribute.KERNING_ON);

      underlined = fontRecord.underline != 0;
      if (underlined) {
         fontStyle |= 4;
      }
      strikethrough = fontRecord.strikeOut != 0;
      if (strikethrough) {
         fontStyle |= 8;
      }

      // If possible use custom font (instead of a standard one).
      Font2 customFont = FontUtils.find(familyName);

      // create basic Font instance (before scalling and rotation)
      GraphicsFont f2 = new GraphicsFont(customFont, 16.0f);
      Font baseFont = f2.getFont();
      // The FAMILY value chosen above is replaced by the name of the looked-up font, so familyName
      // only drives the FontUtils.find lookup and getFamilyName.
      fontAttribs.put(TextAttribute.FAMILY, customFont.getName8());

      font = baseFont.deriveFont(fontAttribs);

      // Width scaling needs an explicit height. The mean of the font's advance widths sets the
      // WIDTH factor: a record width of 6 with a mean advance of 8 gives 0.75.
      if (fontRecord.width != 0 && height != null) {
         // scale font
         FontMetrics fm = device.getGraphics().getFontMetrics(font);
         int[] w = fm.getWidths();
         float s = 0f;
         for (int i = 0; i < w.length; i++) {
            s += w[i];
         }
         s = s / w.length;
         fontAttribs.put(TextAttribute.WIDTH, new Float(((float) fontRecord.width) / s));

         font = font.deriveFont(fontAttribs);
      }

      // create rotated font (scalling again)
      if (Math.abs(rotation) > 0.05d) {
         // Rotations within 0.05 degrees of zero reuse the unrotated font instead of deriving a
         // transformed one.
         rotatedFont = font.deriveFont(AffineTransform.getRotateInstance(Math.toRadians(rotation)));
      } else {
         rotatedFont = font;
      }
   }

   /**
    * Creates font descriptor from scratch (not WMF specific).
    */
   public FontDescriptor(String familyName, int fontStyle, int sz) {
      spacing = 0.0f;
      GraphicsFont f = GraphicsFont.create(familyName, sz, fontStyle);
      font = rotatedFont = f.getFont();
      this.familyName = familyName;
      // Scratch descriptors have no quality or decoration flags set, and always use family class
      // 1.
      familyClass = 1;
   }

   /**
    * Applies font to the device.
    */
   public void applyFont(MetafileRenderer device, int windowsDrawFlags) {
      // A draw flag of exactly 2 selects the rotated font; every other value uses the unrotated
      // one.
      Font f = (windowsDrawFlags == 2 ? rotatedFont : font);
      device.getGraphics().setFont(f);
   }

   Font font, rotatedFont;
   String familyName;
   int familyClass;

   public String getFamilyName() {
      return familyName;
   }

   public int getFamilyClass() {
      return familyClass;
   }

   public Font getFont() {
      return font;
   }

   public Font getRotatedFont() {
      return rotatedFont;
   }

   float spacing;
   boolean underlined, strikethrough, outlined, shadowed, inverted;

   public float getSpacing() {
      return spacing;
   }

   public boolean isUnderlined() {
      return underlined;
   }

   public boolean isStrikethrough() {
      return strikethrough;
   }

   public boolean isOutlined() {
      return outlined;
   }

   public boolean isShadowed() {
      return shadowed;
   }

   public boolean isInverted() {
      return inverted;
   }

   public Object deepClone() {
      // Builds a scratch descriptor first and then overwrites every field, so the clone shares the
      // same Font instances as the original.
      FontDescriptor result = new FontDescriptor(familyName, font.getStyle(), font.getSize());
      result.familyClass = familyClass;
      result.spacing = spacing;
      result.underlined = underlined;
      result.strikethrough = strikethrough;
      result.outlined = outlined;
      result.shadowed = shadowed;
      result.inverted = inverted;
      result.font = font;
      result.rotatedFont = rotatedFont;
      return result;
   }
}
