/*
 * Converts chart series between plot-area markup elements and the chart data model, and binds
 * series values and categories to workbook cells. buildSeries walks each chart type element of a
 * plot area. It creates one series group per element from the element's first usable series,
 * copies the group properties, loads every series and fills the primary or secondary categories.
 * linkSeriesToWorkbook then rebinds series names, point values, labels and categories to the cells
 * named by their stored references. applyChartFormatting reverses loading: per series group it
 * adds a chart type element chosen by group type, saves the series, writes the group properties
 * and assigns axis ids in the order getChartAxes gives.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.slides.Collections.Generic.SortedList;
import com.belvovio.signature.internal.slides.exceptions.Exception;
import com.belvovio.signature.internal.slides.ms.System.IDisposable;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.markup2.Area3DChart;
import com.belvovio.signature.internal.c.a.s.internal.markup2.AreaChart;
import com.belvovio.signature.internal.slides.internal.markup2.AxisElementBase;
import com.belvovio.signature.internal.c.a.s.internal.markup2.BarChart;
import com.belvovio.signature.internal.c.a.s.internal.markup2.BarChart2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.BubbleChart;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ChartAxis2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ChartGroup;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ChartTypeGroup;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ContentSource;
import com.belvovio.signature.internal.c.a.s.internal.markup2.DataLabels3;
import com.belvovio.signature.internal.c.a.s.internal.markup2.DocumentElement2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.EffectListHolder;
import com.belvovio.signature.internal.slides.internal.markup2.ElementEntry;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ElementHandler;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ElementHolder;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ElementProvider2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ElementSource2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ElementVisualBase;
import com.belvovio.signature.internal.c.a.s.internal.markup2.IStyleSource;
import com.belvovio.signature.internal.c.a.s.internal.markup2.LineChart;
import com.belvovio.signature.internal.c.a.s.internal.markup2.LineChart2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.LongValue;
import com.belvovio.signature.internal.c.a.s.internal.markup2.NumericSeriesData;
import com.belvovio.signature.internal.c.a.s.internal.markup2.OfPieChart;
import com.belvovio.signature.internal.c.a.s.internal.markup2.OfPieChart2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.PieChart;
import com.belvovio.signature.internal.c.a.s.internal.markup2.PieChart2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.PlotArea2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.RadarChart;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ScatterChart;
import com.belvovio.signature.internal.c.a.s.internal.markup2.StyleProvider;
import com.belvovio.signature.internal.c.a.s.internal.markup2.SurfaceChart;
import com.belvovio.signature.internal.c.a.s.internal.markup2.SurfaceChart2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.TextBodyContainer;
import com.belvovio.signature.internal.c.a.s.internal.markup2.VmlAreaElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.XmlWritable;

import java.util.Iterator;

/**
 * Loads chart series from plot area markup and saves them back.
 * Manages series within series groups of a chart data object.
 */
class ChartSeriesBuilder {
    
    //region Loading
    
    public static void buildSeries(IChartData chartData, PlotArea2 area, ChartSeriesHolder holder) {
        // stop if no chart element is supplied
        if (area == null) {
            // A missing plot area leaves chartData untouched, so no series, groups or categories
            // are added.
            return;
        }
        
        // The conversion context is fetched once and shared by every line format and up/down bar
        // conversion below.
        ConversionContext2 ctx = holder.getChart().getConversionContext();
        
        // iterate over chart type elements to gather series groups 
        for (int i = 0; i < area.getCharts().size(); i++) {
            // get chart type element
            DocumentElement2 item = (DocumentElement2) ((ElementEntry) area.getCharts().get_Item(i)).getElement();
            
            // series group of this chart type element, created with its first series
            ChartSeriesGroup group = null;
            
            // iterate over series of this group
            for (ElementVisualBase s_ : item.getChildElements()) {
                // skip if dummy series (no data)
                NumericSeriesData val;
                // A series whose header fill wraps a NumericSeriesData without a numeric cache has
                // no data, so it is skipped before any group or series is created for it.
                if (s_.getHeaderFill() != null && (val = TypeHelper.tryCast(s_.getHeaderFill().getValue().getElement(), NumericSeriesData.class)) != null && val.getNumCache() == null) {
                    continue;
                }

                // The body fill gets the same test as the header fill; either one lacking a
                // numeric cache is enough to skip the series.
                if(s_.getBodyFill() != null) {
                    NumericSeriesData td;
                    if ((td = TypeHelper.tryCast(s_.getBodyFill().getValue().getElement(), NumericSeriesData.class)) != null && td.getNumCache() == null) {
                        continue;
                    }
                }

                // get chart type id and group id
                int seriesGrId, seriesStyleId;
                // getSeriesChartType returns the group id and writes a second result into the
                // first slot of this one-element array, which stands in for an out parameter.
                int[] seriesStyleIdRef = new int[1];
                seriesGrId = ChartSerializationHelper.getSeriesChartType(area, i, seriesStyleIdRef);
                seriesStyleId = seriesStyleIdRef[0];
                // The final chart type code depends on both the element's group id and the series
                // element itself, so series in one element may map to different codes.
                int chartTypeId = ChartSerializationHelper.mapChartTypeCode(seriesGrId, s_);
                
                // The flag is computed per series but depends only on the chart type element and
                // the holder, so it is the same for every series of one element.
                boolean chartObjRefSeries = ChartSeriesSerializer.hasMatchingDataSource(item, holder);
                
                // add new series group if none existing yet
                IChartSeries series;
                // Only the first series that survives the skip checks creates the group. Later
                // series of the same element join it, so if every series is skipped no group
                // exists and the group properties and custom split points are never read.
                if (group == null) {
                    series = ((ChartSeriesCollection) chartData.getSeries()).addSeries(chartTypeId, chartObjRefSeries);
                    group = (ChartSeriesGroup) series.getParentSeriesGroup();
                    
                    // The series state of the new group keeps the raw values (flag, fill, style)
                    // that have no dedicated group property, so applyChartFormatting can write
                    // them back.
                    ShapeContext seriesParameters = group.getSeriesState();
                    
                    // apply properties to group
                    ChartLineFormatter.applyLineFormat(group.getDropLinesFormat(), item.getDropLines(), ctx);
                    ChartLineFormatter.applyLineFormat(group.getHiLowLinesFormat(), item.getHiLowLines(), ctx);
                    // Only the first series-lines entry is used; a null or empty array passes
                    // null, which the formatter receives as "no format".
                    ChartLineFormatter.applyLineFormat(group.getSeriesLinesFormat(), item.getSerLines() == null || item.getSerLines().length <= 0 ? null : item.getSerLines()[0], ctx);
                    // Absent gap width or gap depth values default to 150. The optional properties
                    // that follow are set only when present, so the group's own defaults stay
                    // otherwise.
                    group.setGapWidth(item.getGapWidth() == null ? 150 : item.getGapWidth().getValue());
                    group.setGapDepth(item.getGapDepth() == null ? 150 : item.getGapDepth().getValue());
                    UpDownBarsHelper.applyUpDownBars(group.getUpDownBars(), item.getBounds(), ctx);
                    
                    if (item.getFirstSliceAngle() != null) {
                        group.setFirstSliceAngle(item.getFirstSliceAngle().getValue());
                    }
                    if (item.getHoleSize() != null) {
                        group.setDoughnutHoleSize(item.getHoleSize().getValue());
                    }
                    if (item.getOverlap() != null) {
                        group.setOverlap(item.getOverlap().getValue());
                    }
                    if (item.getSecondPieSize() != null) {
                        group.setSecondPieSize(item.getSecondPieSize().getValue());
                    }
                    if (item.getStyleIndex() != null) {
                        // The style index is stored as the state flag; applyChartFormatting writes
                        // this flag back as the show-negative-bubbles value of bubble groups.
                        seriesParameters.setFlag(item.getStyleIndex().getValue());
                    }
                    if (item.getSizeRepresents() != null) {
                        group.setBubbleSizeRepresentation(item.getSizeRepresents().getValue());
                    }
                    if (item.getSplitPos() != null) {
                        group.setPieSplitPosition(item.getSplitPos().getValue());
                    }
                    if (item.getSplitType() != null) {
                        group.setPieSplitBy(item.getSplitType().getValue());
                    }
                    if (item.getVaryColors() != null) {
                        group.setColorVaried(item.getVaryColors().getValue());
                    }
                    if (item.getBubbleScale() != null) {
                        // The bubble scale value is narrowed with an int cast before storing;
                        // saving widens it again as an unsigned 32-bit value.
                        group.setBubbleSizeScale((int) item.getBubbleScale().getValue());
                    }
                    
                    // Band formats and the extension are stored opaquely in the series state and
                    // handed back to the element by applyChartFormatting.
                    seriesParameters.setFill(item.getBandFormats());
                    seriesParameters.setStyle(item.getExtension());
                } else {
                    // add new series to existing group
                    series = ((ChartSeriesCollection) chartData.getSeries()).addSeries(chartTypeId, group, chartObjRefSeries);
                }
                
                // load series information
                ChartSeriesSerializer.loadSeries(series, s_, item, holder);
                
                // collect series by their element ids
                if (holder.getSeries() != null) {
                    // The holder maps element ids to loaded series. A repeated id makes the
                    // mapping ambiguous, so the whole map is set to null, and the null check above
                    // then stops collecting for all remaining series.
                    if (!holder.getSeries().containsKey(s_.getPrimaryFill().getId())) {
                        holder.getSeries().addItem(Long.valueOf(s_.getPrimaryFill().getId()), series);
                    } else {
                        holder.setSeries((SortedList) null);
                    }
                }
                
                // load categories
                if (series.getPlotOnSecondAxis()) {
                    // The first series plotted on the secondary axis switches secondary categories
                    // on; each such series then fills the secondary collection instead of the
                    // primary one.
                    if (!chartData.getUseSecondaryCategories()) {
                        chartData.setUseSecondaryCategories(true);
                    }
                    ChartCategoryFiller.fillCategories(chartData.getSecondaryCategories(), s_.getHeaderStyle(), usesAxisGroup(item, holder));
                } else {
                    ChartCategoryFiller.fillCategories(chartData.getCategories(), s_.getHeaderStyle(), usesAxisGroup(item, holder));
                }
            }
            
            // Custom split points are attached to the element's group once all its series are
            // loaded; each long value is narrowed to an int point index.
            if (group != null && item.getCustSplit() != null) {
                for (LongValue val : item.getCustSplit().getChildElements()) {
                    group.getPieSplitCustomPoints().add((int) val.getValue());
                }
            }
        }
        
        // if secondary categories equal the normal ones --> drop secondary categories
        removeRedundantSecondaryCategories(chartData);
    }
    
    //endregion
    
    //region Worksheet link
    
    /**
     * Links the chart series and the categories to the workbook cells named by their cell references.
     *
     * @param chartData the chart data object to link
     */
    static void linkSeriesToWorkbook(IChartData chartData) {
        // collect all series references
        Iterator seriesEnumerator = chartData.getSeries().iterator();
        // The try/finally disposes the enumerator whether the loop ends normally or by an
        // exception.
        try {
            while (seriesEnumerator.hasNext()) {
                ChartSeries s = (ChartSeries) seriesEnumerator.next();

                // The data point collection holds the cell references (series name, format code,
                // label text and the other reference getters) that each block below binds.
                ChartDataPointCollection dp = (ChartDataPointCollection) s.getDataPoints();
                
                // The name is linked only when the tag index is zero, the name's data source type
                // is zero and a tag exists. Otherwise the name keeps whatever value it already
                // had.
                if (s.getSeriesTagIndex() == 0 && s.getName().getDataSourceType() == 0 && !StringHelper.isNullOrEmpty(s.getSeriesTag())) {
                    // link name cell
                    s.getName().setAsCells(chartData.getChartDataWorkbook().getCellCollection(s.getSeriesTag(), false));
                }
                
                // The four blocks starting here bind only when the matching data source type is
                // zero and a reference is present. Each passes a different member index to
                // writeSeriesCells, which picks which value of each point receives the cells.
                if (s.getDataPoints().getDataSourceTypeForValues() == 0 && !StringHelper.isNullOrEmpty(dp.getSeriesName())) {
                    // link value cells
                    writeSeriesCells((ChartDataWorkbook) chartData.getChartDataWorkbook(), 3, s, dp.getSeriesName());
                }
                
                if (s.getDataPoints().getDataSourceTypeForYValues() == 0 && !StringHelper.isNullOrEmpty(dp.getFormatCode())) {
                    // link Y value cells
                    writeSeriesCells((ChartDataWorkbook) chartData.getChartDataWorkbook(), 1, s, dp.getFormatCode());
                }
                
                if (s.getDataPoints().getDataSourceTypeForXValues() == 0 && !StringHelper.isNullOrEmpty(dp.getLabelText())) {
                    // link X value cells
                    writeSeriesCells((ChartDataWorkbook) chartData.getChartDataWorkbook(), 0, s, dp.getLabelText());
                }
                
                if (s.getDataPoints().getDataSourceTypeForBubbleSizes() == 0 && !StringHelper.isNullOrEmpty(dp.getSourceRef())) {
                    // link bubble size value cells
                    writeSeriesCells((ChartDataWorkbook) chartData.getChartDataWorkbook(), 2, s, dp.getSourceRef());
                }
                
                // The reference blocks from here on have no data source type check and bind
                // whenever their reference string is non-empty, each with its own member index.
                if (!StringHelper.isNullOrEmpty(dp.getXValueRef())) {
                    writeSeriesCells((ChartDataWorkbook) chartData.getChartDataWorkbook(), 4, s, dp.getXValueRef());
                }
                
                if (!StringHelper.isNullOrEmpty(dp.getYValueRef())) {
                    writeSeriesCells((ChartDataWorkbook) chartData.getChartDataWorkbook(), 5, s, dp.getYValueRef());
                }
                
                if (!StringHelper.isNullOrEmpty(dp.getBubbleRef())) {
                    writeSeriesCells((ChartDataWorkbook) chartData.getChartDataWorkbook(), 6, s, dp.getBubbleRef());
                }
                
                if (!StringHelper.isNullOrEmpty(dp.getSizeRef())) {
                    writeSeriesCells((ChartDataWorkbook) chartData.getChartDataWorkbook(), 7, s, dp.getSizeRef());
                }
                
                if (!StringHelper.isNullOrEmpty(dp.getColorRef())) {
                    writeSeriesCells((ChartDataWorkbook) chartData.getChartDataWorkbook(), 8, s, dp.getColorRef());
                }
                
                if (!StringHelper.isNullOrEmpty(dp.getErrorRef())) {
                    writeSeriesCells((ChartDataWorkbook) chartData.getChartDataWorkbook(), 9, s, dp.getErrorRef());
                }
                
                // link data labels
                if (!StringHelper.isNullOrEmpty(TypeHelper.tryCast(s.getLabels(), DataLabelCollection.class).getReference())) {
                    // Labels are bound by position: the cell at index p goes to label p. The range
                    // is read with a true second flag, unlike the value ranges in
                    // writeSeriesCells.
                    List<IChartDataCell> labelCells = ((ChartDataWorkbook) chartData.getChartDataWorkbook()).getCellsInRange(TypeHelper.tryCast(s.getLabels(), DataLabelCollection.class).getReference(), true, false);
                    for (int p = 0; p < labelCells.size(); p++) {
                        s.getLabels().get_Item(p).setValueFromCell(labelCells.get_Item(p));
                    }
                }
            }
        } finally {
            // Only enumerators that implement IDisposable are disposed; others are left alone.
            if (TypeHelper.canCast(seriesEnumerator, IDisposable.class)) {
                ((IDisposable) seriesEnumerator).dispose();
            }
        }


        // Categories are relinked only when the collection exists, is non-empty and is marked as
        // cell based. Otherwise the loaded values stay as they are.
        if (chartData.getCategories() != null && chartData.getCategories().size() > 0 && chartData.getCategories().getUseCells()) {
            // link categories to cells
            String categoryReference = ((ChartCategoryCollection) chartData.getCategories()).getReference();
            
            // The level count of the first category decides the fill method. Above zero, the
            // workbook fill gets that depth for multi-level categories; zero falls back to a flat
            // fill from the cells.
            int depth = ((ChartCategory) chartData.getCategories().get_Item(0)).getValues().getLevelCount();
            if (depth > 0) {
                ChartCategoryFiller.fillCategoriesFromWorkbook(chartData.getCategories(), categoryReference, (ChartDataWorkbook) chartData.getChartDataWorkbook(), depth);
            } else {
                ChartCategoryFiller.fillCategoriesFromCells(chartData.getCategories(), categoryReference, (ChartDataWorkbook) chartData.getChartDataWorkbook(), false);
            }
        }

        // Secondary categories follow the same rules as the primary set, using their own reference
        // and the level count of their own first category.
        if (chartData.getSecondaryCategories() != null && chartData.getSecondaryCategories().size() > 0 && chartData.getSecondaryCategories().getUseCells()) {
            // get cell reference for secondary categories
            String categoryReference = ((ChartCategoryCollection) chartData.getSecondaryCategories()).getReference();
            
            int depth = ((ChartCategory) chartData.getSecondaryCategories().get_Item(0)).getValues().getLevelCount();
            if (depth > 0) {
                ChartCategoryFiller.fillCategoriesFromWorkbook(chartData.getSecondaryCategories(), categoryReference, (ChartDataWorkbook) chartData.getChartDataWorkbook(), depth);
            } else {
                ChartCategoryFiller.fillCategoriesFromCells(chartData.getSecondaryCategories(), categoryReference, (ChartDataWorkbook) chartData.getChartDataWorkbook(), false);
            }
        }
    }
    
    /**
     * Binds each cell of a reference range, in order, to one value of the data point with the same
     * index, creating points that do not exist yet.
     */
    private static void writeSeriesCells(ChartDataWorkbook wb, int member, IChartSeries s, String reference) {
        List<IChartDataCell> cells = wb.getCellsInRange(reference, false, false);
        for (int p = 0; p < cells.size(); p++) {
            // The int index is widened to an unsigned long with the mask. For a range of three
            // cells, points 0, 1 and 2 are fetched or created, and member selects which of each
            // point's values is set to the cell.
            ChartDataBinder.getPointValue(s.getDataPoints().getOrCreateDataPointByIdx(p & 0xFFFFFFFFL), member).setAsCell(cells.get_Item(p));
        }
    }
    
    //endregion
    
    //region Category handling
    
    /**
     * Checks whether one of the axes of the chart refers to an axis id of the chart type element.
     *
     * @param group   the chart type element of the series
     * @param context the parse context of the chart
     * @return true if a matching axis exists; otherwise false
     */
    static boolean usesAxisGroup(DocumentElement2 group, ChartSeriesHolder context) {
        // single axis group (2 expected) <--> two parallel axis groups (4 expected)
        if (group.getChildArray().length != 2 && group.getChildArray().length != 4) {
            // Chart type elements whose child array length is neither 2 nor 4 count as using no
            // axis group, so no axis lookup takes place.
            return false;
        }
        // iterate over all axes
        Iterator axisEnumerator = context.getData().getAxes().iterator();
        // The finally block disposes the axis enumerator on every return path, including the early
        // false when it runs out.
        try {
            AxisElementBase a_;
            // The do/while advances over the axes until one matches. Since && binds tighter than
            // ||, the loop continues while the axis is not a ChartAxis2, or while its style ref id
            // equals neither the first nor the second child id of the element.
            do {
                if (!axisEnumerator.hasNext()) {
                    // Running out of axes without a match means no axis refers to this element.
                    return false;
                }
                a_ = (AxisElementBase) ((ElementEntry) axisEnumerator.next()).getElement();
                // check whether group is containing axis id
            } while (!TypeHelper.isInstanceOf(a_, ChartAxis2.class)
                    || a_.getStyleRef().getId() != group.getFirstChild().getId() && a_.getStyleRef().getId() != group.getSecondChild().getId());
            // Reached only when a ChartAxis2 whose style ref id equals the id of the first or
            // second child was found. For example, children with ids 10 and 11 match an axis whose
            // style ref id is 11.
            return true;
        } finally {
            if (TypeHelper.canCast(axisEnumerator, IDisposable.class)) {
                ((IDisposable) axisEnumerator).dispose();
            }
        }
    }

    /**
     * Does not serialize secondary categories if they are identical to the normal set of categories.
     * @param chartData the chart data to check
     */
    private static void removeRedundantSecondaryCategories(IChartData chartData) {
        // Nothing is compared unless secondary categories were switched on while loading.
        if (chartData.getUseSecondaryCategories()) {
            // compare category and secondary category collection
            boolean identical = true;
            // check reference
            if (chartData.getCategories().getUseCells() && chartData.getSecondaryCategories().getUseCells()) {
                // References are compared only when both collections are cell based; with
                // different cell-use flags the next check rules them non-identical anyway.
                if (!StringHelper.equal(((ChartCategoryCollection) chartData.getCategories()).getReference(), ((ChartCategoryCollection) chartData.getSecondaryCategories()).getReference())) {
                    identical = false;
                }
            }
            
            // check if number of categories fits
            if (chartData.getCategories().getUseCells() != chartData.getSecondaryCategories().getUseCells() || chartData.getCategories().size() != chartData.getSecondaryCategories().size()) {
                // A difference in cell use or in category count settles the result, so the
                // pairwise loop runs only on collections of equal size.
                identical = false;
            }
            
            // check all categories
            if (identical) {
                for (int c = 0; c < chartData.getCategories().size(); c++) {
                    // Categories are compared pairwise by index using their tags; the first
                    // mismatch ends the loop.
                    if (TypeHelper.tryCast(chartData.getCategories().get_Item(c), ChartCategory.class).getTag() != TypeHelper.tryCast(chartData.getSecondaryCategories().get_Item(c), ChartCategory.class).getTag()) {
                        identical = false;
                        break;
                    }
                }
            }
            
            // drop secondary categories if identical
            if (identical) {
                // Identical secondary categories are normalized and then switched off, so only the
                // primary categories stay in use.
                TypeHelper.tryCast(chartData.getSecondaryCategories(), ChartCategoryCollection.class).normalize();
                chartData.setUseSecondaryCategories(false);
            }
        }
    }
    
    //endregion

	//region Saving

	/**
	 * Serializes chart information (including data) to document elements.
	 *
	 * @param chart      the chart to save
	 * @param area       the plot area to add the chart type elements to
	 * @param allocator  the context to save this element in
	 */
	public static void applyChartFormatting(IChart chart, PlotArea2 area, IdAllocator allocator) {
		// Each series group yields one chart type element in the plot area; a chart with no groups
		// still gets one empty element derived from its chart type.
		IChartData chartData = chart.getChartData();
		// The owner's export context is shared by all line format and up/down bar conversions of
		// every group.
		ExportContext ownerCtx = allocator.getOwner().getExportContext();

		// iterate over series groups
		if (chartData.getSeriesGroups().size() > 0) {
			Iterator groupEnumerator = chartData.getSeriesGroups().iterator();
			try {
				while (groupEnumerator.hasNext()) {
					ChartSeriesGroup g_ = (ChartSeriesGroup) groupEnumerator.next();
					// get group properties
					ShapeContext groupParameters = g_.getSeriesState();
					// The element is chosen by the group type and the type of the group's first
					// series, so each group must hold at least one series here.
					DocumentElement2 group = createChartTemplate(g_.getType(), g_.getSeries().get_Item(0).getType(), area);

					Iterator seriesEnumerator = g_.getSeries().iterator();
					try {
						while (seriesEnumerator.hasNext()) {
							IChartSeries s_ = (IChartSeries) seriesEnumerator.next();
							// Each series is written into the child element of the group element
							// that matches the series type.
							ElementVisualBase visual = group.getChildByType(s_.getType());

							// save series 
							ChartSeriesSerializer.saveSeries(s_, visual, group, allocator);
						}
					} finally {
						if (TypeHelper.canCast(seriesEnumerator, IDisposable.class)) {
							((IDisposable) seriesEnumerator).dispose();
						}
					}

					// set properties
					if (g_.hasDropLines() && TypeHelper.isInstanceOf(group, ElementProvider2.class)) {
						// Each property from here on is written only when the element implements
						// the matching markup interface, so element kinds that lack a property
						// skip it silently.
						ChartLineFormatter.applyLineFormatWithDelegates(g_.getDropLinesFormat(), TypeHelper.tryCast(group, ElementProvider2.class).getElement(), ownerCtx);
					}

					if (g_.hasHiLowLines() && TypeHelper.isInstanceOf(group, TextBodyContainer.class)) {
						ChartLineFormatter.applyLineFormatWithDelegates(g_.getHiLowLinesFormat(), TypeHelper.tryCast(group, TextBodyContainer.class).getStyleSheet(), ownerCtx);
					}

					if (g_.hasSeriesLines() && TypeHelper.isInstanceOf(group, StyleProvider.class)) {
						ChartLineFormatter.applyLineFormatWithDelegates(g_.getSeriesLinesFormat(), TypeHelper.tryCast(group, StyleProvider.class).getStyle(), ownerCtx);
					}

					if (TypeHelper.isInstanceOf(group, ElementSource2.class)) {
						TypeHelper.tryCast(group, ElementSource2.class).getElement().setValue(g_.getGapWidth());
					}

					if (TypeHelper.isInstanceOf(group, XmlWritable.class)) {
						TypeHelper.tryCast(group, XmlWritable.class).finish().setValue(g_.getGapDepth());
					}


					// Up/down bars are copied only when the group has some and the element can
					// hold them.
					if (TypeHelper.isInstanceOf(group, TextBodyContainer.class) && g_.getUpDownBars().hasUpDownBars()) {
						UpDownBarsHelper.copyUpDownBars(g_.getUpDownBars(), TypeHelper.tryCast(group, TextBodyContainer.class).getCharacterStyle(), ownerCtx);
					}


					if (TypeHelper.isInstanceOf(group, ElementHolder.class)) {
						TypeHelper.tryCast(group, ElementHolder.class).getElement().setValue(g_.getFirstSliceAngle());
					}

					if (TypeHelper.isInstanceOf(group, PieChart.class)) {
						TypeHelper.tryCast(group, PieChart.class).addHoleSize().setValue(g_.getDoughnutHoleSize());
					}


					if (TypeHelper.isInstanceOf(group, BarChart.class)) {
						TypeHelper.tryCast(group, BarChart.class).addOverlap().setValue(g_.getOverlap());
					}

					if (TypeHelper.isInstanceOf(group, OfPieChart.class)) {
						TypeHelper.tryCast(group, OfPieChart.class).createSecondPieSize().setValue(g_.getSecondPieSize());
					}

					// Bubble elements always get the show-negative-bubbles value from the state
					// flag stored while loading; the size representation is written only when it
					// differs from the default area value.
					if (TypeHelper.isInstanceOf(group, BubbleChart.class)) {
						BubbleChart chartType =TypeHelper.tryCast(group, BubbleChart.class);
						chartType.createShowNegBubbles().setValue(groupParameters.getFlag());

						// write the size representation only if it differs from the default
						if (g_.getBubbleSizeRepresentation() != VmlAreaElement.areaDefault) {
							chartType.createSizeRepresents().setValue(g_.getBubbleSizeRepresentation());
						}
					}

					if (TypeHelper.isInstanceOf(group, OfPieChart.class)) {
						TypeHelper.tryCast(group, OfPieChart.class).createSplitPos().setValue(g_.getPieSplitPosition());
						TypeHelper.tryCast(group, OfPieChart.class).createSplitType().setValue(g_.getPieSplitBy());
					}

					// Custom split points come from the group's list. Each entry is resolved to a
					// point index of the group's first series and stored as an unsigned 32-bit
					// long in the ofPie element.
					if (g_.getPieSplitCustomPoints().size() > 0) {
						// get custom point splitting
						OfPieChart2 chartType = group.getOfPieChartElement();
						Iterator customPointEnumerator = g_.getPieSplitCustomPoints().iterator();
						try {
							while (customPointEnumerator.hasNext()) {
								IChartDataPoint c_ = (IChartDataPoint) customPointEnumerator.next();
								chartType.addDataPoint().setValue(g_.getSeries().get_Item(0).getDataPoints().get_Item(c_) & 0xFFFFFFFFL);
							}
						} finally {
							if (TypeHelper.canCast(customPointEnumerator, IDisposable.class)) {
								((IDisposable) customPointEnumerator).dispose();
							}
						}
					}

					if (TypeHelper.isInstanceOf(group, EffectListHolder.class)) {
						TypeHelper.tryCast(group, EffectListHolder.class).getEffectList().setValue(g_.isColorVaried());
					}

					if (TypeHelper.isInstanceOf(group, BubbleChart.class)) {
						// The bubble scale int is widened with the mask, so any negative value
						// becomes a large positive long instead of a negative one.
						TypeHelper.tryCast(group, BubbleChart.class).createBubbleScale().setValue(g_.getBubbleSizeScale() & 0xFFFFFFFFL);
					}

					if (TypeHelper.isInstanceOf(group, ElementHandler.class)) {
						TypeHelper.tryCast(group, ElementHandler.class).handle(groupParameters.getStyle());
					}
					// The style and fill kept in the series state while loading are written back
					// here, after all typed properties.
					group.setExtension(groupParameters.getFill());

					// define default label format
					if (TypeHelper.isInstanceOf(group, ContentSource.class)) {
						// Elements with a data label part get every show flag set to false, so no
						// label content is shown unless series-level settings add it.
						DataLabels3 dLabelVal = TypeHelper.tryCast(group, ContentSource.class).getPart();
						dLabelVal.getShowLegendKey().setValue(false);
						dLabelVal.getShowVal().setValue(false);
						dLabelVal.getShowCatName().setValue(false);
						dLabelVal.getShowSerName().setValue(false);
						dLabelVal.getShowPercent().setValue(false);
						dLabelVal.getShowBubbleSize().setValue(false);
						dLabelVal.getShowLeaderLines().setValue(false);
					}

					// draw series to primary or secondary axis
					IAxis[] axes = getChartAxes(g_.getType(), g_.getPlotOnSecondAxis(), chart.getAxes());

					for (int a = 0; a < axes.length; a++) {
						Axis ax = (Axis) axes[a];

						// Elements with a single style source get the axis id, or 0 for a missing
						// axis. Otherwise the id goes into the child at the same position as the
						// axis, and an element with no children raises an exception.
						if (TypeHelper.isInstanceOf(group, IStyleSource.class))
							TypeHelper.tryCast(group, IStyleSource.class).getStyle().setValue(ax == null ? 0 : ax.getAxisData().getAxisId());
						else if (group.getChildArray().length > 0)
							group.getChildArray()[a].setValue(ax.getAxisData().getAxisId());
						else
							throw new Exception();
					}
				}
			} finally {
				// The group enumerator is disposed only if it implements IDisposable, as with the
				// series enumerator above.
				if (TypeHelper.canCast(groupEnumerator, IDisposable.class)) {
					((IDisposable) groupEnumerator).dispose();
				}
			}

		} else {
			// save chart without group
			DocumentElement2 group = createChartTemplate(ChartTypeCharacterizer.getChartGroupType(chart.getType()), chart.getType(), area);
			// Without groups, the chart's own type is mapped to a group type and the primary axes
			// are always used.
			IAxis[] axes = getChartAxes(ChartTypeCharacterizer.getChartGroupType(chart.getType()), false, chart.getAxes());
			for (int a = 0; a < axes.length; a++) {

				Axis ax = (Axis) axes[a];

				if (TypeHelper.isInstanceOf(group, IStyleSource.class))
					TypeHelper.tryCast(group, IStyleSource.class).getStyle().setValue(ax == null ? 0 : ax.getAxisData().getAxisId());
				else if (group.getChildArray().length > 0)
					group.getChildArray()[a].setValue(ax.getAxisData().getAxisId());
				else

					throw new Exception();
			}
		}
	}

	/**
	 * Adds a chart element named by the group type to the plot area and sets its variant values.
	 * Codes 0 and 1 create the same ofPie element, differing only in ofPieType (2 versus 1), and
	 * any code outside 0 to 52 throws.
	 */
	private static DocumentElement2 createChartTemplate(int chartGroupTypeId, int chartTypeId, PlotArea2 area) {
		switch (chartGroupTypeId) {
			case 0:{
				OfPieChart pie = (OfPieChart) area.addChart("ofPieChart").getElement();
				pie.getOfPieType().setValue(2);
				return pie;}
			case 1: {
				OfPieChart pie = (OfPieChart) area.addChart("ofPieChart").getElement();
				pie.getOfPieType().setValue(1);
				return pie;
			}
			case 2:
				return (PieChart )area.addChart("doughnutChart").getElement();
			case 3:
				return (PieChart2) area.addChart("pieChart").getElement();
			case 4:{
				AreaChart area2D = (AreaChart) area.addChart("areaChart").getElement();
				return area2D; }
			case 5:{
				AreaChart area2D = (AreaChart) area.addChart("areaChart").getElement();
				area2D.addGrouping().setValue(1);
				return area2D; }
			case 6:{
				AreaChart area2D = (AreaChart) area.addChart("areaChart").getElement();
				area2D.addGrouping().setValue(3);
				return area2D;}
			case 7:{
				BarChart area2D =(BarChart) area.addChart("barChart").getElement();
				area2D.getDefaultDrawing().setValue(1);
				area2D.addGrouping().setValue(2);
				return area2D;}
			case 8:{
				BarChart area2D =(BarChart) area.addChart("barChart").getElement();
				area2D.getDefaultDrawing().setValue(1);
				area2D.addGrouping().setValue(4);
				return area2D;}
			case 9:{
				BarChart area2D =(BarChart) area.addChart("barChart").getElement();
				area2D.getDefaultDrawing().setValue(1);
				area2D.addGrouping().setValue(1);
				return area2D;}
			case 10:{
				BarChart area2D = (BarChart)area.addChart("barChart").getElement();
				area2D.getDefaultDrawing().setValue(2);
				area2D.addGrouping().setValue(2);
				return area2D;}
			case 11:{
				BarChart area2D = (BarChart)area.addChart("barChart").getElement();
				area2D.getDefaultDrawing().setValue(2);
				area2D.addGrouping().setValue(4);
				return area2D;}
			case 12:{
				BarChart area2D = (BarChart)area.addChart("barChart").getElement();
				area2D.getDefaultDrawing().setValue(2);
				area2D.addGrouping().setValue(1);
				return area2D;}
			case 13:{
				LineChart area2D = (LineChart) area.addChart("lineChart").getElement();
				area2D.getGrouping().setValue(2);
				return area2D;}
			case 14:{
				LineChart area2D = (LineChart) area.addChart("lineChart").getElement();
				area2D.getGrouping().setValue(3);
				return area2D;}
			case 15:{
				LineChart area2D = (LineChart) area.addChart("lineChart").getElement();
				area2D.getGrouping().setValue(1);
				return area2D;}
			case 16:{
				RadarChart area2D = (RadarChart) area.addChart("radarChart").getElement();
				area2D.getRadarStyle().setValue(1);
				return area2D;}
			case 17:{
				RadarChart area2D = (RadarChart) area.addChart("radarChart").getElement();
				area2D.getRadarStyle().setValue(3);
				return area2D;}
			case 18:
			case 19:
			case 20:
			case 21:
				// Codes 18 to 21 all produce a plain stock chart element with no further settings.
				return (LineChart2) area.addChart("stockChart").getElement();
			case 22:{
				ScatterChart area2D = (ScatterChart) area.addChart("scatterChart").getElement();
				area2D.getScatterStyle().setValue(3);
				return area2D;}
			case 23:{
				ScatterChart area2D = (ScatterChart) area.addChart("scatterChart").getElement();
				area2D.getScatterStyle().setValue(6);
				return area2D; }
			case 24:
				return (ChartTypeGroup) area.addChart("area3DChart").getElement();
			case 25:{
				ChartTypeGroup area3D =(ChartTypeGroup) area.addChart("area3DChart").getElement();
				area3D.addGrouping().setValue(3);
				return  area3D; }
			case 26:{
				ChartTypeGroup area3D = (ChartTypeGroup) area.addChart("area3DChart").getElement();
				area3D.addGrouping().setValue(1);
				return area3D;}
			case 27:{
				Area3DChart area3D = (Area3DChart) area.addChart("line3DChart").getElement();
				area3D.getGrouping().setValue(2);
				return area3D; }
			case 28:
				return (ChartGroup) area.addChart("pie3DChart").getElement();
			case 29:
			case 30:
			case 31:
			case 32:
			case 33:
			case 34:
			case 35:
			case 36:
			case 37:
			case 38:
			case 39:
			case 40:
			case 41:
			case 42:
			case 43:
			case 44:
			case 45:
			case 46:
			case 47: {
				// 3D bar settings are looked up by the chart type
				BarChart2 area3D = (BarChart2)area.addChart("bar3DChart").getElement();
				// Codes 29 to 47 share one bar3D element. Its drawing, grouping and shape values
				// come from the chart type map entry for chartTypeId, so that id must be present
				// in the map.
				area3D.getDefaultDrawing().setValue(((ChartSerializationHelper.ChartTypeEntry) ChartSerializationHelper.getChartTypeMap().get_Item(Integer.valueOf(chartTypeId))).getGroup());
				area3D.createGrouping().setValue(((ChartSerializationHelper.ChartTypeEntry) ChartSerializationHelper.getChartTypeMap().get_Item(Integer.valueOf(chartTypeId))).getVariant());
				area3D.createShape().setValue(((ChartSerializationHelper.ChartTypeEntry) ChartSerializationHelper.getChartTypeMap().get_Item(Integer.valueOf(chartTypeId))).getStyle());
				return area3D; }
			case 48:
				return (SurfaceChart) area.addChart("surfaceChart").getElement();
			case 49: {
				SurfaceChart area3D = (SurfaceChart) area.addChart("surfaceChart").getElement();
				area3D.createWireframe().setValue(true);
				return area3D; }
			case 50:
				return (SurfaceChart2) area.addChart("surface3DChart").getElement();
			case 51: {
				SurfaceChart2 area3D = (SurfaceChart2) area.addChart("surface3DChart").getElement();
				area3D.createWireframe().setValue(true);
				return area3D; }
			case 52:
				return (BubbleChart) area.addChart("bubbleChart").getElement();
			default:
				throw new Exception();
		}
	}

	/**
	 * Returns the axes a group type draws on, in the order their ids are written to the element's
	 * children. isOrdered chooses the secondary horizontal and vertical axes instead of the
	 * primary ones; the series axis is the same in both cases.
	 */
	private static IAxis[] getChartAxes(int chartType, boolean isOrdered, IAxesManager axes) {
		// get correct axes collection
		IAxis abscissaAxis;
		IAxis ordinateAxis;
		if (!isOrdered) {
			// get primary axis objects
			abscissaAxis = axes.getHorizontalAxis();
			ordinateAxis = axes.getVerticalAxis();
		} else {
			// get secondary axis objects  
			abscissaAxis = axes.getSecondaryHorizontalAxis();
			ordinateAxis = axes.getSecondaryVerticalAxis();
		}
		// check which chart uses which axes
		switch (chartType) {
			// Group types 0 to 3 and 28 return an empty array, so the axis loop in
			// applyChartFormatting writes no ids for them.
			case 0:
			case 1:
				// pie charts have no axes
				return new IAxis[]{};

			case 2:
				// no axes
				return new IAxis[]{};

			case 3:
				// no axes
				return new IAxis[]{};

			case 4:
			case 5:
			case 6:
				return new IAxis[]{abscissaAxis, ordinateAxis};

			// Codes 7 to 9 list the vertical axis first, so the first child id of the element gets
			// the vertical axis.
			case 7:
			case 8:
			case 9:
				return new IAxis[]{ordinateAxis, abscissaAxis};

			case 10:
			case 11:
			case 12:
				return new IAxis[]{abscissaAxis, ordinateAxis};

			case 13:
			case 14:
			case 15:
				return new IAxis[]{abscissaAxis, ordinateAxis};

			case 16:
			case 17:
				return new IAxis[]{abscissaAxis, ordinateAxis};

			case 18:
			case 19:
			case 20:
			case 21:
				return new IAxis[]{abscissaAxis, ordinateAxis};

			case 22:
			case 23:
				return new IAxis[]{abscissaAxis, ordinateAxis};

			// The 3D types add the series axis as a third entry, so three ids are written.
			case 24:
			case 25:
			case 26:
				return new IAxis[]{abscissaAxis, ordinateAxis, axes.getSeriesAxis()};

			case 27:
				return new IAxis[]{abscissaAxis, ordinateAxis, axes.getSeriesAxis()};

			case 28:
				return new IAxis[]{};

			case 29:
			case 30:
			case 31:
			case 32:
			case 33:
			case 34:
			case 35:
			case 36:
			case 37:
			case 38:
				return new IAxis[]{abscissaAxis, ordinateAxis, axes.getSeriesAxis()};

			// Codes 39 to 47 put the vertical axis first, just as codes 7 to 9 do, while codes 29
			// to 38 keep the horizontal axis first.
			case 39:
			case 40:
			case 41:
			case 42:
			case 43:
			case 44:
			case 45:
			case 46:
			case 47:
				return new IAxis[]{ordinateAxis, abscissaAxis, axes.getSeriesAxis()};

			case 48:
			case 49:
				return new IAxis[]{abscissaAxis, ordinateAxis, axes.getSeriesAxis()};

			case 50:
			case 51:
				return new IAxis[]{abscissaAxis, ordinateAxis, axes.getSeriesAxis()};

			case 52:
				return new IAxis[]{abscissaAxis, ordinateAxis};

			 default:
				// Any code outside 0 to 52 throws, the same range createChartTemplate accepts.
				throw new Exception();
		}
	}

	//endregion
}
