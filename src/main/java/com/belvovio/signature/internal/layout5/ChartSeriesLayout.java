/*
 * create sets up a layout for a series and its axis line, and createEmpty sets up one for raw
 * values with neither. addValues turns values into labels through the factory, and arrange places
 * them and returns the render result. maxHeight starts at the axis end position and grows with
 * each label, so arrange must follow every addValues call to centre labels against the final
 * height.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BitConverter2;
import com.belvovio.signature.internal.document.layout.internal.EmptyRenderResult;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;

import java.util.ArrayList;

/**
 * Lays out the labels of one chart series, each centred in a slot of equal
 * width, and tracks the tallest label.
 */
final class ChartSeriesLayout {
   private ArrayList<ShapeLayout4> items = new ArrayList<>();
   private ChartAxisLayout factory;
   private ChartSeries series;
   private TextLineLayout axis;
   private int index;
   private boolean rawValues;
   private float maxHeight;

   private ChartSeriesLayout(ChartAxisLayout factory, ChartSeries series, TextLineLayout axis, int index, boolean rawValues) {
      this.factory = factory;
      this.series = series;
      this.axis = axis;
      this.index = index;
      // An empty layout has no axis, so its height starts at zero.
      this.maxHeight = axis == null ? 0.0F : BitConverter2.toFloat(axis.getEndPosition());
      this.rawValues = rawValues;
   }

   static ChartSeriesLayout create(ChartAxisLayout factory, ChartSeries series, TextLineLayout axis, int index) {
      return new ChartSeriesLayout(factory, series, axis, index, false);
   }

   static ChartSeriesLayout createEmpty(ChartAxisLayout factory, int index) {
      return new ChartSeriesLayout(factory, null, null, index, true);
   }

   final void addValues(float width, NumericValue3[] values, boolean reversed) throws Exception {
      for (int i = 0; i < values.length; i++) {
         NumericValue3 value;
         // Values of type 0 get no label at all, so they take up no slot in arrange.
         if ((value = reversed ? values[values.length - (i + 1)] : values[i]).getValueType() != 0) {
            // A series layout swaps each value for the one at the same index in the series' chart
            // data; an empty layout uses the value as given.
            NumericValue3 resolved = this.rawValues ? value : this.series.getChartData().getValues().getValue(value.getIndex());
            ShapeLayout4 label = this.factory.createLabel(width, resolved);
            ListUtil.add(this.items, label);
            this.maxHeight = Math.max(this.maxHeight, label.getBounds().getHeight());
         }
      }
   }

   final EmptyRenderResult arrange(float slotWidth, float startX) {
      EmptyRenderResult result = new EmptyRenderResult();
      // Only series layouts draw the axis, since an empty layout's axis is null.
      if (!this.rawValues) {
         result.add(this.axis.getDrawingState());
      }

      float x = startX;
      for (ShapeLayout4 label : this.items) {
         if (!label.isEmpty()) {
            // Empty labels are not drawn but still use up a slot; for example slot 50, label width
            // 30, maxHeight 20 and label height 12 give an offset of (10, 4).
            float offsetX = (slotWidth - label.getBounds().getWidth()) / 2.0F;
            float offsetY = (this.maxHeight - label.getBounds().getHeight()) / 2.0F;
            label.getTransform().getMatrix().translate(x + offsetX, offsetY, 0);
            result.add(label.getTransform());
         }

         x += slotWidth;
      }

      return result;
   }

   final int getIndex() {
      return this.index;
   }

   final float getMaxHeight() {
      return this.maxHeight;
   }
}
