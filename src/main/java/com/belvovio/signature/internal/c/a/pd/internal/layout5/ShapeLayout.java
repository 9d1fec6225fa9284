/*
 * Computes where content of a given size is drawn inside a box governed by a Property's width and
 * height specs, limits, alignment and scale mode. The constructor runs computeLayout once. It
 * takes box sides from the preferred or minimum limits and picks a target size per side from the
 * spec kind. It then fits the content with computeFit when sized ends true, scales it with
 * scaleToBox, clamps still-unknown box sides with adjustByConstraints and places the scaled
 * rectangle by the alignment offsets. Callers read the results through getLayoutState,
 * getResultBounds and isKeepAspect.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout5;

import com.belvovio.signature.internal.c.a.pd.internal.attributes.Property;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Size2;
import com.belvovio.signature.internal.c.a.pd.internal.font.Color2;
import com.belvovio.signature.internal.c.a.pd.internal.measure.AreaFilter;
import com.belvovio.signature.internal.c.a.pd.internal.measure.Dimension2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class ShapeLayout {
   private Property context;
   private AreaFilter frame;
   private Size2 contentSize = new Size2();
   private Rectangle2 outputPath = new Rectangle2();
   private Size2 resultBounds = new Size2(-1, -1);
   private boolean keepAspect;

   public ShapeLayout(Property context, AreaFilter frame, Size2 size) {
      this.context = context;
      this.frame = frame;
      size.copyTo(this.contentSize);
      this.computeLayout();
   }

   protected void computeLayout() {
      // Each side takes the preferred limit first and falls back to the minimum; a Dimension2 of
      // kind 9 is ignored throughout, and -1 marks a side still unknown.
      int height = -1;
      int width = -1;
      boolean sized = false;
      Dimension2 heightPreferred = this.context.getHeightLimits().getPreferred(this.frame).getDimension();
      if (heightPreferred.getKind() != 9) {
         height = heightPreferred.getValue(this.frame);
         sized = true;
      }

      Dimension2 heightMax = this.context.getHeightLimits().getMaximum(this.frame).getDimension();
      Dimension2 heightMin = this.context.getHeightLimits().getMinimum(this.frame).getDimension();
      if (height == -1 && heightMin.getKind() != 9) {
         height = heightMin.getValue(this.frame);
         sized = true;
      }

      Dimension2 widthPreferred = this.context.getWidthLimits().getPreferred(this.frame).getDimension();
      if (widthPreferred.getKind() != 9) {
         width = widthPreferred.getValue(this.frame);
         sized = true;
      }

      Dimension2 widthMax = this.context.getWidthLimits().getMaximum(this.frame).getDimension();
      Dimension2 widthMin = this.context.getWidthLimits().getMinimum(this.frame).getDimension();
      if (width == -1 && widthMin.getKind() != 9) {
         width = widthMin.getValue(this.frame);
         sized = true;
      }

      int targetWidth = -1;
      int targetHeight = -1;
      Dimension2 widthSpec;
      // The alternate width spec replaces the regular one only when it is not kind 9 and the
      // height minimum is kind 9; the height spec below mirrors this with the width minimum.
      if (this.context.getAlternateWidth().getKind() != 9 && heightMin.getKind() == 9) {
         widthSpec = this.context.getAlternateWidth();
      } else {
         widthSpec = this.context.getWidth();
      }

      // Kinds 125, 187 and 188 take the limit-derived width always, only when the content is
      // wider, or only when it is narrower, and they set sized. Any other kind uses the spec's own
      // value and clears sized. The height switch runs later, so it decides sized when both specs
      // are present.
      if (widthSpec.getKind() != 9) {
         switch(widthSpec.getKind()) {
         case 125:
            if (width != -1) {
               targetWidth = width;
            }

            sized = true;
            break;
         case 187:
            if (width != -1 && this.contentSize.getWidth() > width) {
               targetWidth = width;
            }

            sized = true;
            break;
         case 188:
            if (width != -1 && this.contentSize.getWidth() < width) {
               targetWidth = width;
            }

            sized = true;
            break;
         default:
            targetWidth = widthSpec.getValue(this.frame);
            sized = false;
         }
      }

      Dimension2 heightSpec;
      if (this.context.getAlternateHeight().getKind() != 9 && widthMin.getKind() == 9) {
         heightSpec = this.context.getAlternateHeight();
      } else {
         heightSpec = this.context.getHeight();
      }

      if (heightSpec.getKind() != 9) {
         switch(heightSpec.getKind()) {
         case 125:
            if (height != -1) {
               targetHeight = height;
            }

            sized = true;
            break;
         case 187:
            if (height != -1 && this.contentSize.getHeight() > height) {
               targetHeight = height;
            }

            sized = true;
            break;
         case 188:
            if (height != -1 && this.contentSize.getHeight() < height) {
               targetHeight = height;
            }

            sized = true;
            break;
         default:
            targetHeight = heightSpec.getValue(this.frame);
            sized = false;
         }
      }

      Size2 fitted = new Size2();
      // When not sized, the content keeps its own size, and a set width maximum below the content
      // width becomes the target; e.g. content width 300 with maximum 200 gives target 200.
      if (sized) {
         this.computeFit(this.contentSize.duplicate(), heightMax, heightPreferred, heightMin, widthMax, widthPreferred, widthMin).copyTo(fitted);
      } else {
         this.contentSize.copyTo(fitted);
         if (widthMax.getKind() != 9 && this.contentSize.getWidth() > widthMax.getValue(this.frame)) {
            targetWidth = widthMax.getValue(this.frame);
         }
      }

      Size2 scaled = this.scaleToBox(targetWidth, targetHeight, fitted.duplicate()).duplicate();
      int scaledWidth = scaled.getWidth();
      int scaledHeight = scaled.getHeight();
      // A box side with no preferred or minimum limit comes from the scaled size clamped to that
      // side's limits.
      if (width == -1) {
         width = this.adjustByConstraints(scaledWidth, this.context.getWidthLimits(), this.context.getWidth());
      }

      if (height == -1) {
         height = this.adjustByConstraints(scaledHeight, this.context.getHeightLimits(), this.context.getHeight());
      }

      this.keepAspect = false;
      int scaleMode = this.context.getScaleMode();
      // keepAspect is only recorded for callers; nothing in this class reads it.
      if (scaleMode == 57) {
         this.keepAspect = true;
      } else if (scaleMode == 42) {
         this.keepAspect = true;
      }

      int offsetX = this.horizontalOffset(width, scaledWidth);
      int offsetY = this.verticalOffset(height, scaledHeight);
      this.resultBounds = new Size2(width, height);
      // The output rectangle sits at the alignment offsets and has the scaled size, so it can
      // overrun the box, and then the offsets turn negative.
      Rectangle2.fromRectangle(new Rectangle3(offsetX, offsetY, scaledWidth, scaledHeight)).copyTo(this.outputPath);
   }

   // Clamps the value to the set limits; modes 187 and 188 switch off the minimum or the maximum check.
   private int adjustByConstraints(int value, Color2 limits, Dimension2 mode) {
      // A limit value of -1 is skipped as well; e.g. value 300 with maximum 200 and mode 188
      // returns 300, while any other mode returns 200.
      boolean applyMinimum = mode.getKind() != 187;
      boolean applyMaximum = mode.getKind() != 188;
      Dimension2 maximum = limits.getMaximum(this.frame).getDimension();
      if (maximum.getKind() != 9) {
         int limit = maximum.getValue(this.frame);
         if (limit != -1 && applyMaximum) {
            value = MathHelper.min(value, limit);
         }
      }

      Dimension2 minimum = limits.getMinimum(this.frame).getDimension();
      if (minimum.getKind() != 9) {
         int limit = minimum.getValue(this.frame);
         if (limit != -1 && applyMinimum) {
            value = MathHelper.max(value, limit);
         }
      }

      return value;
   }

   // Fits the size into the limits, keeping its proportions in aspect mode 154 when any limit is unset.
   private Size2 computeFit(Size2 size, Dimension2 heightMax, Dimension2 heightPreferred, Dimension2 heightMin, Dimension2 widthMax, Dimension2 widthPreferred, Dimension2 widthMin) {
      Size2 result = new Size2(size.getHeight(), size.getWidth());
      int width = this.adjustByConstraints(size.getWidth(), this.context.getWidthLimits(), this.context.getWidth());
      int height = this.adjustByConstraints(size.getHeight(), this.context.getHeightLimits(), this.context.getHeight());
      int aspectMode = this.context.getAspectMode();
      boolean anyUnset = heightMax.getKind() == 9 || heightPreferred.getKind() == 9 || heightMin.getKind() == 9 || widthMax.getKind() == 9 || widthPreferred.getKind() == 9 || widthMin.getKind() == 9;
      // Both sides are clamped first. In aspect mode 154 with a kind-9 limit, the side with the
      // smaller ratio wins and the other side follows the source proportion; e.g. size 200x100
      // clamped to 100x100 gives ratios 0.5 and 1.0, so the result is 100x50.
      if (anyUnset && aspectMode == 154) {
         // A source side of 0 makes this ratio infinite or NaN, since this is double division.
         double widthRatio = TypeConverter.toDouble(width, 9) / size.getWidth();
         double heightRatio = TypeConverter.toDouble(height, 9) / size.getHeight();
         if (widthRatio < heightRatio) {
            result.setWidth(width);
            result.setHeight(TypeConverter.toInt(Double.valueOf(widthRatio * size.getHeight()), 14));
         } else if (widthRatio > heightRatio) {
            result.setWidth(TypeConverter.toInt(Double.valueOf(heightRatio * size.getWidth()), 14));
            result.setHeight(height);
         } else {
            result.setWidth(width);
            result.setHeight(height);
         }
      } else {
         result.setWidth(width);
         result.setHeight(height);
      }

      // These final min and max checks can still change one side and so break the proportion kept
      // above.
      if (widthMin.getKind() != 9 && result.getWidth() < widthMin.getValue(this.frame)) {
         result.setWidth(widthMin.getValue(this.frame));
      }

      if (widthMax.getKind() != 9 && result.getWidth() > widthMax.getValue(this.frame)) {
         result.setWidth(widthMax.getValue(this.frame));
      }

      if (heightMin.getKind() != 9 && result.getHeight() < heightMin.getValue(this.frame)) {
         result.setHeight(heightMin.getValue(this.frame));
      }

      if (heightMax.getKind() != 9 && result.getHeight() > heightMax.getValue(this.frame)) {
         result.setHeight(heightMax.getValue(this.frame));
      }

      return result;
   }

   // Fills an unset (-1) side from the source proportions.
   private Size2 scaleToBox(int width, int height, Size2 source) {
      // With both sides set, the side with the larger ratio is reduced so that the source
      // proportion fits the box; e.g. box 100x100 and source 200x50 give ratios 0.5 and 2.0, so
      // the result is 100x25. With one side set, e.g. width 100 and source 200x50, the height is
      // 50*100/200 = 25. A zero source side yields 0 instead of being divided by.
      Size2 result = new Size2(width, height);
         if (width == -1 && height == -1) {
            result.setWidth(source.getWidth());
            result.setHeight(source.getHeight());
         } else if (width == -1) {
            if (source.getHeight() == 0) {
               result.setWidth(0);
            } else {
               result.setWidth(TypeConverter.toInt(Double.valueOf(source.getWidth() * TypeConverter.toDouble(Integer.valueOf(height), 9) / source.getHeight()), 14));
            }
         } else if (height == -1) {
            if (source.getWidth() == 0) {
               result.setHeight(0);
            } else {
               result.setHeight(TypeConverter.toInt(Double.valueOf(source.getHeight() * TypeConverter.toDouble(Integer.valueOf(width), 9) / source.getWidth()), 14));
            }
         } else if (source.getWidth() != 0 && source.getHeight() != 0) {
            double widthRatio = TypeConverter.toDouble(width, 9) / source.getWidth();
            double heightRatio = TypeConverter.toDouble(height, 9) / source.getHeight();
            if (widthRatio < heightRatio) {
               result.setHeight(TypeConverter.toInt(Double.valueOf(widthRatio * source.getHeight()), 14));
            } else if (widthRatio > heightRatio) {
               result.setWidth(TypeConverter.toInt(Double.valueOf(heightRatio * source.getWidth()), 14));
            }
         } else {
            // A zero source side with both box sides set gives an empty 0x0 result.
            result.setWidth(0);
            result.setHeight(0);
         }

      return result;
   }

   /**
    * Alignment 23 splits the spare room in half and 39 puts all of it before the content; e.g.
    * available 100 and used 60 give 20 or 40, and every other alignment gives 0. Integer division
    * drops an odd unit.
    */
   public int horizontalOffset(int available, int used) {
      int offset = 0;
      switch(this.context.getHorizontalAlign()) {
      case 23:
         offset = (available - used) / 2;
         break;
      case 39:
         offset = available - used;
         break;
      default:
         break;
      }

      return offset;
   }

   /**
    * Vertical alignment 3 gives the whole spare room and 23 half of it; any other value gives 0,
    * and used larger than available gives a negative offset.
    */
   public int verticalOffset(int available, int used) {
      int offset = 0;
      switch(this.context.getVerticalAlign()) {
      case 3:
         offset = available - used;
         break;
      case 23:
         offset = (available - used) / 2;
      }

      return offset;
   }

   /**
    * Returns the stored rectangle itself, so changes a caller makes to it show up in this layout.
    */
   public Rectangle2 getLayoutState() {
      return this.outputPath;
   }

   public Size2 getResultBounds() {
      return this.resultBounds;
   }

   public Size2 getContentSize() {
      return this.contentSize;
   }

   public boolean isKeepAspect() {
      return this.keepAspect;
   }
}
