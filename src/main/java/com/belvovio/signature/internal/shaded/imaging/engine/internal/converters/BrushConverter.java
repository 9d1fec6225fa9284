/*
 * Turns a parsed brush record, held by a ShapeItem, into a drawing brush. convertBrush picks one
 * converter from the runtime type of the record and throws IllegalArgumentException when no type
 * matches. Colors are decoded from packed ARGB ints through StructConverter.fromCode, and matrices
 * through StructConverter.convertBounds. The gradient converters first build the base brush and
 * then apply the optional blend, color-stop and transform parts, each only when it is non-null.
 * convertGradientStop and convertBlend are shared by the linear and path gradient converters.
 */
package com.belvovio.signature.internal.shaded.imaging.engine.internal.converters;

import com.belvovio.signature.internal.shaded.imaging.engine.internal.conversion.DataConverter;
import com.belvovio.signature.internal.shaded.imaging.engine.internal.conversion.PointConverter;
import com.belvovio.signature.internal.drawing4.Brush2;
import com.belvovio.signature.internal.drawing4.ImageBase;
import com.belvovio.signature.internal.shaded.imaging.engine.internal.drawing4.PointF2;
import com.belvovio.signature.internal.drawing4.SolidBrush2;
import com.belvovio.signature.internal.drawing4.TextureBrush2;
import com.belvovio.signature.internal.c.a.b.internal.gradient.FloatPairBuffer;
import com.belvovio.signature.internal.c.a.b.internal.gradient.GradientStops;
import com.belvovio.signature.internal.c.a.b.internal.gradient.LinearGradientBrush2;
import com.belvovio.signature.internal.c.a.b.internal.gradient.PathGradientBrush2;
import com.belvovio.signature.internal.c.a.b.internal.gradient.PatternPaint;
import com.belvovio.signature.internal.c.a.b.internal.layout2.AbstractHeader;
import com.belvovio.signature.internal.c.a.b.internal.layout2.FloatBlock;
import com.belvovio.signature.internal.c.a.b.internal.layout2.FloatRecord;
import com.belvovio.signature.internal.c.a.b.internal.layout2.FrameArray;
import com.belvovio.signature.internal.c.a.b.internal.layout2.ImageFrameSet;
import com.belvovio.signature.internal.c.a.b.internal.layout2.IndexList;
import com.belvovio.signature.internal.c.a.b.internal.layout2.IndexedItem;
import com.belvovio.signature.internal.c.a.b.internal.layout2.LinkRecord;
import com.belvovio.signature.internal.c.a.b.internal.layout2.Paint2;
import com.belvovio.signature.internal.c.a.b.internal.layout2.PageSpacing;
import com.belvovio.signature.internal.c.a.b.internal.layout2.RenderContext2;
import com.belvovio.signature.internal.shaded.imaging.engine.internal.layout2.Segment;
import com.belvovio.signature.internal.c.a.b.internal.layout2.ShapeItem;
import com.belvovio.signature.internal.c.a.b.internal.layout2.StyledRect;
import com.belvovio.signature.internal.c.a.b.internal.layout2.ThreeIntRecord;
import com.belvovio.signature.internal.c.a.b.internal.layout2.TransformState;
import com.belvovio.signature.internal.shaded.imaging.engine.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.CorePointF;

public class BrushConverter
{
   /**
    * The instanceof checks run in a fixed order and the first match wins. A record that matches
    * none of the five types ends in the IllegalArgumentException, and so does a null shape,
    * because instanceof is false for null.
    */
   public static Brush2 convertBrush(ShapeItem brushObject)
   {
      AbstractHeader brush = brushObject.getShape();
      if (brush instanceof TransformState)
      {
         return convertLinearGradientBrush((TransformState)brush);
      }

      if (brush instanceof RenderContext2)
      {
         return convertPathGradientBrush((RenderContext2)brush);
      }

      if (brush instanceof IndexedItem)
      {
         return convertTextureBrush((IndexedItem)brush);
      }

      if (brush instanceof ThreeIntRecord)
      {
         return convertHatchBrush((ThreeIntRecord)brush);
      }

      if (brush instanceof StyledRect)
      {
         return convertImageBrush((StyledRect)brush);
      }

      throw new IllegalArgumentException("Unknown type of EMF+ brush");
   }

   /**
    * Builds a solid single-color brush, reading the record's index as a packed ARGB int.
    */
   public static SolidBrush2 convertTextureBrush(IndexedItem brushObject)
   {
      return new SolidBrush2(StructConverter.fromCode(brushObject.getIndex()));
   }

   /**
    * Creates the brush from the record's rectangle and two decoded colors with angle 0, then sets
    * the wrap mode. The entries of the optional block array are applied in array order. IndexList
    * entries go to setColorBlend and FloatBlock entries go to setBlend, so when several entries
    * share a kind, the last one is the final call. Entries of any other type are skipped.
    */
   private static LinearGradientBrush2 convertLinearGradientBrush(TransformState value)
   {
      LinearGradientBrush2 linearGradientBrush = LinearGradientBrush2.create(DataConverter.toRectangle(value.getTransform()), StructConverter.fromCode(value.getSkewX()), StructConverter.fromCode(value.getOffsetY()), 0);
      linearGradientBrush.setWrapMode(value.getSkewY());
      ImageFrameSet brushData = value.getBounds();
      if (brushData != null)
      {
         FloatRecord[] brushOption = brushData.getBlocks();
         if (brushOption != null && brushOption.length > 0)
         {
            for (FloatRecord option : brushOption)
            {
               if (option instanceof IndexList)
               {
                  linearGradientBrush.setColorBlend(BrushConverter.convertGradientStop((IndexList)option));
               }
               else if (option instanceof FloatBlock)
               {
                  linearGradientBrush.setBlend(BrushConverter.convertBlend((FloatBlock)option));
               }
            }
         }
         // The transform is applied whether or not the block array held any entries.
         if (brushData.getSource() != null)
         {
            linearGradientBrush.setTransform(StructConverter.convertBounds(brushData.getSource()));
         }
      }
      return linearGradientBrush;
   }

   /**
    * The frame is either a Segment, whose table becomes a path, or is cast to FrameArray for a
    * polygon of points. A frame of any other type fails with ClassCastException.
    */
   private static PathGradientBrush2 convertPathGradientBrush(RenderContext2 value)
   {
      PathGradientBrush2 pathGradientBrush;
      if (value.getFrame() instanceof Segment)
      {
         Segment path = (Segment)value.getFrame();
         pathGradientBrush = new PathGradientBrush2(PathConverter.convertPath(path.getTable()));
      }
      else
      {
         CorePointF[] points = ((FrameArray)value.getFrame()).getItems();
         // Converts the whole point array, starting at index 0 and taking points.length entries.
         pathGradientBrush = new PathGradientBrush2(PointConverter.toPointArray(points,
            0, points.length, false, false));
      }

      // Wrap mode, center color, center point and surround colors are set on every path gradient
      // before any optional data is read.
      pathGradientBrush.setWrapMode(value.getOriginY());
      pathGradientBrush.setCenterColor(StructConverter.fromCode(value.getStride()));
      pathGradientBrush.setCenterPoint(PointConverter.toPoint(value.getColorMap()));
      pathGradientBrush.setSurroundColors(StructConverter.fromCodes(value.getPixels()));

      // The optional extra data is applied in this order: transform, then either interpolation
      // colors or a blend, then focus scales. Each part is skipped when it is null.
      LinkRecord brushData = value.getBrush();
      if (brushData != null)
      {
         if (brushData.getSource() != null)
         {
            pathGradientBrush.setBrush(StructConverter.convertBounds(brushData.getSource()));
         }
         if (brushData.getData() != null)
         {
            if (brushData.getData() instanceof IndexList)
            {
               pathGradientBrush.setInterpolationColors(BrushConverter.convertGradientStop((IndexList)brushData.getData()));
            }
            else if (brushData.getData() instanceof FloatBlock)
            {
               pathGradientBrush.setBlend(BrushConverter.convertBlend((FloatBlock)brushData.getData()));
            }
         }
         if (brushData.getTarget() != null)
         {
            PageSpacing focusScales = brushData.getTarget();
            // The focus scales are carried as a point built from the two offsets.
            pathGradientBrush.copyFocusPointTo(new PointF2(focusScales.getOffsetX(), focusScales.getOffsetY()));
         }
      }
      return pathGradientBrush;
   }

   private static PatternPaint convertHatchBrush(ThreeIntRecord value)
   {
      // The third value is passed through unchanged, while the second and first values are decoded
      // as colors, in that order.
      return new PatternPaint(value.getThird(), StructConverter.fromCode(value.getSecond()), StructConverter.fromCode(value.getFirst()));
   }

   private static TextureBrush2 convertImageBrush(StyledRect value)
   {
      Paint2 pen = value.getPen();
      // The pen's stroke supplies the image data, and the record height is passed as the second
      // texture argument.
      ImageBase image = DataConverter.toImage(pen.getStroke());
      TextureBrush2 textureBrush = new TextureBrush2(image, value.getHeight());
      // The optional fill becomes the texture's matrix; without it, no transform is set.
      if (pen.getFill() != null)
      {
         textureBrush.setTransform11(StructConverter.convertBounds(pen.getFill()));
      }
      return textureBrush;
   }

   public static GradientStops convertGradientStop(IndexList value)
   {
      // Sizes the stop object from the record count, then sets the decoded colors and the raw
      // positions exactly as the record holds them.
      GradientStops colorBlend = new GradientStops(value.getCount());
      colorBlend.setColors(StructConverter.fromCodes(value.getIndices()));
      colorBlend.setPositions(value.getPositions());
      return colorBlend;
   }

   private static FloatPairBuffer convertBlend(FloatBlock value)
   {
      // Builds the blend factors from the samples and the positions. An empty positions array
      // throws ArrayIndexOutOfBoundsException at the end-value check.
      FloatPairBuffer blend = new FloatPairBuffer(value.getCount());
      blend.setSecondValues(value.getSamples());

      float[] firstValues = value.getFirstValues();
      // a last position that is almost 1 is snapped to exactly 1
      if (Math.abs(firstValues[firstValues.length - 1] - 1) < 0.00001)
      {
         // For example, 0.999995 lies within 0.00001 of 1 and becomes 1.0, while 0.9999 does not
         // and stays. The write goes into the array returned by getFirstValues before that array
         // is handed to the blend.
         firstValues[firstValues.length - 1] = 1;
      }
      blend.setFirstValues(firstValues);
      return blend;
   }

}
