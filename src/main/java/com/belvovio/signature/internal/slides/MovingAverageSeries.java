/*
 * Builds a trendline's moving-average points from a series layout. For each point from index
 * period-1 onward it averages the counted values in the window of the last period points and
 * stores the average, with that point's time, as an AdjustmentState.
 */
package com.belvovio.signature.internal.slides;

class MovingAverageSeries extends ChartContext {
    MovingAverageSeries(ErrorBarSeries series, BaseSeriesLayout layout) {
        super(series, layout);
        initialize();

        // Read as an unsigned byte, so the period is 0 to 255; a period of 3 over 5 points gives
        // states for indexes 2, 3 and 4.
        int period = getSeries().getTrendline().getPeriod() & 0xFF;

        for (int i = period - 1; i < getLayout().points.size(); i++) {
            double sum = 0;
            int count = 0;

            for (int j = i - period + 1; j <= i; j++) {
                if (!getLayout().points.get_Item(j).getChart4().isEffectivelyVisible()) {
                    count++;
                    sum += getLayout().points.get_Item(j).getValue();
                }
            }

            AdjustmentState state = new AdjustmentState();
            prepareState(state);
            states.addItem(state);
            // A window with no counted point stores 0 rather than dividing by zero.
            state.setSecondary(sum / (count == 0 ? 1 : count));
            state.setPrimary(getLayout().points.get_Item(i).getTime());

            // With error bars enabled, 0.5 is added to the time, so 4 becomes 4.5.
            if (getLayout().getChartGroup().errorBars.getOptions().isEnabled()) {
                state.setPrimary(state.getPrimary() + 0.5);
            }
        }
    }

    @Override
    protected void onCalculated(double[] calculated, double[] values) {
    }
}
