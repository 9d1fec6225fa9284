/*
 * Computes effective formatting for a table column. Border data is first taken from the table's
 * border source according to the column's position, then a table style, if one is set, layers
 * banding, first/last row and first/last column styles on top. applyBandedStyles walks the same
 * style decisions through static checks and reports whether any of them applies.
 */
package com.belvovio.signature.internal.slides;

class TableColumnFormat extends TableCellFormatEffectiveData<ColumnFormat, TableColumnFormat> implements IColumnFormatEffectiveData {
   /**
    * Shared instance, built once from a null format and filled by initializeDefaults.
    */
   private static final TableColumnFormat defaultInstance = createDefault();

   TableColumnFormat(ColumnFormat format) {
      super(format);
   }

   private static TableColumnFormat createDefault() {
      TableColumnFormat instance = new TableColumnFormat((ColumnFormat)null);
      TableCellFormatEffectiveData.initializeDefaults(instance);
      return instance;
   }

   /**
    * Returns the shared default instance; the format argument is not read, so every caller gets
    * the same object.
    */
   static TableColumnFormat getInstance(ColumnFormat format) {
      return defaultInstance;
   }

   @Override
   void applyTo(BorderFormatEffectiveData source, ColumnFormat format) {
      // Copies the source first; the border assignments below then replace what it copied for
      // those borders.
      this.copyFrom(source);
      RowFormatSource borders = ((ColumnFormat)this.getSource()).ql().ap().ql();
      this.hasThemeChanged().assign((BorderFormatEffectiveData)borders.getDefaultBorder());
      this.getBorderTopData().assign((BorderFormatEffectiveData)borders.getTopBorder());
      this.getBorderBottomData().assign((BorderFormatEffectiveData)borders.getBottomBorder());
      // Column 0 takes the table's left border on this side; any later column takes the inside
      // border.
      if(((ColumnFormat)this.getSource()).l0().el() == 0) {
         this.hasFontSchemeChanged().assign((BorderFormatEffectiveData)borders.getLeftBorder());
      } else {
         this.hasFontSchemeChanged().assign((BorderFormatEffectiveData)borders.getInsideBorder());
      }

      // Only the last column (index size - 1) takes the right border; e.g. with 3 columns only
      // index 2 does, while indices 0 and 1 take the inside border.
      if(((ColumnFormat)this.getSource()).l0().el() == ((ColumnFormat)this.getSource()).ql().getColumns().size() - 1) {
         this.getBorderRightData().assign((BorderFormatEffectiveData)borders.getRightBorder());
      } else {
         this.getBorderRightData().assign((BorderFormatEffectiveData)borders.getInsideBorder());
      }

      this.getBorderVerticalData().assign((BorderFormatEffectiveData)borders.getVerticalBorder());
      this.getBorderHorizontalData().assign((BorderFormatEffectiveData)borders.getInsideBorder());
      int columnIndex = format.l0().el();
      TableStyleData styleData = format.ql().ic();
      if(styleData != null) {
         CellBorderData bandStyle;
         if(format.ql().getVerticalBanding()) {
            // Band parity is shifted by one when firstCol is set: index 1 gives (1 + 1) % 2 = 0
            // and gets band 1, while without firstCol index 0 gets band 1.
            bandStyle = (columnIndex + (format.ql().getFirstCol()?1:0)) % 2 == 0?styleData.getBand1Style():styleData.getBand2Style();
            // outer columns that get their own first/last column style skip the band style
            if((columnIndex != 0 || !format.ql().getFirstCol())
                  && (columnIndex != format.ql().getColumns().size() - 1 || !format.ql().getLastCol())) {
               this.applyStyle(bandStyle);
            }

            // Band borders are applied even to outer columns whose band style was skipped above.
            this.applyStyleBorders(bandStyle);
         }

         if(format.ql().getFirstRow()) {
            this.applyBorder(this.getBorderTopData(), styleData.getFirstStyle().getTopBorder());
         }

         if(format.ql().getLastRow()) {
            this.applyBorder(this.getBorderBottomData(), styleData.getLastStyle().getBottomBorder());
         }

         if(columnIndex == format.ql().getColumns().size() - 1 && format.ql().getLastCol()) {
            this.applyStyle(styleData.getLastStyle());
            this.applyStyleBorders(styleData.getLastStyle());
         }

         // The first-column style runs after the last-column style, so in a one-column table with
         // both flags set its values are applied last.
         if(columnIndex == 0 && format.ql().getFirstCol()) {
            this.applyStyle(styleData.getFirstStyle());
            this.applyStyleBorders(styleData.getFirstStyle());
         }
      }

   }

   /**
    * Follows the same order of checks as applyTo but through the static applies* methods, OR-ing
    * their results; |= still evaluates each check after one has returned true. With no style data
    * it returns false.
    */
   static boolean applyBandedStyles(ColumnFormat format) {
      boolean styleApplied = false;
      boolean bordersApplied = false;
      int columnIndex = format.l0().el();
      TableStyleData styleData = format.ql().ic();
      if(styleData != null) {
         CellBorderData bandStyle;
         if(format.ql().getVerticalBanding()) {
            bandStyle = (columnIndex + (format.ql().getFirstCol()?1:0)) % 2 == 0?styleData.getBand1Style():styleData.getBand2Style();
            if((columnIndex != 0 || !format.ql().getFirstCol())
                  && (columnIndex != format.ql().getColumns().size() - 1 || !format.ql().getLastCol())) {
               styleApplied |= appliesStyle(format, bandStyle);
            }

            bordersApplied |= appliesStyleBorders(format, bandStyle);
         }

         if(format.ql().getFirstRow()) {
            bordersApplied |= appliesBorder(format, styleData.getFirstStyle().getTopBorder());
         }

         if(format.ql().getLastRow()) {
            bordersApplied |= appliesBorder(format, styleData.getLastStyle().getBottomBorder());
         }

         if(columnIndex == format.ql().getColumns().size() - 1 && format.ql().getLastCol()) {
            styleApplied |= appliesStyle(format, styleData.getLastStyle());
            bordersApplied |= appliesStyleBorders(format, styleData.getLastStyle());
         }

         if(columnIndex == 0 && format.ql().getFirstCol()) {
            styleApplied |= appliesStyle(format, styleData.getFirstStyle());
            bordersApplied |= appliesStyleBorders(format, styleData.getFirstStyle());
         }
      }

      return styleApplied || bordersApplied;
   }
}
