/*
 * Supplies the four custom error amounts (X minus, X plus, Y minus, Y plus) for one chart data
 * point. Each public getter returns a lazily built DoubleChartValue, but only while the series has
 * an error-bar format for that axis whose value type is 0. Otherwise it returns null. The
 * package-private numeric getters resolve a double in three steps. First, they take the literal
 * from that chart value when the collection's data source type for that direction is 2 and the
 * literal is not NaN. Next, they read the point's error cell when the chart data source type is
 * not 2. Last, they convert the chart value itself.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.slides.ms.System.DoubleUtils;

/// <summary>
    /// Custom values of error bars for a chart data point.
    /// </summary>
    public class ErrorBarsCustomValues extends DomObject<ChartDataPoint> implements IErrorBarsCustomValues
    {
        /**
         * Cached chart value for the X-minus amount, built on the first qualifying call to
         * getXMinus and reused afterwards; the other three fields follow the same pattern for
         * their direction.
         */
        private DoubleChartValue xMinusValue;

        private DoubleChartValue xPlusValue;

        private DoubleChartValue yMinusValue;

        private DoubleChartValue yPlusValue;

        /**
         * Taken from the owner once at construction; the four public getters go through it to
         * reach the series and the error-bar data source types.
         */
        private final ChartDataPointCollection dataPoints;

        ErrorBarsCustomValues(ChartDataPoint owner)
        {
            super(owner);
            dataPoints = owner.getParentCollection();
        }
        /// <summary>
        /// Values for data point in X-axis with negative error.
        /// </summary>
        @Override
        public final IDoubleChartValue getXMinus()
        {
            // Both X getters read the same X error-bar format, so removing it or changing its
            // value type makes getXMinus and getXPlus return null together. An already cached
            // xMinusValue stays in its field and is handed out again once the type is back to 0.
            if (dataPoints.getSeries().getErrorBarsXFormat() != null)
            {
                if (dataPoints.getSeries().getErrorBarsXFormat().getValueType() == 0)
                {
                    if (xMinusValue == null)
                    {
                        // The source is looked up only when the value is first built, so the
                        // cached chart value stays bound to the X-minus source current at that
                        // moment.
                        DataSourceTypeForErrorBarsCustomValues dataSourceType = (DataSourceTypeForErrorBarsCustomValues)dataPoints.getDataSourceTypeForErrorBarsCustomValues();
                        xMinusValue = new DoubleChartValue(this, dataSourceType.getXMinusSource(), true);
                    }

                    return xMinusValue;
                }
            }

            return null;
        }

        /// <summary>
        /// Values for data point in Y-axis with negative error.
        /// </summary>
        @Override
        public final IDoubleChartValue getYMinus()
        {
            // Same gate as getXMinus but on the Y error-bar format, so Y values can be present
            // while X ones are null.
            if (dataPoints.getSeries().getErrorBarsYFormat() != null)
            {
                if (dataPoints.getSeries().getErrorBarsYFormat().getValueType() == 0)
                {
                    if (yMinusValue == null)
                    {
                        DataSourceTypeForErrorBarsCustomValues dataSourceType = (DataSourceTypeForErrorBarsCustomValues)dataPoints.getDataSourceTypeForErrorBarsCustomValues();
                        yMinusValue = new DoubleChartValue(this, dataSourceType.getYMinusSource(), true);
                    }

                    return yMinusValue;
                }
            }

            return null;
        }

        /// <summary>
        /// Values for data point in X-axis with positive error.
        /// </summary>
        @Override
        public final IDoubleChartValue getXPlus()
        {
            if (dataPoints.getSeries().getErrorBarsXFormat() != null)
            {
                if (dataPoints.getSeries().getErrorBarsXFormat().getValueType() == 0)
                {
                    if (xPlusValue == null)
                    {
                        DataSourceTypeForErrorBarsCustomValues dataSourceType = (DataSourceTypeForErrorBarsCustomValues)dataPoints.getDataSourceTypeForErrorBarsCustomValues();
                        xPlusValue = new DoubleChartValue(this, dataSourceType.getXPlusSource(), true);
                    }

                    return xPlusValue;
                }
            }

            return null;
        }

        /// <summary>
        /// Values for data point in Y-axis with positive error.
        /// </summary>
        @Override
        public final IDoubleChartValue getYPlus()
        {
            if (dataPoints.getSeries().getErrorBarsYFormat() != null)
            {
                if (dataPoints.getSeries().getErrorBarsYFormat().getValueType() == 0)
                {
                    if (yPlusValue == null)
                    {
                        DataSourceTypeForErrorBarsCustomValues dataSourceType = (DataSourceTypeForErrorBarsCustomValues)dataPoints.getDataSourceTypeForErrorBarsCustomValues();
                        yPlusValue = new DoubleChartValue(this, dataSourceType.getYPlusSource(), true);
                    }

                    return yPlusValue;
                }
            }

            return null;
        }

        final double getXMinusValue()
        {
            // Step one runs only when this direction's source type is 2; getXMinus is called
            // several times here and returns the cached instance after the first, and a null or
            // NaN result falls through to the next step.
            if (owner.getParentCollection().getDataSourceTypeForErrorBarsCustomValues().getDataSourceTypeForXMinusValues() == 2
                    && getXMinus() != null
                    && !DoubleUtils.isNaN(getXMinus().getAsLiteralDouble()))
            {
                return getXMinus().getAsLiteralDouble();
            }

             // Step two: for any chart data source type other than 2 the value comes from the
             // point's X-minus error cell, so a cell holding 0.5 yields 0.5 and a null raw value
             // yields 0.
             if ((((ChartData) owner.getParentCollection().getSeries().getChart().getChartData()).getDataSource().getSourceType()
                        != 2)) {
                return owner.getXMinusErrorCell().getRawValue() == null ? 0d : TypeHelper.unbox(owner.getXMinusErrorCell().getRawValue(), double.class);
            }

            // Reached only when the chart data source type is 2 and step one did not return.
            return  DoubleChartValue.toDouble(getXMinus());
        }

        /**
         * Same three-step resolution as getXMinusValue, using the X-plus source type, cell and
         * chart value.
         */
        final double getXPlusValue()
        {
            if (owner.getParentCollection().getDataSourceTypeForErrorBarsCustomValues().getDataSourceTypeForXPlusValues() == 2
                            && getXPlus() != null && !DoubleUtils.isNaN(getXPlus().getAsLiteralDouble()))
            {
                return getXPlus().getAsLiteralDouble();
            }

            if ((((ChartData) owner.getParentCollection().getSeries().getChart().getChartData()).getDataSource().getSourceType()
                        != 2)) {
                return owner.getXPlusErrorCell().getRawValue() == null ? 0d :TypeHelper.unbox(owner.getXPlusErrorCell().getRawValue(), double.class);
             }

            return DoubleChartValue.toDouble(getXPlus());
        }

        /**
         * Same resolution for Y minus; its chart value is null unless the Y error-bar format
         * exists with value type 0.
         */
        final double getYMinusValue()
        {
            if (owner.getParentCollection().getDataSourceTypeForErrorBarsCustomValues().getDataSourceTypeForYMinusValues() == 2
                    && getYMinus() != null && !DoubleUtils.isNaN(getYMinus().getAsLiteralDouble()))
            {
                return getYMinus().getAsLiteralDouble();
            }

            if ((((ChartData) owner.getParentCollection().getSeries().getChart().getChartData()).getDataSource().getSourceType()
                    != 2))
            {
                return owner.getYMinusErrorCell().getRawValue() == null ? 0d : TypeHelper.unbox(owner.getYMinusErrorCell().getRawValue(), double.class);
            }

            return DoubleChartValue.toDouble(getYMinus());
        }

        /**
         * Same resolution for Y plus.
         */
        final double getYPlusValue()
        {
            if (owner.getParentCollection().getDataSourceTypeForErrorBarsCustomValues().getDataSourceTypeForYPlusValues() == 2
                    && getYPlus() != null && !DoubleUtils.isNaN(getYPlus().getAsLiteralDouble()))
            {
                return getYPlus().getAsLiteralDouble();
            }

            if ((((ChartData) owner.getParentCollection().getSeries().getChart().getChartData()).getDataSource().getSourceType()
                    != 2))
            {
                return owner.getYPlusErrorCell().getRawValue() == null ? 0d : TypeHelper.unbox(owner.getYPlusErrorCell().getRawValue(), double.class);
            }

            return DoubleChartValue.toDouble(getYPlus());
        }
    }
