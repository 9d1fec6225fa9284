/*
 * Converts small record structures into drawing objects: packed ARGB ints into colors, six matrix
 * elements into an affine matrix, and font, image attribute and string format records into their
 * drawing types. The string format conversion first checks whether the record matches the generic
 * default format. It starts from that default when it does, then copies each listed setting from
 * the record, so the result carries the record's values either way.
 */
package com.belvovio.signature.internal.shaded.imaging.engine.internal.converters;

import com.belvovio.signature.internal.shaded.imaging.engine.internal.drawing4.CharacterRange;
import com.belvovio.signature.internal.drawing4.DrawingColor;
import com.belvovio.signature.internal.drawing4.GraphicsFont;
import com.belvovio.signature.internal.drawing4.StringFormat2;
import com.belvovio.signature.internal.c.a.b.internal.gradient.AffineMatrix;
import com.belvovio.signature.internal.c.a.b.internal.layout2.DrawingElement;
import com.belvovio.signature.internal.c.a.b.internal.layout2.Insets2;
import com.belvovio.signature.internal.shaded.imaging.engine.internal.layout2.Point2;
import com.belvovio.signature.internal.c.a.b.internal.layout2.TextStyle;
import com.belvovio.signature.internal.shaded.imaging.engine.internal.metafile.ImageAttributes;
import com.belvovio.signature.internal.shaded.imaging.engine.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.MatrixElements;

public class StructConverter
{
   public static DrawingColor fromCode(int code)
   {
      return DrawingColor.fromArgbInt(code);
   }

   public static DrawingColor[] fromCodes(int[] codes)
   {
      // The output holds one color per code, in the same order, and an empty input gives an empty
      // result.
      DrawingColor[] colors = new DrawingColor[(int)codes.length];
      for (int i = 0; i < codes.length; i++)
      {
         colors[i] = StructConverter.fromCode(codes[i]);
      }
      return colors;
   }

   public static AffineMatrix convertBounds(MatrixElements value)
   {
      return new AffineMatrix(value.getM11(), value.getM12(), value.getM21(), value.getM22(), value.getDx(), value.getDy());
   }

   public static GraphicsFont convertFormat(TextStyle value, boolean useGdiCompatibleTextRendering)
   {
      return new GraphicsFont(value.getFamilyName(), value.getEmSize(), value.getStyle(), value.getUnit(), (byte)1, useGdiCompatibleTextRendering);
   }

   public static ImageAttributes convertPalette(Insets2 value)
   {
      ImageAttributes palette = new ImageAttributes();
      // The last argument is true only when the wrap mode value is 4; the clamp color is decoded
      // from its packed ARGB int.
      palette.setWrapMode(value.getWrapMode(), DrawingColor.fromArgbInt(value.getClampColor()), value.getWrapMode() == 4);

      return palette;
   }

   public static StringFormat2 convertPen(DrawingElement value)
   {
      // getFormatData must be non-null here. Its tab stops are applied only when present, and null
      // character ranges become an empty array.
      StringFormat2 stringFormat = StructConverter.isDefaultPen(value) ?
         StringFormat2.genericDefault() : new StringFormat2();
      stringFormat.setDigitSubstitution(value.getDigitLanguage(), value.getDigitSubstitution());
      if (value.getFormatData().getTabStops() != null)
      {
         stringFormat.setTabStops(value.getFirstTabOffset(), value.getFormatData().getTabStops());
      }
      stringFormat.setHotkeyPrefix(value.getHotkeyPrefix());
      stringFormat.setLineAlignment(value.getLineAlignment());
      stringFormat.setMeasurableCharacterRanges(StructConverter.convertPointTypes(value.getFormatData().getCharacterRanges()));
      stringFormat.setAlignment(value.getAlignment());
      stringFormat.setFormatFlags((int)value.getFlags());
      stringFormat.setTrimming(value.getTrimming());
      return stringFormat;
   }

   /**
    * Returns true only when all seven compared fields equal those of a freshly obtained generic
    * default.
    */
   private static boolean isDefaultPen(DrawingElement value)
   {
      StringFormat2 genericDefault = StringFormat2.genericDefault();
      return
         value.getFlags() == genericDefault.getFormatFlags() &&
            value.getAlignment() == genericDefault.getAlignment() &&
            value.getLineAlignment() == genericDefault.getLineAlignment() &&
            value.getLanguage() == genericDefault.getDigitSubstitutionLanguage() &&
            value.getDigitSubstitution() == genericDefault.getDigitSubstitutionMethod() &&
            value.getHotkeyPrefix() == genericDefault.getHotkeyPrefix() &&
            value.getTrimming() == genericDefault.getTrimming();
   }

   /**
    * A null input gives an empty array rather than null. Each point's X and Y become the two
    * constructor arguments of a range.
    */
   private static CharacterRange[] convertPointTypes(Point2[] pointTypes)
   {
      if (pointTypes == null)
      {
         return new CharacterRange[0];
      }
      CharacterRange[] expanded = new CharacterRange[pointTypes.length];
      for (int i = 0; i < pointTypes.length; i++)
      {
         expanded[i] = new CharacterRange(pointTypes[i].getX(), pointTypes[i].getY());
      }
      return expanded;
   }
}
