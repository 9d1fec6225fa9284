/*
 * Builds the default text of a data label for one box-plot point by joining up to three parts: the
 * series name, the category name and one chosen statistic. Each part appears only if the label
 * format enables it. The statistic is picked by valueKind, which is fixed at construction. Numbers
 * are written through the invariant helper, while the separator comes from the current culture.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.NotImplementedException;
import com.belvovio.signature.internal.slides.internal.globalization.CultureInfo;
import com.belvovio.signature.internal.slides.ms.System.DoubleUtils;
import com.belvovio.signature.internal.slides.ms.System.EnumFormatter;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;

class LabelBuilder extends DataLabelTextBase {
        private BoxPlotPoint series;
        private DataLabelView chartContext;
        /**
         * Selects the statistic that getValueText writes: 0 upper whisker, 1 lower whisker, 2 Q3,
         * 3 Q1, 4 mean, 5 median; any other value makes getValueText throw.
         */
        private int valueKind;

        /**
         * The same DataLabelView goes to the base class and is also kept here, because
         * getDefaultText and getCategoryName read its label format and its owner chart.
         */
        LabelBuilder(BoxPlotPoint series, DataLabelView chartContext, int valueKind) {
            super(chartContext);
            this.chartContext = chartContext;
            this.series = series;
            this.valueKind = valueKind;
        }

        @Override
        protected String getDefaultText() {
            // Parts are added in the fixed order series, category, value, so the label reads in
            // that order whichever flags are set.
            List<String> list = new List<String>();
            IDataLabelFormat format = chartContext.getDataLabel().getDataLabelFormat();
            String separator = CultureInfo.getCurrentCulture().getNumberFormat().getListSeparator();
            if (format.getShowSeriesName()) list.addItem(getSeriesName());
            if (format.getShowCategoryName()) list.addItem(getCategoryName());
            if (format.getShowValue()) list.addItem(getValueText());

            // getSeparatorOrDefault, from the base class, may replace the culture's list
            // separator, and a space is then appended to it; for example, if the separator stays
            // ',' and only series name and value are enabled, the text is 'Series 1, 4.5'.
            separator = getSeparatorOrDefault(separator);
            return StringHelper.join(StringHelper.concat(new String[]{separator, " "}), (String[]) list.toArray(new String[0]));
        }

        protected final String getSeriesName() {
            return this.series.getSeriesNode().getMedianLabel().getName().toString();
        }

        private String getCategoryName() {
            ChartContext chart = chartContext.getOwner();
            // The category is the one at this point's index within its series node, looked up in
            // the owner chart's primary categories.
            CategoryNode category = (CategoryNode) chartContext.getOwner().getPrimaryCategories().get_Item(this.series.getSeriesNode().indexOf(series));
            String formatCode = chartContext.getDataLabel().getDataLabelFormat().getNumberFormat();
            // A built-in or empty number format falls back to value-axis label formatting; only a
            // custom format code is applied directly through formatValue.
            if (CategoryLabelFactory.builtInFormats.containsItem(formatCode) || StringHelper.isNullOrEmpty(formatCode)) {
                AxisRenderer axis = chart.getPrimaryValueAxis();
                return AxisLabelLayout4.formatLabel(category.getValue(), axis);
            } else {
                return formatValue(category.getValue(), formatCode);
            }
        }

        private String getValueText() {
            switch (this.valueKind) {
                case 0:
                    return DoubleUtils.toInvariantString(series.getUpperWhisker());

                case 1:
                    return DoubleUtils.toInvariantString(series.getLowerWhisker());

                case 2:
                    return DoubleUtils.toInvariantString(series.getQ3());

                case 3:
                    return DoubleUtils.toInvariantString(series.getQ1());

                case 4:
                    return DoubleUtils.toInvariantString(series.getMean());

                case 5:
                    return DoubleUtils.toInvariantString(series.getMedian());

                default:
                    // The message names the unsupported value through AggregateKind formatting.
                    throw new NotImplementedException(StringHelper.concat(new String[]{"Unsupported value: ", EnumFormatter.format(AggregateKind.class, valueKind)}));
            }
        }
    }
