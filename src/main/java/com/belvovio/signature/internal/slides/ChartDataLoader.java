/*
 * Moves chart series data between a parsed chart markup tree and the in-memory chart model, in
 * both directions. The load methods read series names, per-dimension values, data-label text and
 * single- or multi-level categories from reference elements and their caches, and grow the model
 * collections to the cached point counts. The write methods rebuild numDim, strDim, numRef, strRef
 * and multiLvlStrRef elements from the model. A dimension kind (0, 1, 3, 8 or 9) is shared by
 * loadSeriesValues and writeSeriesValues. On both sides it picks matching formula and
 * number-format properties, and the type written for each kind equals the element index searched
 * for on load.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.slides.exceptions.Exception;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.slides.internal.xml.BaseSeriesElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.CategorySource;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ChartPointSet;
import com.belvovio.signature.internal.slides.internal.xml.DataLabelRange;
import com.belvovio.signature.internal.c.a.s.internal.markup2.DataLabelRangeExtension;
import com.belvovio.signature.internal.c.a.s.internal.markup2.DataPoint;
import com.belvovio.signature.internal.c.a.s.internal.markup2.Dimensions;
import com.belvovio.signature.internal.slides.internal.xml.Direction;
import com.belvovio.signature.internal.c.a.s.internal.markup2.FormulaSource;
import com.belvovio.signature.internal.c.a.s.internal.markup2.IndexedValue;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ItemIndex;
import com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue;
import com.belvovio.signature.internal.c.a.s.internal.markup2.NumLit;
import com.belvovio.signature.internal.c.a.s.internal.markup2.NumberingElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.NumericSeriesData;
import com.belvovio.signature.internal.c.a.s.internal.markup2.PointCache;
import com.belvovio.signature.internal.c.a.s.internal.markup2.PointCollection;
import com.belvovio.signature.internal.c.a.s.internal.markup2.PointSet;
import com.belvovio.signature.internal.c.a.s.internal.markup2.SequenceSettings;
import com.belvovio.signature.internal.c.a.s.internal.markup2.SeriesText;
import com.belvovio.signature.internal.c.a.s.internal.markup2.SeriesText2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.StringDataList;
import com.belvovio.signature.internal.slides.internal.xml.StringPoint;
import com.belvovio.signature.internal.slides.ms.System.Array;
import com.belvovio.signature.internal.slides.ms.System.Base64Util;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;

/**
 * Stateless helper: every member is static and the only shared data is the read-only refKinds
 * table.
 */
class ChartDataLoader {
    // Reference element names; the index found here selects the branch in the switches below.
    private static final KeywordTable refKinds = new KeywordTable("strRef", "v", "numRef", "strLit");

    /**
     * Fills the series name from the series' text reference; a series with no such reference is
     * left unchanged.
     */
    static void loadSeriesName(final IChartSeries slideChart, final BaseSeriesElement series) {
        final SeriesText textReference = series.getTertiaryFill();
        if (textReference != null) {
            // Only strRef (index 0) and v (index 1) are accepted here; a numRef or strLit name, or
            // any other name, reaches the default branch and throws.
            switch (refKinds.indexOf(textReference.getItem().getName())) {
                case 0: {
                    // Formula-backed name: the formula becomes the series tag, and the cached
                    // strings are appended to categoryNames in cache order.
                    slideChart.getName().setDataSourceType(0);
                    final FormulaSource strRef = (FormulaSource) textReference.getItem().getElement();
                    TypeHelper.<ChartSeries>cast(slideChart, ChartSeries.class).setSeriesTag(strRef.getFormula());
                    // A strRef without a string cache, or a cache with no points, still keeps its
                    // formula; only the cached names are skipped.
                    if (strRef.getStringCache() != null) {
                        final IndexedValue[] pts = strRef.getStringCache().getPts();
                        if (pts != null) {
                            for (final IndexedValue indexedValue : pts) {
                                ((ChartSeries)slideChart).categoryNames.addItem(indexedValue.getValue());
                            }
                        }
                        break;
                    }
                    break;
                }
                case 1: {
                    // Literal name: the element's value is stored directly as a string, so a
                    // non-string value here fails the cast.
                    slideChart.getName().setDataSourceType(1);
                    slideChart.getName().setAsLiteralString((String) textReference.getItem().getValue());
                    break;
                }
                default: {
                    throw new Exception(StringHelper.concat(new String[]{"Unknown element \"", textReference.getItem().getName(), "\""}));
                }
            }
        }
    }

    /**
     * Loads one value dimension of a series from extension items, growing the data-point
     * collection as needed and writing each cached value into the slot that dimensionKind selects.
     */
    static void loadSeriesValues(final IChartSeries slideDxfs, final IGenericEnumerable<NamedValue> extItems, final int dimensionKind) {
        // Null extension items mean there is nothing to load, and the series keeps its current
        // points.
        if (extItems == null) {
            return;
        }
        SequenceSettings numDim = null;
        final ChartDataPointCollection collection = TypeHelper.<ChartDataPointCollection>cast(slideDxfs.getDataPoints(), ChartDataPointCollection.class);
        // Each kind maps to an element index and to a collection property that takes the
        // dimension's formula: 0 gives 2 and label text, 1 gives 3 and format code, 8 gives 4 and
        // colour ref, 9 gives 6 and error ref, 3 gives 1 and series name. Any other kind leaves
        // numDim null, and the method returns below.
        switch (dimensionKind) {
            case 0: {
                numDim = ChartSeriesWriter.findDataElementByIndex(extItems, 2);
                if (numDim != null && numDim.getFormula() != null) {
                    collection.setLabelText(numDim.getFormula().getValue());
                    break;
                }
                break;
            }
            case 1: {
                numDim = ChartSeriesWriter.findDataElementByIndex(extItems, 3);
                if (numDim != null && numDim.getFormula() != null) {
                    collection.setFormatCode(numDim.getFormula().getValue());
                    break;
                }
                break;
            }
            case 8: {
                numDim = ChartSeriesWriter.findDataElementByIndex(extItems, 4);
                if (numDim != null && numDim.getFormula() != null) {
                    collection.setColorRef(numDim.getFormula().getValue());
                    break;
                }
                break;
            }
            case 9: {
                numDim = ChartSeriesWriter.findDataElementByIndex(extItems, 6);
                if (numDim != null && numDim.getFormula() != null) {
                    collection.setErrorRef(numDim.getFormula().getValue());
                    break;
                }
                break;
            }
            case 3: {
                numDim = ChartSeriesWriter.findDataElementByIndex(extItems, 1);
                if (numDim != null && numDim.getFormula() != null) {
                    collection.setSeriesName(numDim.getFormula().getValue());
                    break;
                }
                break;
            }
        }
        // Stops when no element matched or when the element has no levels; only level 0 is read
        // after this point.
        if (numDim == null) {
            return;
        }
        if (numDim.getLevels().length == 0) {
            return;
        }
        // The first level's format code goes to a series property chosen by the same kind,
        // mirroring the properties that writeSeriesValues reads.
        if (numDim.getLevels()[0].getFormatCode() != null) {
            switch (dimensionKind) {
                case 0: {
                    slideDxfs.setNumberFormatOfXValues(numDim.getLevels()[0].getFormatCode());
                    break;
                }
                case 1: {
                    slideDxfs.setNumberFormatOfYValues(numDim.getLevels()[0].getFormatCode());
                    break;
                }
                case 3: {
                    slideDxfs.setNumberFormatOfValues(numDim.getLevels()[0].getFormatCode());
                    break;
                }
                case 8: {
                    TypeHelper.<ChartSeries>cast(slideDxfs, ChartSeries.class).setSeriesFormula(numDim.getLevels()[0].getFormatCode());
                    break;
                }
                case 9: {
                    TypeHelper.<ChartSeries>cast(slideDxfs, ChartSeries.class).setSeriesLabelText(numDim.getLevels()[0].getFormatCode());
                    break;
                }
            }
        }
        // Pads the collection up to the level's point count, read as unsigned 32 bits; for
        // example, 3 existing points and a count of 5 append 2 new points. Existing points are
        // never removed.
        for (int i = slideDxfs.getDataPoints().size(); i < (numDim.getLevels()[0].getPointCount() & 4294967295L); ++i) {
            ((ChartDataPointCollection) slideDxfs.getDataPoints()).appendNewPoint();
        }
        for (final ItemIndex itemIndex : numDim.getLevels()[0].getPoints()) {
            // The index is widened as unsigned so that a negative int, such as -1 becoming
            // 4294967295, fails the bounds check and is skipped instead of indexing backwards.
            final long index = itemIndex.getIndex() & 4294967295L;
            if (index >= slideDxfs.getDataPoints().size()) {
                continue;
            }
            final int n = (int) index;
            final ChartDataPoint chartDataPoint = (ChartDataPoint) slideDxfs.getDataPoints().get_Item(n);
            double[] array = {0.0};
            // The parser fills array[0] through the one-element array. Text it can parse is stored
            // as a Double, and any other text is stored as the raw string, so non-numeric cached
            // values survive.
            final boolean parseDoubleOrSpecial = ChartDataBinder.parseDoubleOrSpecial(itemIndex.getValue(), array);
            final double n2 = array[0];
            if (parseDoubleOrSpecial) {
                setPointValue(dimensionKind, chartDataPoint, Double.valueOf(n2), StringHelper.EMPTY);
            } else {
                setPointValue(dimensionKind, chartDataPoint, itemIndex.getValue(), StringHelper.EMPTY);
            }
        }
    }

    /**
     * Writes value and name into the name/value pair that SeriesDataConverter returns for
     * dimension n of the point; loadSeriesValues always passes an empty name.
     */
    static void setPointValue(final int n, final ChartDataPoint slideChartPoint, final Object value, final String name) {
        final NameValuePair pointValue = SeriesDataConverter.getPointValue(slideChartPoint, n);
        pointValue.setValue(value);
        pointValue.setName(name);
    }

    /**
     * Copies data-label range text from the series' primary effect into the existing labels.
     * Labels are never created here, so cached entries beyond the current label count are dropped.
     */
    static void loadDataLabels(final IChartSeries slideChart, final BaseSeriesElement series) {
        final DataLabelRange loadDataLabelRange = DataLabelRangeExtension.loadDataLabelRange(series.getPrimaryEffect());
        if (loadDataLabelRange == null) {
            return;
        }
        // Without a formula the label cache is ignored entirely.
        if (loadDataLabelRange.getFormula() != null) {
            TypeHelper.<DataLabelCollection>cast(slideChart.getLabels(), DataLabelCollection.class).setFormula(loadDataLabelRange.getFormula());
            if (loadDataLabelRange.getLabelCache() != null) {
                for (final IndexedValue labelCacheItem : loadDataLabelRange.getLabelCache().getItems()) {
                    // Uses an unsigned index+1 <= count test, so with 3 labels index 2 is applied
                    // and index 3 is skipped.
                    if (((labelCacheItem.getIndex() & 4294967295L) + 1L & 4294967295L) <= slideChart.getLabels().getCount()) {
                        TypeHelper.<DataLabel>cast(slideChart.getLabels().get_Item((int) labelCacheItem.getIndex()), DataLabel.class).setLabelText(labelCacheItem.getValue());
                    }
                }
            }
        }
    }

    /**
     * Loads one category reference into the collection. Only categories appended by this call
     * (index at or above the original size) receive tags, so categories that already exist are
     * never overwritten. When b is set, the category count follows the last cached point's index
     * instead of the declared point count.
     */
    static void loadCategories(final IChartCategoryCollection chartCategoryCollection, final NamedValue namedValue, final boolean b) {
        final int size = chartCategoryCollection.size();
        // Cases are refKinds positions: 0 strRef, 2 numRef, 3 strLit. A v element and unknown
        // names fall to default, which does nothing.
        switch (refKinds.indexOf(namedValue.getName())) {
            case 0: {
                final FormulaSource strRef = (FormulaSource) namedValue.getElement();
                TypeHelper.<ChartCategoryCollection>cast(chartCategoryCollection, ChartCategoryCollection.class).setFormula(strRef.getFormula());
                if (strRef.getStringCache() == null || strRef.getStringCache().getPts() == null) {
                    break;
                }
                // With b set and pts ending at index 6, n becomes 7 even if ptCount says 5, so
                // sparse caches are not truncated.
                int n = (int) strRef.getStringCache().getPtCount().getValue();
                if (b && strRef.getStringCache().getPts().length > 0) {
                    n = (int) strRef.getStringCache().getPts()[strRef.getStringCache().getPts().length - 1].getIndex() + 1;
                }
                // Starting from the captured size, this adds only the missing slots; for example,
                // size 2 and n 5 add 3 null categories and tag only indices 2 to 4.
                for (int i = size; i < n; ++i) {
                    TypeHelper.<ChartCategoryCollection>cast(chartCategoryCollection, ChartCategoryCollection.class).addCategory(null);
                }
                for (final IndexedValue indexedValue : strRef.getStringCache().getPts()) {
                    final int n2 = (int) indexedValue.getIndex();
                    if (n2 >= size && n2 < chartCategoryCollection.size()) {
                        if (indexedValue.getValue() == null) {
                            continue;
                        }
                        ((ChartCategory) chartCategoryCollection.get_Item(n2)).setTag(StringHelper.replace(indexedValue.getValue(), "_x000d_", ""));
                    }
                }
                break;
            }
            case 2: {
                final NumericSeriesData numericSeriesData = (NumericSeriesData) namedValue.getElement();
                TypeHelper.<ChartCategoryCollection>cast(chartCategoryCollection, ChartCategoryCollection.class).setFormula(numericSeriesData.getFormula());
                if (numericSeriesData.getNumCache() == null || numericSeriesData.getNumCache().getPoints() == null) {
                    break;
                }
                // Same sizing rule as the strRef branch, but applied to the numeric cache and its
                // points.
                int n3 = (int) numericSeriesData.getNumCache().getPtCount().getValue();
                if (b && numericSeriesData.getNumCache().getPoints().length > 0) {
                    n3 = (int) numericSeriesData.getNumCache().getPoints()[numericSeriesData.getNumCache().getPoints().length - 1].getIndex() + 1;
                }
                for (int j = size; j < n3; ++j) {
                    TypeHelper.<ChartCategoryCollection>cast(chartCategoryCollection, ChartCategoryCollection.class).addCategory(null);
                }
                for (final DataPoint dataPoint : numericSeriesData.getNumCache().getPoints()) {
                    final int n4 = (int) dataPoint.getIndex();
                    // Cached values found in ChartDataPopulator.errorValues leave the category
                    // untagged. Array.binarySearch relies on that array being sorted. Other values
                    // are parsed with the invariant culture, so a decimal point is expected
                    // regardless of locale.
                    if (n4 >= size && n4 < chartCategoryCollection.size() && Array.binarySearch(ChartDataPopulator.errorValues, dataPoint.getValue()) < 0) {
                        ((ChartCategory) chartCategoryCollection.get_Item(n4)).setTag(Double.valueOf(Base64Util.convertToDouble(dataPoint.getValue(), CultureInfo2.getInvariantCulture())));
                    }
                }
                break;
            }
            case 3: {
                // String literals cannot back categories, so this throws instead of silently
                // ignoring them.
                throw new InvalidOperationException("strLit values can't be loaded into categories cache");
            }
            default: {
                break;
            }
        }
    }

    /**
     * Builds multi-level categories from a multiLvlStrRef, but only into an empty collection; an
     * already populated collection returns at once.
     */
    public static void loadMultiLevelCategories(final ChartCategoryCollection categoryCollection, final SeriesText2 multiLevelStringRef) {
        if (categoryCollection.size() > 0) {
            return;
        }
        if (multiLevelStringRef == null) {
            return;
        }
        // Needs at least a cache or a formula; with neither there is nothing to size or fill.
        if (multiLevelStringRef.getMultiLevelStringCache() == null && multiLevelStringRef.getFormula() == null) {
            return;
        }
        categoryCollection.clear();
        int value = 0;
        int length = 0;
        // An empty formula is not stored, which keeps the range fallback below from running on it.
        if (!StringHelper.isNullOrEmpty(multiLevelStringRef.getFormula())) {
            categoryCollection.setFormula(multiLevelStringRef.getFormula());
        }
        if (multiLevelStringRef.getMultiLevelStringCache() != null) {
            if (multiLevelStringRef.getMultiLevelStringCache().getPtCount() != null) {
                value = (int) multiLevelStringRef.getMultiLevelStringCache().getPtCount().getValue();
            }
            if (multiLevelStringRef.getMultiLevelStringCache().getLevels() != null) {
                length = multiLevelStringRef.getMultiLevelStringCache().getLevels().length;
            }
        }
        // When the cache gives no point count, the count comes from the formula's ranges in the
        // workbook of the ChartData two parents up; a formula that yields no ranges leaves the
        // collection empty.
        if (value == 0 && !StringHelper.isNullOrEmpty(categoryCollection.getFormula())) {
            final ChartData chartData = TypeHelper.<ChartData>cast(TypeHelper.<IParentElement>cast(categoryCollection, IParentElement.class).getParent_Immediate().getParent_Immediate(), ChartData.class);
            final List parseRanges = new ChartDataWorkbook(chartData).parseRanges(categoryCollection.getFormula());
            if (parseRanges.size() == 0) {
                return;
            }
            int n = ((CellRange) parseRanges.get_Item(0)).getFirstRow();
            int n2 = ((CellRange) parseRanges.get_Item(0)).getLastRow();
            // Takes the smallest first row and the smallest last row across all ranges, then
            // counts the rows between them inclusive; a single range spanning rows 1 to 4 gives 4
            // categories.
            for (int i = 1; i < parseRanges.size(); ++i) {
                if (((CellRange) parseRanges.get_Item(i)).getFirstRow() < n) {
                    n = ((CellRange) parseRanges.get_Item(i)).getFirstRow();
                }
                if (((CellRange) parseRanges.get_Item(i)).getLastRow() < n2) {
                    n2 = ((CellRange) parseRanges.get_Item(i)).getLastRow();
                }
            }
            value = n2 - n + 1;
        }
        // Setting slots 1 to length-1 to null on each new category reserves one value slot per
        // cache level before any text is filled in.
        for (int j = 0; j < value; ++j) {
            final ChartCategory category = categoryCollection.addCategory(null);
            for (int k = 1; k < length; ++k) {
                category.getValues().setValueAt(k, null);
            }
        }
        // length is non-zero only when a cache with levels exists, so these loops never
        // dereference a null cache. Points indexed at or beyond the category count are ignored.
        for (int l = 0; l < length; ++l) {
            for (final IndexedValue indexedValue : multiLevelStringRef.getMultiLevelStringCache().getLevels()[l].getPoints()) {
                if ((indexedValue.getIndex() & 4294967295L) >= categoryCollection.size()) {
                    continue;
                }
                ((ChartCategory) categoryCollection.get_Item((int) indexedValue.getIndex())).getValues().setValueAt(l, indexedValue.getValue());
            }
        }
    }

    /**
     * Writes one value dimension of the series as a numDim element; dimensions that
     * shouldWriteDimension rejects for this chart type are not written.
     */
    static void writeSeriesValues(final ChartSeries slideChartSeries, final int dimensionKind, final Dimensions dimensions) {
        if (!ChartSeriesWriter.shouldWriteDimension(slideChartSeries.getType(), dimensionKind)) {
            return;
        }
        final SequenceSettings sequenceSettings = (SequenceSettings) dimensions.addDimension("numDim").getElement();
        final Direction direction = new Direction();
        final ChartPointSet set = sequenceSettings.addLevel();
        // Type numbers match the element indexes that loadSeriesValues looks up (0→2, 1→3, 8→4,
        // 9→6, 3→1), and each kind reads its formula and format code from the same properties that
        // the loader fills. A format code whose string form is empty is not written.
        switch (dimensionKind) {
            case 0: {
                sequenceSettings.setType(2);
                direction.setValue(TypeHelper.cast(slideChartSeries.getDataPoints(), ChartDataPointCollection.class).getLabelText());
                if (!"".equals(StringHelper.toStringValue(slideChartSeries.getNumberFormatOfXValues()))) {
                    set.setFormatCode(slideChartSeries.getNumberFormatOfXValues());
                    break;
                }
                break;
            }
            case 1: {
                sequenceSettings.setType(3);
                direction.setValue(TypeHelper.cast(slideChartSeries.getDataPoints(), ChartDataPointCollection.class).getFormatCode());
                if (!"".equals(StringHelper.toStringValue(slideChartSeries.getNumberFormatOfYValues()))) {
                    set.setFormatCode(slideChartSeries.getNumberFormatOfYValues());
                    break;
                }
                break;
            }
            case 8: {
                sequenceSettings.setType(4);
                direction.setValue(TypeHelper.cast(slideChartSeries.getDataPoints(), ChartDataPointCollection.class).getColorRef());
                if (!"".equals(StringHelper.toStringValue(slideChartSeries.getSeriesFormula()))) {
                    set.setFormatCode(slideChartSeries.getSeriesFormula());
                    break;
                }
                break;
            }
            case 9: {
                sequenceSettings.setType(6);
                direction.setValue(TypeHelper.cast(slideChartSeries.getDataPoints(), ChartDataPointCollection.class).getErrorRef());
                if (!"".equals(StringHelper.toStringValue(slideChartSeries.getSeriesLabelText()))) {
                    set.setFormatCode(slideChartSeries.getSeriesLabelText());
                    break;
                }
                break;
            }
            case 3: {
                sequenceSettings.setType(1);
                direction.setValue(TypeHelper.cast(slideChartSeries.getDataPoints(), ChartDataPointCollection.class).getSeriesName());
                if (!"".equals(StringHelper.toStringValue(slideChartSeries.getNumberFormatOfValues()))) {
                    set.setFormatCode(slideChartSeries.getNumberFormatOfValues());
                    break;
                }
                break;
            }
        }
        sequenceSettings.setFormula(direction);
        // The point count starts at the collection size and is masked as unsigned; the update
        // inside the loop can only raise it.
        long n = slideChartSeries.getDataPoints().size() & 4294967295L;
        Object value = null;
        for (int i = 0; i < (n & 4294967295L); ++i) {
            // Each kind reads a different cell of the data point: label text, format code, value,
            // size or colour cell.
            switch (dimensionKind) {
                case 0: {
                    value = TypeHelper.<ChartDataPoint>cast(slideChartSeries.getDataPoints().get_Item(i), ChartDataPoint.class).getLabelText().getValue();
                    break;
                }
                case 1: {
                    value = TypeHelper.<ChartDataPoint>cast(slideChartSeries.getDataPoints().get_Item(i), ChartDataPoint.class).getFormatCode().getValue();
                    break;
                }
                case 3: {
                    value = TypeHelper.<ChartDataPoint>cast(slideChartSeries.getDataPoints().get_Item(i), ChartDataPoint.class).getValueCell().getValue();
                    break;
                }
                case 8: {
                    value = TypeHelper.<ChartDataPoint>cast(slideChartSeries.getDataPoints().get_Item(i), ChartDataPoint.class).getSizeCell().getValue();
                    break;
                }
                case 9: {
                    value = TypeHelper.<ChartDataPoint>cast(slideChartSeries.getDataPoints().get_Item(i), ChartDataPoint.class).getColorCell().getValue();
                    break;
                }
            }
            // Points whose value is null are omitted but still counted; with 4 points and the
            // third one null, indices 0, 1 and 3 are written and the count stays 4.
            if (value == null) {
                continue;
            }
            final ItemIndex addPoint = set.addPoint();
            addPoint.setIndex(i & 4294967295L);
            if (((addPoint.getIndex() & 4294967295L) + 1L & 4294967295L) > (n & 4294967295L)) {
                n = ((addPoint.getIndex() & 4294967295L) + 1L & 4294967295L);
            }
            // Values are written as strings in the invariant culture, which keeps the decimal
            // separator independent of the current locale.
            addPoint.setValue(Base64Util.convertToString(value, CultureInfo2.getInvariantCulture()));
        }
        set.setPointCount(n);
    }

    /**
     * Writes categories as a numRef, strRef or multiLvlStrRef source. Level count is read from the
     * first category, so the collection must not be empty.
     */
    static void writeCategories(final ChartCategoryCollection chartCategoryCollection, final CategorySource categorySource) {
        final String formula = chartCategoryCollection.getFormula();
        final int levelCount = ((ChartCategory) chartCategoryCollection.get_Item(0)).getValues().getLevelCount();
        if (levelCount == 0) {
            // b stays 1 only while every tag is null or a Double; a single string tag switches the
            // whole collection to strRef output.
            int b = 1;
            final String[] array = new String[chartCategoryCollection.size()];
            for (int i = 0; i < chartCategoryCollection.size(); ++i) {
                array[i] = ((TypeHelper.cast(chartCategoryCollection.get_Item(i), ChartCategory.class).getTag() != null) ? Base64Util.convertToString(TypeHelper.cast(chartCategoryCollection.get_Item(i), ChartCategory.class).getTag(), CultureInfo2.getInvariantCulture()) : null);
                b &= ((TypeHelper.cast(chartCategoryCollection.get_Item(i), ChartCategory.class).getTag() != null && !TypeHelper.isInstanceOf(TypeHelper.cast(chartCategoryCollection.get_Item(i), ChartCategory.class).getTag(), Double.class)) ? 0 : 1);
            }
            long n = 0L;
            if (b != 0) {
                final NumericSeriesData numericSeriesData = (NumericSeriesData) categorySource.createSource("numRef").getElement();
                numericSeriesData.setFormula(formula);
                final NumLit createNumCache = numericSeriesData.createNumCache();
                // The numeric cache first takes the collection's own point count; the count
                // written at the end comes from the points actually emitted.
                createNumCache.setPtCount(chartCategoryCollection.getPointCount().getValue());
                for (int j = 0; j < chartCategoryCollection.size(); ++j) {
                    if (array[j] != null) {
                        final DataPoint addPoint = createNumCache.addPoint();
                        addPoint.setIndex(j & 4294967295L);
                        addPoint.setValue(array[j]);
                        // n tracks the highest written index plus one; tags 5, null, 7 give points
                        // at 0 and 2 and a count of 3.
                        if (((addPoint.getIndex() & 4294967295L) + 1L & 4294967295L) > (n & 4294967295L)) {
                            n = ((addPoint.getIndex() & 4294967295L) + 1L & 4294967295L);
                        }
                    }
                }
                createNumCache.createPtCount().setPtCount(n);
            } else {
                final FormulaSource strRef = (FormulaSource) categorySource.createSource("strRef").getElement();
                strRef.setFormula(formula);
                final PointCache stringCache = strRef.createStringCache();
                for (int k = 0; k < chartCategoryCollection.size(); ++k) {
                    // Empty strings are skipped as well as nulls; tags "A", null, "C", "" write
                    // indices 0 and 2, giving a count of 3.
                    if (((array[k] != null && !StringHelper.isNullOrEmpty(array[k])) ? 1 : 0) != 0) {
                        final IndexedValue addPt = stringCache.addPt();
                        addPt.setIndex(k & 4294967295L);
                        addPt.setValue(array[k]);
                        if (((addPt.getIndex() & 4294967295L) + 1L & 4294967295L) > (n & 4294967295L)) {
                            n = ((addPt.getIndex() & 4294967295L) + 1L & 4294967295L);
                        }
                    }
                }
                stringCache.createPtCount().setPtCount(n);
            }
        } else {
            // Multi-level output sets the point count to the number of categories and writes one
            // level per value slot, each holding that level's non-null values.
            final SeriesText2 multiLevelStringRef = (SeriesText2) categorySource.createSource("multiLvlStrRef").getElement();
            multiLevelStringRef.setFormula(formula);
            final PointSet multiLevelStringCache = multiLevelStringRef.createMultiLevelStringCache();
            multiLevelStringCache.addPtCount().setPtCount(chartCategoryCollection.size() & 4294967295L);
            for (int l = 0; l < levelCount; ++l) {
                final PointCollection addLevel = multiLevelStringCache.addLevel();
                for (int n2 = 0; n2 < chartCategoryCollection.size(); ++n2) {
                    final Object value = ((ChartCategory) chartCategoryCollection.get_Item(n2)).getValues().getValueAt(l);
                    if (value != null) {
                        final IndexedValue addPoint2 = addLevel.addPoint();
                        addPoint2.setIndex(n2 & 4294967295L);
                        addPoint2.setValue(Base64Util.convertToString(value, CultureInfo2.getInvariantCulture()));
                    }
                }
            }
        }
    }

    /**
     * Writes the categories as a strDim dimension by adding that element and filling it through
     * writeStringDimension.
     */
    static void writeStringCategories(final ChartCategoryCollection chartCategoryCollection, final Dimensions dimensions) {
        writeStringDimension(chartCategoryCollection, (NumberingElement) dimensions.addDimension("strDim").getElement());
    }

    /**
     * Fills a string dimension from the categories. Single-level collections write their tags, and
     * multi-level collections write one level per value slot. Only nulls are skipped, so unlike
     * writeCategories, empty strings are kept.
     */
    static void writeStringDimension(final ChartCategoryCollection chartCategoryCollection, final NumberingElement numberingElement) {
        numberingElement.setType(1);
        final Direction direction = new Direction();
        direction.setValue(chartCategoryCollection.getFormula());
        numberingElement.setFormula(direction);
        // As in writeCategories, the first category decides the level count, so an empty
        // collection cannot be written.
        final int levelCount = ((ChartCategory) chartCategoryCollection.get_Item(0)).getValues().getLevelCount();
        if (levelCount == 0) {
            final StringDataList addLevel = numberingElement.addLevel();
            // Every level declares the full category count as its point count, even when some
            // entries are omitted because they are null.
            addLevel.setPtCount(chartCategoryCollection.size() & 4294967295L);
            for (int i = 0; i < chartCategoryCollection.size(); ++i) {
                final Object tag = ((ChartCategory) chartCategoryCollection.get_Item(i)).getTag();
                if (tag != null) {
                    final StringPoint addPoint = addLevel.addPoint();
                    addPoint.setIndex(i & 4294967295L);
                    addPoint.setValue(Base64Util.convertToString(tag, CultureInfo2.getInvariantCulture()));
                }
            }
        } else {
            for (int j = 0; j < levelCount; ++j) {
                final StringDataList addLevel2 = numberingElement.addLevel();
                addLevel2.setPtCount(chartCategoryCollection.size() & 4294967295L);
                for (int k = 0; k < chartCategoryCollection.size(); ++k) {
                    final Object value = ((ChartCategory) chartCategoryCollection.get_Item(k)).getValues().getValueAt(j);
                    if (value != null) {
                        final StringPoint addPoint2 = addLevel2.addPoint();
                        addPoint2.setIndex(k & 4294967295L);
                        addPoint2.setValue(Base64Util.convertToString(value, CultureInfo2.getInvariantCulture()));
                    }
                }
            }
        }
    }
}
