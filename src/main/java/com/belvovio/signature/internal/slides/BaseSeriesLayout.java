/*
 * Lays out one chart series: it adjusts point coordinates, builds error-bar and trendline
 * children, and reports value and category ranges for axis scaling. layout() runs the steps in a
 * fixed order: stacking or percent stacking on Y, X placement from the category axis, error-bar
 * and trendline creation, and finally log-scale conversion followed by trendline calculation. The
 * range methods read the coordinates that layout() has already adjusted, so they should run after
 * it. Ranges are returned through one-element double arrays used as in/out parameters. Sibling
 * series in the same render context are read directly through their package-visible points lists.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.slides.ms.System.DoubleUtils;
import com.belvovio.signature.internal.slides.ms.System.IDisposable;
import com.belvovio.signature.internal.slides.ms.System.MathUtil;

import java.util.Iterator;

abstract class BaseSeriesLayout extends ChartElement3 {
   private ChartSeriesWrapper seriesWrapper;
   private ChartRenderContext renderContext;
   /**
    * Per-category points of this series, indexed by category position; getEffectivePriority reads
    * the same list on earlier series in the group.
    */
   List<ChartElement> points = new List<>();
   protected List<BaseEffect> errorBars = new List<>();
   protected List<CalloutRouter> markers = new List<>();
   protected List<ChartContext> trendlines = new List<>();
   protected List<MarkerPainter> trendlineLabels = new List<>();
   /**
    * Filled by layout() and converted with the scale axis when that axis is logarithmic; these
    * feed the category range.
    */
   protected List<ErrorBarsLayout2> upperErrorBars = new List<>();
   /**
    * Filled by layout() and converted with the context axis when that axis is logarithmic; these
    * feed the value range.
    */
   protected List<ErrorBarsLayout> lowerErrorBars = new List<>();

   @Override
   public int getElementKind() {
      return 2;
   }

   protected BaseSeriesLayout(ChartRenderContext renderContext, ChartSeriesWrapper seriesWrapper) {
      this.seriesWrapper = seriesWrapper;
      this.renderContext = renderContext;
   }

   /**
    * Stacking runs before X placement and log conversion, so log scaling applies to the already
    * stacked Y values. Error bars are added as children only for points whose data is non-empty
    * and defines the matching error bars. getSortedDescendants runs last so that the error bars
    * and trendlines created here are converted and calculated too.
    */
   void layout() {
      // When e1 holds, applyPercentStacking performs the stacking step itself before dividing, so
      // stacking is never applied twice.
      if(ChartTypeCharacterizer.yw(this.getChart4().getSeries().getType())) {
         this.getEffectivePriority();
      } else if(ChartTypeCharacterizer.e1(this.getChart4().getSeries().getType())) {
         this.applyPercentStacking();
      }

      this.markLayoutValid();
      Iterator iterator = this.points.iterator();

      try {
         while(iterator.hasNext()) {
            ChartElement point = (ChartElement)iterator.next();
            ErrorBarsLayout2 upperErrorBar;
            if(point.getData().getUpperErrorBars() != null && !point.getData().isEmpty()) {
               upperErrorBar = new ErrorBarsLayout2(point);
               this.upperErrorBars.addItem(upperErrorBar);
               this.addChild(upperErrorBar);
            }

            ErrorBarsLayout lowerErrorBar;
            if(point.getData().getLowerErrorBars() != null && !point.getData().isEmpty()) {
               lowerErrorBar = new ErrorBarsLayout(point);
               this.lowerErrorBars.addItem(lowerErrorBar);
               this.addChild(lowerErrorBar);
            }
         }
      } finally {
         // The iterator is disposed in a finally block even when an error-bar constructor throws;
         // the same pattern follows every iteration in this class.
         if(TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
            ((IDisposable)iterator).dispose();
         }

      }

      // Trendlines are built only when at least two points exist. A series with a single point
      // gets no trendline objects, so later trendline calculation and range extension have nothing
      // to visit.
      if(this.getChart4().getTrendLines().size() > 0 && this.points.size() > 1) {
         iterator = this.getChart4().getTrendLines().iterator();

         try {
            while(iterator.hasNext()) {
               ErrorBarSeries trendlineSeries = (ErrorBarSeries)iterator.next();
               ChartContext trendline = null;
               // Trendline type codes 0 to 5 each select one trendline class. Every created
               // trendline is kept in trendlines and also registered as a child, so update()
               // reaches it as well.
               switch(trendlineSeries.getTrendline().getTrendlineType()) {
               case 0:
                  trendline = new LinearTrendline(trendlineSeries, this);
                  break;
               case 1:
                  trendline = new SeriesPointsBuilder(trendlineSeries, this);
                  break;
               case 2:
                  trendline = new ScaledDataPointSeries(trendlineSeries, this);
                  break;
               case 3:
                  trendline = new MovingAverageSeries(trendlineSeries, this);
                  break;
               case 4:
                  trendline = new PolynomialTrendline(trendlineSeries, this);
                  break;
               case 5:
                  trendline = new ScaledSeries(trendlineSeries, this);
               }

               this.trendlines.addItem(trendline);
               this.addChild(trendline);
            }
         } finally {
            if(TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
               ((IDisposable)iterator).dispose();
            }

         }
      }

      this.getSortedDescendants();
   }

   /**
    * Assigns X coordinates to the points. The axis used depends on the l0 code of the series type:
    * code 2 uses the group's scale axis and code 4 uses its context axis. Other codes leave axis
    * null, so neither branch below assigns X.
    */
   private void markLayoutValid() {
      AxisBase axis = null;
      if(ChartTypeCharacterizer.l0(this.getChart4().getSeries().getType()) == 2) {
         axis = this.getChartGroup().scale;
      }

      if(ChartTypeCharacterizer.l0(this.getChart4().getSeries().getType()) == 4) {
         axis = this.getChartGroup().context;
      }

      int index;
      // The category nodes come from the chart's primary list when the axis category type is 0,
      // and from the secondary list otherwise. The loop stops at whichever of points or nodes is
      // shorter. Every visited point gets its parsed category value, but X is overwritten only for
      // non-empty points whose node value is not an empty string.
      if(TypeHelper.isType(axis, MicroTypeFont.class)) {
         List nodes = axis.getAxisData().getCategoryType() == 0?this.getChart4().getChart().getPrimaryNodes():this.getChart4().getChart().getSecondaryNodes();

         for(index = 0; index < this.points.size() && index < nodes.size(); ++index) {
            double categoryValue = MicroTypeFont.parseNumber(((CategoryNode)nodes.get_Item(index)).getValue());
            this.points.get_Item(index).getData().setCategoryValue(categoryValue);
            if(!this.points.get_Item(index).getData().isEmpty() && !"".equals(((CategoryNode)nodes.get_Item(index)).getValue().toString())) {
               this.points.get_Item(index).setX(TypeHelper.castTo(((CategoryNode)nodes.get_Item(index)).getValue(), double.class).doubleValue());
            }
         }
      } else if(TypeHelper.isType(axis, CategoryAxis.class)) {
         // On a category axis, X is the 1-based ordinal, so three points get X = 1, 2, 3.
         for(index = 0; index < this.points.size(); ++index) {
            this.points.get_Item(index).setX((double)(index + 1));
         }
      }

      if(ChartTypeCharacterizer.l0(this.getChart4().getSeries().getType()) == 5) {
         // When no non-empty point has an X value, points are placed at their ordinal positions.
         int allXValuesMissing = 1;
         boolean hasNonEmptyPoint = false;

         // The scan stops at the first non-empty point with a non-NaN X. hasNonEmptyPoint is set
         // before that check, so a series whose points are all empty keeps its X values unchanged.
         for(int pointIndex = 0; pointIndex < this.points.size(); ++pointIndex) {
            if(!hasNonEmptyPoint && !this.points.get_Item(pointIndex).getData().isEmpty()) {
               hasNonEmptyPoint = true;
            }

            if(!this.points.get_Item(pointIndex).getData().isEmpty() && !DoubleUtils.isNaN(this.points.get_Item(pointIndex).getX())) {
               allXValuesMissing = 0;
               break;
            }
         }

         if(allXValuesMissing != 0 && hasNonEmptyPoint) {
            for(int pointIndex = 0; pointIndex < this.points.size(); ++pointIndex) {
               this.points.get_Item(pointIndex).setX((double)(pointIndex + 1));
               // With a category scale axis the ordinals are shifted to the middle of each slot:
               // three points get X = 1.5, 2.5, 3.5.
               if(TypeHelper.isType(this.getChartGroup().scale, CategoryAxis.class)) {
                  this.points.get_Item(pointIndex).setX(this.points.get_Item(pointIndex).getX() + 0.5D);
               }
            }
         }
      }

   }

   /**
    * Applies logarithmic axes to the computed coordinates, then calculates trendlines, so
    * trendlines see log-scaled values. Under a log axis, a coordinate of exactly 0 is not
    * converted; instead its point is marked empty and hidden. Other values are replaced by the
    * axis's toLogScale result.
    */
   private void getSortedDescendants() {
      int index;
      // l0 codes 2 and 3 convert Y with the context axis, code 4 converts Y with the scale axis,
      // and code 5 converts Y with the context axis and X with the scale axis. Other codes skip
      // point conversion, but the error bars below are still converted.
      switch(ChartTypeCharacterizer.l0(this.getChart4().getSeries().getType())) {
      case 2:
      case 3:
         if(this.getChartGroup().context.getAxisData().getAxis().isLogarithmic()) {
            for(index = 0; index < this.points.size(); ++index) {
               if(this.points.get_Item(index).getY() == 0.0D) {
                  this.points.get_Item(index).getData().setEmpty(true);
                  this.points.get_Item(index).setVisible(false);
               } else {
                  this.points.get_Item(index).setY(this.getChartGroup().context.getAxisData().toLogScale(this.points.get_Item(index).getY()));
               }
            }
         }
         break;
      case 4:
         if(this.getChartGroup().scale.getAxisData().getAxis().isLogarithmic()) {
            for(index = 0; index < this.points.size(); ++index) {
               if(this.points.get_Item(index).getY() == 0.0D) {
                  this.points.get_Item(index).getData().setEmpty(true);
                  this.points.get_Item(index).setVisible(false);
               } else {
                  this.points.get_Item(index).setY(this.getChartGroup().scale.getAxisData().toLogScale(this.points.get_Item(index).getY()));
               }
            }
         }
         break;
      case 5:
         if(this.getChartGroup().context.getAxisData().getAxis().isLogarithmic()) {
            for(index = 0; index < this.points.size(); ++index) {
               if(this.points.get_Item(index).getY() == 0.0D) {
                  this.points.get_Item(index).getData().setEmpty(true);
                  this.points.get_Item(index).setVisible(false);
               } else {
                  this.points.get_Item(index).setY(this.getChartGroup().context.getAxisData().toLogScale(this.points.get_Item(index).getY()));
               }
            }
         }

         if(this.getChartGroup().scale.getAxisData().getAxis().isLogarithmic()) {
            for(index = 0; index < this.points.size(); ++index) {
               if(this.points.get_Item(index).getX() == 0.0D) {
                  this.points.get_Item(index).getData().setEmpty(true);
                  this.points.get_Item(index).setVisible(false);
               } else {
                  this.points.get_Item(index).setX(this.getChartGroup().scale.getAxisData().toLogScale(this.points.get_Item(index).getX()));
               }
            }
         }
      }

      ErrorBarsLayout lowerErrorBar;
      Iterator iterator;
      // Error-bar endpoints equal to 0 are left as they are, while non-zero endpoints are
      // converted on the same axis that the matching range method later compares them against.
      if(this.getChartGroup().context.getAxisData().getAxis().isLogarithmic()) {
         iterator = this.lowerErrorBars.iterator();

         try {
            while(iterator.hasNext()) {
               lowerErrorBar = (ErrorBarsLayout)iterator.next();
               if(lowerErrorBar.getMinValue() != 0.0D) {
                  lowerErrorBar.setMinValue(this.getChartGroup().context.getAxisData().toLogScale(lowerErrorBar.getMinValue()));
               }

               if(lowerErrorBar.getMaxValue() != 0.0D) {
                  lowerErrorBar.setMaxValue(this.getChartGroup().context.getAxisData().toLogScale(lowerErrorBar.getMaxValue()));
               }
            }
         } finally {
            if(TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
               ((IDisposable)iterator).dispose();
            }

         }
      }

      if(this.getChartGroup().scale.getAxisData().getAxis().isLogarithmic()) {
         iterator = this.upperErrorBars.iterator();

         try {
            while(iterator.hasNext()) {
               ErrorBarsLayout2 upperErrorBar = (ErrorBarsLayout2)iterator.next();
               if(upperErrorBar.getMinValue() != 0.0D) {
                  upperErrorBar.setMinValue(this.getChartGroup().scale.getAxisData().toLogScale(upperErrorBar.getMinValue()));
               }

               if(upperErrorBar.getMaxValue() != 0.0D) {
                  upperErrorBar.setMaxValue(this.getChartGroup().scale.getAxisData().toLogScale(upperErrorBar.getMaxValue()));
               }
            }
         } finally {
            if(TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
               ((IDisposable)iterator).dispose();
            }

         }
      }

      // Each trendline's calculate() runs only after all point and error-bar conversions above, so
      // it works on final coordinates.
      iterator = this.trendlines.iterator();

      try {
         while(iterator.hasNext()) {
            ChartContext trendline = (ChartContext)iterator.next();
            trendline.calculate();
         }
      } finally {
         if(TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
            ((IDisposable)iterator).dispose();
         }

      }

   }

   // Converts stacked values into fractions of the category total.
   private void applyPercentStacking() {
      // Stacks first, so each Y becomes a running total before it is divided by the category
      // total. Example: three series with values 2, 3, 5 at one category give a total of 10. The
      // third series' stacked Y is 10, so it becomes 1.0, and the first series' Y of 2 becomes
      // 0.2. A NaN result is replaced by 0. The outer loop runs its body once and then returns.
      this.getEffectivePriority();
      int index = 0;

      while(true) {
         while(index < this.points.size()) {
            this.points.get_Item(index).setY(MathUtil.round(1.0D / this.getCategoryTotal(index) * this.points.get_Item(index).getY(), 10));
            if(DoubleUtils.isNaN(this.points.get_Item(index).getY())) {
               this.points.get_Item(index).setY(0.0D);
            }

            ++index;
         }

         return;
      }
   }

   // Stacks each point on the values of the same category in the preceding series.
   private void getEffectivePriority() {
      // For each category index, sums the values at that index in every series that comes before
      // this one in the group's series list. Earlier series with fewer points than the index are
      // skipped. For column and bar types, values at or below zero go into a separate negative
      // sum. A negative point is shifted by that negative sum, and any other point by the positive
      // sum. Example: earlier values 4 and -2 with a current column value of -3 add -2 to the
      // current Y. For other types, every earlier value, negative ones included, goes into the
      // positive sum.
      boolean isColumnOrBar = ChartTypeCharacterizer.isChartTypeColumn(this.getChart4().getSeries().getType()) || ChartTypeCharacterizer.isChartTypeBar(this.getChart4().getSeries().getType());

      for(int pointIndex = 0; pointIndex < this.points.size(); ++pointIndex) {
         double positiveSum = 0.0D;
         double negativeSum = 0.0D;

         for(int seriesIndex = 0; seriesIndex < this.getChartGroup().series.indexOf(this); ++seriesIndex) {
            if(this.getChartGroup().series.get_Item(seriesIndex).points.size() - 1 >= pointIndex) {
               ChartElement point = this.getChartGroup().series.get_Item(seriesIndex).points.get_Item(pointIndex);
               if(point.getData().getValue() <= 0.0D && isColumnOrBar) {
                  negativeSum += point.getData().getValue();
               } else {
                  positiveSum += point.getData().getValue();
               }
            }
         }

         if(this.points.get_Item(pointIndex).getData().getValue() < 0.0D && isColumnOrBar) {
            this.points.get_Item(pointIndex).setY(this.points.get_Item(pointIndex).getY() + negativeSum);
         } else {
            this.points.get_Item(pointIndex).setY(this.points.get_Item(pointIndex).getY() + positiveSum);
         }
      }

   }

   /**
    * Sums the absolute values of all points at the category across the group's series. A total of
    * 0 becomes 1, so applyPercentStacking never divides by zero. Example: values 3 and -1 give a
    * total of 4.
    */
   final double getCategoryTotal(int categoryIndex) {
      double total = 0.0D;
      ChartElement[] categoryPoints = this.getChartGroup().getPointsAt(categoryIndex);

      for(int index = 0; index < categoryPoints.length; ++index) {
         ChartElement point = categoryPoints[index];
         total += MathUtil.abs(point.getData().getValue());
      }

      if(total == 0.0D) {
         total = 1.0D;
      }

      return total;
   }

   /**
    * Sums absolute values for series 0 through lastSeriesIndex inclusive at the category.
    * lastSeriesIndex must be smaller than the number of points returned for that category. Unlike
    * getCategoryTotal, a zero total is returned as 0.
    */
   final double getCumulativeTotal(int categoryIndex, int lastSeriesIndex) {
      double total = 0.0D;
      ChartElement[] categoryPoints = this.getChartGroup().getPointsAt(categoryIndex);

      for(int index = 0; index <= lastSeriesIndex; ++index) {
         ChartElement point = categoryPoints[index];
         total += MathUtil.abs(point.getData().getValue());
      }

      return total;
   }

   /**
    * Passes the same range to every lower error bar and then to every upper error bar.
    */
   protected final void layoutSize(ValueRange range) {
      Iterator iterator = this.lowerErrorBars.iterator();

      try {
         while(iterator.hasNext()) {
            ErrorBarsLayout lowerErrorBar = (ErrorBarsLayout)iterator.next();
            lowerErrorBar.applyRange(range);
         }
      } finally {
         if(TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
            ((IDisposable)iterator).dispose();
         }

      }

      iterator = this.upperErrorBars.iterator();

      try {
         while(iterator.hasNext()) {
            ErrorBarsLayout2 upperErrorBar = (ErrorBarsLayout2)iterator.next();
            upperErrorBar.applyRange(range);
         }
      } finally {
         if(TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
            ((IDisposable)iterator).dispose();
         }

      }

   }

   /**
    * Asks each trendline to redo its layout; the trendline values themselves were computed earlier
    * by calculate().
    */
   protected final void refreshTrendlines() {
      Iterator iterator = this.trendlines.iterator();

      try {
         while(iterator.hasNext()) {
            ChartContext trendline = (ChartContext)iterator.next();
            trendline.updateLayout();
         }
      } finally {
         if(TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
            ((IDisposable)iterator).dispose();
         }

      }

   }

   /**
    * Each error bar is prepared before its layout is updated; lower error bars are processed
    * before upper ones.
    */
   protected final void refreshLabels() {
      Iterator iterator = this.lowerErrorBars.iterator();

      try {
         while(iterator.hasNext()) {
            ErrorBarsLayout lowerErrorBar = (ErrorBarsLayout)iterator.next();
            lowerErrorBar.prepare();
            lowerErrorBar.updateLayout();
         }
      } finally {
         if(TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
            ((IDisposable)iterator).dispose();
         }

      }

      iterator = this.upperErrorBars.iterator();

      try {
         while(iterator.hasNext()) {
            ErrorBarsLayout2 upperErrorBar = (ErrorBarsLayout2)iterator.next();
            upperErrorBar.prepare();
            upperErrorBar.updateLayout();
         }
      } finally {
         if(TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
            ((IDisposable)iterator).dispose();
         }

      }

   }

   /**
    * Starts from the point Y values, then widens the range with the lower error bars and the
    * trendlines; min[0] and max[0] are overwritten rather than merged with earlier contents.
    */
   final void computeValueRange(double[] min, double[] max) {
      this.computeYRange(min, max);
      this.extendLowerErrorRange(min, max);
      this.extendTrendlineRange(min, max);
   }

   /**
    * For bar types, the category range is built from Y values and lower error bars, because
    * computeCategoryBounds and computeUpperErrorRange both switch to those for bars.
    */
   final void computeCategoryRange(double[] min, double[] max) {
      this.computeCategoryBounds(min, max);
      this.computeUpperErrorRange(min, max);
      this.extendTrendlineBounds(min, max);
   }

   /**
    * Seeds min and max with the first point's Y even when that point is empty, so the points list
    * must not be empty. Later empty points are ignored unless yw holds for the series type, in
    * which case their Y still counts. Example: Y values 5, 2, 8 give min 2 and max 8.
    */
   void computeYRange(double[] min, double[] max) {
      min[0] = this.points.get_Item(0).getY();
      max[0] = min[0];
      if(this.points.size() > 1) {
         for(int index = 1; index < this.points.size(); ++index) {
            if(this.points.get_Item(index).getData().isEmpty()) {
               if(!ChartTypeCharacterizer.yw(this.getChart4().getSeries().getType())) {
                  continue;
               }

               int skipped = 0;
            } else {
               DoubleUtils.compare(this.points.get_Item(index).getY(), max[0]);
            }

            if(this.points.get_Item(index).getY() > max[0]) {
               max[0] = this.points.get_Item(index).getY();
            }

            if(this.points.get_Item(index).getY() < min[0]) {
               min[0] = this.points.get_Item(index).getY();
            }
         }
      }

   }

   /**
    * Widens the range to cover each lower error bar's endpoints; endpoints inside the current
    * range leave it unchanged.
    */
   private void extendLowerErrorRange(double[] min, double[] max) {
      Iterator iterator = this.lowerErrorBars.iterator();

      try {
         while(iterator.hasNext()) {
            ErrorBarsLayout lowerErrorBar = (ErrorBarsLayout)iterator.next();
            if(lowerErrorBar.getMaxValue() > max[0]) {
               max[0] = lowerErrorBar.getMaxValue();
            }

            if(lowerErrorBar.getMinValue() < min[0]) {
               min[0] = lowerErrorBar.getMinValue();
            }
         }
      } finally {
         if(TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
            ((IDisposable)iterator).dispose();
         }

      }

   }

   /**
    * Each trendline widens the value range in place through extendValueRange.
    */
   private void extendTrendlineRange(double[] min, double[] max) {
      Iterator iterator = this.trendlines.iterator();

      try {
         while(iterator.hasNext()) {
            ChartContext trendline = (ChartContext)iterator.next();
            trendline.extendValueRange(min, max);
         }
      } finally {
         if(TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
            ((IDisposable)iterator).dispose();
         }

      }

   }

   /**
    * Each trendline widens the category range in place through extendCategoryRange.
    */
   private void extendTrendlineBounds(double[] min, double[] max) {
      Iterator iterator = this.trendlines.iterator();

      try {
         while(iterator.hasNext()) {
            ChartContext trendline = (ChartContext)iterator.next();
            trendline.extendCategoryRange(min, max);
         }
      } finally {
         if(TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
            ((IDisposable)iterator).dispose();
         }

      }

   }

   /**
    * Non-bar types seed the range with the first point's X. The isNaN checks let a NaN seed be
    * replaced by the first non-empty point's X, because ordinary comparisons with NaN are false.
    * Example: X values NaN, 3, 1 give min 1 and max 3. Empty points after the first are skipped.
    */
   final void computeCategoryBounds(double[] min, double[] max) {
      if(ChartTypeCharacterizer.isChartTypeBar(this.getChart4().getSeries().getType())) {
         this.computeYRange(min, max);
      } else {
         min[0] = this.points.get_Item(0).getX();
         max[0] = min[0];
         if(this.points.size() > 1) {
            for(int index = 1; index < this.points.size(); ++index) {
               if(!this.points.get_Item(index).getData().isEmpty()) {
                  if(this.points.get_Item(index).getX() > max[0] || DoubleUtils.isNaN(max[0])) {
                     max[0] = this.points.get_Item(index).getX();
                  }

                  if(this.points.get_Item(index).getX() < min[0] || DoubleUtils.isNaN(min[0])) {
                     min[0] = this.points.get_Item(index).getX();
                  }
               }
            }
         }
      }

   }

   /**
    * Bar types use the lower error bars here, matching computeCategoryBounds' use of Y values for
    * bars.
    */
   private void computeUpperErrorRange(double[] min, double[] max) {
      if(ChartTypeCharacterizer.isChartTypeBar(this.getChart4().getSeries().getType())) {
         this.extendLowerErrorRange(min, max);
      } else {
         Iterator iterator = this.upperErrorBars.iterator();

         try {
            while(iterator.hasNext()) {
               ErrorBarsLayout2 upperErrorBar = (ErrorBarsLayout2)iterator.next();
               if(upperErrorBar.getMaxValue() > max[0]) {
                  max[0] = upperErrorBar.getMaxValue();
               }

               if(upperErrorBar.getMinValue() < min[0]) {
                  min[0] = upperErrorBar.getMinValue();
               }
            }
         } finally {
            if(TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
               ((IDisposable)iterator).dispose();
            }

         }

      }
   }

   /**
    * Returns false as soon as any point has non-empty data, and returns true only when every point
    * is empty, including when there are no points.
    */
   final boolean areAllPointsVisible() {
      Iterator iterator = this.points.iterator();

      boolean result;
      try {
         while(iterator.hasNext()) {
            ChartElement point = (ChartElement)iterator.next();
            if(!point.getData().isEmpty()) {
               result = false;
               return result;
            }
         }

         result = true;
      } finally {
         if(TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
            ((IDisposable)iterator).dispose();
         }

      }

      return result;
   }

   @Override
   void update() {
      if(!this.isUpdatable()) {
         return;
      }

      ChartElement3[] children = this.getChildren();
      ChartElement3[] childArray = children;
      int count = children.length;

      for(int index = 0; index < count; ++index) {
         ChartElement3 child = childArray[index];
         child.update();
      }

   }

   /**
    * Returns the series wrapper passed to the constructor; series type and trendline definitions
    * are read from it.
    */
   final ChartSeriesWrapper getChart4() {
      return this.seriesWrapper;
   }

   /**
    * Returns the render context passed to the constructor, which supplies the scale and context
    * axes and the sibling series.
    */
   final ChartRenderContext getChartGroup() {
      return this.renderContext;
   }
}
