/*
 * Copies one chart series between its chart-markup element (SeriesElementData) and the in-memory
 * series object (IChartSeries), in both directions. loadSeries fills the series from the element
 * and the group element around it, with group-level settings applied first so that series-level
 * values override them. saveSeries goes the other way and builds child elements on the element as
 * it writes. Both sides send data values through createDataSourceHandler, and both number the data
 * slots the same way: 0 to 3 for the value sets and 4 to 7 for custom error-bar plus and minus
 * values. Both also keep shared state on the series' SeriesRenderState.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.c.a.s.exceptions.FormatException;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.util2.Operators;
import com.belvovio.signature.internal.c.a.s.internal.markup2.AxisIdElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.BarChartGroupElementData;
import com.belvovio.signature.internal.c.a.s.internal.markup2.BarSeriesElementData;
import com.belvovio.signature.internal.c.a.s.internal.markup2.BubbleSeriesElementData;
import com.belvovio.signature.internal.c.a.s.internal.markup2.CategoryDataSourceElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.CategorySeriesElementData;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ChartGroupElementData;
import com.belvovio.signature.internal.c.a.s.internal.markup2.DataLabelRangeExtension;
import com.belvovio.signature.internal.c.a.s.internal.markup2.DataLabelsElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.DataPointElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ErrorBarsElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.InvertIfNegativeSeriesElementData;
import com.belvovio.signature.internal.c.a.s.internal.markup2.InvertSolidFillElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.InvertSolidFillExtension;
import com.belvovio.signature.internal.c.a.s.internal.markup2.MarkerElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.NumericDataSourceElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.PieSeriesElementData;
import com.belvovio.signature.internal.c.a.s.internal.markup2.RenderStateSeriesElementData;
import com.belvovio.signature.internal.c.a.s.internal.markup2.SeriesElementData;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ShapePropertiesElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.SmoothableSeriesElementData;
import com.belvovio.signature.internal.c.a.s.internal.markup2.TrendlineElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.XValuesSeriesElementData;
import com.belvovio.signature.internal.c.a.s.internal.markup2.YValuesSeriesElementData;
import com.belvovio.signature.internal.c.a.s.internal.functional.FuncDelegate;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Int32;
import com.belvovio.signature.internal.c.a.s.ms.System.Predicate;
import com.belvovio.signature.internal.c.a.s.ms.System.StringExtensions;

import java.util.Iterator;

class ChartSeriesSerializer {
   /**
    * Fills series from seriesData, falling back to groupData for settings the series element
    * leaves out. Only a null seriesData is rejected up front. series must be a ChartSeries,
    * because it is cast to one to reach its render state. Steps that are later overridden
    * (smoothing, 3D bar shape, labels) run group first, then series.
    */
   public static void loadSeries(IChartSeries series, SeriesElementData seriesData, ChartGroupElementData groupData, ChartPartReader reader) {
      if (seriesData == null) {
         throw new Exception("seriesElementData must not be null.");
      } else {
         // The load context comes from the reader's chart and is passed to every nested loader
         // below.
         PresentationLoadContext context = reader.getChart().getContext();
         SeriesRenderState renderState = ((ChartSeries)series).getRenderState();
         renderState.setBrush(seriesData.getSpPr().getBrush());
         // The element's index is read as a long and narrowed to int for the series order;
         // saveSeries widens it back as an unsigned value.
         series.setOrder((int)seriesData.getIdx().getValue());
         ChartDataLoader.loadSeriesName(series, seriesData);
         ShapeFormatSerializer.writeFormat(series.getFormat(), seriesData.getSpPrHolder(), context);
         MarkerHelper.applyMarkerData(series.getMarker(), seriesData.getMarkerData(), context);
         renderState.setFill(seriesData.getPlotAreaFill());
         // An explicit invert-if-negative value always wins. If it is absent, legacy documents
         // force false, and otherwise the series keeps whatever value it already had.
         if (seriesData.getInvertIfNegativeValue() != null) {
            series.setInvertIfNegative(seriesData.getInvertIfNegativeValue().getValue());
         } else if (isLegacyAppVersion(context)) {
            series.setInvertIfNegative(false);
         }

         // The group-level smooth flag is applied first, so the series-level flag checked next
         // replaces it when both exist.
         if (groupData.getSmoothValue() != null) {
            series.setSmooth(groupData.getSmoothValue().getValue());
         }

         if (seriesData.getSmoothValue() != null) {
            series.setSmooth(seriesData.getSmoothValue().getValue());
         }

         // Each trendline element adds a trendline of its declared type to the series, then loads
         // the rest of its settings into that new trendline.
         if (seriesData.getTrendlines() != null) {
            for(TrendlineElement trendline : seriesData.getTrendlines()) {
               TrendlineSerializer.loadTrendline(series.getTrendLines().add(trendline.getTrendlineType().getValue()), trendline, context);
            }
         }

         if (Operators.isInstance(seriesData, BarSeriesElementData.class)) {
            BarSeriesElementData barSeries = (BarSeriesElementData)seriesData;
            // The 3D bar shape is read only when both the series and its group are bar elements.
            // As with smoothing, the group value is set first and the series value overrides it.
            if (Operators.isInstance(groupData, BarChartGroupElementData.class)) {
               if (groupData.getGapDepth() != null) {
                  series.setBar3DShape(groupData.getGapDepth().getValue());
               }

               if (barSeries.getGapDepth() != null) {
                  series.setBar3DShape(barSeries.getGapDepth().getValue());
               }
            }
         }

         if (Operators.isInstance(seriesData, PieSeriesElementData.class)) {
            PieSeriesElementData pieSeries = (PieSeriesElementData)seriesData;
            // Explosion is narrowed from long to int. Without the element, the series keeps its
            // current explosion.
            if (pieSeries.getExplosion() != null) {
               series.setExplosion((int)pieSeries.getExplosion().getValue());
            }
         }

         // This axis-match result is computed once and passed to all four value loads below,
         // whereas the error-bar loads always pass false.
         boolean matchesAxes = SeriesAxisMatcher.matchesAxes(groupData, reader);
         Object unused = null;
         if (seriesData.getBodyStyle() != null) {
            // Slot 0 comes from getBodyStyle, and the same element later supplies the X-value
            // number format, so slot 0 holds the X values. Each handler is picked from the
            // element's own source-type value.
            createDataSourceHandler(series, seriesData.getBodyStyle().getValue()).writeDataPointsWithFlags(series, seriesData.getBodyStyle(), 0, context, matchesAxes);
         }

         if (seriesData.getBodyFill() != null) {
            // Slot 1 is loaded from getBodyFill, whose number format becomes the Y-value format.
            createDataSourceHandler(series, seriesData.getBodyFill().getValue()).writeDataPointsWithFlags(series, seriesData.getBodyFill(), 1, context, matchesAxes);
         }

         if (seriesData.getFooterFill() != null) {
            // Slot 2 is loaded from getFooterFill, whose number format becomes the bubble-size
            // format.
            createDataSourceHandler(series, seriesData.getFooterFill().getValue()).writeDataPointsWithFlags(series, seriesData.getFooterFill(), 2, context, matchesAxes);
         }

         if (seriesData.getHeaderFill() != null) {
            // Slot 3 is loaded from getHeaderFill, whose number format becomes the plain values
            // format.
            createDataSourceHandler(series, seriesData.getHeaderFill().getValue()).writeDataPointsWithFlags(series, seriesData.getHeaderFill(), 3, context, matchesAxes);
         }

         loadErrorBars(series, seriesData, context);
         // A missing source yields an empty format string, and the code "Standard" is stored as
         // "General".
         series.setNumberFormatOfValues(getNumberFormat(seriesData.getHeaderFill()));
         series.setNumberFormatOfXValues(getNumberFormat(seriesData.getBodyStyle()));
         series.setNumberFormatOfYValues(getNumberFormat(seriesData.getBodyFill()));
         series.setNumberFormatOfBubbleSizes(getNumberFormat(seriesData.getFooterFill()));
         // The point count is taken before explicit points are merged, so every point appended
         // from here on is flagged automatic by the loop after label loading.
         int pointCount = series.getDataPoints().size();
         if (seriesData.getDataPointArray() != null) {
            ChartDataPointCollection dataPoints = (ChartDataPointCollection)series.getDataPoints();

            // Each stored data-point element is matched to an existing point by index, or to a new
            // point appended with that index, before its formatting is loaded into it.
            for(int i = 0; i < seriesData.getDataPointArray().length; ++i) {
               DataPointElement pointElement = seriesData.getDataPointArray()[i];
               // The index sits in a one-element final array so the anonymous predicate below can
               // read it.
               final long[] pointIndex = new long[]{pointElement.getIndex().getValue()};
               // findPoint returns the first point whose index equals the element's index. If no
               // point matches, the cast result is null and a point is appended.
               ChartDataPoint point = Operators.cast(dataPoints.findPoint(new Predicate() {
                  public boolean matches(IChartDataPoint candidate) {
                     return candidate.getIndex() == pointIndex[0];
                  }

                  @Override
                  public boolean invoke(Object item) {
                     return this.matches((IChartDataPoint)item);
                  }
               }), ChartDataPoint.class);
               if (point == null) {
                  point = (ChartDataPoint)dataPoints.appendNewPoint();
                  point.setIndex(pointIndex[0]);
               }

               DataPointSerializer.loadDataPoint(point, pointElement, context);
            }
         }

         // Group-level labels load first and series-level overrides second, so series settings
         // replace group ones wherever both are given.
         DataLabelsSerializer.loadLabels(series.getLabels(), groupData.getDataLabels(), context);
         DataLabelsSerializer.loadLabels(series.getLabels(), seriesData.getDataLabelsOverride(), context);
         // Example: with 3 points before merging and 5 afterward, points at positions 3 and 4 get
         // the auto flag.
         if (pointCount < series.getDataPoints().size()) {
            for(int i = pointCount; i < series.getDataPoints().size(); ++i) {
               ((ChartDataPoint)series.getDataPoints().get_Item(i)).setAutoFlag(true);
            }
         }

         renderState.setOutline(seriesData.getExtLst());
         // The invert color is looked up in the same extension list just stored as the outline,
         // and it is applied only when that extension is present.
         InvertSolidFillElement invertFill = InvertSolidFillExtension.findInvertSolidFill(seriesData.getExtLst());
         if (invertFill != null) {
            HighlightColorFormatter.applyColorElement(series.getInvertedSolidFillColor(), invertFill.getColor());
         }

         ChartDataLoader.loadDataLabels(series, seriesData);
      }
   }

   /**
    * Loads custom error bars. A list of error-bar elements takes precedence. The single error-bar
    * element is read only when the list is absent.
    */
   private static void loadErrorBars(IChartSeries series, SeriesElementData seriesData, PresentationLoadContext context) {
      Object unused = null;
      if (seriesData.getErrBarsList() != null) {
         for(ErrorBarsElement errorBars : seriesData.getErrBarsList()) {
            // In the list form, type 1 goes to the X bars and type 2 to the Y bars. Entries with
            // no type or any other type are skipped.
            if (errorBars.getErrBarType() != null && errorBars.getErrBarType().getValue() == 1) {
               loadErrorBarsX(series, errorBars, context);
            } else if (errorBars.getErrBarType() != null && errorBars.getErrBarType().getValue() == 2) {
               loadErrorBarsY(series, errorBars, context);
            }
         }
      } else if (seriesData.getErrBars() != null) {
         ErrorBarsElement errorBars = seriesData.getErrBars();
         // In the single-element form, an explicit type of 1 or 2 picks the direction directly,
         // and any other typed value loads nothing.
         if (errorBars.getErrBarType() != null) {
            if (errorBars.getErrBarType().getValue() == 1) {
               loadErrorBarsX(series, errorBars, context);
            } else if (errorBars.getErrBarType().getValue() == 2) {
               loadErrorBarsY(series, errorBars, context);
            }
         } else if (ChartTypeCharacterizer.isErrorBarsXAllowed(series.getType()) && !ChartTypeCharacterizer.isErrorBarsYAllowed(series.getType())) {
            loadErrorBarsX(series, errorBars, context);
         } else if (!ChartTypeCharacterizer.isErrorBarsXAllowed(series.getType()) && ChartTypeCharacterizer.isErrorBarsYAllowed(series.getType())) {
            loadErrorBarsY(series, errorBars, context);
         } else if (!ChartTypeCharacterizer.isErrorBarsXAllowed(series.getType()) && !ChartTypeCharacterizer.isErrorBarsYAllowed(series.getType()) || ChartTypeCharacterizer.isErrorBarsXAllowed(series.getType()) && ChartTypeCharacterizer.isErrorBarsYAllowed(series.getType())) {
            throw new Exception("illegal situation");
         }
      }
   }

   /**
    * Loads X error-bar settings into the series' X format. Custom minus and plus values are read
    * only when the resulting value type is 0. They go to slots 5 and 4, the same slots saveSeries
    * writes them from.
    */
   private static void loadErrorBarsX(IChartSeries series, ErrorBarsElement errorBars, PresentationLoadContext context) {
      ErrorBarsHelper.loadErrorBars(((ChartSeries)series).getErrorBarsXFormat(), errorBars, context);
      if (((ChartSeries)series).getErrorBarsXFormat().getValueType() == 0) {
         if (errorBars.getMinus() != null) {
            createDataSourceHandler(series, errorBars.getMinus().getValue()).writeDataPointsWithFlags(series, errorBars.getMinus(), 5, context, false);
         }

         if (errorBars.getPlus() != null) {
            createDataSourceHandler(series, errorBars.getPlus().getValue()).writeDataPointsWithFlags(series, errorBars.getPlus(), 4, context, false);
         }
      }
   }

   /**
    * Loads Y error-bar settings in the same way as the X case. Custom minus and plus values land
    * in slots 7 and 6 when the value type is 0.
    */
   private static void loadErrorBarsY(IChartSeries series, ErrorBarsElement errorBars, PresentationLoadContext context) {
      ErrorBarsHelper.loadErrorBars(((ChartSeries)series).getErrorBarsYFormat(), errorBars, context);
      if (((ChartSeries)series).getErrorBarsYFormat().getValueType() == 0) {
         if (errorBars.getMinus() != null) {
            createDataSourceHandler(series, errorBars.getMinus().getValue()).writeDataPointsWithFlags(series, errorBars.getMinus(), 7, context, false);
         }

         if (errorBars.getPlus() != null) {
            createDataSourceHandler(series, errorBars.getPlus().getValue()).writeDataPointsWithFlags(series, errorBars.getPlus(), 6, context, false);
         }
      }
   }

   /**
    * Returns the numeric source's value text as a format code, normalized, or an empty string when
    * the source is null.
    */
   private static String getNumberFormat(NumericDataSourceElement source) {
      return source != null ? normalizeFormatCode(source.getValueText()) : StringExtensions.EMPTY;
   }

   /**
    * Category variant: uses the cached value text of a category source, with the same null and
    * "Standard" handling as the numeric overload.
    */
   private static String getNumberFormat(CategoryDataSourceElement source) {
      return source != null ? normalizeFormatCode(source.getCachedValue()) : StringExtensions.EMPTY;
   }

   /**
    * Maps null to an empty string and "Standard" to "General". Any other code passes through
    * unchanged, so "0.00" stays "0.00".
    */
   static String normalizeFormatCode(String formatCode) {
      if (formatCode != null) {
         if ("Standard".equals(formatCode)) {
            formatCode = "General";
         }

         return formatCode;
      } else {
         return StringExtensions.EMPTY;
      }
   }

   /**
    * Counts how many of the group's axis-id children appear in the reader's axis-id list. The
    * result is true when at least one matches, so a group with ids 10 and 20 against a list
    * holding only 20 gives one match and returns true.
    */
   static boolean hasMatchingDataSource(ChartGroupElementData groupData, ChartPartReader reader) {
      List axisIds = AxisIdProvider.getAxisIds(reader);
      int matches = 0;

      for(AxisIdElement axisId : groupData.getChildArray()) {
         if (axisIds.containsItem(axisId.getValue())) {
            ++matches;
         }
      }

      boolean result = false;
      if (matches != 0) {
         // Each child is counted at most once, so matches cannot exceed the number of children.
         if (matches > groupData.getChildArray().length) {
            throw new Exception();
         }

         result = true;
      }

      return result;
   }

   /**
    * Writes series into seriesData in a fixed order: identity, name, format and marker, error
    * bars, type-specific flags, labels, categories, value slots, points, then extension-list
    * entries. The extension list is created lazily by the steps near the end.
    */
   public static void saveSeries(final IChartSeries series, final SeriesElementData seriesData, ChartGroupElementData groupData, ChartPartWriter writer) {
      SeriesRenderState renderState = ((ChartSeries)series).getRenderState();
      PresentationSaveContext exportContext = writer.getOwner().getExportContext();
      seriesData.getSpPr().setValue(renderState.getBrush());
      // The int order is widened with a 32-bit mask so it is stored as an unsigned value, meaning
      // an order of -1 would be written as 4294967295.
      seriesData.getIdx().setValue((long)series.getOrder() & 4294967295L);
      Object unused = null;
      // The series name is written by the handler matching the name's own data source type.
      createDataSourceHandler(series, series.getName().getDataSourceType()).writeSeriesSource(series, seriesData);
      // The format writer gets a delegate rather than an element. Invoking the delegate calls
      // getShapeProperties on seriesData, and its id joins seriesData's identity hash with a fixed
      // text, tying the id to that element object.
      ShapeFormatSerializer.applyFormat(series.getFormat(), new FuncDelegate() {
         @Override
         public String getDelegateId() {
            return System.identityHashCode(seriesData) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.BaseChartSeriesElementData.AddSpPr()";
         }

         public ShapePropertiesElement getSpPr() {
            return seriesData.getShapeProperties();
         }

         @Override
         public Object invoke() {
            return this.getSpPr();
         }
      }, exportContext, null, false);
      // The marker is written through the same kind of delegate, which resolves to
      // seriesData.getMarkerElement when invoked.
      MarkerHelper.applyMarkerProvider(series.getMarker(), new FuncDelegate() {
         @Override
         public String getDelegateId() {
            return System.identityHashCode(seriesData) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.BaseChartSeriesElementData.AddMarker()";
         }

         public MarkerElement getMarker() {
            return seriesData.getMarkerElement();
         }

         @Override
         public Object invoke() {
            return this.getMarker();
         }
      }, exportContext);
      // Only element types that carry render state receive the stored outline.
      if (Operators.isInstance(seriesData, RenderStateSeriesElementData.class)) {
         Operators.cast(seriesData, RenderStateSeriesElementData.class).visit(renderState.getOutline());
      }

      // An X error-bar element is added only when the X format exists and is visible. Its
      // direction is set to 1, the same code loading reads as X.
      if (((ChartSeries)series).getErrorBarsXFormat() != null && ((ChartSeries)series).getErrorBarsXFormat().isVisible()) {
         ErrorBarsElement errorBarsX = seriesData.addErrBars();
         errorBarsX.getErrDir().setValue(1);
         ErrorBarsHelper.saveErrorBars(((ChartSeries)series).getErrorBarsXFormat(), errorBarsX, exportContext);
         // Custom values (value type 0) write minus to slot 5 and plus to slot 4. Each slot's
         // source type comes from the data-point collection's error-bar settings.
         if (((ChartSeries)series).getErrorBarsXFormat().getValueType() == 0) {
            createDataSourceHandler(
                  series,
                  ((ChartDataPointCollection)series.getDataPoints())
                     .getDataSourceTypeForErrorBarsCustomValues()
                     .getDataSourceTypeForXMinusValues()
               )
               .writeDataPoints(series, errorBarsX.addMinus(), 5);
            createDataSourceHandler(
                  series,
                  ((ChartDataPointCollection)series.getDataPoints())
                     .getDataSourceTypeForErrorBarsCustomValues()
                     .getDataSourceTypeForXPlusValues()
               )
               .writeDataPoints(series, errorBarsX.addPlus(), 4);
         }
      }

      // The Y error bars mirror the X case, with direction 2 and custom minus and plus values in
      // slots 7 and 6.
      if (((ChartSeries)series).getErrorBarsYFormat() != null && ((ChartSeries)series).getErrorBarsYFormat().isVisible()) {
         ErrorBarsElement errorBarsY = seriesData.addErrBars();
         errorBarsY.getErrDir().setValue(2);
         ErrorBarsHelper.saveErrorBars(((ChartSeries)series).getErrorBarsYFormat(), errorBarsY, exportContext);
         if (((ChartSeries)series).getErrorBarsYFormat().getValueType() == 0) {
            createDataSourceHandler(
                  series,
                  ((ChartDataPointCollection)series.getDataPoints())
                     .getDataSourceTypeForErrorBarsCustomValues()
                     .getDataSourceTypeForYMinusValues()
               )
               .writeDataPoints(series, errorBarsY.addMinus(), 7);
            createDataSourceHandler(
                  series,
                  ((ChartDataPointCollection)series.getDataPoints())
                     .getDataSourceTypeForErrorBarsCustomValues()
                     .getDataSourceTypeForYPlusValues()
               )
               .writeDataPoints(series, errorBarsY.addPlus(), 6);
         }
      }

      // Each flag below is written only when the element type supports it, and otherwise it is
      // silently dropped.
      if (Operators.isInstance(seriesData, InvertIfNegativeSeriesElementData.class)) {
         Operators.cast(seriesData, InvertIfNegativeSeriesElementData.class).getShape().setValue(series.getInvertIfNegative());
      }

      if (Operators.isInstance(seriesData, SmoothableSeriesElementData.class)) {
         Operators.cast(seriesData, SmoothableSeriesElementData.class).getScaleValue().setValue(series.getSmooth());
      }

      // Every trendline gets a fresh child element. The iterator is disposed in the finally block
      // when it supports disposal, even if saving throws.
      if (series.getTrendLines() != null) {
         Iterator trendlineIterator = series.getTrendLines().iterator();

         try {
            while(trendlineIterator.hasNext()) {
               ITrendline trendline = (ITrendline)trendlineIterator.next();
               TrendlineSerializer.saveTrendline(trendline, seriesData.addTrendline(), exportContext);
            }
         } finally {
            if (Operators.canCast(trendlineIterator, IDisposable.class)) {
               ((IDisposable)trendlineIterator).dispose();
            }
         }
      }

      if (Operators.isInstance(seriesData, BarSeriesElementData.class)) {
         BarSeriesElementData barSeries = (BarSeriesElementData)seriesData;
         // A 3D bar shape of -1 is not written, and an explosion of 0 is not written. The
         // explosion is masked to its unsigned 32-bit value before storing.
         if (series.getBar3DShape() != -1) {
            barSeries.getGapDepthElement().setValue(series.getBar3DShape());
         }
      } else if (Operators.isInstance(seriesData, PieSeriesElementData.class)) {
         PieSeriesElementData pieSeries = (PieSeriesElementData)seriesData;
         if (series.getExplosion() != 0) {
            pieSeries.getExplosionElement().setValue((long)series.getExplosion() & 4294967295L);
         }
      } else if (Operators.isInstance(seriesData, BubbleSeriesElementData.class)) {
         ((BubbleSeriesElementData)seriesData).getBubble3D().setValue(series.getType() == 69);
      }

      // Series labels are written through a delegate that resolves to
      // seriesData.getDataLabelsElement when invoked.
      DataLabelsSerializer.saveLabels(series.getLabels(), new FuncDelegate() {
         @Override
         public String getDelegateId() {
            return System.identityHashCode(seriesData) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.BaseChartSeriesElementData.AddDLbls()";
         }

         public DataLabelsElement getDataLabels() {
            return seriesData.getDataLabelsElement();
         }

         @Override
         public Object invoke() {
            return this.getDataLabels();
         }
      }, exportContext);
      if (Operators.isInstance(seriesData, CategorySeriesElementData.class)) {
         final CategorySeriesElementData categorySeries = (CategorySeriesElementData)seriesData;
         // Secondary categories are used only when the series plots on the second axis and the
         // chart data has secondary categories enabled. Otherwise the primary categories are
         // written.
         if (series.getPlotOnSecondAxis() && series.getChart().getChartData().getUseSecondaryCategories()) {
            CategorySerializer.updateCategories(series.getChart().getChartData().getSecondaryCategories(), new FuncDelegate() {
               @Override
               public String getDelegateId() {
                  return System.identityHashCode(categorySeries) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.IHasAddVal.AddCat()";
               }

               public CategoryDataSourceElement getCategorySource() {
                  return categorySeries.getElementType();
               }

               @Override
               public Object invoke() {
                  return this.getCategorySource();
               }
            }, (ChartData)series.getChart().getChartData());
         } else {
            CategorySerializer.updateCategories(series.getChart().getChartData().getCategories(), new FuncDelegate() {
               @Override
               public String getDelegateId() {
                  return System.identityHashCode(categorySeries) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.IHasAddVal.AddCat()";
               }

               public CategoryDataSourceElement getCategorySource() {
                  return categorySeries.getElementType();
               }

               @Override
               public Object invoke() {
                  return this.getCategorySource();
               }
            }, (ChartData)series.getChart().getChartData());
         }
      }

      // Each value slot is written only when the element type holds it and the chosen handler
      // reports the slot as supported. Slots 0 to 3 line up with the slots loadSeries reads.
      if (Operators.isInstance(seriesData, XValuesSeriesElementData.class)) {
         DataSourceHandler xValuesHandler = createDataSourceHandler(series, series.getDataPoints().getDataSourceTypeForXValues());
         if (xValuesHandler.isSupported(series, 0)) {
            xValuesHandler.writeDataPoints(series, Operators.cast(seriesData, XValuesSeriesElementData.class).getContent(), 0);
         }
      }

      if (Operators.isInstance(seriesData, YValuesSeriesElementData.class)) {
         DataSourceHandler yValuesHandler = createDataSourceHandler(series, series.getDataPoints().getDataSourceTypeForYValues());
         if (yValuesHandler.isSupported(series, 1)) {
            yValuesHandler.writeDataPoints(series, Operators.cast(seriesData, YValuesSeriesElementData.class).getElement(), 1);
         }
      }

      if (Operators.isInstance(seriesData, BubbleSeriesElementData.class)) {
         DataSourceHandler bubbleSizesHandler = createDataSourceHandler(series, series.getDataPoints().getDataSourceTypeForBubbleSizes());
         if (bubbleSizesHandler.isSupported(series, 2)) {
            bubbleSizesHandler.writeDataPoints(series, Operators.cast(seriesData, BubbleSeriesElementData.class).getBubbleSize(), 2);
         }
      }

      if (Operators.isInstance(seriesData, CategorySeriesElementData.class)) {
         DataSourceHandler valuesHandler = createDataSourceHandler(series, series.getDataPoints().getDataSourceTypeForValues());
         if (valuesHandler.isSupported(series, 3)) {
            valuesHandler.writeDataPoints(series, Operators.cast(seriesData, CategorySeriesElementData.class).getChildContainer(), 3);
         }
      }

      // Each data point is saved with its own index and the total point count, masked to an
      // unsigned 32-bit value. The iterator is disposed in finally when possible.
      Iterator pointIterator = series.getDataPoints().iterator();

      try {
         while(pointIterator.hasNext()) {
            final IChartDataPoint point = (IChartDataPoint)pointIterator.next();
            DataPointSerializer.saveDataPoint(point, new FuncDelegate() {
               @Override
               public String getDelegateId() {
                  return System.identityHashCode(seriesData) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.BaseChartSeriesElementData.AddDPt()";
               }

               public DataPointElement getPointElement() {
                  return seriesData.getDataPointElement();
               }

               @Override
               public Object invoke() {
                  return this.getPointElement();
               }
            }, point.getIndex(), (long)series.getDataPoints().size() & 4294967295L, exportContext);
         }
      } finally {
         if (Operators.canCast(pointIterator, IDisposable.class)) {
            ((IDisposable)pointIterator).dispose();
         }
      }

      seriesData.setFill(renderState.getShadow());
      // The invert color is written only for fill type 1 when an inverted color has been set, that
      // is, when its color type is not -1.
      if (series.getFormat().getFill().getFillType() == 1 && series.getInvertedSolidFillColor().getColorType() != -1) {
         // The RGB value keeps its low 24 bits and is formatted as six uppercase hex digits, so
         // 0xFF336699 becomes "336699".
         String invertColor = Int32.format(
            (
                  (ColorFormat)series.getInvertedSolidFillColor()
               )
               .getColorValue()
               .getRgb()
               & 16777215,
            "X6"
         );
         if (seriesData.getExtLst() == null) {
            seriesData.addExtLst();
         }

         InvertSolidFillExtension.writeInvertSolidFill(seriesData.getExtLst(), invertColor);
      }

      ChartData chartData = (ChartData)series.getChart().getChartData();
      List labelTexts = new List();
      // Per-label texts are gathered only when the default label format shows values from cells,
      // and the extension list is created first. In every other case the list passed on stays
      // empty.
      if (series.getLabels().getDefaultDataLabelFormat().getShowLabelValueFromCell()) {
         if (seriesData.getExtLst() == null) {
            seriesData.addExtLst();
         }

         for(int i = 0; i < series.getLabels().getCount(); ++i) {
            // For series source kind 2, each label contributes its cell value's string form, or
            // null when there is none, so positions stay aligned with label indexes. Other kinds
            // use each label's text.
            if (chartData.getSeriesSource().getKind() == 2) {
               if (series.getLabels().get_Item(i).getValueFromCell() != null && series.getLabels().get_Item(i).getValueFromCell().getValue() != null) {
                  labelTexts.addItem(series.getLabels().get_Item(i).getValueFromCell().getValue().toString());
               } else {
                  labelTexts.addItem(null);
               }
            } else {
               labelTexts.addItem(Operators.cast(series.getLabels().get_Item(i), DataLabel.class).getLabelText());
            }
         }
      }

      // The range text follows the same split: name text for source kind 2, value text otherwise.
      String rangeText = chartData.getSeriesSource().getKind() == 2
         ? ((DataLabelCollection)series.getLabels()).getNameText()
         : ((DataLabelCollection)series.getLabels()).getValueText();
      DataLabelRangeExtension.saveDataLabelRange(seriesData.getExtLst(), series.getLabels(), rangeText, labelTexts);
   }

   // Documents whose application major version is 12 or lower count as legacy.
   static boolean isLegacyAppVersion(PresentationLoadContext context) {
      // Defaults to false, so a missing version, an empty version or an unparsable major part all
      // count as non-legacy.
      boolean legacy = false;
      String appVersion = ((DocumentProperties)context.getPresentation().getDocumentProperties()).getAppVersion();
      if (!StringExtensions.isNullOrEmpty(appVersion)) {
         // Only the part before the first dot is parsed: "12.0000" gives 12, which is legacy,
         // while "16.0000" gives 16, which is not.
         String[] parts = StringExtensions.split(appVersion, '.');
         if (parts.length > 0) {
            try {
               // A FormatException from a non-numeric major part is swallowed, leaving the result
               // false.
               legacy = Int32.parse(parts[0]) <= 12;
            } catch (FormatException e) {
            }
         }
      }

      return legacy;
   }

   /**
    * Maps a data-source type code to a new handler. Code 0 gives a worksheet-backed handler, using
    * the alternate worksheet handler when the chart's series source kind is 2. Code 1 gives a
    * string-literal handler and code 2 a double-literal handler. Any other code throws
    * InvalidOperationException.
    */
   static DataSourceHandler createDataSourceHandler(IChartSeries series, int dataSourceType) {
      switch(dataSourceType) {
         case 0:
            return (DataSourceHandler)(((ChartData)series.getChart().getChartData()).getSeriesSource().getKind() == 2 ? new AlternateWorksheetDataSourceHandler() : new WorksheetDataSourceHandler());
         case 1:
            return new StringLiteralsDataSourceHandler();
         case 2:
            return new DoubleLiteralsDataSourceHandler();
         default:
            throw new InvalidOperationException("Unknown data source type");
      }
   }
}
