/*
 * Static helpers copy values taken from a block layout, text style and related objects into an
 * AnnotationBase as keyed entries through put. Most helpers write an entry only when the value is
 * nonzero, non-null or non-empty, so a missing key stands for the default. The side-based helpers
 * use the same side numbering throughout: 0 is left, 1 is top, 2 is right and 3 is bottom.
 * Padding, offset and size values are resolved against the MetricsContext that callers pass
 * through. The class keeps no state, so the helpers can be called in any order.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout7;

import com.belvovio.signature.internal.c.a.pd.internal.annotations.AnnotationBase;
import com.belvovio.signature.internal.c.a.pd.internal.annotations.AnnotationKeys;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.encoding.Resolver;
import com.belvovio.signature.internal.c.a.pd.internal.font.BlockLayout;
import com.belvovio.signature.internal.c.a.pd.internal.font.CssValue;
import com.belvovio.signature.internal.c.a.pd.internal.font.Format;
import com.belvovio.signature.internal.external.core.pd.internal.layout.LayoutNode;
import com.belvovio.signature.internal.external.core.pd.internal.layout.LayoutNodeWrapper;
import com.belvovio.signature.internal.c.a.pd.internal.font.LineStyle;
import com.belvovio.signature.internal.external.core.pd.internal.layout.Outline;
import com.belvovio.signature.internal.c.a.pd.internal.font.TabList;
import com.belvovio.signature.internal.external.core.pd.internal.layout.TabListWrapper;
import com.belvovio.signature.internal.external.core.pd.internal.metrics.MetricsContext;
import com.belvovio.signature.internal.external.core.pd.internal.metrics.MetricsQuery;
import com.belvovio.signature.internal.external.core.pd.internal.metrics.ObjectReference;
import com.belvovio.signature.internal.external.core.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.external.core.pd.internal.resources.Resource;
import com.belvovio.signature.internal.external.core.pd.internal.styles.BorderStyle;
import com.belvovio.signature.internal.external.core.pd.internal.styles.Distance;
import com.belvovio.signature.internal.external.core.pd.internal.styles.LengthValue;
import com.belvovio.signature.internal.external.core.pd.internal.styles.OutlineStyle;

public class PdfFieldWriter {
   /**
    * The private constructor stops instances from being made, so callers use only the static
    * methods.
    */
   private PdfFieldWriter() {
   }

   /**
    * Right and bottom padding are resolved with the isMirror and isRotated flags, while left and
    * top always use false. An entry is stored only when the value is greater than zero, so a
    * padding of -2 is dropped here, although writeFlags would store it.
    */
   public static void writeCountFields(AnnotationBase annot, BlockLayout layout, boolean isMirror, boolean isRotated, MetricsContext metricsCalc) {
      int padding = layout.getPadding(2, isMirror, metricsCalc);
      if (padding > 0) {
         annot.put(AnnotationKeys.PADDING_RIGHT, TypeConverter.toObject(padding));
      }

      padding = layout.getPadding(3, isRotated, metricsCalc);
      if (padding > 0) {
         annot.put(AnnotationKeys.PADDING_BOTTOM, TypeConverter.toObject(padding));
      }

      padding = layout.getPadding(0, false, metricsCalc);
      if (padding > 0) {
         annot.put(AnnotationKeys.PADDING_LEFT, TypeConverter.toObject(padding));
      }

      padding = layout.getPadding(1, false, metricsCalc);
      if (padding > 0) {
         annot.put(AnnotationKeys.PADDING_TOP, TypeConverter.toObject(padding));
      }

      // Borders are written after the paddings, with the same flags for each side, and always use
      // STYLE_PLAIN.
      writeIndexedEntry(annot, layout, isMirror, 2, BorderStyle.STYLE_PLAIN, AnnotationKeys.BORDER_RIGHT);
      writeIndexedEntry(annot, layout, isRotated, 3, BorderStyle.STYLE_PLAIN, AnnotationKeys.BORDER_BOTTOM);
      writeIndexedEntry(annot, layout, false, 0, BorderStyle.STYLE_PLAIN, AnnotationKeys.BORDER_LEFT);
      writeIndexedEntry(annot, layout, false, 1, BorderStyle.STYLE_PLAIN, AnnotationKeys.BORDER_TOP);
   }

   /**
    * The entry is stored only when the resolved width is positive. Unlike createSegmentBorder, a
    * pattern with zero width gives no entry here, and both corner radii are fixed at 0.
    */
   private static void writeIndexedEntry(AnnotationBase annot, BlockLayout layout, boolean isMirror, int index, int style, int target) {
      int width = layout.getBorderWidth(index, isMirror);
      if (width > 0) {
         annot.put(target, new BorderStyle(layout.getBorderKind(index), width, layout.getBorderColor(index).toArgb(), style, layout.getBorderPattern(index), 0, 0));
      }
   }

   /**
    * Writes a border for each of the four sides through createSegmentBorder, then the four
    * paddings through writeDefaults with every flag false.
    */
   public static void writeLinkEntries(AnnotationBase annot, BlockLayout layout, MetricsContext metricsCalc) {
      BorderStyle borderStyle = createSegmentBorder(layout, 0);
      if (borderStyle != null) {
         annot.put(AnnotationKeys.BORDER_LEFT, borderStyle);
      }

      borderStyle = createSegmentBorder(layout, 1);
      if (borderStyle != null) {
         annot.put(AnnotationKeys.BORDER_TOP, borderStyle);
      }

      borderStyle = createSegmentBorder(layout, 2);
      if (borderStyle != null) {
         annot.put(AnnotationKeys.BORDER_RIGHT, borderStyle);
      }

      borderStyle = createSegmentBorder(layout, 3);
      if (borderStyle != null) {
         annot.put(AnnotationKeys.BORDER_BOTTOM, borderStyle);
      }

      writeDefaults(annot, layout, metricsCalc);
   }

   /**
    * Builds the same four borders as writeLinkEntries, but a side is left out when its skip flag
    * is true. The border is still built before the skip test. No padding is written here.
    */
   public static void writeOptionalEntries(AnnotationBase annot, BlockLayout layout, boolean skipLeft, boolean skipTop, boolean skipRight, boolean skipBottom, MetricsContext metricsCalc) {
      BorderStyle borderStyle = createSegmentBorder(layout, 0);
      if (borderStyle != null && !skipLeft) {
         annot.put(AnnotationKeys.BORDER_LEFT, borderStyle);
      }

      borderStyle = createSegmentBorder(layout, 1);
      if (borderStyle != null && !skipTop) {
         annot.put(AnnotationKeys.BORDER_TOP, borderStyle);
      }

      borderStyle = createSegmentBorder(layout, 2);
      if (borderStyle != null && !skipRight) {
         annot.put(AnnotationKeys.BORDER_RIGHT, borderStyle);
      }

      borderStyle = createSegmentBorder(layout, 3);
      if (borderStyle != null && !skipBottom) {
         annot.put(AnnotationKeys.BORDER_BOTTOM, borderStyle);
      }
   }

   /**
    * A null annotation is ignored, so callers can pass an annotation that may be absent without
    * checking it first.
    */
   public static void markIndex(AnnotationBase annot, int index) {
      if (annot == null) {
         return;
      }

      annot.mark(index);
   }

   /**
    * The entry is written only for a positive width. A null range would throw at the first call,
    * and metricsCalc is not read.
    */
   public static void writeRange(AnnotationBase annot, Outline range, MetricsContext metricsCalc) {
      if (range.getWidth() > 0) {
         OutlineStyle outlineStyle = new OutlineStyle(range.getKind(), range.getWidth(), range.getColor().toArgb());
         annot.put(AnnotationKeys.OUTLINE, outlineStyle);
      }
   }

   /**
    * Reads flags[0] to flags[3] in left, top, right, bottom order, so the array needs at least
    * four elements or it throws ArrayIndexOutOfBoundsException. Each flag picks STYLE_REVERSED
    * when true and STYLE_FORWARD when false for its side.
    */
   public static void writeFourEntries(
      AnnotationBase annot,
      BlockLayout.SegmentSpacing spacingLeft,
      BlockLayout.SegmentSpacing spacingTop,
      BlockLayout.SegmentSpacing spacingRight,
      BlockLayout.SegmentSpacing spacingBottom,
      boolean[] flags
   ) {
      BorderStyle borderStyle = createSpacingBorder(spacingLeft, flags[0]);
      if (borderStyle != null) {
         annot.put(AnnotationKeys.BORDER_LEFT, borderStyle);
      }

      borderStyle = createSpacingBorder(spacingTop, flags[1]);
      if (borderStyle != null) {
         annot.put(AnnotationKeys.BORDER_TOP, borderStyle);
      }

      borderStyle = createSpacingBorder(spacingRight, flags[2]);
      if (borderStyle != null) {
         annot.put(AnnotationKeys.BORDER_RIGHT, borderStyle);
      }

      borderStyle = createSpacingBorder(spacingBottom, flags[3]);
      if (borderStyle != null) {
         annot.put(AnnotationKeys.BORDER_BOTTOM, borderStyle);
      }
   }

   /**
    * Delegates to writeFlags with all four flags false. This is the padding step that
    * writeLinkEntries runs after its borders.
    */
   private static void writeDefaults(AnnotationBase annot, BlockLayout layout, MetricsContext metricsCalc) {
      writeFlags(annot, layout, false, false, false, false, metricsCalc);
   }

   /**
    * Unlike writeCountFields, any nonzero padding is stored, negative values included. Each side's
    * flag is passed straight to getPadding for that side only.
    */
   public static void writeFlags(AnnotationBase annot, BlockLayout layout, boolean leftFlag, boolean topFlag, boolean rightFlag, boolean bottomFlag, MetricsContext metricsCalc) {
      int padding = layout.getPadding(0, leftFlag, metricsCalc);
      if (padding != 0) {
         annot.put(AnnotationKeys.PADDING_LEFT, TypeConverter.toObject(padding));
      }

      padding = layout.getPadding(1, topFlag, metricsCalc);
      if (padding != 0) {
         annot.put(AnnotationKeys.PADDING_TOP, TypeConverter.toObject(padding));
      }

      padding = layout.getPadding(2, rightFlag, metricsCalc);
      if (padding != 0) {
         annot.put(AnnotationKeys.PADDING_RIGHT, TypeConverter.toObject(padding));
      }

      padding = layout.getPadding(3, bottomFlag, metricsCalc);
      if (padding != 0) {
         annot.put(AnnotationKeys.PADDING_BOTTOM, TypeConverter.toObject(padding));
      }
   }

   /**
    * Returns null only when the width is zero and there is no pattern. A patterned side with zero
    * width still gets a border entry. Corner radii are read from the layout for this side,
    * horizontal then vertical.
    */
   private static BorderStyle createSegmentBorder(BlockLayout layout, int borderId) {
      int width = layout.getBorderWidth(borderId, false);
      if (width == 0 && layout.getBorderPattern(borderId) == null) {
         return null;
      }

      return new BorderStyle(
         layout.getBorderKind(borderId),
         width,
         layout.getBorderColor(borderId).toArgb(),
         BorderStyle.STYLE_PLAIN,
         layout.getBorderPattern(borderId),
         layout.getCornerRadius(borderId).horizontal,
         layout.getCornerRadius(borderId).vertical
      );
   }

   /**
    * A zero width gives null, so that side writes no entry. Corners are always 0, and the pattern
    * comes from the public pattern field.
    */
   private static BorderStyle createSpacingBorder(BlockLayout.SegmentSpacing spacing, boolean isReversed) {
      int width = spacing.getWidth();
      if (width == 0) {
         return null;
      }

      return new BorderStyle(
         spacing.getKind(), width, spacing.getColor().toArgb(), isReversed ? BorderStyle.STYLE_REVERSED : BorderStyle.STYLE_FORWARD, spacing.pattern, 0, 0
      );
   }

   /**
    * Nothing is written unless the layout has a position. Without an origin, only color, anchor
    * and placement are set. X is resolved only when the placement kind is 96 or 114 and the
    * annotation width is positive. Y is resolved only when the kind is 96 or 113 and the height is
    * positive.
    */
   public static void writeBoundsEntry(AnnotationBase annot, BlockLayout layout, MetricsContext metricsCalc, int dimLeft, int dimTop, int dimRight, int dimBottom) {
      if (layout.hasPosition()) {
         AnnotationKeys.Positioning positioning = new AnnotationKeys.Positioning();
         positioning.setColor(layout.color.toArgb());
         positioning.anchor = layout.anchor;
         positioning.setPlacement(layout.getPlacement());
         if (layout.getOrigin() != null) {
            positioning.setAlignment(layout.alignment);
            positioning.setOrigin(layout.getOrigin());
            positioning.setWrapMode(layout.wrapMode);
            if (layout.horizontalOffset != null && (positioning.getPlacementKind() == 96 || positioning.getPlacementKind() == 114) && annot.getWidth() > 0) {
               // The space passed to the offset query is dimRight minus the box width, and the
               // resolved offset is then shifted by dimLeft. For example, dimLeft 10, dimRight 200
               // and box width 50 give 150. If the offset resolves to 30, X becomes 40.
               MetricsQuery metricsRef = new MetricsQuery(metricsCalc, 9, dimRight - positioning.getBox().getSize().getWidth());
               positioning.setX(dimLeft + layout.horizontalOffset.resolve(metricsRef));
            }

            if (layout.verticalOffset != null && (positioning.getPlacementKind() == 96 || positioning.getPlacementKind() == 113) && annot.getHeight() > 0) {
               // Works the same way vertically: the available height is dimBottom minus the box
               // height, and the result is shifted by dimTop.
               MetricsQuery metricsRef = new MetricsQuery(metricsCalc, 10, dimBottom - positioning.getBox().getSize().getHeight());
               positioning.setY(dimTop + layout.verticalOffset.resolve(metricsRef));
            }
         }

         annot.put(AnnotationKeys.POSITIONING, positioning);
      }
   }

   /**
    * Differs from writeBoundsEntry in several ways. It also copies the insets, and the order when
    * the layout has one. It does not check the placement kind. Its offsets come from the
    * annotation's own size and are not shifted.
    */
   public static void writeAnnotationDetails(AnnotationBase annot, BlockLayout layout, MetricsContext metricsCalc) {
      if (layout.hasPosition()) {
         AnnotationKeys.Positioning positioning = new AnnotationKeys.Positioning();
         positioning.setColor(layout.color.toArgb());
         positioning.anchor = layout.anchor;
         positioning.setPlacement(layout.getPlacement());
         positioning.setInsets(layout.getInsetMode(), layout.getInsetLeft(), layout.getInsetTop(), layout.getInsetRight(), layout.getInsetBottom());
         if (layout.getOrigin() != null) {
            positioning.setAlignment(layout.alignment);
            if (layout.hasOrder()) {
               positioning.setOrder(layout.getOrder());
            }

            positioning.setOrigin(layout.getOrigin());
            positioning.setWrapMode(layout.wrapMode);
            if (layout.horizontalOffset != null && annot.getWidth() > 0) {
               // The available width is the annotation width plus the start and end padding, minus
               // the box width. For example, width 100, paddings 5 and 5, and box 40 give 70 for
               // the offset to resolve against.
               int available = annot.getWidth() + layout.getStartPadding(false, metricsCalc) + layout.getEndPadding(false, metricsCalc) - positioning.getBox().getSize().getWidth();
               MetricsQuery metricsRef = new MetricsQuery(metricsCalc, 9, available);
               positioning.setX(layout.horizontalOffset.resolve(metricsRef));
            }

            if (layout.verticalOffset != null && annot.getHeight() > 0) {
               // The vertical equivalent uses the before and after padding around the annotation
               // height.
               int available = annot.getHeight() + layout.getBeforePadding(false, metricsCalc) + layout.getAfterPadding(false, metricsCalc) - positioning.getBox().getSize().getHeight();
               MetricsQuery metricsRef = new MetricsQuery(metricsCalc, 10, available);
               positioning.setY(layout.verticalOffset.resolve(metricsRef));
            }
         }

         annot.put(AnnotationKeys.POSITIONING, positioning);
      }
   }

   /**
    * Each of the four values is tested for zero on its own, so a content size can be written even
    * when its outer size is not. Content width subtracts only the start border and start padding.
    * For example, 120 - 2 - 8 = 110. Content height subtracts only the end border and end padding.
    */
   public static void writeOffsets(AnnotationBase annot, BlockLayout layout, int dimWidth, int dimHeight, MetricsContext metricsCalc) {
      if (dimWidth != 0) {
         annot.put(AnnotationKeys.WIDTH, TypeConverter.toObject(dimWidth));
      }

      int inner = dimWidth - layout.getStartBorder(false) - layout.getStartPadding(false, metricsCalc);
      if (inner != 0) {
         annot.put(AnnotationKeys.CONTENT_WIDTH, TypeConverter.toObject(inner));
      }

      if (dimHeight != 0) {
         annot.put(AnnotationKeys.HEIGHT, TypeConverter.toObject(dimHeight));
      }

      inner = dimHeight - layout.getEndBorder(false) - layout.getEndPadding(false, metricsCalc);
      if (inner != 0) {
         annot.put(AnnotationKeys.CONTENT_HEIGHT, TypeConverter.toObject(inner));
      }
   }

   public static void writeAppearance(AnnotationBase annot, BlockLayout layout, Format format, MetricsContext metricsCalc) {
      // The format's width and height are evaluated against the metrics first, and the resulting
      // numbers drive writeOffsets.
      writeOffsets(annot, layout, format.width.evaluate(metricsCalc), format.height.evaluate(metricsCalc), metricsCalc);
   }

   // Positive and negative factors are scaled by different ratios of the distance.
   public static int computeAdjustment(double scaleFactor, Distance distance) {
      // A null distance gives 0. Otherwise the base gets the rounded product of the scale and
      // either the positive or the negative factor. A scale of exactly 0 takes the negative
      // branch, but its product is 0. For example, base 10, scale -0.5 and negative factor 6 give
      // 10 + (-3) = 7.
      if (distance == null) {
         return 0;
      } else {
         int adjustment = distance.getBase();
         if (scaleFactor > 0.0) {
            adjustment += TypeConverter.round(scaleFactor * distance.getPositiveFactor(), 14);
         } else {
            adjustment += TypeConverter.round(scaleFactor * distance.getNegativeFactor(), 14);
         }

         return adjustment;
      }
   }

   /**
    * The same factor scales both distances. Each key is written only when its own adjustment is
    * nonzero.
    */
   public static void writeComputedPair(AnnotationBase annot, double factor, Distance paddingA, Distance paddingB) {
      writeScaled(annot, AnnotationKeys.FIRST_ADJUSTMENT, paddingA, factor);
      writeScaled(annot, AnnotationKeys.SECOND_ADJUSTMENT, paddingB, factor);
   }

   /**
    * A null distance or a result that cancels to zero leaves the key unset.
    */
   private static void writeScaled(AnnotationBase annot, int key, Distance d, double factor) {
      int adjustment = computeAdjustment(factor, d);
      if (adjustment != 0) {
         annot.put(key, TypeConverter.toObject(adjustment));
      }
   }

   public static void writeReserved(AnnotationBase annot, int reservedFirst, int reservedSecond) {
   }

   /**
    * Both entries are written every time, so the resolver must not be null. The code is boxed
    * through TypeConverter.
    */
   public static void writeEncodingInfo(AnnotationBase annot, Resolver resolver) {
      annot.put(AnnotationKeys.ENCODING_NAME, resolver.getName());
      annot.put(AnnotationKeys.ENCODING_CODE, TypeConverter.toObject(resolver.getCode()));
   }

   /**
    * A null style writes nothing. Each decoration that is present stores a true flag followed by
    * its value. Blink stores only the flag.
    */
   public static void writeStyleFlags(AnnotationBase annot, LineStyle style) {
      if (style != null) {
         if (style.hasUnderline()) {
            annot.put(AnnotationKeys.UNDERLINE, TypeConverter.toObject(true));
            annot.put(AnnotationKeys.UNDERLINE_VALUE, TypeConverter.toObject(style.getUnderlineValue()));
         }

         if (style.hasOverline()) {
            annot.put(AnnotationKeys.OVERLINE, TypeConverter.toObject(true));
            annot.put(AnnotationKeys.OVERLINE_VALUE, TypeConverter.toObject(style.getOverlineValue()));
         }

         if (style.hasLineThrough()) {
            annot.put(AnnotationKeys.LINE_THROUGH, TypeConverter.toObject(true));
            annot.put(AnnotationKeys.LINE_THROUGH_VALUE, TypeConverter.toObject(style.getLineThroughValue()));
         }

         if (style.hasBlink()) {
            annot.put(AnnotationKeys.BLINK, TypeConverter.toObject(true));
         }
      }
   }

   public static void writeResource(AnnotationBase annot, Resource res) {
      if (res != null) {
         annot.put(AnnotationKeys.RESOURCE, res);
      }
   }

   /**
    * Skips null and empty strings and stores the text under TEXT.
    */
   public static void writeString(AnnotationBase annot, String s) {
      if (s != null && s.length() > 0) {
         annot.put(AnnotationKeys.TEXT, s);
      }
   }

   /**
    * Applies the same emptiness rule through StringHelper but writes SECONDARY_TEXT, so the two
    * methods never share a key.
    */
   public static void writeNonEmptyString(AnnotationBase annot, String s) {
      if (!StringHelper.isNullOrEmpty(s)) {
         annot.put(AnnotationKeys.SECONDARY_TEXT, s);
      }
   }

   public static void writeObject(AnnotationBase annot, ObjectReference value) {
      if (value != null) {
         annot.put(AnnotationKeys.OBJECT, value);
      }
   }

   /**
    * There is no null check here, unlike writeWrappedNode. A wrapper is always created and stored
    * under TAB_LIST.
    */
   public static void writeWrapped(AnnotationBase annot, TabList tabs) {
      TabListWrapper tabListWrapper = new TabListWrapper(tabs);
      annot.put(AnnotationKeys.TAB_LIST, tabListWrapper);
   }

   /**
    * A null node returns early, so no wrapper is created and nothing is stored.
    */
   public static void writeWrappedNode(AnnotationBase annot, LayoutNode node) {
      if (node == null) {
         return;
      }

      LayoutNodeWrapper nodeWrapper = new LayoutNodeWrapper(node);
      annot.put(AnnotationKeys.LAYOUT_NODE, nodeWrapper);
   }

   /**
    * The value 95 is treated as the default and is not stored. Any other value goes under KEYWORD.
    */
   public static void writeNonDefaultInt(AnnotationBase annot, int val) {
      if (val != 95) {
         annot.put(AnnotationKeys.KEYWORD, TypeConverter.toObject(val));
      }
   }

   public static void writeNonDefaultByte(AnnotationBase annot, CssValue value) {
      // Follows the same rule as writeNonDefaultInt but reads the keyword from the CssValue. A
      // null value writes nothing, and both methods share the KEYWORD key.
      if (value != null && value.getKeyword() != 95) {
         annot.put(AnnotationKeys.KEYWORD, TypeConverter.toObject(value.getKeyword()));
      }
   }

   public static void writeRef(AnnotationBase annot, ObjectReference ref) {
      if (ref != null) {
         annot.put(AnnotationKeys.REFERENCE, ref);
      }
   }

   /**
    * Written every time, with no zero or default check.
    */
   public static void writeCode(AnnotationBase annot, int cmd) {
      annot.put(AnnotationKeys.CODE, TypeConverter.toObject(cmd));
   }

   /**
    * Written every time; the type is boxed through TypeConverter.
    */
   public static void writeType(AnnotationBase annot, int type) {
      annot.put(AnnotationKeys.TYPE, TypeConverter.toObject(type));
   }

   public static void writeSpecialA(AnnotationBase annot, CssValue val) {
      // Stores the constant 149 only when the keyword equals it exactly. Any other keyword, or
      // null, leaves SPECIAL_MARKER unset.
      if (val != null && val.getKeyword() == 149) {
         annot.put(AnnotationKeys.SPECIAL_MARKER, TypeConverter.toObject(149));
      }
   }

   public static void writeSpecialB(AnnotationBase annot, CssValue val) {
      // Same test as writeSpecialA, but the result goes under SPECIAL_MARKER_ALT.
      if (val != null && val.getKeyword() == 149) {
         annot.put(AnnotationKeys.SPECIAL_MARKER_ALT, TypeConverter.toObject(149));
      }
   }

   public static void writeLength(AnnotationBase annot, int dim) {
      // A zero length stores nothing. Any other value, negative included, is wrapped in a
      // LengthValue.
      if (dim != 0) {
         annot.put(AnnotationKeys.LENGTH, new LengthValue(dim));
      }
   }
}
