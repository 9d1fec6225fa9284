/*
 * Moves chart series values between the in-memory series model and chart markup sources, in both
 * directions. On write, writeDataPoints picks a numeric reference, or a string reference for a
 * category source holding any unparseable value, and fills its cache from the per-point values
 * that getPointValue selects by field index; writeSeriesSource does the same for category names.
 * On read, writeDataPointsWithFlags stores the reference text on the point collection, grows the
 * collection to the cached point count and copies cached values back into the points. The offset
 * value saved on read is reused as the numeric point count on write.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.s.internal.markup2.CategorySource;
import com.belvovio.signature.internal.c.a.s.internal.markup2.CellProperty;
import com.belvovio.signature.internal.c.a.s.internal.markup2.DataPoint;
import com.belvovio.signature.internal.c.a.s.internal.markup2.DataSource;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ElementVisualBase;
import com.belvovio.signature.internal.c.a.s.internal.markup2.FormulaSource;
import com.belvovio.signature.internal.c.a.s.internal.markup2.IndexedValue3;
import com.belvovio.signature.internal.c.a.s.internal.markup2.NumLit;
import com.belvovio.signature.internal.c.a.s.internal.markup2.NumericSeriesData;
import com.belvovio.signature.internal.c.a.s.internal.markup2.PointCache;
import com.belvovio.signature.internal.c.a.s.internal.markup2.SeriesText2;
import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.DoubleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.ValueConverter;

class SeriesDataConverter extends ChartDataBinder {

    /**
     * Writes category names as a string reference whose formula is the series tag; nothing is
     * written when the joined category names are null or empty.
     */
    @Override
    void writeSeriesSource(IChartSeries series, ElementVisualBase element) {
        ChartSeries scopedSeries = (ChartSeries) series;
        if (StringUtils.isNullOrEmpty(scopedSeries.getJoinedCategoryNames()))
            return;

        FormulaSource formulaSource = (FormulaSource) element.getTertiaryOutline().createSource("strRef").getContent();
        formulaSource.setFormula(scopedSeries.getSeriesTag());

        PointCache stringCache = formulaSource.createStringCache();
        // The declared count equals the number of names and each name gets its own position, so
        // the cache has no gaps: three names yield count 3 with indexes 0, 1 and 2.
        stringCache.createPtCount().setCount(scopedSeries.categoryNames.size());
        for (int i = 0; i < scopedSeries.categoryNames.size(); i++) {
            IndexedValue3 indexedString = stringCache.addPt();
            indexedString.setIndex(i);
            // The invariant culture keeps number-like names from picking up locale-specific
            // separators.
            indexedString.setValue(ValueConverter.toStringValue(scopedSeries.categoryNames.get_Item(i),
                    CultureInfo2.getInvariant()));
        }
    }

    /**
     * Chooses the reference kind for one field: a DataSource always gets a numeric reference,
     * while a category source gets one only when every non-null value parses, and falls back to a
     * string reference otherwise.
     */
    @Override
    void writeDataPoints(IChartSeries series, CellProperty property, int fieldIndex) {
        if (TypeHelper.isInstance(property, DataSource.class))
            writeNumericData((ChartSeries) series,
                    (NumericSeriesData) ((DataSource) property).createDataSource("numRef").getContent(), fieldIndex);
        else {
            if (allValuesParseable(series, fieldIndex))
                writeNumericData((ChartSeries) series,
                        (NumericSeriesData) ((CategorySource) property).createSource("numRef").getContent(), fieldIndex);
            else
                writeStringData((ChartSeries) series,
                        (FormulaSource) ((CategorySource) property).createSource("strRef").getContent(), fieldIndex);
        }
    }

    /**
     * Fills a numeric cache for one field: the series' number format for that field, when
     * non-blank, becomes the cache format code, the collection's stored reference for the field
     * becomes the formula, and each point with a non-null value becomes a cached point at its own
     * index.
     */
    private void writeNumericData(ChartSeries series, NumericSeriesData numericData, int fieldIndex) {
        NumLit numLit = numericData.createNumCache();
        ChartDataPointCollection pointCollection = TypeHelper.cast(series.getDataPoints(),
                ChartDataPointCollection.class);

        numLit.initialize();

        switch (fieldIndex) {
            case 0:
                // Blank or whitespace-only formats are skipped so no empty format code is written;
                // fields 4 to 7 never set one, and fields 8 and 9 fall through the switch with
                // neither format nor formula.
                if (!"".equals(StringUtils.trim(series.getNumberFormatOfXValues())))
                    numLit.setFormatCode(series.getNumberFormatOfXValues());

                numericData.setFormula(pointCollection.getLabelText());
                break;
            case 1:
                if (!"".equals(StringUtils.trim(series.getNumberFormatOfYValues())))
                    numLit.setFormatCode(series.getNumberFormatOfYValues());

                numericData.setFormula(pointCollection.getFormatCode());
                break;
            case 2:
                if (!"".equals(StringUtils.trim(series.getNumberFormatOfBubbleSizes())))
                    numLit.setFormatCode(series.getNumberFormatOfBubbleSizes());
                numericData.setFormula(pointCollection.getSourceRef());
                break;
            case 3:
                if (!"".equals(StringUtils.trim(series.getNumberFormatOfValues())))
                    numLit.setFormatCode(series.getNumberFormatOfValues());

                numericData.setFormula(pointCollection.getSeriesName());
                break;
            case 4:
                numericData.setFormula(pointCollection.getXValueRef());
                break;
            case 5:
                numericData.setFormula(pointCollection.getYValueRef());
                break;
            case 6:
                numericData.setFormula(pointCollection.getBubbleRef());
                break;
            case 7:
                numericData.setFormula(pointCollection.getSizeRef());
                break;
        }

        // The count comes from the offset value that writeDataPointsWithFlags saved from the
        // source cache, not from the number of points, so a count read from the file is written
        // back unchanged.
        numLit.getPtCount().setCount(TypeHelper.cast(series.getDataPoints(), ChartDataPointCollection.class).getOffsetValue());
        for (int i = 0; i < series.getDataPoints().size(); i++) {
            ChartDataPoint point = TypeHelper.cast(series.getDataPoints().get_Item(i), ChartDataPoint.class);
            NameValuePair nameValuePair = getPointValue(point, fieldIndex);

            Object value = nameValuePair.getValue();
            String formatCode = nameValuePair.getName();
            // Null values leave a gap in the cache instead of shifting later points, because each
            // point keeps index i.
            if (value == null) {
                // When every point is null the count is dropped to 0 on the last iteration: three
                // null points give an empty cache with count 0 rather than the saved count.
                if (i == series.getDataPoints().size() - 1 && numLit.getPoints().length == 0)
                    numLit.getPtCount().setCount(0);

                continue;
            }

            // NaN is written as the literal #N/A, which the read path keeps as a string instead of
            // parsing it.
            if (TypeHelper.isInstance(value, Double.class)
                    && DoubleUtils.isNaN(TypeHelper.convert(value, double.class).doubleValue()))
                value = "#N/A";

            DataPoint pt = numLit.addPoint();
            pt.setIndex(i);
            pt.setValue(ValueConverter.formatValue(value, CultureInfo2.getInvariant()));

            // A per-point format code comes from the name half of the pair and is written only
            // when non-empty.
            if (!StringUtils.isNullOrEmpty(formatCode))
                pt.setFormatCode(formatCode);
        }
    }

    /**
     * Returns true when each non-null value of the field, formatted with the invariant culture, is
     * accepted by parseDoubleOrSpecial; null pairs and values are skipped, so a series with no
     * values counts as numeric.
     */
    private boolean allValuesParseable(IChartSeries series, int fieldIndex) {
        for (int i = 0; i < series.getDataPoints().size(); i++) {
            NameValuePair pair = getPointValue((ChartDataPoint) series.getDataPoints().get_Item(i), fieldIndex);
            if (pair == null || pair.getValue() == null)
                continue;

            double val = 0.0;
            double[] parsedRef = {0.0};
            if (!parseDoubleOrSpecial(ValueConverter.formatValue(pair.getValue(), CultureInfo2.getInvariant()), parsedRef))
                return false;
        }

        return true;
    }

    /**
     * Writes the field as a string reference: the formula is the collection's stored reference,
     * and each non-null value becomes a cached string at its point index.
     */
    private void writeStringData(ChartSeries series, FormulaSource formulaSource, int fieldIndex) {
        ChartDataPointCollection pointCollection = TypeHelper.cast(series.getDataPoints(),
                ChartDataPointCollection.class);

        switch (fieldIndex) {
            case 0:
                formulaSource.setFormula(pointCollection.getLabelText());
                break;
            case 1:
                formulaSource.setFormula(pointCollection.getFormatCode());
                break;
            case 2:
                formulaSource.setFormula(pointCollection.getSourceRef());
                break;
            case 3:
                formulaSource.setFormula(pointCollection.getSeriesName());
                break;
            case 4:
                formulaSource.setFormula(pointCollection.getXValueRef());
                break;
            case 5:
                formulaSource.setFormula(pointCollection.getYValueRef());
                break;
            case 6:
                formulaSource.setFormula(pointCollection.getBubbleRef());
                break;
            case 7:
                formulaSource.setFormula(pointCollection.getSizeRef());
                break;
        }

        PointCache stringCache = formulaSource.createStringCache();

        // The count is the highest written index plus one, so trailing nulls are left out while
        // inner gaps are counted: values at 0 and 3 with nulls at 1 and 2 give count 4, and no
        // values give 0.
        long ptCountValue = 0L;
        for (int i = 0; i < pointCollection.size(); i++) {
            NameValuePair pair = getPointValue((ChartDataPoint) pointCollection.get_Item(i), fieldIndex);

            if (pair.getValue() != null) {
                IndexedValue3 indexedString = stringCache.addPt();
                indexedString.setIndex(i);
                indexedString.setValue(ValueConverter.formatValue(pair.getValue(), CultureInfo2.getInvariant()));

                if (indexedString.getIndex() + 1L > ptCountValue)
                    ptCountValue = indexedString.getIndex() + 1L;

            }
        }

        stringCache.createPtCount().setCount(ptCountValue);
    }

    /**
     * Maps a field index to the matching name/value pair of a point; the read path sets values on
     * the returned pair to fill the point. Indexes 8 and 9 are accepted here but have no stored
     * reference in the collection, and anything outside 0 to 9 throws.
     */
    static NameValuePair getPointValue(ChartDataPoint point, int fieldIndex) {
        switch (fieldIndex) {
            case 0:
                return point.getLabelValue();
            case 1:
                return point.getFormatValue();
            case 2:
                return point.getSourceValue();
            case 3:
                return point.getSeriesValue();
            case 4:
                return point.getXValue();
            case 5:
                return point.getYValue();
            case 6:
                return point.getBubbleValue();
            case 7:
                return point.getSizeValue();
            case 8:
                return point.getColorValue();
            case 9:
                return point.getErrorValue();
        }

        throw new ArgumentOutOfRangeException();
    }

    /**
     * Reports whether the collection holds a reference for the field; only fields 0 to 7 have one,
     * so 8, 9 and any other index give false.
     */
    @Override
    boolean isSupported(IChartSeries series, int fieldIndex) {
        ChartDataPointCollection pointCollection = TypeHelper.cast(series.getDataPoints(),
                ChartDataPointCollection.class);
        switch (fieldIndex) {
            case 0:
                return pointCollection.getLabelText() != null;
            case 1:
                return pointCollection.getFormatCode() != null;
            case 2:
                return pointCollection.getSourceRef() != null;
            case 3:
                return pointCollection.getSeriesName() != null;
            case 4:
                return pointCollection.getXValueRef() != null;
            case 5:
                return pointCollection.getYValueRef() != null;
            case 6:
                return pointCollection.getBubbleRef() != null;
            case 7:
                return pointCollection.getSizeRef() != null;
        }

        return false;
    }

    /**
     * Reads a field back from a markup source into the series: the source text is stored as the
     * field's reference, the point list is grown to the cached count, and each cached value is
     * copied into the point at its index. useAll makes the count follow the last cached index
     * instead.
     */
    @Override
    void writeDataPointsWithFlags(IChartSeries series, CellProperty property, int fieldIndex, PresentationContext4 context4, boolean useAll) {
        bindDataSourceType(series, property, fieldIndex);

        ChartDataPointCollection pointCollection = TypeHelper.cast(series.getDataPoints(),
                ChartDataPointCollection.class);

        // Only fields 0 to 7 keep a reference; for 8 and 9 the text is not stored.
        switch (fieldIndex) {
            case 0:
                pointCollection.setLabelText(property.getText());
                break;
            case 1:
                pointCollection.setFormatCode(property.getText());
                break;
            case 2:
                pointCollection.setSourceRef(property.getText());
                break;
            case 3:
                pointCollection.setSeriesName(property.getText());
                break;
            case 4:
                pointCollection.setXValueRef(property.getText());
                break;
            case 5:
                pointCollection.setYValueRef(property.getText());
                break;
            case 6:
                pointCollection.setBubbleRef(property.getText());
                break;
            case 7:
                pointCollection.setSizeRef(property.getText());
                break;
        }

        NumericSeriesData numericData;
        // A DataSource always holds numeric data; a category source may hold numeric data, a
        // multi-level string cache or a single string cache, and any other property type stops
        // once the reference is stored.
        if (TypeHelper.isInstance(property, DataSource.class)) {
            numericData = (NumericSeriesData) TypeHelper.cast(property, DataSource.class).getDataSource().getContent();
        } else if (TypeHelper.isInstance(property, CategorySource.class)) {
            CategorySource catSource = TypeHelper.cast(property, CategorySource.class);

            if (TypeHelper.isInstance(catSource.getDataSource().getContent(), NumericSeriesData.class))
                numericData = (NumericSeriesData) catSource.getDataSource().getContent();
            else {
                if (TypeHelper.isInstance(catSource.getDataSource().getContent(), SeriesText2.class)) {
                    SeriesText2 serText = (SeriesText2) catSource.getDataSource().getContent();
                    // Only the first level of the multi-level cache is read.
                    IndexedValue3[] levelPts = serText.getMultiLevelStringCache().getLevels()[0].getPts();
                    // With no points the sentinel 4294967295 is used, and adding one then masking
                    // to 32 bits wraps it to 0, so the count becomes 0 and no points are added; a
                    // last index of 4 gives a cap of 5.
                    long lastLevelIndex = levelPts.length > 0 ? levelPts[levelPts.length - 1].getIndex() : 4294967295L;
                    int ptCount2 = (int) MathUtils.min(serText.getMultiLevelStringCache().getPtCount().getCount(),
                            lastLevelIndex + 1 & 4294967295L);

                    // Points are only appended up to the count, never removed, so a list that is
                    // already longer keeps its extra points.
                    for (int i = series.getDataPoints().size(); i < ptCount2; i++) {
                        ((ChartDataPointCollection) series.getDataPoints()).appendNewPoint();
                    }

                    for (IndexedValue3 t : levelPts) {
                        int index = (int) t.getIndex();
                        // Cached indexes beyond the grown list, such as one past a smaller
                        // declared count, are skipped rather than extending it.
                        if (index < 0 || index >= series.getDataPoints().size()) {
                            continue;
                        }
                        ChartDataPoint point = (ChartDataPoint) series.getDataPoints().get_Item(index);
                        getPointValue(point, fieldIndex).setValue(t.getValue());
                    }
                    return;
                }

                FormulaSource formulaSource = (FormulaSource) catSource.getDataSource().getContent();
                // Same cap as the multi-level case: the declared count, limited to the last cached
                // index plus one.
                int ptCountValue = (int) MathUtils.min(formulaSource.getStringCache().getPtCount().getCount(),
                        getLastPointIndex(property) + 1 & 4294967295L);

                for (int i = series.getDataPoints().size(); i < ptCountValue; i++) {
                    ((ChartDataPointCollection) series.getDataPoints()).appendNewPoint();
                }

                for (IndexedValue3 t : formulaSource.getStringCache().getPts()) {
                    int index = (int) t.getIndex();
                    if (index < 0 || index >= series.getDataPoints().size()) {
                        continue;
                    }
                    ChartDataPoint point = (ChartDataPoint) series.getDataPoints().get_Item(index);
                    getPointValue(point, fieldIndex).setValue(t.getValue());
                }

                return;
            }
        } else {
            return;
        }

        // Without a numeric cache neither values nor the offset are read.
        if (numericData.getNumCache() == null)
            return;

        // Field 0 sets the collection's auto flag as soon as a numeric cache exists, even when
        // that cache has no points.
        if (fieldIndex == 0) {
            TypeHelper.cast(series.getDataPoints(), ChartDataPointCollection.class).setAutoFlag(true);
        }

        if (numericData.getNumCache().getPoints() == null)
            return;

        long ptCountEstimate = numericData.getNumCache().getPtCount().getCount();
        // The declared count is saved as the offset value, which writeNumericData later writes
        // back as the point count.
        TypeHelper.cast(series.getDataPoints(), ChartDataPointCollection.class).setOffsetValue(numericData.getNumCache().getPtCount().getCount());

        // The count estimate depends on the field: by default the declared count; fields 1 and 2
        // cap it at the last cached index plus one; fields 4 to 7 use the current list size, so
        // they never grow the list.
        if (fieldIndex == 1 || fieldIndex == 2) {
            ptCountEstimate = MathUtils.min(numericData.getNumCache().getPtCount().getCount(), getLastPointIndex(property) + 1 & 4294967295L);
        }

        if (fieldIndex == 4 || fieldIndex == 5 || fieldIndex == 6 || fieldIndex == 7) {
            ptCountEstimate = series.getDataPoints().size();
        }

        // useAll overrides all of that with the last cached index plus one: a last index of 9
        // gives 10 points, and no cached points give 0.
        if (useAll) {
            ptCountEstimate = getLastPointIndex(property) + 1 & 4294967295L;
        }

        // The counter is a long because the estimate is one; points are only appended, never
        // removed.
        for (long i = series.getDataPoints().size(); i < ptCountEstimate; i++) {
            ((ChartDataPointCollection) series.getDataPoints()).appendNewPoint();
        }

        for (DataPoint t : numericData.getNumCache().getPoints()) {
            int index = (int) t.getIndex();
            if (index < 0 || index >= pointCollection.size()) {
                continue;
            }

            NameValuePair value = getPointValue((ChartDataPoint) series.getDataPoints().get_Item(index), fieldIndex);
            double parsedValue = 0.0D;
            String formatCode = t.getFormatCode();
            // #N/A stays a string, matching the NaN case of writeNumericData, and keeps its format
            // code.
            if ("#N/A".equals(t.getValue())) {
                value.setValue(t.getValue());
                value.setName(formatCode);
            } else {
                double[] parsedRef = {0.0};
                // parsed is true when parseDoubleOrSpecial fails: then a non-empty raw string is
                // kept as the value and an empty one leaves the point unchanged; on success the
                // parsed double is stored.
                boolean parsed = !parseDoubleOrSpecial(t.getValue(), parsedRef);
                parsedValue = parsedRef[0];
                if (parsed) {
                    if (!StringUtils.isNullOrEmpty(t.getValue())) {
                        value.setValue(t.getValue());
                        value.setName(formatCode);
                    }
                } else {
                    value.setValue(parsedValue);
                    value.setName(formatCode);
                }
            }
        }

        // A single-point series whose cache has no points gets NaN for field 0 or 1, so that point
        // exists but holds no number.
        if (numericData.getNumCache().getPoints().length == 0 && ptCountEstimate == 1 && fieldIndex < 2) {
            getPointValue((ChartDataPoint) series.getDataPoints().get_Item(0), fieldIndex).setValue(Double.NaN);
        }
    }

    /**
     * Returns the index of the last cached point of a numeric or string source, taken from the
     * final array entry rather than the largest index; callers add one and mask to 32 bits, which
     * turns the sentinel into 0.
     */
    private long getLastPointIndex(CellProperty property) {
        if (TypeHelper.isInstance(property, DataSource.class)) {

            NumericSeriesData numericData = (NumericSeriesData) TypeHelper
                    .cast(property, DataSource.class).getDataSource()
                    .getContent();

            if (numericData.getNumCache().getPoints().length > 0)
                return numericData.getNumCache().getPoints()[numericData.getNumCache().getPoints().length - 1].getIndex();

        } else if (TypeHelper.isInstance(property, CategorySource.class)) {
            CategorySource catSource = TypeHelper.cast(property, CategorySource.class);
            if (TypeHelper.isInstance(catSource.getDataSource().getContent(), NumericSeriesData.class)) {
                NumericSeriesData numericData2 = (NumericSeriesData) catSource.getDataSource().getContent();

                if (numericData2.getNumCache().getPoints().length > 0)
                    return numericData2.getNumCache().getPoints()[numericData2.getNumCache().getPoints().length - 1].getIndex();

            } else if (TypeHelper.isInstance(catSource.getDataSource().getContent(), FormulaSource.class)) {
                FormulaSource formulaSource = (FormulaSource) catSource.getDataSource().getContent();
                if (formulaSource.getStringCache().getPts().length > 0)
                    return formulaSource.getStringCache().getPts()[formulaSource.getStringCache().getPts().length - 1].getIndex();
            }
        }

        // no point index found (unsigned -1)
        return 4294967295L;
    }
}
