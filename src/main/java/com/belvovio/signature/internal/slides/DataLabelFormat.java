/*
 * Holds the data label formatting for one chart series or one data label. A lazily built
 * ChartDataLabelFormat is the real store, and every change is pushed down to the child labels. The
 * constructor finds the owning series from the parent, which must be a DataLabelCollection or a
 * DataLabel. With a collection parent, each setter repeats the change on every label's own format,
 * and a few setters also reach the labels of aggregated box plot points. Getters read the backing
 * object when hasValue is true and otherwise return fixed defaults. The format and text format
 * objects are made in onPrepare, so callers reach them through getFormat or getTextFormat, which
 * prepare first.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.s.exceptions.NotImplementedException;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.slides.ms.System.IDisposable;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;

import java.util.Iterator;

/**
 * Each getter's no-value default matches the first argument its setter passes to updateIfChanged:
 * true for the linked number format flag, "" for the number format and separator, -1 for position,
 * and false for the other flags.
 */
public class DataLabelFormat extends PVIObject implements IDataLabelFormat {

    /**
     * Series the labels belong to; the position setters pass it to getAllowedPositionsMessage to
     * check which positions this series allows.
     */
    private IChartSeries parentSeries;
    /**
     * The parent seen as a DataLabelCollection; setters treat a non-null value as the signal to
     * repeat each change on every label in it.
     */
    private DataLabelCollection labels;
    /**
     * Both this and textFormat are assigned only in onPrepare and stay null until then.
     */
    private Format format;
    private ChartTextFormat textFormat;

    DataLabelFormat(IParentElement parent) {
        super(parent);

        // Only two parent kinds are accepted, and each supplies the series differently: a
        // collection through getParentSeries, a single label through getSeries. Any other parent
        // throws NotImplementedException, so a format never exists without a series.
        if (TypeHelper.isInstance_T1(parent, DataLabelCollection.class)) {
            parentSeries = ((DataLabelCollection) parent).getParentSeries();
        } else if (TypeHelper.isInstance_T1(parent, DataLabel.class)) {
            parentSeries = ((DataLabel) parent).getSeries();
        } else {
            throw new NotImplementedException("Unknown parent type for DataLabelFormat.");
        }

        labels = TypeHelper.as(parent, DataLabelCollection.class);
    }

    @Override
    void onPrepare() {
        format = new Format(this);
        textFormat = new ChartTextFormat(this);
    }

    @Override
    Object createRealObject() {
        // Passes the same format and textFormat instances that getFormat and getTextFormat hand
        // out, so the backing object and this wrapper share them.
        return new ChartDataLabelFormat(getParent_Immediate(), format, textFormat);
    }

    /**
     * Casts the inherited value to the type createRealObject builds; every caller in this class
     * first checks hasValue or calls ensureInitialized.
     */
    final ChartDataLabelFormat getChartDataLabelFormat() {
        return (ChartDataLabelFormat) getValue();
    }

    @Override
    public final boolean isNumberFormatLinkedToSource() {
        if (hasValue()) {
            return getChartDataLabelFormat().isNumberFormatLinkedToSource();
        }

        return true;
    }

    @Override
    public final void setNumberFormatLinkedToSource(boolean value) {
        // Every property setter follows the same order: record the change against the default
        // through updateIfChanged, write the backing object if one exists, then repeat the change
        // on each child label.
        updateIfChanged(true, value);

        if (hasValue()) {
            getChartDataLabelFormat().setNumberFormatLinkedToSource(value);
        }

        if (labels != null) {
            // Each child label's own DataLabelFormat gets the value, so reading any single label
            // gives the collection-level setting. The finally block disposes the iterator when it
            // implements IDisposable, even if a label throws.
            Iterator iterator = labels.iterator();
            try {
                while (iterator.hasNext()) {
                    ((IDataLabel) iterator.next()).getDataLabelFormat().setNumberFormatLinkedToSource(value);
                }
            } finally {
                if (TypeHelper.is(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }
        }
    }

    @Override
    public final String getNumberFormat() {
        if (hasValue()) {
            return getChartDataLabelFormat().getNumberFormat();
        }

        return "";
    }

    @Override
    public final void setNumberFormat(String value) {
        updateIfChanged("", value);

        if (hasValue()) {
            getChartDataLabelFormat().setNumberFormat(value);
        }

        if (labels != null) {
            Iterator iterator = labels.iterator();
            try {
                while (iterator.hasNext()) {
                    ((IDataLabel) iterator.next()).getDataLabelFormat().setNumberFormat(value);
                }
            } finally {
                if (TypeHelper.is(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }
        }
    }

    @Override
    public final IFormat getFormat() {
        // format is assigned only in onPrepare, so preparation must happen before the field is
        // returned.
        ensurePrepared();
        return format;
    }

    @Override
    public final int getPosition() {
        if (hasValue()) {
            return getChartDataLabelFormat().getPosition();
        }
        // -1 means no position has been set; the setters use the same -1 as their default.
        return -1;
    }

    @Override
    public final void setPosition(int value) {
        // getAllowedPositionsMessage gives an empty string when the value is allowed for this
        // series; otherwise its text lists the allowed positions and goes into the exception
        // message. A rejected position throws before anything is recorded, so no label changes.
        String positions = DataLabel.getAllowedPositionsMessage(parentSeries, value);
        if ("".equals(positions)) {
            updateIfChanged(-1, value);

            if (hasValue()) {
                getChartDataLabelFormat().setPosition(value);
            }

            if (labels != null) {
                Iterator iterator = labels.iterator();
                try {
                    while (iterator.hasNext()) {
                        ((IDataLabel) iterator.next()).getDataLabelFormat().setPosition(value);
                    }
                } finally {
                    if (TypeHelper.is(iterator, IDisposable.class)) {
                        ((IDisposable) iterator).dispose();
                    }
                }
            }
        } else {
            throw new InvalidOperationException(StringHelper.concat(new String[]{"Wrong label position for this type of series. Possible values: ",
                    positions}));
        }
    }

    // Same as setPosition, but silently ignores positions not allowed for the series.
    final void applyPosition(int value) {
        String positions = DataLabel.getAllowedPositionsMessage(parentSeries, value);
        // A disallowed value leaves the record, the backing object and every child label
        // untouched, and raises no error.
        if ("".equals(positions)) {
            updateIfChanged(-1, value);

            if (hasValue()) {
                getChartDataLabelFormat().setPosition(value);
            }

            if (labels != null) {
                Iterator iterator = labels.iterator();
                try {
                    while (iterator.hasNext()) {
                        ((IDataLabel) iterator.next()).getDataLabelFormat().setPosition(value);
                    }
                } finally {
                    if (TypeHelper.is(iterator, IDisposable.class)) {
                        ((IDisposable) iterator).dispose();
                    }
                }
            }
        }
    }

    @Override
    public final boolean getShowLegendKey() {
        if (hasValue()) {
            return getChartDataLabelFormat().getShowLegendKey();
        }

        return false;
    }

    @Override
    public final void setShowLegendKey(boolean value) {
        updateIfChanged(false, value);

        if (hasValue()) {
            getChartDataLabelFormat().setShowLegendKey(value);
        }

        if (labels != null) {
            Iterator iterator = labels.iterator();
            try {
                while (iterator.hasNext()) {
                    ((IDataLabel) iterator.next()).getDataLabelFormat().setShowLegendKey(value);
                }
            } finally {
                if (TypeHelper.is(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }
        }
    }

    @Override
    public final boolean getShowValue() {
        if (hasValue()) {
            return getChartDataLabelFormat().getShowValue();
        }

        return false;
    }

    @Override
    public final void setShowValue(boolean value) {
        updateIfChanged(false, value);

        if (hasValue()) {
            getChartDataLabelFormat().setShowValue(value);
        }

        if (labels != null) {
            Iterator iterator = labels.iterator();
            try {
                while (iterator.hasNext()) {
                    ((IDataLabel) iterator.next()).getDataLabelFormat().setShowValue(value);
                }
            } finally {
                if (TypeHelper.is(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }

            // For series types with aggregated data points, the change also reaches the labels of
            // each aggregated point. Each point is cast to BoxPlotPoint, and its min, max,
            // quartile, median, lower and upper labels are set one by one.
            if (ChartTypeCharacterizer.hasAggregatedDataPoints(labels.getParentSeries().getType())) {
                // When getAggregatedDataPointsIfSupported returns null this pass is skipped; the
                // series is cast to ChartSeries to reach that method.
                if (((ChartSeries) labels.getParentSeries()).getAggregatedDataPointsIfSupported() != null) {
                    Iterator pointIterator = ((ChartSeries) labels.getParentSeries()).getAggregatedDataPointsIfSupported().iterator();
                    try {
                        while (pointIterator.hasNext()) {
                            BoxPlotPoint boxPlot = (BoxPlotPoint) pointIterator.next();
                            boxPlot.getMinLabel().getDataLabelFormat().setShowValue(value);
                            boxPlot.getQ3Label().getDataLabelFormat().setShowValue(value);
                            boxPlot.getLowerLabel().getDataLabelFormat().setShowValue(value);
                            boxPlot.getMedianLabel().getDataLabelFormat().setShowValue(value);
                            boxPlot.getLowerLabel().getDataLabelFormat().setShowValue(value);
                            boxPlot.getUpperLabel().getDataLabelFormat().setShowValue(value);
                            boxPlot.getQ1Label().getDataLabelFormat().setShowValue(value);
                            boxPlot.getMaxLabel().getDataLabelFormat().setShowValue(value);
                        }
                    } finally {
                        if (TypeHelper.is(pointIterator, IDisposable.class)) {
                            ((IDisposable) pointIterator).dispose();
                        }
                    }
                }
            }
        }
    }

    @Override
    public final boolean getShowCategoryName() {
        if (hasValue()) {
            return getChartDataLabelFormat().getShowCategoryName();
        }

        return false;
    }

    @Override
    public final void setShowCategoryName(boolean value) {
        updateIfChanged(false, value);

        if (hasValue()) {
            getChartDataLabelFormat().setShowCategoryName(value);
        }

        if (labels != null) {
            Iterator iterator = labels.iterator();
            try {
                while (iterator.hasNext()) {
                    ((IDataLabel) iterator.next()).getDataLabelFormat().setShowCategoryName(value);
                }
            } finally {
                if (TypeHelper.is(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }

            // Same aggregated-point pass as in setShowValue, here for the category name flag.
            if (ChartTypeCharacterizer.hasAggregatedDataPoints(labels.getParentSeries().getType())) {
                if (((ChartSeries) labels.getParentSeries()).getAggregatedDataPointsIfSupported() != null) {
                    Iterator pointIterator = ((ChartSeries) labels.getParentSeries()).getAggregatedDataPointsIfSupported().iterator();
                    try {
                        while (pointIterator.hasNext()) {
                            BoxPlotPoint boxPlot = (BoxPlotPoint) pointIterator.next();
                            boxPlot.getMinLabel().getDataLabelFormat().setShowCategoryName(value);
                            boxPlot.getQ3Label().getDataLabelFormat().setShowCategoryName(value);
                            boxPlot.getLowerLabel().getDataLabelFormat().setShowCategoryName(value);
                            boxPlot.getMedianLabel().getDataLabelFormat().setShowCategoryName(value);
                            boxPlot.getLowerLabel().getDataLabelFormat().setShowCategoryName(value);
                            boxPlot.getUpperLabel().getDataLabelFormat().setShowCategoryName(value);
                            boxPlot.getQ1Label().getDataLabelFormat().setShowCategoryName(value);
                            boxPlot.getMaxLabel().getDataLabelFormat().setShowCategoryName(value);
                        }
                    } finally {
                        if (TypeHelper.is(pointIterator, IDisposable.class)) {
                            ((IDisposable) pointIterator).dispose();
                        }
                    }
                }
            }
        }
    }

    @Override
    public final boolean getShowSeriesName() {
        if (hasValue()) {
            return getChartDataLabelFormat().getShowSeriesName();
        }

        return false;
    }

    @Override
    public final void setShowSeriesName(boolean value) {
        updateIfChanged(false, value);

        if (hasValue()) {
            getChartDataLabelFormat().setShowSeriesName(value);
        }

        if (labels != null) {
            Iterator iterator = labels.iterator();
            try {
                while (iterator.hasNext()) {
                    ((IDataLabel) iterator.next()).getDataLabelFormat().setShowSeriesName(value);
                }
            } finally {
                if (TypeHelper.is(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }

            // Same aggregated-point pass as in setShowValue, here for the series name flag.
            if (ChartTypeCharacterizer.hasAggregatedDataPoints(labels.getParentSeries().getType())) {
                if (((ChartSeries) labels.getParentSeries()).getAggregatedDataPointsIfSupported() != null) {
                    Iterator pointIterator = ((ChartSeries) labels.getParentSeries()).getAggregatedDataPointsIfSupported().iterator();
                    try {
                        while (pointIterator.hasNext()) {
                            BoxPlotPoint boxPlot = (BoxPlotPoint) pointIterator.next();
                            boxPlot.getMinLabel().getDataLabelFormat().setShowSeriesName(value);
                            boxPlot.getQ3Label().getDataLabelFormat().setShowSeriesName(value);
                            boxPlot.getLowerLabel().getDataLabelFormat().setShowSeriesName(value);
                            boxPlot.getMedianLabel().getDataLabelFormat().setShowSeriesName(value);
                            boxPlot.getLowerLabel().getDataLabelFormat().setShowSeriesName(value);
                            boxPlot.getUpperLabel().getDataLabelFormat().setShowSeriesName(value);
                            boxPlot.getQ1Label().getDataLabelFormat().setShowSeriesName(value);
                            boxPlot.getMaxLabel().getDataLabelFormat().setShowSeriesName(value);
                        }
                    } finally {
                        if (TypeHelper.is(pointIterator, IDisposable.class)) {
                            ((IDisposable) pointIterator).dispose();
                        }
                    }
                }
            }
        }
    }

    @Override
    public final boolean getShowPercentage() {
        if (hasValue()) {
            return getChartDataLabelFormat().getShowPercentage();
        }

        return false;
    }

    @Override
    public final void setShowPercentage(boolean value) {
        updateIfChanged(false, value);

        if (hasValue()) {
            getChartDataLabelFormat().setShowPercentage(value);
        }

        if (labels != null) {
            Iterator iterator = labels.iterator();
            try {
                while (iterator.hasNext()) {
                    ((IDataLabel) iterator.next()).getDataLabelFormat().setShowPercentage(value);
                }
            } finally {
                if (TypeHelper.is(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }
        }
    }

    @Override
    public final boolean getShowBubbleSize() {
        if (hasValue()) {
            return getChartDataLabelFormat().getShowBubbleSize();
        }

        return false;
    }

    @Override
    public final void setShowBubbleSize(boolean value) {
        updateIfChanged(false, value);

        if (hasValue()) {
            getChartDataLabelFormat().setShowBubbleSize(value);
        }

        if (labels != null) {
            Iterator iterator = labels.iterator();
            try {
                while (iterator.hasNext()) {
                    ((IDataLabel) iterator.next()).getDataLabelFormat().setShowBubbleSize(value);
                }
            } finally {
                if (TypeHelper.is(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }
        }
    }

    @Override
    public final boolean getShowLeaderLines() {
        if (hasValue()) {
            return getChartDataLabelFormat().getShowLeaderLines();
        }

        return false;
    }

    @Override
    public final void setShowLeaderLines(boolean value) {
        updateIfChanged(false, value);

        if (hasValue()) {
            getChartDataLabelFormat().setShowLeaderLines(value);
        }

        if (labels != null) {
            Iterator iterator = labels.iterator();
            try {
                while (iterator.hasNext()) {
                    ((IDataLabel) iterator.next()).getDataLabelFormat().setShowLeaderLines(value);
                }
            } finally {
                if (TypeHelper.is(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }
        }
    }

    @Override
    public final boolean getShowLabelValueFromCell() {
        if (hasValue()) {
            return getChartDataLabelFormat().getShowLabelValueFromCell();
        }

        return false;
    }

    @Override
    public final void setShowLabelValueFromCell(boolean value) {
        updateIfChanged(false, value);

        if (hasValue()) {
            getChartDataLabelFormat().setShowLabelValueFromCell(value);
        }

        // Each label's text is also adjusted: turning the flag off removes the CELLRANGE field
        // portion, and turning it on resets that portion's text.
        if (labels != null) {
            Iterator iterator = labels.iterator();
            try {
                while (iterator.hasNext()) {
                    IDataLabel label = (IDataLabel) iterator.next();
                    label.getDataLabelFormat().setShowLabelValueFromCell(value);
                    updateCellRangePortion(value, label);
                }
            } finally {
                if (TypeHelper.is(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }
        } else {
            // Without a collection, the only other parent the constructor allows is a single
            // DataLabel, so that label's own text frame is adjusted.
            updateCellRangePortion(value, TypeHelper.as(getChartComponent(), DataLabel.class));
        }
    }

    // Removes the CELLRANGE field portion, or resets its text when the value is shown.
    private void updateCellRangePortion(boolean value, IDataLabel label) {
        // The field is looked up only in the first paragraph of the overriding text frame, and
        // removal targets that same paragraph 0. If no field is found, the label text is left as
        // it is.
        IPortion field = findCellRangePortion(label.getTextFrameForOverriding());

        if (field != null) {
            if (!value) {
                label.getTextFrameForOverriding().getParagraphs().get_Item(0).getPortions().remove(field);
            } else {
                field.setText("[CELLRANGE]");
            }
        }
    }

    private IPortion findCellRangePortion(ITextFrame textFrame) {
        // A frame with no paragraphs has nothing to search, so null is returned before paragraph 0
        // is read.
        if (textFrame.getParagraphs().getCount() == 0) {
            return null;
        }

        Iterator iterator = textFrame.getParagraphs().get_Item(0).getPortions().iterator();
        try {
            while (iterator.hasNext()) {
                IPortion portion = (IPortion) iterator.next();
                // Portions without a field fail the null check and are skipped. The first portion
                // whose field type string is CELLRANGE is returned, and any later match is
                // ignored.
                if (portion.getField() != null && "CELLRANGE".equals(portion.getField().getType().getInternalString())) {
                    return portion;
                }
            }

            return null;
        } finally {
            if (TypeHelper.is(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }

    @Override
    public final boolean getShowLabelAsDataCallout() {
        if (hasValue()) {
            return getChartDataLabelFormat().getShowLabelAsDataCallout();
        }

        return false;
    }

    @Override
    public final void setShowLabelAsDataCallout(boolean value) {
        updateIfChanged(false, value);

        if (hasValue()) {
            getChartDataLabelFormat().setShowLabelAsDataCallout(value);
        }

        if (labels != null) {
            Iterator iterator = labels.iterator();
            try {
                while (iterator.hasNext()) {
                    ((IDataLabel) iterator.next()).getDataLabelFormat().setShowLabelAsDataCallout(value);
                }
            } finally {
                if (TypeHelper.is(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }
        }
    }

    @Override
    public final String getSeparator() {
        if (hasValue()) {
            return getChartDataLabelFormat().getSeparator();
        }

        return "";
    }

    @Override
    public final void setSeparator(String value) {
        updateIfChanged("", value);

        if (hasValue()) {
            getChartDataLabelFormat().setSeparator(value);
        }

        if (labels != null) {
            Iterator iterator = labels.iterator();
            try {
                while (iterator.hasNext()) {
                    ((IDataLabel) iterator.next()).getDataLabelFormat().setSeparator(value);
                }
            } finally {
                if (TypeHelper.is(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }
        }
    }

    final void copyFrom(IDataLabelFormat fromFormat) {
        // When neither this format nor the source has a backing object there is nothing to copy,
        // and returning here avoids creating one. fromFormat must be a PVIObject, or the cast
        // throws ClassCastException.
        if (!hasValue() && !(((PVIObject) fromFormat).hasValue())) {
            return;
        }

        // Called before getChartDataLabelFormat because this side may still lack a backing object
        // even when the source has one.
        ensureInitialized();
        getChartDataLabelFormat().copyFrom(fromFormat);
    }

    @Override
    public final IChartTextFormat getTextFormat() {
        ensurePrepared();
        return textFormat;
    }

    /**
     * Unlike getTextFormat this does not prepare, so it returns null until onPrepare has run.
     */
    final IChartTextFormat getTextFormatInternal() {
        return textFormat;
    }

    @Override
    public final IChart getChart() {
        // Both accepted parent kinds are used here as IChartComponent, and the chart comes from
        // the immediate parent.
        return ((IChartComponent) getParent_Immediate()).getChart();
    }

    /**
     * Reports false whenever no backing object exists.
     */
    final boolean isDirty() {
        if (hasValue()) {
            return getChartDataLabelFormat().isDirty();
        }

        return false;
    }

    final void setDirty(boolean value) {
        // Unlike the property setters this does not reach child labels; only this format's record
        // and backing object change.
        updateIfChanged(false, value);

        if (hasValue()) {
            getChartDataLabelFormat().setDirty(value);
        }
    }

    final IChartComponent getChartComponent() {
        // setShowLabelValueFromCell reads this same parent as a DataLabel when there is no
        // collection.
        return (IChartComponent) getParent_Immediate();
    }
}
