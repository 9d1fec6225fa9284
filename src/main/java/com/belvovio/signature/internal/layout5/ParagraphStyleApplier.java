/*
 * Copies CSS styling onto a paragraph format, taking it either from the current element's style
 * state or from a standalone CSS style. Both entry points run the same sequence: merge general
 * properties, merge the bidi-aware properties, apply block-level properties, shading and outline
 * level, then call a subclass hook for extras. The element path first sets bidi from the current
 * box direction. It also takes shading from the page state's style rather than from the element's
 * style.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;

abstract class ParagraphStyleApplier {
   final void applyElementStyle(ParagraphFormat format, StyleProperties properties) throws Exception {
      // A direction of 0 leaves bidi untouched, 2 turns it on, and any other non-zero value turns
      // it off.
      if (properties.getCurrentBox().direction != 0) {
         format.setBidi(properties.getCurrentBox().direction == 2);
      }

      CssStyle style;
      MergeUtil.mergeInto(style = properties.getCurrentStyle(), format);
      // The bidi flag is read after the step above, so this merge sees any direction just applied.
      MergeUtil.mergeInto(style, format.getBidi(), format);
      applyBlockProperties(format, style);
      applyShading(format, new BackgroundShading(properties.getPageState().getStyle()));
      applyOutlineLevel(format);
      this.applyElementExtras(format, properties);
   }

   final void applyCssStyle(ParagraphFormat format, CssStyle style) throws Exception {
      MergeUtil.mergeInto(style, format);
      // Here bidi is passed as false whatever the format's current flag is.
      MergeUtil.mergeInto(style, false, format);
      applyBlockProperties(format, style);
      applyShading(format, new BackgroundShading(style));
      applyOutlineLevel(format);
      this.applyCssExtras(format, style);
   }

   protected abstract void applyElementExtras(ParagraphFormat format, StyleProperties properties) throws Exception;

   protected abstract void applyCssExtras(ParagraphFormat format, CssStyle style) throws Exception;

   private static CssValue getCssValue(CssStyle style, String name) {
      CssProperty property;
      // A missing property gives null, which each helper below that uses this lookup treats as
      // leave the format unchanged.
      if ((property = style.getProperty(name)) == null) {
         return null;
      } else {
         property.getValue().getCount();
         return property.getValue().toCssValue();
      }
   }

   private static void applyBlockProperties(ParagraphFormat format, CssStyle style) throws Exception {
      applyPaddings(format, style);
      applyKeepTogether(format, style);
      applyPageBreakBefore(format, style);
      applyKeepWithNext(format, style);
      applyOrphans(format, style);
      applyWidows(format, style);
      applyWritingMode(format, style);
      applyTextIndent(format, style);
      applyVerticalAlign(format, style);
      DataReference.apply(style, format);
   }

   private static void applyPaddings(ParagraphFormat format, CssStyle style) throws Exception {
      // Each side maps to a border index (top 3, right 2, bottom 0, left 1), and the padding
      // becomes that border's distance from text.
      applyPadding("padding-top", 3, format, style);
      applyPadding("padding-right", 2, format, style);
      applyPadding("padding-bottom", 0, format, style);
      applyPadding("padding-left", 1, format, style);
   }

   private static void applyPadding(String propertyName, int borderType, ParagraphFormat format, CssStyle style) throws Exception {
      CssValue value;
      if ((value = getCssValue(style, propertyName)) == null) {
         return;
      }

      double padding;
      // A result equal to -Double.MAX_VALUE is skipped, so that value never reaches the border.
      if (!MathUtils.isEqual(padding = CssLength.fontSizeOfValue(value), -1.7976931348623157E308)) {
         Border border;
         (border = format.getBorders().getByBorderType(borderType)).setDistanceFromTextLenient(padding);
      }

   }

   private static void applyKeepTogether(ParagraphFormat format, CssStyle style) {
      CssValue value;
      if ((value = getCssValue(style, "page-break-inside")) == null) {
         return;
      }

      // Only avoid turns keep-together on; any other keyword turns it off rather than leaving it
      // as it was.
      format.setKeepTogether(value.sameAs(CssValue.avoid));
   }

   private static void applyPageBreakBefore(ParagraphFormat format, CssStyle style) {
      CssValue value;
      if ((value = getCssValue(style, "page-break-before")) == null) {
         return;
      }

      // Only always requests a page break before; every other value clears it.
      format.setPageBreakBefore(value.sameAs(CssValue.always));
   }

   private static void applyKeepWithNext(ParagraphFormat format, CssStyle style) {
      CssValue value;
      if ((value = getCssValue(style, "page-break-after")) == null) {
         return;
      }

      // page-break-after: avoid maps to keep-with-next, and any other value clears it.
      format.setKeepWithNext(value.sameAs(CssValue.avoid));
   }

   private static void applyOrphans(ParagraphFormat format, CssStyle style) {
      CssValue widowControl;
      if ((widowControl = getCssValue(style, "orphans")) == null) {
         return;
      }

      // Only type-3 values are read as numbers; a count above zero enables widow control, and zero
      // or less disables it.
      if (widowControl.getValueType() == 3) {
         format.setWidowControl(widowControl.getDoubleValue() > 0.0D);
      }

   }

   private static void applyWidows(ParagraphFormat format, CssStyle style) {
      CssValue widowControl;
      if ((widowControl = getCssValue(style, "widows")) == null) {
         return;
      }

      // Orphans and widows write the same flag, and this runs after orphans, so widows decides
      // when both carry numeric values.
      if (widowControl.getValueType() == 3) {
         format.setWidowControl(widowControl.getDoubleValue() > 0.0D);
      }

   }

   private static void applyWritingMode(ParagraphFormat format, CssStyle style) {
      CssValue writingMode;
      if ((writingMode = getCssValue(style, "writing-mode")) == null) {
         return;
      }

      // Only type-0 values are cast and mapped to a writing-mode code; other types are ignored.
      if (writingMode.getValueType() == 0) {
         format.setWritingMode(CssLength.textDirectionCode(((CssClassSelector)writingMode).getValue()));
      }

   }

   private static void applyTextIndent(ParagraphFormat format, CssStyle style) {
      // List items are skipped, so their first-line indent is never overwritten here.
      if (format.isListItem()) {
         return;
      }

      double indent;
      double ident;
      // A percentage indent is taken relative to a 612pt page width.
      if (MathUtils.isNaN(indent = style.getDoubleProperty("text-indent")) && !MathUtils.isNaN(ident = style.getRatioProperty("text-indent"))) {
         // For example, text-indent: 10% gives 10 * 612 / 100 = 61.2.
         indent = ident * 612.0D / 100.0D;
      }

      if (!MathUtils.isNaN(indent)) {
         short twips;
         // The indent is rounded, narrowed to short and divided by 20; for example, 61.2 rounds to
         // 61 and becomes 3.05.
         format.setFirstLineIndent((twips = (short)ObjectUtil.roundToInt(indent)) / 20.0D);
      }

   }

   private static void applyShading(ParagraphFormat format, BackgroundShading background) {
      background.applyTo(format.getShading());
   }

   private static void applyOutlineLevel(ParagraphFormat format) {
      int level;
      // Style identifiers 1 to 6 give outline levels 0 to 5; any other identifier leaves the
      // outline level unchanged.
      if ((level = format.getStyleIdentifier() - 1) >= 0 && level < 6) {
         format.setOutlineLevel(level + 0);
      }
   }

   private static void applyVerticalAlign(ParagraphFormat format, CssStyle style) {
      CssValue value;
      if ((value = getCssValue(style, "vertical-align")) == null) {
         return;
      }

      // Only type-0 values are mapped to an alignment code; others leave the alignment unchanged.
      if (value.getValueType() == 0) {
         format.setVerticalAlignment(CssLength.alignmentCode(((CssClassSelector)value).getValue()));
      }

   }
}
