/*
 * Collects candidate tick values for a chart axis, then lazily turns them into a cached major tick
 * array whose final form each subclass produces in computeTicks. Values arrive through
 * applyTickPlacement or addTick into tickCollection. For axis type 2 only keys 0 and 1 are kept,
 * as the smallest and largest in-scale non-NaN value; types 0 and 1 key each tick by its own
 * index. getTicks builds and caches the array on first call, and min, max, span, minor ticks,
 * snapping and both counts read that cache, so ticks must be added before any of them runs.
 */
package com.belvovio.signature.internal.layout5;

import java.util.Arrays;
import com.belvovio.signature.internal.document.layout.internal.DashPatternMap;
import com.belvovio.signature.internal.document.layout.internal.MathUtil;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

/**
 * Base axis scale; subclasses compute the major ticks for the different axis kinds.
 */
abstract class AxisScale {

  /**
   * Copied from the axis in the constructor; the setters change them for this scale without
   * touching the axis.
   */
  private int baseTimeUnit;
  private int majorUnitScale;
  private double majorUnit;
  private NumericValue3[] ticks;
  private NumericValue3[] minorTicks;
  /**
   * -1 means not yet counted; the getters fill these once from the cached ticks and never recount.
   */
  private int visibleCount = -1;
  private int valueTypeCount = -1;
  /**
   * For type 2 this holds at most keys 0 and 1 as running min and max; for types 0 and 1 a later
   * tick with the same index replaces the earlier one.
   */
  private DashPatternMap<NumericValue3> tickCollection = new DashPatternMap<>();
  /**
   * Set once the first source is read, so only the first tick of the first source can set the axis
   * format code.
   */
  private boolean formatApplied;

  ChartAxis axis;
  /**
   * NaN marks the crossing as not yet computed.
   */
  private double crossingValue = Double.NaN;

  protected AxisScale(ChartAxis axis) {
    this.axis = axis;
    baseTimeUnit = this.axis.getBaseTimeUnit();
    majorUnitScale = this.axis.getMajorUnitScale();
    majorUnit = this.axis.getMajorUnit();
  }

  /**
   * Type 2 gets a logarithmic or linear calculator by isLogarithmic, type 0 gets DateAxisTicks
   * when it is a text category axis, and every other case, type 1 included, gets AxisLabelHandler.
   */
  static AxisScale createFor(ChartAxis axis) {
    switch (axis.getType()) {
      case 2: {
        if (axis.isLogarithmic()) {
          return new LogarithmicAxisTicks(axis);
        }
        return new AxisScaleCalculator(axis);
      }
      case 0: {
        if (axis.isTextCategoryAxis()) {
          return new DateAxisTicks(axis);
        }
        return new AxisLabelHandler(axis);
      }
      default: {
        return new AxisLabelHandler(axis);
      }
    }

  }

  /**
   * Reads the first length items from source, then from the label format's first and second value
   * lists when present; the same length is used for all three.
   */
  final void applyTickPlacement(StyleValue source, TickLabelFormat labelFormat, int length) {
    addTicksFromSource(source, length);
    if (labelFormat == null) {
      return;
    }
    if (labelFormat.hasFirstValues()) {
      addTicksFromSource(labelFormat.getFirstValues(), length);
    }
    if (labelFormat.hasSecondValues()) {
      addTicksFromSource(labelFormat.getSecondValues(), length);
    }
  }

  /**
   * Widens the stored min and max of a type 2 axis by an offset from the plot's bubble settings;
   * it does nothing unless the chart is a ChartPlotBase and both keys hold non-NaN values.
   */
  final void expandBoundaries() {
    ChartPlotBase plot;
    if ((plot = ObjectUtil.safeCast(axis.getChart(), ChartPlotBase.class)) == null) {
      return;
    }
    if (axis.getType() != 2) {
      return;
    }
    if (tickCollection.getCount() < 2) {
      return;
    }
    FormattedNumber minTick, maxTick, boundTick;
    minTick = ObjectUtil.safeCast(tickCollection.get(0), FormattedNumber.class);
    maxTick = ObjectUtil.safeCast(tickCollection.get(1), FormattedNumber.class);
    if (NumericValue3.isNaNValue(minTick) || NumericValue3.isNaNValue(maxTick)) {
      return;
    }
    float wmax;
    // The width runs from the smaller of min and zero up to max: min 5, max 20 gives 20; min -5,
    // max 20 gives 25.
    wmax = (float) (maxTick.getValue() - Math.min(minTick.getValue(), 0.0d));
    float offset;
    // Passing the plot's own max value makes ratio in computeOffset equal 1, so the offset depends
    // only on wmax, the size mode and the bubble scale.
    offset = computeOffset(plot, plot.getMaxValue(), wmax);
    boundTick = new FormattedNumber(0, minTick.getValue() - offset, minTick.getFormatCode());
    // addTick keeps each widened value only if it is still in scale and extends the current bound.
    addTick(boundTick);
    boundTick = new FormattedNumber(1, maxTick.getValue() + offset, maxTick.getFormatCode());
    addTick(boundTick);
  }

  /**
   * gap is one eighth of size; size mode 0 gives sqrt(ratio) times gap, any other ratio times gap,
   * then both are scaled by bubbleScale percent. Example: size 80, ratio 1, scale 50 gives gap 10
   * and offset 5 in either mode.
   */
  private static float computeOffset(ChartPlotBase plot, float span, float size) {
    float result;
    float gap;
    gap = size / 8.0f;
    float ratio;
    ratio = span / plot.getMaxValue();
    if (plot.getSizeRepresents() == 0) {
      result = (float) Math.sqrt(ratio * gap * gap);
    }
    else {
      result = ratio * gap;
    }
    return result * (plot.getBubbleScale() / 100.0f);
  }

  /**
   * Each tick goes through other's addTick, so other's axis type decides how it is merged.
   */
  final void addTicksFrom(AxisScale other) {
    for (NumericValue3 tick : tickCollection.values()) {
      other.addTick(tick);
    }
  }

  /**
   * Values outside the tick range come back transformed but unsnapped; getMin has already built
   * the ticks, so the field is set for the search. The binary search leaves chL at the last tick
   * not above the value and chH at the next, and the closer wins, ties going to chH. Example:
   * ticks 0, 10, 20 and value 14 end with chL 1, chH 2, returning 10.
   */
  public final double snapToNearestTick(double value) throws Exception {
    double tick;
    tick = transformValue(value);
    if (tick < getMin() || tick > getMax()) {
      return tick;
    }
    int chL, chH, chPos;
    chL = -1;
    chH = ticks.length;
    while (chH - chL > 1) {
      chPos = (int) MathUtil.floor((chL + chH) / 2.0);
      if (MathUtils.isLessOrEqual(ticks[chPos].getValue(), tick)) {
        chL = chPos;
      }
      else {
        chH = chPos;
      }
    }
    // These clamps cover a bound left outside the array, as when the value equals the last tick
    // and chH stays at the length.
    if (chH >= ticks.length) {
      chH = ticks.length - 1;
    }
    if (chL < 0) {
      chL = 0;
    }
    if (Math.abs(ticks[chH].getValue() - tick) > Math.abs(ticks[chL].getValue() - tick)) {
      return ticks[chL].getValue();
    }
    return getTicks()[chH].getValue();
  }

	/**
	 * Identity here; subclasses may override to map a value into tick space before snapping.
	 */
	protected double transformValue(double value) throws Exception
	{
		return value;
	}

	/**
	 * Only item 0 is offered to applyFormatCode, and formatApplied is set even when length is
	 * zero.
	 */
	private void addTicksFromSource(StyleValue source, int length) {
    NumericValue3 tick;
    for (int i = 0; i < length; i++) {
      tick = source.getItem(i);
      if (i == 0) {
        applyFormatCode(source, tick);
      }
      addTick(tick);
    }
    formatApplied = true;
  }

  /**
   * Skips when the axis category is not source linked or a format was already applied. The code
   * comes from, in order: a percent-stacked type 2 axis, the tick's own format, the source
   * wrapper's format, else an empty string; general formats are not written to the axis.
   */
  private void applyFormatCode(StyleValue source, NumericValue3 tick) {
    FormattedNumber formatted;
    String str;
    if (axis.getCategory() != null
        && !axis.getCategory().isSourceLinked()) {
      return;
    }
    if (formatApplied) {
      return;
    }
    formatted = ObjectUtil.safeCast(tick, FormattedNumber.class);
    if (axis.getChart().isPercentStacked()
        && axis.getType() == 2) {
      str = "0%";
    }
    else if (formatted != null && formatted.getFormatCode() != null) {
      str = formatted.getFormatCode();
    }
    else if (source.getWrapper() != null && source.getWrapper().getFormatCode() != null) {
      str = source.getWrapper().getFormatCode();
    }
    else {
      str = "";
    }
    if (!NumberFormatUtils.isGeneralFormat(str)) {
      axis.setFormatCode(str);
    }
  }

  /**
   * Null ticks are ignored, and axis types other than 0, 1 and 2 drop every tick.
   */
  final void addTick(NumericValue3 tick) {
    NumericValue3 e;
    if (tick == null) {
      return;
    }
    switch (axis.getType()) {
      case 0:
      case 1: {
        tickCollection.set(tick.getIndex(), tick);
        break;
      }
      case 2: {
        if (ChartCalculator.isOutOfScale(axis, tick.getValue())) {
          break;
        }
        if (Double.isNaN(tick.getValue())) {
          break;
        }
        // Example: adding 5, 2, 9 leaves key 0 at 2 and key 1 at 9; a single tick fills both keys.
        if ((e = tickCollection.get(0)) == null
            || tick.getValue() < e.getValue()) {
          tickCollection.set(0, tick);
        }
        if ((e = tickCollection.get(1)) == null
            || tick.getValue() > e.getValue()) {
          tickCollection.set(1, tick);
        }
        break;
      }
    }
  }

  /**
   * The array is at least two long, growing to the collection size when it has more than two
   * ticks, or any at all on a between-categories axis. Slots past the collected ticks get
   * ConstantValue fillers, and the whole array is sorted before computeTicks.
   */
  private NumericValue3[] buildTicks() throws Exception {
    NumericValue3[] array;
    NumericValue3 prev;
    int length, index;
    index = 0;
    length = 2;
    if (axis.isBetweenCategoriesCategory() && tickCollection.getCount() != 0
        || tickCollection.getCount() > 2) {
      length = tickCollection.getCount();
    }
    array = new NumericValue3[length];
    for (NumericValue3 tick : tickCollection.values()) {
      array[index++] = tick;
    }
    // Each filler after the first is created with the previous entry's value truncated plus one: a
    // previous value of 4.7 gives 5.
    for (int i = index; i < length; i++) {
      if (i == 0) {
        index = 0;
      }
      else {
        prev = array[i - 1];
        index = (int) prev.getValue() + 1;
      }
      prev = new ConstantValue(i, index);
      array[i] = prev;
    }
    Arrays.sort(array);
    return computeTicks(array);
  }

  protected abstract NumericValue3[] computeTicks(NumericValue3[] array) throws Exception;

  /**
   * Only between-categories axes get an extra tick; on a reversed axis the ticks shift right and
   * the new slot is at the front, otherwise it is at the end.
   */
  protected final NumericValue3[] appendCrossTick(NumericValue3[] ticks) throws Exception {
    if (!axis.isBetweenCategoriesCategory()) {
      return ticks;
    }
    NumericValue3[] extended = new NumericValue3[ticks.length + 1];
    System.arraycopy(ticks, 0, extended, axis.getReverseOrder() ? 1 : 0, ticks.length);
    int crossIndex = edgeIndex(extended);
    extended[crossIndex] = createCrossTick(ticks);
    return extended;
  }

  /**
   * The cross tick sits at index 0 when reversed, else just past the ticks, with a value one step
   * beyond the edge tick.
   */
  protected ConstantValue createCrossTick(NumericValue3[] ticks) {
    int crossIndex = axis.getReverseOrder() ? 0 : ticks.length;
    NumericValue3 edge = this.edgeTick(ticks);
    return new ConstantValue(crossIndex, computeStep(edge, ticks), true);
  }

  private float computeStep(NumericValue3 edge, NumericValue3[] ticks) {
    // The step is 1 for an automatic major unit or a text category axis, else the major unit,
    // negated when reversed so it moves below the first tick instead of past the last.
    float step = axis.getMajorUnitIsAuto() || axis.isTextCategoryAxis() ? 1f : (float) axis.getMajorUnit();
    if (axis.getReverseOrder()) {
      step = -step;
    }
    // with an automatic base time unit the step is the average distance between the ticks
    if (ticks[0].isComposite() && axis.getBaseTimeUnit() == 0) {
      NumericValue3 last = ticks[ticks.length - 1];
      NumericValue3 first = ticks[0];
      // This replaces the signed step: composite ticks at 10, 20, 40 give (40 - 10) / 2 = 15, so a
      // forward axis gets a cross tick at 55.
      step = ((float) last.getValue() - (float) first.getValue()) / (ticks.length - 1);
    }
    return (float) edge.getValue() + step;
  }

  private int edgeIndex(NumericValue3[] tickArray) {
    if (axis.getReverseOrder()) {
      return 0;
    }
    return tickArray.length - 1;
  }

  protected final NumericValue3 edgeTick(NumericValue3[] ticks) {
    return ticks[edgeIndex(ticks)];
  }

  /**
   * Needs at least two major ticks, since the base gap is between the first two. An automatic
   * minor unit is half the gap on category axes and a fifth otherwise, and no unit is allowed
   * below a hundredth of the gap. When computeTickCount cuts the count, the step widens to span
   * over the new count. Example: gap 10, span 100, non-category gives unit 2.
   */
  protected NumericValue3[] buildMinorTicks() throws Exception {
    double step;
    double unit, value;
    int sp, count, majorTickCount;
    unit = axis.getMinorUnit();
    sp = axis.isTickMarkSpacingUnset()
        ? 1
        : axis.getTickMarkSpacing();
    value = Math.abs(getTicks()[1].getValue() - getTicks()[0].getValue());
    if (axis.getMinorUnitIsAuto()
        || axis.isTextCategoryAxis()) {
      if (axis.isCategoryType()) {
        unit = value / 2.0;
      }
      else {
        unit = value / 5.0;
      }
    }
    if (unit < value / 100.0) {
      unit = value / 100.0;
    }
    // Example: span 100 and unit 2 give 50.
    count = (int) MathUtil.floor(getSpan() / unit);
    majorTickCount = computeTickCount(count, sp);
    if (count != majorTickCount) {
      step = getSpan() / majorTickCount;
    }
    else {
      step = unit;
    }
    count = majorTickCount;
    NumericValue3[] values;
    // count + 1 values cover both ends, from getMin up to getMin + step * count.
    values = new NumericValue3[count + 1];
    for (int i = 0; i <= count; i++) {
      value = getMin() + step * i;
      values[i] = new FormattedNumber(i, value, axis.getFormatCode(),
          axis.getDisplayUnit().getDivisor());
    }
    return values;

  }

  /**
   * Uses layout height for numeric or date axes and width otherwise. A zero size forces 2; when
   * the size per tick group falls under 635 the count becomes size / 635, truncated; the result is
   * at least 1. Example: 50 ticks, step 1, size 6350 gives 127 each, so the count drops to 10.
   */
  protected final int computeTickCount(int maxTicks, int step) {
    int minSize = 635;
    float axisSize = axis.isNumericOrDateAxis()
        ? axis.getLayout().getHeight()
        : axis.getLayout().getWidth();
    int perStep = maxTicks / step;
    if (MathUtils.isEqual(axisSize, 0.0f)) {
      maxTicks = 2;
    }
    else if (axisSize / perStep < minSize) {
      maxTicks = (int) (axisSize / 635.0);
    }
    return Math.max(1, maxTicks);
  }

  /**
   * Mode 1 returns the settings max, 2 the min, 3 an explicit value, anything else the subclass
   * default.
   */
  private double computeCrossing() throws Exception {
    switch (axis.getCrossAxis().getCrosses()) {
      case 1: {
        return axis.getAxisSettings().getMax();
      }
      case 2: {
        return axis.getAxisSettings().getMin();
      }
      case 3: {
        return computeCrossingAt();
      }
      default: {
        return defaultCrossing();
      }
    }
  }

  /**
   * On type 1 or non-text category axes the value counts from min starting at 1, with anything
   * below 1 raised to 1: min 0 and crossesAt 3 give 2. Other axes clamp it into min to max.
   */
  private double computeCrossingAt() throws Exception {
    double crossingAt;
    double min = axis.getAxisSettings().getMin();
    double max = axis.getAxisSettings().getMax();
    crossingAt = axis.getCrossAxis().getCrossesAt();
    if (axis.getType() == 1
        || axis.isCategoryType()
        && !axis.isTextCategoryAxis()) {
      return Math.max(crossingAt, 1.0) + min - 1;
    }
    if (!MathUtils.isLessOrEqual(crossingAt, max)
        || !MathUtils.isGreaterOrEqual(crossingAt, min)) {
      if (crossingAt > max) {
        return max;
      }
      return min;
    }
    return crossingAt;
  }

  protected double defaultCrossing() throws Exception {
    return getMin();
  }

  /**
   * Built once; ticks added later do not change the cached array.
   */
  final NumericValue3[] getTicks() throws Exception {
    if (ticks == null) {
      ticks = buildTicks();
    }
    return ticks;
  }

  final NumericValue3[] getMinorTicks() throws Exception {
    if (minorTicks == null) {
      minorTicks = buildMinorTicks();
    }
    return minorTicks;
  }

  double getSpan() throws Exception {
    return Math.abs(getMax() - getMin());
  }

  /**
   * Max and min are the last and first entries, so they rely on computeTicks returning them in
   * ascending order.
   */
  final double getMax() throws Exception {
    return getTicks()[getTicks().length - 1].getValue();
  }

  final double getMin() throws Exception {
    return getTicks()[0].getValue();
  }

  final boolean hasTicks() {
    if (tickCollection.getCount() > 0) {
      return true;
    }
    return false;
  }

  final int getVisibleCount() throws Exception {
    if (visibleCount < 0) {
      visibleCount = 0;
      NumericValue3[] vards;
      for (NumericValue3 tick : vards = getTicks()) {
        if (tick.isVisible()) {
          visibleCount++;
        }
      }
    }
    return visibleCount;
  }

  final int getValueTypeCount() throws Exception {
    if (valueTypeCount < 0) {
      valueTypeCount = 0;
      NumericValue3[] vards;
      for (NumericValue3 tick : vards = getTicks()) {
        if (tick.getValueType() != 0) {
          valueTypeCount++;
        }
      }
      // Reported as at least 2 even when fewer ticks have a nonzero value type.
      valueTypeCount = Math.max(2, valueTypeCount);
    }
    return valueTypeCount;
  }

  final double getCrossingValue() throws Exception {
    if (Double.isNaN(crossingValue)) {
      crossingValue = computeCrossing();
    }
    return crossingValue;
  }

  /**
   * Label position 0 uses the max, 1 the min, anything else the crossing value.
   */
  final double getTickLabelValue() throws Exception {
    switch (axis.getCrossAxis().getTickLabelPosition()) {
      case 0: {
        return getMax();
      }
      case 1: {
        return getMin();
      }
      default: {
        return getCrossingValue();
      }
    }
  }

  final DashPatternMap<NumericValue3> getTickCollection() {
    return tickCollection;
  }

  final int getBaseTimeUnit() {
    return baseTimeUnit;
  }

  final void setBaseTimeUnit(int baseTimeUnit) {
    this.baseTimeUnit = baseTimeUnit;
  }

  final int getMajorUnitScale() {
    return majorUnitScale;
  }

  final void setMajorUnitScale(int majorUnitScale) {
    this.majorUnitScale = majorUnitScale;
  }

  final double getMajorUnit() {
    return majorUnit;
  }

  final void setMajorUnit(double majorUnit) {
    this.majorUnit = majorUnit;
  }
}
