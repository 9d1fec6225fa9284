/*
 * Builds the default text of a chart data label by joining the parts that the label's format
 * switches on. getDefaultText reads the format flags and collects the parts in a fixed order: cell
 * value, series name, category, value, then percentage. It calls one helper per part, and each
 * helper reads the owner's index, value and format code. The separator is chosen before any part
 * is built.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Int32Helper;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

class DataLabelTextBuilder extends ShapeEffectBase {
  public DataLabelTextBuilder(ChartElementParent parent) {
    super(parent);
  }
  
  @Override
  protected String getDefaultText() {
    List<String> parts = new List();
    DataLabel label = getOwner().getLabelHolder().getLabel();
    IDataLabelFormat format = label.getDataLabelFormat();
    // A newline is used only when category and percentage are shown without series name or value,
    // e.g. "East\n25%"; every other combination gets ", ". getSeparatorOrDefault may still replace
    // it.
    String separator = !format.getShowSeriesName() && format.getShowCategoryName() && 
      
      !format.getShowValue() && format.getShowPercentage() ? "\n" : ", ";
    
    if (format.getShowLabelValueFromCell()) {
      // With source type 2 the text comes from the linked cell's value; otherwise the label's own
      // stored text is used.
      if (((ChartData) label.getChart().getChartData()).getDataSource().getSourceType() == 2) {
        parts.addItem(label.getValueFromCell().getValue().toString());
      } else {
        parts.addItem(label.getLabelText());
      } 
    }
    if (format.getShowSeriesName()) {
      parts.addItem(getSeriesNameTextFromOwner());
    }
    if (format.getShowCategoryName()) {
      parts.addItem(getCategoryNameText());
    }
    if (format.getShowValue()) {
      parts.addItem(getValueText());
    }
    if (format.getShowPercentage()) {
      parts.addItem(getPercentageText());
    }
    // Parts are joined in the order they were added, so an empty list gives an empty join.
    return StringHelper.join(getSeparatorOrDefault(separator), (String[])parts.toArray(new String[0]));
  }
  
  private String getCategoryNameText() {
    // A host that is not a pie slice gives null here, which counts the same as an unselected
    // slice.
    PieSlice slice = TypeHelper.tryCast(((ChartSeriesOwner)getOwnerElement()).getHostElement(), PieSlice.class);
    // A negative owner index, or a selected pie slice, gives the literal "Other" instead of a
    // category.
    if (getOwner().getIndex() >= 0 && (slice == null || 
      
      !slice.isSelected())) {
      ChartSeries chartSeries = getOwner().getChartSeriesHolder().getSeries();
      ChartContext chartContext = getOwner().getChartSeriesHolder().getContext();
      // The category list has to match the axis the series is plotted on, or the index would pick
      // a category from the other axis.
      List<CategoryNode> list = chartSeries.getPlotOnSecondAxis() ? 
        chartContext.getSecondaryCategories2() : 
        chartContext.getPrimaryCategories();
      if (getOwner().getIndex() < list.size()) {
        CategoryNode category = (CategoryNode)list.get_Item(getOwner().getIndex());
        return formatValue(category.getValue(), category.getLabel());
      } 
      // An index past the end of the list falls back to a 1-based number, e.g. index 4 with three
      // categories gives "5".
      return Int32Helper.format(getOwner().getIndex() + 1);
    } 
    return "Other";
  }
  
  private String getValueText() {
    IDataLabelFormat format = getOwner().getLabelHolder().getLabel().getDataLabelFormat();
    boolean linkedToSource = format.isNumberFormatLinkedToSource();
    // Showing percentage forces the source-linked path, so the label's own number format is never
    // applied to the raw value then.
    if (format.getShowPercentage()) {
      linkedToSource = true;
    }
    double value = getOwner().getValue();
    if (linkedToSource) {
      String formatCode = getOwner().getFormatCode();
      // An empty or built-in format code is replaced by the owner's default format, so only custom
      // source codes are used as they are.
      if ("".equals(formatCode) || NumberFormatter.builtInFormats.containsItem(formatCode)) {
        formatCode = getOwner().getDefaultFormat();
      }
      return formatValue(Double.valueOf(value), formatCode);
    } 
    String numberFormat = format.getShowPercentage() ? "" : format.getNumberFormat();
    return formatValue(Double.valueOf(getOwner().getValue()), numberFormat);
  }
  
  private String getPercentageText() {
    IDataLabelFormat format = getOwner().getLabelHolder().getLabel().getDataLabelFormat();
    String numberFormat = "";
    // When the format is linked to source the label's number format is ignored and the string
    // stays empty.
    if (!format.isNumberFormatLinkedToSource()) {
      numberFormat = format.getNumberFormat();
    }
    // Empty and built-in formats both become "0%", e.g. 0.25 is shown as "25%".
    if (StringHelper.isNullOrEmpty(numberFormat) || NumberFormatter.builtInFormats.containsItem(numberFormat)) {
      numberFormat = "0%";
    }
    // The percentage comes from the host element's share of the total, not from the owner's value.
    return formatValue(Double.valueOf(((ChartSeriesOwner)getOwnerElement()).getHostElement().getPercentTotal()), numberFormat);
  }
}
