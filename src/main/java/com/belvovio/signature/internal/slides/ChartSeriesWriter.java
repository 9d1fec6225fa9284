/*
 * Moves chart series data between the in-memory series model and chartex series elements, in both
 * directions. writeChartSeries reads a parsed series element into a series: its format, name,
 * dimension values found through the series' data id, per-point formats, layout settings and
 * labels. writeSeriesData goes the other way: it builds the element, appends a new Data element to
 * the chart data and points the series at it through a data id, then writes categories, value
 * dimensions, data points, layout settings and labels. The series' RenderState, from
 * getIndexHolder, carries the extension list, value colors, border and format index from reading
 * to writing. For aggregated types, getAggregatedDataPoints is called before any per-point work in
 * both directions.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.slides.exceptions.Exception;
import com.belvovio.signature.internal.c.a.s.exceptions.NullReferenceException;
import com.belvovio.signature.internal.slides.internal.chartex.ChartDataElement;
import com.belvovio.signature.internal.slides.internal.chartex.ChartSpaceElement;
import com.belvovio.signature.internal.slides.internal.chartex.Data;
import com.belvovio.signature.internal.slides.internal.chartex.DataIdElement;
import com.belvovio.signature.internal.slides.internal.chartex.DataLabelsElement;
import com.belvovio.signature.internal.slides.internal.chartex.DataPointElement;
import com.belvovio.signature.internal.slides.internal.chartex.DimensionElement;
import com.belvovio.signature.internal.slides.internal.chartex.FormulaElement;
import com.belvovio.signature.internal.slides.internal.chartex.NumericDimension;
import com.belvovio.signature.internal.slides.internal.chartex.NumericLevelElement;
import com.belvovio.signature.internal.slides.internal.chartex.NumericPointElement;
import com.belvovio.signature.internal.slides.internal.chartex.SeriesElementData;
import com.belvovio.signature.internal.slides.internal.chartex.ShapePropertiesElement;
import com.belvovio.signature.internal.slides.internal.chartex.TextDataElement;
import com.belvovio.signature.internal.slides.internal.chartex.TextElement;
import com.belvovio.signature.internal.c.a.s.internal.functional.ValueProvider;
import com.belvovio.signature.internal.slides.internal.globalization.Cultures;
import com.belvovio.signature.internal.slides.internal.interop.Operators;
import com.belvovio.signature.internal.threading.ManagedThread;
import com.belvovio.signature.internal.slides.ms.System.ClassType;
import com.belvovio.signature.internal.slides.ms.System.Converter;
import com.belvovio.signature.internal.slides.ms.System.IDisposable;
import com.belvovio.signature.internal.slides.ms.System.StringExtensions;
import com.belvovio.signature.internal.slides.ms.System.UnsignedIntegers;

import java.util.Iterator;

/**
 * Every member is static; the class keeps no state of its own, and per-series state lives in each
 * series' RenderState.
 */
class ChartSeriesWriter {
    /**
     * If the element has no data id, the dimension list is null and is passed on as null. If it
     * has an id that matches no Data element, findChartDataList throws before any value is loaded.
     */
    public static void writeChartSeries(IChartSeries chartSeries, SeriesElementData cxSeriesElementData, ChartSpaceElement chartSpace, ChartImportContext gFrame) {
        // The holder keeps raw parts of the element (extension list, value colors, border, format
        // index) so that writeSeriesData can put them back on export.
        RenderState indexHolder = ((ChartSeries) chartSeries).getIndexHolder();

        PresentationContext4 presentationContext = gFrame.getChart().getPresentationContext();
        ShapeFormatSerializer.writeFormat(chartSeries.getFormat(), cxSeriesElementData.getShapeProps(), presentationContext);
        writeSeriesName(chartSeries, cxSeriesElementData);
        indexHolder.setShadow(cxSeriesElementData.getExtLst());
        List<DimensionElement> list = findChartDataList(cxSeriesElementData, chartSpace.getChartData());
        // Loads dimension types 0, 1, 8, 3 and 9 from the same list; writeSeriesData emits the
        // same five types in the order 8, 3, 0, 1, 9.
        ChartDataLoader.loadSeriesValues(chartSeries, list, 0);
        ChartDataLoader.loadSeriesValues(chartSeries, list, 1);
        ChartDataLoader.loadSeriesValues(chartSeries, list, 8);
        ChartDataLoader.loadSeriesValues(chartSeries, list, 3);
        ChartDataLoader.loadSeriesValues(chartSeries, list, 9);
        // The result is discarded and the call is made only for its effect. It runs before the
        // data-point loop, which reads getAggregatedDataPointsIfSupported for type 76.
        if (ChartTypeCharacterizer.isAggregated(chartSeries.getType()))
            ((ChartSeries) chartSeries).getAggregatedDataPoints();
        // A null data-point list means no per-point formatting is read.
        if (cxSeriesElementData.getDataPoints() != null) {
            for (DataPointElement dataPoint : cxSeriesElementData.getDataPoints()) writeDataPoint((ChartSeries) chartSeries, dataPoint, presentationContext);
        }
        // Layout settings are read only when layoutPr is present. The series type must then be one
        // of 74 to 81; any other type makes createLayoutParser return null and this method throw.
        if (cxSeriesElementData.getLayoutPr() != null) {
            SeriesLayoutParser layoutParser = createLayoutParser(chartSeries.getType());
            if (layoutParser == null)
                throw new NullReferenceException("LayoutParser cannot be null.");
            layoutParser.readSeriesSettings((ChartSeries) chartSeries, cxSeriesElementData.getLayoutPr());
        }
        indexHolder.setValueColors(cxSeriesElementData.getValueColors());
        // The border is replaced only when the element has one, so a border already held is kept
        // otherwise.
        if (cxSeriesElementData.getBorder() != null)
            indexHolder.setBorder(cxSeriesElementData.getBorder());
        // The format index is stored through setLength. writeSeriesData treats 0xFFFFFFFF as "no
        // index" and leaves it out.
        indexHolder.setLength(cxSeriesElementData.getFormatIdx());
        DataLabelsConverter.applyDataLabelSettings(chartSeries.getLabels(), cxSeriesElementData.getDataLabels(), presentationContext);
    }

    /**
     * Routes by series type. Types 74 and 75 format a point level, type 76 formats an aggregated
     * box-plot point, and every other type fetches or creates the regular data point at the
     * element's index.
     */
    private static void writeDataPoint(ChartSeries chartSeries, DataPointElement dataPoint, PresentationContext4 pres) {
        long idx = dataPoint.getIndex();
        if (chartSeries.getType() == 74 || chartSeries.getType() == 75) {
            IChartDataPointLevel pointLevel = ((ChartDataPointCollection) chartSeries.getDataPoints()).getPointLevel((int) idx);
            // A missing level means the element's shape properties are dropped without error.
            if (pointLevel != null)
                ShapeFormatSerializer.writeFormat(pointLevel.getFormat(), dataPoint.getShapeProperties(), pres);
        } else if (chartSeries.getType() == 76) {
            BoxPlotPoint boxPlotPoint = null;
            // The index is compared as an unsigned 32-bit value against count minus one. For
            // example, with count 3, indexes 0 to 2 are accepted and index 5 leaves boxPlotPoint
            // null, so that element is ignored. With count 0 the bound is -1, which no masked
            // index can meet.
            if (chartSeries.getAggregatedDataPointsIfSupported().getCount() - 1 >= (idx & 0xFFFFFFFFL))
                boxPlotPoint = chartSeries.getAggregatedDataPointsIfSupported().getPoint((int) idx);
            if (boxPlotPoint != null)
                ShapeFormatSerializer.writeFormat(boxPlotPoint.getFormat(), dataPoint.getShapeProperties(), pres);
        } else {
            // Because the point is fetched or created, an element whose index is past the existing
            // points still gets a point to format.
            IChartDataPoint iChartDataPoint = chartSeries.getDataPoints().getOrCreateDataPointByIdx(idx);
            ChartDataPointFormatter.applyFormat(iChartDataPoint, dataPoint, pres);
        }
    }

    /**
     * Returns a new parser on each call, one class per type from 74 to 81. Any other type gives
     * null, and both callers turn null into a NullReferenceException.
     */
    private static SeriesLayoutParser createLayoutParser(int type) {
        switch (type) {
            case 78:
                return new BoxWhiskerSeriesConverter();
            case 81:
                return new ChartSeriesDataMapper();
            case 80:
                return new EmptyChartSeriesFormatter();
            case 79:
                return new RadarSeriesLayoutParser();
            case 76:
                return new BinningSeriesHandler();
            case 77:
                return new PieSeriesLayoutParser();
            case 74:
                return new SeriesLabelLayoutConverter();
            case 75:
                return new NoOpChartSeriesVisitor();
        }
        return null;
    }

    /**
     * Returns null when the series has no data id. Otherwise it scans toDataArray in order and
     * returns the dimensions of the first Data element whose numeric id matches, so with duplicate
     * ids the first one wins. When nothing matches it throws, with the id printed as unsigned.
     */
    static List<DimensionElement> findChartDataList(SeriesElementData seriesData, ChartDataElement chartData) {
        if (seriesData.getDataId() == null)
            return null;
        long valueId = seriesData.getDataId().getValue();
        for (Data item : chartData.toDataArray()) {
            if (item.getNumericId() == valueId)
                return item.getDimensions();
        }
        throw new Exception(StringExtensions.concat(new String[]{"Can't find chartData.Data element with id = ",
                UnsignedIntegers.toString(valueId)}));
    }

    /**
     * Returns the first NumericDimension whose type equals dimensionType, or null. Entries whose
     * element does not cast to NumericDimension are skipped. The finally block disposes a
     * disposable iterator on every exit path, including the early return.
     */
    static NumericDimension findDataElementByIndex(IGenericEnumerable<DimensionElement> dimensionCollection, int dimensionType) {
        Iterator iterator = dimensionCollection.iterator();
        try {
            while (iterator.hasNext()) {
                NumericDimension numericDimension = Operators.as(((DimensionElement) iterator.next()).getElement(), NumericDimension.class);
                if (numericDimension != null && numericDimension.getType() == dimensionType)
                    return numericDimension;
            }
            return null;
        } finally {
            if (Operators.is(iterator, IDisposable.class))
                ((IDisposable) iterator).dispose();
        }
    }

    /**
     * Reads the series name from the tx element, and only a txData child is accepted; any other
     * child name throws. A non-empty formula sets the name's data source type to 0, stores the
     * formula as the series tag, and appends the literal text to categoryNames.
     */
    private static void writeSeriesName(IChartSeries chartSeries, SeriesElementData seriesData) {
        TextElement textData = seriesData.getTextData();
        String tag = "";
        if (textData != null) {
            if (!"txData".equals(textData.getContent().getName()))
                throw new Exception(StringExtensions.concat(new String[]{"Unknown element \"", textData.getContent().getName(), "\""}));
            tag = Operators.as(textData.getContent().getChildNode(), TextDataElement.class).getFormula().getValue();
        }
        // tag stays empty when textData is null, so this branch, which dereferences textData
        // again, runs only when textData exists. An empty formula leaves the series name
        // untouched.
        if (!"".equals(tag)) {
            chartSeries.getName().setDataSourceType(0);
            Operators.as(chartSeries, ChartSeries.class).setSeriesTag(tag);
            ((ChartSeries) chartSeries).categoryNames.addItem(Operators.as(textData.getContent().getChildNode(), TextDataElement.class).getValue());
        }
    }

    /**
     * Builds the series element from the model and returns early for type 77. That type gets owner
     * index 0 and axis id 2, but no Data element, dimensions, data points, layout settings or
     * labels.
     */
    public static void writeSeriesData(IChartSeries chartSeries, SeriesElementData seriesData, ChartSpaceElement ex, IdAllocator idAllocator) {
        if (ChartTypeCharacterizer.isAggregated(chartSeries.getType()))
            ((ChartSeries) chartSeries).getAggregatedDataPoints();
        RenderState indexHolder = ((ChartSeries) chartSeries).getIndexHolder();
        // The serializer receives a provider instead of an element, so spPr is created only if the
        // serializer invokes it. The delegate id joins the identity hash of seriesData with a
        // fixed suffix, which keeps the ids of providers for different series elements distinct.
        ShapeFormatSerializer.applyFormat(chartSeries.getFormat(), new ValueProvider() {
            @Override
            public String getDelegateId() {
                return System.identityHashCode(seriesData) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.cx_CT_SeriesElementData.AddSpPr()";
            }

            public ShapePropertiesElement getShapeProperties() {
                return seriesData.createShapeProps();
            }

            @Override
            public Object invoke() {
                return getShapeProperties();
            }
        }, idAllocator.getOwner().getExportContext(), null, false);
        seriesData.setExtLst(indexHolder.getShadow());
        writeSeriesTextData(chartSeries, seriesData);
        // A new braced GUID is generated on every call, so exporting the same series twice yields
        // two different unique ids.
        seriesData.setUniqueId(StringExtensions.concat(new Object[]{"{", ClassType.newGuid(), "}"}));
        // Throws "Unknown series type" for types outside 74 to 81. The text data has already been
        // written at that point.
        seriesData.setLayoutId(getSeriesTypeId(chartSeries));
        if (chartSeries.getType() == 77) {
            seriesData.setOwnerIdx(0L);
            seriesData.addAxisId(2L);
            return;
        }
        Data data = ex.getChartData().addData();
        // The new id is the array length minus one, which is the new element's zero-based
        // position. The first Data gets 0; if two already exist, the new one gets 2.
        // findChartDataList matches on this id when the file is read back.
        data.setNumericId((ex.getChartData().toDataArray().length & 0xFFFFFFFFL) - 1L & 0xFFFFFFFFL);
        DataIdElement pieData = new DataIdElement();
        pieData.setValue(data.getNumericId());
        seriesData.setDataId(pieData);
        ChartData chartData = (ChartData) chartSeries.getChart().getChartData();
        // Categories are written only when the collection is non-empty. Settings kind 2 uses
        // loadCategoriesFromSeries; any other kind uses writeStringCategories.
        if (chartSeries.getChart().getChartData().getCategories().size() > 0) {
            if (chartData.getSettings().getKind() == 2) {
                ChartCategoryLoader.loadCategoriesFromSeries((ChartCategoryCollection) chartSeries.getChart().getChartData().getCategories(), data);
            } else {
                ChartDataLoader.writeStringCategories((ChartCategoryCollection) chartSeries.getChart().getChartData().getCategories(), data);
            }
        }
        // Kind 2 writes each dimension from workbook cells with a cell-address formula, and other
        // kinds delegate to ChartDataLoader. In both paths the call order 8, 3, 0, 1, 9 fixes the
        // order of the dimension children inside Data.
        if (chartData.getSettings().getKind() == 2) {
            writeCellValues(chartSeries, 8, data, chartSeries.getChart().getChartData().getChartDataWorkbook());
            writeCellValues(chartSeries, 3, data, chartSeries.getChart().getChartData().getChartDataWorkbook());
            writeCellValues(chartSeries, 0, data, chartSeries.getChart().getChartData().getChartDataWorkbook());
            writeCellValues(chartSeries, 1, data, chartSeries.getChart().getChartData().getChartDataWorkbook());
            writeCellValues(chartSeries, 9, data, chartSeries.getChart().getChartData().getChartDataWorkbook());
        } else {
            ChartDataLoader.writeSeriesValues((ChartSeries) chartSeries, 8, data);
            ChartDataLoader.writeSeriesValues((ChartSeries) chartSeries, 3, data);
            ChartDataLoader.writeSeriesValues((ChartSeries) chartSeries, 0, data);
            ChartDataLoader.writeSeriesValues((ChartSeries) chartSeries, 1, data);
            ChartDataLoader.writeSeriesValues((ChartSeries) chartSeries, 9, data);
        }
        // Data points are written after the dimensions. The layout parser that follows is required
        // for every type that reaches this point.
        writeDataPoints(chartSeries, seriesData, idAllocator.getOwner().getExportContext());
        SeriesLayoutParser layoutParser = createLayoutParser(chartSeries.getType());
        if (layoutParser == null)
            throw new NullReferenceException("LayoutParser cannot be null.");
        layoutParser.writeSeriesSettings((ChartSeries) chartSeries, seriesData);
        seriesData.setHidden(indexHolder.isVisible());
        seriesData.setValueColors(indexHolder.getValueColors());
        // 0xFFFFFFFF (4294967295) means no format index. For example, a held value of -1 masks to
        // 4294967295 and is not written.
        if ((indexHolder.getLength() & 0xFFFFFFFFL) != 4294967295L)
            seriesData.setFormatIdx(indexHolder.getLength());
        // Labels also go through a provider, so the dataLabels element is added only if the
        // converter invokes it.
        DataLabelsConverter.applyDelegatedDataLabels(chartSeries.getLabels(), new ValueProvider() {
            @Override
            public String getDelegateId() {
                return System.identityHashCode(seriesData) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.cx_CT_SeriesElementData.AddDataLabels()";
            }

            public DataLabelsElement getDataLabels() {
                return seriesData.addDataLabels();
            }

            @Override
            public Object invoke() {
                return getDataLabels();
            }
        }, idAllocator.getOwner().getExportContext());
    }

    /**
     * Maps series types to layout ids with a fixed table (78→1, 76→2, 80→3, 77→4, 81→5, 75→6,
     * 74→7, 79→8). Any other type throws.
     */
    private static int getSeriesTypeId(IChartSeries series) {
        int num;
        switch (series.getType()) {
            case 78:
                num = 1;
                break;
            case 76:
                num = 2;
                break;
            case 80:
                num = 3;
                break;
            case 77:
                num = 4;
                break;
            case 81:
                num = 5;
                break;
            case 75:
                num = 6;
                break;
            case 74:
                num = 7;
                break;
            case 79:
                num = 8;
                break;
            default:
                throw new Exception("Unknown series type");
        }
        return num;
    }

    private static void writeDataPoints(IChartSeries chartSeries, SeriesElementData seriesData, ExportContext exportContext) {
        // Types 75 and 74 write per-level formats instead of per-point ones.
        if (chartSeries.getType() == 75 || chartSeries.getType() == 74) {
            writeDataPointLevels(chartSeries, seriesData, exportContext);
        } else if (chartSeries.getType() == 76) {
            ChartSeries chart = (ChartSeries) chartSeries;
            // Type 76 walks the aggregated points by position and passes each position as an
            // unsigned index. Each point gets its own provider, so addDataPoint runs only for
            // points whose formatter invokes it.
            for (int index = 0; index < chart.getAggregatedDataPointsIfSupported().getCount(); index++) {
                ChartDataPointFormatter.applyDataPointFormat(chart.getAggregatedDataPointsIfSupported().getPoint(index), new ValueProvider() {
                    @Override
                    public String getDelegateId() {
                        return System.identityHashCode(seriesData) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.cx_CT_SeriesElementData.AddDataPt()";
                    }

                    public DataPointElement getShapeProperties() {
                        return seriesData.addDataPoint();
                    }

                    @Override
                    public Object invoke() {
                        return getShapeProperties();
                    }
                }, index & 0xFFFFFFFFL, exportContext);
            }
        } else {
            // Every other type walks the regular data points and passes each point's own index,
            // not its position. The iterator is disposed in the finally block.
            Iterator iterator = chartSeries.getDataPoints().iterator();
            try {
                while (iterator.hasNext()) {
                    IChartDataPoint dataPoint = (IChartDataPoint) iterator.next();
                    ChartDataPointFormatter.applyFormatLazy(dataPoint, new ValueProvider() {
                        @Override
                        public String getDelegateId() {
                            return System.identityHashCode(seriesData) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.cx_CT_SeriesElementData.AddDataPt()";
                        }

                        public DataPointElement getShapeProperties() {
                            return seriesData.addDataPoint();
                        }

                        @Override
                        public Object invoke() {
                            return getShapeProperties();
                        }
                    }, dataPoint.getIndex(), exportContext);
                }
            } finally {
                if (Operators.is(iterator, IDisposable.class))
                    ((IDisposable) iterator).dispose();
            }
        }
    }

    /**
     * Numbers point levels across categories. It walks categories i in order and, for each, levels
     * j from the highest down to 0. One shared counter is bumped for each level value that starts
     * a new run, and a repeat or null gets -1. Example with two levels, level 1 values A, A, B and
     * level 0 values x, y, z: i=0 gives A→0 and x→1; i=1 gives A→-1 and y→2; i=2 gives B→3 and
     * z→4. Categories without a data point at the same position are skipped by the loop bound.
     */
    static void assignDataPointLevels(IChartSeries chartSeries) {
        ChartCategoryCollection chartCategoryCollection = (ChartCategoryCollection) chartSeries.getChart().getChartData().getCategories();
        int index = -1;
        // Holds the last value seen at each level, so a run of equal values at that level is
        // numbered only once.
        String[] strArray = new String[chartCategoryCollection.getGroupingLevelCount()];
        for (int i = 0; i < chartCategoryCollection.size(); i++) {
            for (int j = chartCategoryCollection.getGroupingLevelCount() - 1; j >= 0 && i <= chartSeries.getDataPoints().size() - 1; j--) {
                ChartDataPointLevel chartDataPointLevel = Operators.as(chartSeries.getDataPoints().get_Item(i).getDataPointLevels().get_Item(j), ChartDataPointLevel.class);
                // With a single grouping level, every visited level gets the next number
                // regardless of its value: 0, 1, 2, and so on.
                if (chartCategoryCollection.getGroupingLevelCount() == 1) {
                    index++;
                    chartDataPointLevel.setLevel(index);
                } else {
                    Object value = ((ChartCategory) chartCategoryCollection.get_Item(i)).getLevelValue(j);
                    // A null value gets -1 and does not change the last value stored for that
                    // level.
                    if (value == null) {
                        chartDataPointLevel.setLevel(-1);
                    } else {
                        String currentValue = value.toString();
                        if (i == 0) {
                            strArray[j] = currentValue;
                            index++;
                            chartDataPointLevel.setLevel(index);
                        } else if (!StringExtensions.equals(currentValue, strArray[j]) && !StringExtensions.isNullOrEmpty(currentValue)) {
                            strArray[j] = currentValue;
                            index++;
                            chartDataPointLevel.setLevel(index);
                        } else {
                            chartDataPointLevel.setLevel(-1);
                        }
                    }
                }
            }
        }
    }

    /**
     * Recomputes the level numbers first, then walks the same category and level order. A format
     * is written only for levels not set to -1, so the emitted point elements follow the numbering
     * order.
     */
    private static void writeDataPointLevels(IChartSeries chartSeries, SeriesElementData seriesData, ExportContext exportContext) {
        assignDataPointLevels(chartSeries);
        ChartCategoryCollection chartCategoryCollection = (ChartCategoryCollection) chartSeries.getChart().getChartData().getCategories();
        for (int i = 0; i < chartCategoryCollection.size(); i++) {
            for (int j = chartCategoryCollection.getGroupingLevelCount() - 1; j >= 0 && i <= chartSeries.getDataPoints().size() - 1; j--) {
                ChartDataPointLevel chartDataPointLevel = Operators.as(chartSeries.getDataPoints().get_Item(i).getDataPointLevels().get_Item(j), ChartDataPointLevel.class);
                if (chartDataPointLevel.getLevel() != -1) {
                    ChartDataPointFormatter.applyLevelFormat(chartDataPointLevel, new ValueProvider() {
                        @Override
                        public String getDelegateId() {
                            return System.identityHashCode(seriesData) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.cx_CT_SeriesElementData.AddDataPt()";
                        }

                        public DataPointElement getShapeProperties() {
                            return seriesData.addDataPoint();
                        }

                        @Override
                        public Object invoke() {
                            return getShapeProperties();
                        }
                    }, exportContext);
                }
            }
        }
    }

    /**
     * Does nothing for dimension types that shouldWriteDimension rejects. Otherwise it collects
     * each data point's cell for this dimension into one collection and writes it as a numeric
     * dimension. Points whose value has no cell add nothing.
     */
    private static void writeCellValues(IChartSeries chartSeries, int dimensionType, Data data, IChartDataWorkbook WbData) {
        if (!shouldWriteDimension(chartSeries.getType(), dimensionType))
            return;
        IChartCellCollection cellCollection = WbData.getCellCollection("", true);
        Iterator iterator = chartSeries.getDataPoints().iterator();
        try {
            while (iterator.hasNext()) {
                ISingleCellChartValue pointValue = ChartDataBinder.getPointValue((IChartDataPoint) iterator.next(), dimensionType);
                if (pointValue.getAsCell() != null)
                    cellCollection.add(pointValue.getAsCell());
            }
        } finally {
            if (Operators.is(iterator, IDisposable.class))
                ((IDisposable) iterator).dispose();
        }
        writeNumericCells(cellCollection, data, dimensionType);
    }

    private static void writeNumericCells(IChartCellCollection dataCells, Data data, int dimensionType) {
        // Each call adds a new numDim to data. Its formula is the address of the collected cells.
        NumericDimension node = (NumericDimension) data.addDimension("numDim").getElement();
        FormulaElement formula = new FormulaElement();
        formula.setValue(dataCells.getCellsAddress());
        node.setFormula(formula);
        // Maps dimension types to numDim types: 3→1, 1→3, 0→2, 8→4, 9→6. Any other value leaves
        // the type unset.
        switch (dimensionType) {
            case 3:
                node.setType(1);
                break;
            case 1:
                node.setType(3);
                break;
            case 0:
                node.setType(2);
                break;
            case 8:
                node.setType(4);
                break;
            case 9:
                node.setType(6);
                break;
        }
        NumericLevelElement point = node.addLevel();
        // pointCount starts at the cell count, so null cells still count. For example, 4 cells
        // with the last one null give a count of 4 with 3 points. The check below raises the count
        // only if a point index plus one exceeds it, using unsigned 32-bit arithmetic.
        long pointCount = dataCells.getCount() & 0xFFFFFFFFL;
        for (int dataPointCount = 0; dataPointCount < dataCells.getCount(); dataPointCount++) {
            ChartDataCell chartDataCell = (ChartDataCell) dataCells.get_Item(dataPointCount);
            if (chartDataCell.getValue() != null) {
                NumericPointElement ptData = point.addPoint();
                ptData.setIndex(dataPointCount & 0xFFFFFFFFL);
                if (((ptData.getIndex() & 0xFFFFFFFFL) + 1L & 0xFFFFFFFFL) > (pointCount & 0xFFFFFFFFL))
                    pointCount = (ptData.getIndex() & 0xFFFFFFFFL) + 1L & 0xFFFFFFFFL;
                double result = 0.0D;
                // The stored value is turned into text with the invariant culture. If
                // parseDoubleOrSpecial accepts it, that text is written as is; otherwise "0" is
                // written. For example, "3.5" is kept and "abc" becomes "0".
                String value = Converter.toString(chartDataCell.getInternalCell().getStoredValue().value, Cultures.getInvariant());
                double[] parsed = {0.0};
                boolean isNumeric = ChartDataBinder.parseDoubleOrSpecial(value, parsed);
                result = parsed[0];
                if (isNumeric) {
                    ptData.setValue(value);
                    continue;
                }
                ptData.setValue("0");
            }
        }
        point.setPointCount(pointCount);
        // The format code comes only from the first cell's custom number format, and only when
        // that format is non-empty.
        if (dataCells.getCount() > 0 && !"".equals(StringExtensions.valueOf(dataCells.get_Item(0).getCustomNumberFormat())))
            point.setFormatCode(formatNumberFormat(dataCells.get_Item(0).getCustomNumberFormat()));
    }

    // Maps both separators to the culture's decimal separator, then turns the first one into the group separator.
    private static String formatNumberFormat(String format) {
        // Example with decimal "," and group ".": "#,##0.00" first becomes "#,##0,00". The first
        // "," (index 1) is then replaced by ".", giving "#.##0,00". A format with neither
        // separator is returned unchanged.
        String str1 = ManagedThread.getCurrent().getCulture().getNumberFormat().getGroupSeparator();
        String str2 = ManagedThread.getCurrent().getCulture().getNumberFormat().getDecimalSeparator();
        String str = StringExtensions.replace(StringExtensions.replace(format, ",", str2), ".", str2);
        int num = StringExtensions.indexOf(str, str2);
        if (num == -1)
            return str;
        str = StringExtensions.remove(str, num, str2.length());
        return StringExtensions.insert(str, num, str1);
    }

    /**
     * Only dimension types 8, 9 and 3 can return true, so types 0 and 1 are never written from
     * cells. Type 8 needs category 0 and a type other than 81, type 9 needs type 81, and type 3
     * needs category 7 or 1.
     */
    static boolean shouldWriteDimension(int chartSeriesType, int dimensionType) {
        switch (dimensionType) {
            case 8:
                return (ChartTypeCharacterizer.getCategory(chartSeriesType) == 0 && chartSeriesType != 81);
            case 9:
                return (chartSeriesType == 81);
            case 3:
                return (ChartTypeCharacterizer.getCategory(chartSeriesType) == 7 || ChartTypeCharacterizer.getCategory(chartSeriesType) == 1);
        }
        return false;
    }

    /**
     * For settings kinds other than 2, the series tag is used as the formula and the joined
     * category names as the text, and nothing is written when the joined names are empty. For kind
     * 2, the name cells' workbook address and the first cell's value are used, and nothing is
     * written when there are no name cells.
     */
    private static void writeSeriesTextData(IChartSeries chartSeries, SeriesElementData seriesData) {
        boolean joinedCategoryNames = ((ChartData) chartSeries.getChart().getChartData()).getSettings().getKind() != 2;
        if (joinedCategoryNames) {
            if (StringExtensions.isNullOrEmpty(((ChartSeries) chartSeries).getJoinedCategoryNames()))
                return;
        } else if (chartSeries.getName().getAsCells().getCount() == 0) {
            return;
        }
        // createTextData adds the tx element, and the txData child's value node is filled below.
        TextDataElement textData = (TextDataElement) seriesData.createTextData().findChild("txData").getValueNode();
        FormulaElement formula = new FormulaElement();
        if (joinedCategoryNames) {
            formula.setValue(((ChartSeries) chartSeries).getSeriesTag());
            textData.setFormula(formula);
            textData.setValue(((ChartSeries) chartSeries).getJoinedCategoryNames());
        } else {
            IChartCellCollection seriesNameCells = chartSeries.getName().getAsCells();
            formula.setValue(chartSeries.getName().getCellsAddressInWorkbook());
            textData.setFormula(formula);
            // The first name cell's value is converted with the invariant culture, so the text
            // does not depend on the current thread's culture.
            textData.setValue(Converter.toString(seriesNameCells.get_Item(0).getValue(), Cultures.getInvariant()));
        }
    }
}
