/*
 * Copies chart settings in both directions between a parsed chart-space markup tree and an IChart
 * model. On the reading side, applyChartSpaceSettings copies space-level options into the chart's
 * format options, resolves the external-data relationship, then applies format, plot area (data,
 * series, axes) and title, walls and legend, in that order. On the writing side,
 * applyChartSpaceWithContext rebuilds the markup and registers the workbook part or external link.
 * Most writers receive ValueProvider or factory callbacks, so a child element is only added when
 * the callee invokes them. getSeriesChartType and mapChartTypeCode turn a chart group element into
 * an integer type tag, using a lazily built lookup table for the bar2 case.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.c.a.s.exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.s.internal.functional.ValueProvider;
import com.belvovio.signature.internal.io4.FileInfo;
import com.belvovio.signature.internal.io4.FileStream2;
import com.belvovio.signature.internal.c.a.s.internal.openxml.BinarySheetMacroEnabledType;
import com.belvovio.signature.internal.c.a.s.internal.openxml.ChartUserShapesPart;
import com.belvovio.signature.internal.c.a.s.internal.openxml.MacroEnabledSheetPart;
import com.belvovio.signature.internal.slides.internal.opc.NamedValueTypes;
import com.belvovio.signature.internal.c.a.s.internal.openxml.OpcDocumentLoader;
import com.belvovio.signature.internal.c.a.s.internal.openxml.PackagePart2;
import com.belvovio.signature.internal.slides.internal.opc.Relationship;
import com.belvovio.signature.internal.c.a.s.internal.openxml.RelationshipCollection;
import com.belvovio.signature.internal.c.a.s.internal.openxml.RelationshipPart;
import com.belvovio.signature.internal.c.a.s.internal.openxml.SheetPart;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.slides.internal.util.TypeChecker;
import com.belvovio.signature.internal.c.a.s.internal.markup2.Area3DChart;
import com.belvovio.signature.internal.c.a.s.internal.markup2.AreaChart;
import com.belvovio.signature.internal.c.a.s.internal.markup2.BarChart;
import com.belvovio.signature.internal.c.a.s.internal.markup2.BarChart2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.BubbleChart;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ChartContent;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ChartGroup;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ChartSpace;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ChartTypeGroup;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ColorScheme;
import com.belvovio.signature.internal.c.a.s.internal.markup2.DataTable2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ElementVisualBase;
import com.belvovio.signature.internal.c.a.s.internal.markup2.GraphicFrame;
import com.belvovio.signature.internal.c.a.s.internal.markup2.Legend;
import com.belvovio.signature.internal.c.a.s.internal.markup2.LineChart;
import com.belvovio.signature.internal.c.a.s.internal.markup2.LineProperties;
import com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue;
import com.belvovio.signature.internal.c.a.s.internal.markup2.OfPieChart;
import com.belvovio.signature.internal.c.a.s.internal.markup2.OutlineProperties2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.PieChart;
import com.belvovio.signature.internal.c.a.s.internal.markup2.PieChart2;
import com.belvovio.signature.internal.slides.internal.xml.PivotFormatsReader;
import com.belvovio.signature.internal.c.a.s.internal.markup2.PlotArea2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.RadarChart;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ScatterChart;
import com.belvovio.signature.internal.c.a.s.internal.markup2.Scene3D2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ShapeProperties5;
import com.belvovio.signature.internal.slides.internal.xml.ShapeValue;
import com.belvovio.signature.internal.c.a.s.internal.markup2.SurfaceChart;
import com.belvovio.signature.internal.c.a.s.internal.markup2.SurfaceChart2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.TextBody;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ThreeDProperties;
import com.belvovio.signature.internal.c.a.s.internal.markup2.View3D;
import com.belvovio.signature.internal.slides.ms.System.IDisposable;
import com.belvovio.signature.internal.slides.ms.System.Int32Helper;
import com.belvovio.signature.internal.slides.ms.System.Predicate;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;
import com.belvovio.signature.internal.slides.ms.System.SystemArray;

import java.util.Iterator;

/**
 * Stateless apart from three static fields: the keyword table of chart element names, the lazily
 * built type map, and the lock that guards that map.
 */
class ChartSerializationHelper {
	/**
	 * Applies chart space settings including properties, format, and axes.
	 */
	public static void applyChartSpaceSettings(IChart chart, GraphicFrame graphicFrame, ChartSpace parsedChart, ChartSeriesHolder tools) {
		// Without a parsed chart space the chart is left exactly as it was, and none of the later
		// steps run.
		if (parsedChart == null)
			return;

		// Must run before applyChartDataRefs, because that step reads format.getExternalData(),
		// which this call fills in from the parsed chart space.
		ChartSerializationHelper.applyChartSpaceProps(chart, parsedChart, tools.getChart().getOptions());
		ChartSerializationHelper.applyChartDataRefs(chart, parsedChart, tools.getChart().getOptions());
		ChartSerializationHelper.applyChartFormat(chart, graphicFrame, tools.getChart());
		ChartSerializationHelper.applyChartSpaceFormat(chart, parsedChart, tools.getChart());
		// Series are populated here, before applyChartElements, because the default-title rule
		// there counts chart.getChartData().getSeries() and reads the first series.
		ChartSerializationHelper.applyPlotArea(chart, parsedChart.getChart().getPlotArea(), tools);
		ChartSerializationHelper.applyChartElements(chart, parsedChart.getChart(), tools.getChart().getOptions());
	}

	/**
	 * Applies chart format.
	 */
	static void applyChartFormat(IChart chart, GraphicFrame graphicFrame, SlideComponentRegistry tools) {
		// The context's relationship collection is swapped for tools.getDefaultContext() only
		// while applyFormat runs. Restoring the previous collection afterwards keeps later id
		// lookups, such as the user-shapes lookup in applyChartSpaceFormat, resolving against the
		// collection that was active before.
		ConversionContext2 loadContext = tools.getOptions();
		RelationshipCollection prevRelations = loadContext.getRelationships();
		loadContext.setRelationships(tools.getDefaultContext());

		ShapeStyleApplier2.applyFormat(chart, graphicFrame, tools);

		loadContext.setRelationships(prevRelations);
	}

	private static void applyChartSpaceFormat(IChart chart, ChartSpace data, SlideComponentRegistry tools) {
		// A missing roundedCorners element is read as false rather than left at the model default.
		chart.setRoundedCorners((data.getRoundedCorners() == null ? false : data.getRoundedCorners().getValue()));

		ConversionContext2 loadContext = tools.getOptions();

		ChartStyleUtil.readStyle(chart, data.getStyle());
		ShapeFormatWriter.applyShapeFormat(chart, data.getSpPr(), loadContext);
		ChartTextFormatConverter.applyTextFormat(chart.getTextFormat(), data.getTxPr(), loadContext);
		ThemeOverrideApplier.applyDefaultOverrideTheme(chart.getThemeManager(), loadContext);

		// The dirty flag is set only while the user-shapes part is loaded and is cleared again
		// afterwards. The shapes part is found by looking up the relationship id from the markup
		// in the context's current relationship collection.
		if (data.getUserShapes() != null) {
			loadContext.setDirty(true);

			Relationship rel = loadContext.getRelationships()
				.getById(data.getUserShapes().getId());
			new ChartUserShapesLoader(rel.getPart(), loadContext).loadUserShapes(chart, tools);

			loadContext.setDirty(false);
		}
	}

	/**
	 * Order: data table and plot-area layout first, then chart data is populated from the plot
	 * area. Only after that are series built into getChartData() and axes applied.
	 */
	private static void applyPlotArea(IChart chart, PlotArea2 plotArea, ChartSeriesHolder tools) {
		ConversionContext2 loadContext = tools.getChart().getOptions();
		ChartDataTableHelper.applyDataTable(chart, plotArea.getDataTable(), loadContext);
		PlotAreaElementWriter.writePlotArea(chart.getPlotArea(), plotArea, loadContext);

		ChartDataPopulator.populateChartData(chart, loadContext, plotArea, null);
		ChartSeriesBuilder.buildSeries(chart.getChartData(), plotArea, tools);

		ChartAxisHelper.applyPlotAreaAxes(chart.getAxes(), plotArea, tools);
	}

	private static void applyChartElements(IChart chart, ChartContent data, ConversionContext2 loadContext) {
		// The title object is always passed on, even when data.getTitle() is null. Visibility is
		// then decided separately below.
		ChartTitleUtil.applyChartTitle(chart.getChartTitle(), data.getTitle(), loadContext);
		if (data.getTitle() != null)
			chart.setTitle(true);
		else {
			// Stays null when there are no series, so the auto-title check below fails for an
			// empty chart.
			String defaultTitle = null;
			// For a workbook version other than 2, the first series' joined category names are
			// used; for version 2, the first series' name is used. For example, a version 2 chart
			// whose single series is named "Sales" gets "Sales" here.
			if (chart.getChartData()
				.getSeries()
				.size() > 0)
				defaultTitle = (((ChartData)chart.getChartData()).getWorkbookSettings().getWorkbookVersion() != 2) ? ((ChartSeries)chart
					.getChartData()
					.getSeries()
					.get_Item(0)).getJoinedCategoryNames() : chart.getChartData()
					.getSeries()
					.get_Item(0)
					.getName()
					.toString();

			// With no title element, the title is switched on only if autoTitleDeleted is present
			// and false, there is exactly one series, and the derived default title is non-empty.
			// Two series, or an absent autoTitleDeleted, keep the title off.
			if (data.getAutoTitleDeleted() != null && data.getAutoTitleDeleted().getValue() == false && chart.getChartData()
				.getSeries()
				.size() == 1 && !StringHelper.isNullOrEmpty(defaultTitle))
				chart.setTitle(true);
		}

		// Floor, back wall and side wall share one reader and are each read from their own markup
		// element.
		ChartWallSerializer.readWall(chart.getFloor(), data.getFloor(), loadContext);
		ChartWallSerializer.readWall(chart.getBackWall(), data.getBackWall(), loadContext);
		ChartWallSerializer.readWall(chart.getSideWall(), data.getSideWall(), loadContext);

		ChartLegendSerializer.applyLegend(chart, data.getLegend(), loadContext);

		// Each of these three flags is only overwritten when its element is present; otherwise the
		// chart keeps its current value.
		if (data.getPlotVisOnly() != null)
			chart.setPlotVisibleCellsOnly(data.getPlotVisOnly().getValue());
		if (data.getDispBlanksAs() != null)
			chart.setDisplayBlanksAs(data.getDispBlanksAs().getValue());
		if (data.getShowDLblsOverMax() != null)
			chart.setShowDataLabelsOverMaximum(data.getShowDLblsOverMax().getValue());
	}

	/**
	 * Stores space-level markup in the chart's format options, so that applyChartSpaceContext can
	 * write the same pivot, protection, print and placeholder data back on save.
	 */
	private static void applyChartSpaceProps(IChart chart, ChartSpace data, ConversionContext2 context) {
		ChartFormatOptions format = ((Chart)chart).getFormatOptions();

		// date1904 is kept through setLocked2 and becomes false when absent.
		// applyChartSpaceContext writes it back via getLocked2.
		format.setLocked2(data.getDate1904() == null ? false : data.getDate1904().getValue());
		format.setLabel(data.getLang() == null ? null : data.getLang().getValue());

		format.setPivotSource(data.getPivotSource());
		format.setProtection(data.getProtection());
		format.setPrintSettings(data.getPrintSettings());

		ChartContent chartContent = data.getChart();

		format.setPlotArea2Placeholder(chartContent.getPlotArea2Placeholder());

		format.setRoundedCornersPlaceholder(data.getRoundedCornersPlaceholder());

		// The raw pivot formats are stored first. They are replaced only when PivotFormatsReader
		// yields a non-null value, whose inner value is then stored instead.
		format.setPivotFmts(chartContent.getPivotFmts());
		PivotFormatsReader pivotFormats = new PivotFormatsReader(chartContent.getPivotFmts());
		if (pivotFormats.getValue() != null)
			format.setPivotFmts(pivotFormats.getValue().getValue());

		ColorMappingHelper.applyColorMap((Chart)chart, data.getClrMapOvr());
		Chart3DRotationConverter.applyRotation3D(chart, chartContent.getView3D(), context);

		// External data is copied only when present, so a chart without it keeps any earlier value
		// on its format options.
		if (data.getExternalData() != null)
			format.setExternalData(data.getExternalData());
	}

	private static void applyChartDataRefs(IChart chart, ChartSpace data, ConversionContext2 loadContext) {
		ChartFormatOptions format = ((Chart)chart).getFormatOptions();
		// The id read here comes from the format options set in applyChartSpaceProps. When no
		// relationship matches the id, target mode, file name and relationship type stay
		// unchanged.
		if (data.getExternalData() != null) {
			Relationship rel = loadContext.getRelationships()
				.getById(format.getExternalData().getId());
			if (rel != null) {
				format.setTargetMode(rel.getTargetMode());
				format.setFileName(rel.getFileName());
				format.setRelationshipType(rel.getRelationshipType());
			}
		}
	}

	/**
	 * Collapses related type tags onto one representative tag. For example, 3, 7, 11 and 15 all
	 * become 3, 38 becomes 33, 66 and 67 become 66, and tags such as 0, 25 or 47 map to
	 * themselves.
	 */
	static int mapChartTypeCode(int oldType, ElementVisualBase chart) {
		switch (oldType) {
			case 0:
			case 1:
			case 2:
			case 32:
			case 34:
			case 35:
				return oldType;

			case 3:
			case 7:
			case 11:
			case 15:
				return 3;
			case 4:
			case 8:
			case 12:
			case 16:
				return 4;
			case 5:
			case 9:
			case 13:
			case 17:
				return 5;
			case 6:
			case 10:
			case 14:
			case 18:
				return 6;

			case 19:
			case 20:
			case 21:
			case 22:
			case 23:
			case 24:
				if (oldType == 19 || oldType == 22)
					return 19;
				if (oldType == 20 || oldType == 23)
					return 20;
				if (oldType == 21 || oldType == 24)
					return 21;
				throw new com.belvovio.signature.internal.slides.exceptions.Exception();

			case 25:
				return oldType;

			case 26:
			case 29:
				return 26;
			case 27:
			case 30:
				return 27;
			case 28:
			case 31:
				return oldType;

			case 33:
			case 38:
			case 41:
			case 44:
				return 33;
			case 36:
			case 39:
			case 42:
			case 45:
				return 36;
			case 37:
			case 40:
			case 43:
			case 46:
				return 37;

			case 47:
			case 48:
			case 49:
				return oldType;
			case 50:
			case 51:
			case 52:
				return oldType;

			case 53:
			case 54:
			case 55:
			case 56:
			case 57:
				return 57;

			case 58:
			case 59:
			case 60:
			case 61:
				return oldType;
			case 62:
			case 63:
				return oldType;
			case 64:
			case 65:
				return oldType;

			case 66:
			case 67:
				return 66;

			case 68:
			case 69:
				// Bubble tags depend on the element's background flag: true gives 69, false gives
				// 68, and no background element keeps the incoming tag.
				return (chart.getBackground() != null) ? (chart.getBackground().getValue() ? 69 : 68) : oldType;

			case 70:
			case 71:
			case 72:
				// Radar tags 70 and 71 both become 70, while 72 is kept.
				if (oldType == 72)
					return oldType;
				return 70;
			default:
				// Any tag not listed above, such as a negative value or one above 72, raises the
				// library exception.
				throw new com.belvovio.signature.internal.slides.exceptions.Exception();
		}
	}

	/**
	 * Returns a type tag for the chart group at position seriesIndex in data.getCharts(). The
	 * group's grouping value is passed out through the one-element grouping array.
	 */
	static int getSeriesChartType(PlotArea2 data, int seriesIndex, int[] grouping) {
		// grouping[0] is reset first, so groups without a grouping value (stock, radar, scatter,
		// pie, surface, bubble and others) report 0.
		grouping[0] = 0;
		NamedValue chart = (NamedValue)data.getCharts()
			.get_Item(seriesIndex);

		// The cases 0 to 15 line up, by position, with the sixteen names in chartTypeNames. An
		// element name not in the table falls to the default branch.
		switch (chartTypeNames.lookup(chart.getName())) {
			case 0:
				int areaTag;
				AreaChart _areaChart = (AreaChart)chart.getElement();
				// Grouping value 3 gives 48, value 1 gives 49, and any other value or no grouping
				// gives 47. The 3D area case below follows the same pattern with 51, 52 and 50.
				if (_areaChart.getGrouping() != null && _areaChart.getGrouping().getValue() == 3)
					areaTag = 48;
				else if (_areaChart.getGrouping() != null && _areaChart.getGrouping().getValue() == 1)
					areaTag = 49;
				else
					areaTag = 47;

				if (_areaChart.getGrouping() != null)
					grouping[0] = _areaChart.getGrouping().getValue();
				return areaTag;
			case 1:
				int area3DTag;
				ChartTypeGroup _area3DChart = (ChartTypeGroup)chart.getElement();
				if (_area3DChart.getGrouping() != null && _area3DChart.getGrouping().getValue() == 3)
					area3DTag = 51;
				else if (_area3DChart.getGrouping() != null && _area3DChart.getGrouping().getValue() == 1)
					area3DTag = 52;
				else
					area3DTag = 50;

				if (_area3DChart.getGrouping() != null)
					grouping[0] = _area3DChart.getGrouping().getValue();
				return area3DTag;
			case 2:
				int lineTag;

				LineChart _lineChart = (LineChart)chart.getElement();
				// Becomes true as soon as any child has no title style, or has a symbol whose
				// value is not 4. It stays false only when every child's symbol is 4, or when
				// there are no children.
				boolean hasTitles = false;
				for (ElementVisualBase v : _lineChart.getChildElements()) {
					if (v.getTitleStyle() == null) {
						hasTitles = true;
						break;
					}
					if (v.getTitleStyle() != null && v.getTitleStyle().getSymbol() != null
						&& v.getTitleStyle().getSymbol().getValue() != 4) {
						hasTitles = true;
						break;
					}
				}

				// Example: grouping 2, all child symbols 4 and no marker gives 19; the same with a
				// true marker gives 22. Grouping 3 gives 23 when hasTitles is true and 20
				// otherwise. Grouping 1 gives 24 or 21 in the same way.
				if (_lineChart.getGrouping() == null)
					lineTag = 19;
				else if (_lineChart.getGrouping().getValue() == 2) {
					if (hasTitles == false && (_lineChart.getMarker() == null || _lineChart.getMarker().getValue() == false))
						lineTag = 19;
					else
						lineTag = 22;
				} else if (_lineChart.getGrouping().getValue() == 3) {
					if (hasTitles == true)
						lineTag = 23;
					else
						lineTag = 20;
				} else if (_lineChart.getGrouping().getValue() == 1) {
					if (hasTitles == true)
						lineTag = 24;
					else
						lineTag = 21;
				} else
					lineTag = 19;

				if (_lineChart.getGrouping() != null)
					grouping[0] = _lineChart.getGrouping().getValue();
				return lineTag;
			case 3:
				int line3DTag;

				Area3DChart _line3DChart = (Area3DChart)chart.getElement();
				// Only grouping value 2 is handled, producing 25. Every other grouping raises
				// NotImplementedException.
				if (_line3DChart.getGrouping().getValue() == 2)
					line3DTag = 25;
				else
					throw new NotImplementedException();

				if (_line3DChart.getGrouping() != null)
					grouping[0] = _line3DChart.getGrouping().getValue();
				return line3DTag;
			case 4:
				return 58;
			case 5:
				int radarTag;

				RadarChart _radarChart = (RadarChart)chart.getElement();
				// Radar style 3 gives 72, style 2 gives 71, and anything else gives 70.
				if (_radarChart.getRadarStyle().getValue() == 3)
					radarTag = 72;
				else if (_radarChart.getRadarStyle().getValue() == 2)
					radarTag = 71;
				else
					radarTag = 70;
				return radarTag;
			case 6:
				int scatterTag;

				ScatterChart _scatterChart = (ScatterChart)chart.getElement();
				// Only the first child is inspected. For styles 2, 3 or 4: a symbol of 4 gives 57,
				// a noFill outline geometry gives 53, and otherwise 56. For other styles: symbol 4
				// gives 55, otherwise 54.
				if (_scatterChart.getScatterStyle().getValue() == 3
					|| _scatterChart.getScatterStyle().getValue() == 2
					|| _scatterChart.getScatterStyle().getValue() == 4) {
					if (_scatterChart.getChildElements().length > 0
						&& _scatterChart.getChildElements()[0].getTitleStyle() != null
						&& _scatterChart.getChildElements()[0].getTitleStyle().getSymbol() != null
						&& _scatterChart.getChildElements()[0].getTitleStyle().getSymbol().getValue() == 4)
						scatterTag = 57;
					else if (_scatterChart.getChildElements().length > 0
						&& _scatterChart.getChildElements()[0].getPrimaryOutline() != null
						&& _scatterChart.getChildElements()[0].getPrimaryOutline().getOutline() != null
						&& _scatterChart.getChildElements()[0].getPrimaryOutline().getOutline().getGeometry() != null
						&& "noFill"
						.equals(_scatterChart.getChildElements()[0].getPrimaryOutline().getOutline().getGeometry().getName()))
						scatterTag = 53;
					else
						scatterTag = 56;
				} else {
					if (_scatterChart.getChildElements().length > 0
						&& _scatterChart.getChildElements()[0].getTitleStyle() != null
						&& _scatterChart.getChildElements()[0].getTitleStyle().getSymbol() != null
						&& _scatterChart.getChildElements()[0].getTitleStyle().getSymbol().getValue() == 4)
						scatterTag = 55;
					else
						scatterTag = 54;
				}
				return scatterTag;
			case 7:
				PieChart2 _pie2Chart = (PieChart2)chart.getElement();

				// The tag starts at 26 and becomes 29 as soon as any child has a frame fill. The
				// next case does the same with 27 and 30.
				int pie2Tag = 26;
				ElementVisualBase[] ElementVisualBases = _pie2Chart.getChildElements();
				for (ElementVisualBase ElementVisualBase : ElementVisualBases) {
					if (ElementVisualBase.getFrameFill() != null) {
						pie2Tag = 29;
						break;
					}
				}

				return pie2Tag;
			case 8:
				ChartGroup _doughnutChart = (ChartGroup)chart.getElement();

				int DoughnutTag = 27;
				ElementVisualBase[] ElementVisualBases1 = _doughnutChart.getChildElements();
				for (ElementVisualBase ElementVisualBase1 : ElementVisualBases1) {
					if (ElementVisualBase1.getFrameFill() != null) {
						DoughnutTag = 30;
						break;
					}
				}

				return DoughnutTag;
			case 9:
				int pieTag;

				PieChart _pieChart = (PieChart)chart.getElement();
				// Only the first child's frame fill matters here: present gives 67, absent or no
				// children gives 66.
				if (_pieChart.getChildElements().length > 0 && _pieChart.getChildElements()[0].getFrameFill() != null)
					pieTag = 67;
				else
					pieTag = 66;
				return pieTag;
			case 10:
				int barTag;

				BarChart _barChart = (BarChart)chart.getElement();
				// Starts at 34. For drawing value 1, grouping 2, 4 or 1 gives 34, 35 or 32. For
				// drawing 2, grouping 2, 4 or 1 gives 0, 1 or 2. Example: drawing 2 with grouping
				// 4 gives 1. A drawing or grouping outside these pairs keeps 34.
				barTag = 34;

				if (_barChart.getDefaultDrawing().getValue() == 1) {
					if (_barChart.getGrouping() != null && _barChart.getGrouping().getValue() == 2)
						barTag = 34;
					else if (_barChart.getGrouping() != null && _barChart.getGrouping().getValue() == 4)
						barTag = 35;
					else if (_barChart.getGrouping() != null && _barChart.getGrouping().getValue() == 1)
						barTag = 32;
				}

				if (_barChart.getDefaultDrawing().getValue() == 2) {
					if (_barChart.getGrouping() != null && _barChart.getGrouping().getValue() == 2)
						barTag = 0;
					else if (_barChart.getGrouping() != null && _barChart.getGrouping().getValue() == 4)
						barTag = 1;
					else if (_barChart.getGrouping() != null && _barChart.getGrouping().getValue() == 1)
						barTag = 2;
				}

				if (_barChart.getGrouping() != null)
					grouping[0] = _barChart.getGrouping().getValue();
				return barTag;
			case 11:
				int bar2Tag;

				BarChart2 _bar2Chart = (BarChart2)chart.getElement();
				// The fallback is 3, or 33 when the default drawing value is 1. It is kept only
				// when no table entry matches.
				bar2Tag = 3;

				if (_bar2Chart.getDefaultDrawing().getValue() == 1)
					bar2Tag = 33;

				// A missing grouping is treated as 3 for the table lookup, but grouping[0] below
				// still stays 0 in that case.
				int groupingVal = (_bar2Chart.getGrouping() == null) ? 3 : _bar2Chart.getGrouping()
					.getValue();

				// first entry matching drawing, grouping and shape wins
				Iterator iterator = getChartTypeMap().iterator();
				try {
					while (iterator.hasNext()) {
						KeyValuePair kvp = (KeyValuePair)iterator.next();
						// The shape defaults to ShapeValue.DEFAULT when the element has none. All
						// triples in the table are distinct, so at most one entry can match.
						// Example: drawing 2, grouping 3 and shape 3 match entry (2, 3, 3), giving
						// 10. Drawing 1 with grouping 3 matches nothing, because no group-1 entry
						// has variant 3, so the tag stays 33.
						int shape = ((_bar2Chart.getShape() != null) ? _bar2Chart.getShape().getValue() : ShapeValue.DEFAULT);
						if (_bar2Chart.getDefaultDrawing().getValue() == ((ChartTypeInfo)kvp.getValue()).getGroup()
							&& groupingVal == ((ChartTypeInfo)kvp.getValue()).getVariant()
							&& shape == ((ChartTypeInfo)kvp.getValue()).getStyle()) {
							bar2Tag = (Integer)kvp.getKey();
							break;
						}
					}
				} finally {
					// The iterator is disposed only if it implements IDisposable, and this happens
					// even when the loop exits by break or exception.
					if (TypeChecker.isInstance(iterator, IDisposable.class))
						((IDisposable)iterator).dispose();
				}

				if (_bar2Chart.getGrouping() != null)
					grouping[0] = _bar2Chart.getGrouping().getValue();
				return bar2Tag;
			case 12:
				int ofPieType;
				OfPieChart _ofPieChart = (OfPieChart)chart.getElement();
				// ofPie type value 1 gives 28; every other value gives 31.
				ofPieType = _ofPieChart.getOfPieType().getValue() == 1 ? 28 : 31;
				return ofPieType;
			case 13:
				int surfaceTag;

				SurfaceChart _surfaceChart = (SurfaceChart)chart.getElement();
				// An absent wireframe counts as false, giving 64; true gives 65. The 3D surface
				// case uses 63 and 62 the same way.
				if (_surfaceChart.getWireframe() != null && _surfaceChart.getWireframe().getValue() == true)
					surfaceTag = 65;
				else
					surfaceTag = 64;

				return surfaceTag;
			case 14:
				int surface3DTag;

				SurfaceChart2 _surface3DChart = (SurfaceChart2)chart.getElement();
				if (_surface3DChart.getWireframe() != null && _surface3DChart.getWireframe().getValue() == true)
					surface3DTag = 63;
				else
					surface3DTag = 62;

				return surface3DTag;
			case 15:
				int bubbleTag;

				BubbleChart _bubbleChart = (BubbleChart)chart.getElement();
				// An explicit bubble3D element decides the tag on its own. Only when it is absent
				// does the first child's background flag decide: true gives 69, anything else
				// gives 68.
				if (_bubbleChart.getBubble3D() != null) {
					if (_bubbleChart.getBubble3D().getValue() == true)
						bubbleTag = 69;
					else
						bubbleTag = 68;
				} else if (_bubbleChart.getChildElements().length > 0
					&& _bubbleChart.getChildElements()[0].getBackground() != null
					&& _bubbleChart.getChildElements()[0].getBackground().getValue() == true)
					bubbleTag = 69;
				else
					bubbleTag = 68;

				return bubbleTag;
			default:

				// The message quotes the unrecognised element name.
				throw new com.belvovio.signature.internal.slides.exceptions.Exception(
					StringHelper.concat(new String[]{"Unknown element \"", chart.getName(), "\""}));
		}
	}

	/**
	 * Writing counterpart of applyChartSpaceSettings. The space-level context, including the
	 * embedded or linked workbook relationship, is written before the format, plot area and chart
	 * elements.
	 */
	public static void applyChartSpaceWithContext(IChart chart, ChartSpace parsedChart, GraphicFrame graphicFrame,
		IdAllocator idAllocator) {
		applyChartSpaceContext(chart, parsedChart, idAllocator.getOwner().getSlideContext());

		applyChartFormatWithContext(chart, graphicFrame, idAllocator.getOwner());
		applyChartSpaceFormatWithContext(chart, parsedChart, idAllocator);
		applyPlotAreaWithContext(chart, parsedChart.getChart().getPlotArea(), idAllocator);
		applyChartElementsWithContext(chart, parsedChart.getChart(), idAllocator.getOwner().getSlideContext());
	}

	public static void applyChartFormatWithContext(IChart chart, GraphicFrame graphicFrame,
		SlideRenderContext slideContext) {
		// The export context's renamed-parts collection is replaced by
		// slideContext.getTextMetrics() only for applyFormatLocked, and is then put back.
		ExportContext exportContext = slideContext.getSlideContext();
		RelationshipCollection prevRelations = exportContext.getRenamedParts();
		exportContext.setRenamedParts(slideContext.getTextMetrics());
		ShapeStyleApplier2.applyFormatLocked(chart, graphicFrame, slideContext.getSlideContext());
		exportContext.setRenamedParts(prevRelations);
	}

	private static void applyChartSpaceFormatWithContext(IChart chart, ChartSpace parsedChart, IdAllocator idAllocator) {
		ExportContext slidesContext = idAllocator.getOwner().getSlideContext();

		// roundedCorners is always written, even when false. This differs from loading, where an
		// absent element already means false.
		parsedChart.addRoundedCorners().setValue(chart.hasRoundedCorners());

		ChartStyleUtil.writeStyle(chart, parsedChart.addStyle());

		// spPr is added only when the chart has a fill type other than -1, a defined line,
		// effects, or 3D effects. Otherwise the element is omitted entirely.
		if (chart.getFillFormat().getFillType() != -1 || !chart.getLineFormat().isFormatNotDefined()
			|| !chart.getEffectFormat().isNoEffects() || ThreeDFormatHelper.hasThreeDEffects(chart.getThreeDFormat(), true)) {
			final ShapeProperties5 shapeProperties = parsedChart.addSpPr();

			// Each provider's getDelegateId combines the target element's identity hash with a
			// fixed key. Its create or invoke method builds the child element on the captured
			// shapeProperties only when it is called.
			FillFormatHelper.writeFill(chart.getFillFormat(), new NamedValue.NamedValueFactory() {
				@Override
				public String getDelegateId() {
					return System.identityHashCode(shapeProperties)
						+ "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_ShapePropertiesElementData.AddFillProperties(System.String)";
				}

				@Override
				public NamedValue create(String fillName) {
					return shapeProperties.createFill(fillName);
				}
			}, slidesContext);
			LineFormatSerializer.readLinePropertiesLazy(chart.getLineFormat(), new ValueProvider() {
				@Override
				public String getDelegateId() {
					return System.identityHashCode(shapeProperties)
						+ "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_ShapePropertiesElementData.AddLn()";
				}

				@Override
				public Object invoke() {
					return getLineProperties();
				}

				public LineProperties getLineProperties() {
					return shapeProperties.createOutline();
				}
			});

			EffectListConverter.writeEffectList(chart.getEffectFormat(), new NamedValue.NamedValueFactory() {
				@Override
				public String getDelegateId() {
					return System.identityHashCode(shapeProperties)
						+ "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_ShapePropertiesElementData.AddEffectProperties(System.String)";
				}

				@Override
				public NamedValue create(String effectName) {
					return shapeProperties.createEffects(effectName);
				}
			}, slidesContext);
			ThreeDFormatHelper.applyFormat(chart.getThreeDFormat(), new ValueProvider() {
				@Override
				public String getDelegateId() {
					return System.identityHashCode(shapeProperties)
						+ "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_ShapePropertiesElementData.AddScene3d()";
				}

				@Override
				public Object invoke() {
					return getScene3d();
				}

				public Scene3D2 getScene3d() {
					return shapeProperties.createScene3d();
				}
			}, new ValueProvider() {
				@Override
				public String getDelegateId() {
					return System.identityHashCode(shapeProperties)
						+ "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_ShapePropertiesElementData.AddSp3d()";
				}

				@Override
				public Object invoke() {
					return getShape3d();
				}

				public ThreeDProperties getShape3d() {
					return shapeProperties.createShape3d();
				}
			}, null);
		}

		// Text properties are always offered through a provider, so txPr is added only if the
		// converter invokes it, whether or not spPr was written.
		ChartTextFormatConverter.applyTextFormatLazy(chart.getTextFormat(), new ValueProvider() {
			@Override
			public String getDelegateId() {
				return System.identityHashCode(parsedChart)
					+ "Aspose.Slides.PptxSerialization.PartParser.XmlParser.ChartSpaceElementData.AddTxPr()";
			}

			@Override
			public Object invoke() {
				return getTextBody();
			}

			public TextBody getTextBody() {
				return parsedChart.addTxPr();
			}
		}, slidesContext);
		ThemeOverrideApplier.applyOverrideThemeItem(chart.getThemeManager(), slidesContext.getRenamedParts(),
			slidesContext);

		// A drawing part is created only for a non-empty user-shapes collection. Its file number
		// comes from slidesContext.nextChartNumber(), substituted into the part name pattern.
		if (chart.getUserShapes() != null && chart.getUserShapes().getShapes().size() > 0) {
			RelationshipPart uwb = slidesContext.getDocumentContext().createPart(
				"/ppt/drawings/drawing{0}.xml", new OpcDocumentLoader.FormatInfo() {
					@Override
					public String getDelegateId() {
						return System.identityHashCode(slidesContext)
							+ "Aspose.Slides.PptxSerialization.PptxSerializationContext.GetNextDrawingFileNumber()";
					}

					@Override
					public int getNumber() {
						return slidesContext.nextChartNumber();
					}
				}, new ChartUserShapesPart());
			new ChartUserShapesLoader(uwb, slidesContext).saveUserShapes(chart, idAllocator);
			// The relationship is registered after the shapes are saved, and its id is stored on
			// the new userShapes element.
			parsedChart.addUserShapes()
				.setId(slidesContext.getRenamedParts().addPartRelationship(uwb).getRelationshipId());
		}
	}

	private static void applyChartElementsWithContext(IChart chart, ChartContent parsedContent, ExportContext exportContext) {
		// autoTitleDeleted is always written. It is false when a title exists and true otherwise,
		// so on reload the default-title rule in applyChartElements does not switch a removed
		// title back on.
		if (chart.hasTitle()) {
			ChartTitleUtil.applyChartTitleDeferred(chart.getChartTitle(), parsedContent.createTitle(), exportContext);
			parsedContent.createAutoTitleDeleted().setValue(false);
		} else
			parsedContent.createAutoTitleDeleted().setValue(true);

		// Floor and walls are written through providers, so each element is created only if
		// writeWall invokes its provider.
		ChartWallSerializer.writeWall(chart.getFloor(), new ValueProvider() {
			@Override
			public String getDelegateId() {
				return System.identityHashCode(parsedContent)
					+ "Aspose.Slides.PptxSerialization.PartParser.XmlParser.cht_CT_ChartElementData.AddFloor()";
			}

			@Override
			public Object invoke() {
				return getFloor();
			}

			public OutlineProperties2 getFloor() {
				return parsedContent.createFloor();
			}
		}, exportContext);
		ChartWallSerializer.writeWall(chart.getBackWall(), new ValueProvider() {
			@Override
			public String getDelegateId() {
				return System.identityHashCode(parsedContent)
					+ "Aspose.Slides.PptxSerialization.PartParser.XmlParser.cht_CT_ChartElementData.AddBackWall()";
			}

			@Override
			public Object invoke() {
				return getBackWall();
			}

			public OutlineProperties2 getBackWall() {
				return parsedContent.createBackWall();
			}
		}, exportContext);
		ChartWallSerializer.writeWall(chart.getSideWall(), new ValueProvider() {
			@Override
			public String getDelegateId() {
				return System.identityHashCode(parsedContent)
					+ "Aspose.Slides.PptxSerialization.PartParser.XmlParser.cht_CT_ChartElementData.AddSideWall()";
			}

			@Override
			public Object invoke() {
				return getSideWall();
			}

			public OutlineProperties2 getSideWall() {
				return parsedContent.createSideWall();
			}
		}, exportContext);

		ChartLegendSerializer.exportLegend(chart, new ValueProvider() {
			@Override
			public String getDelegateId() {
				return System.identityHashCode(parsedContent)
					+ "Aspose.Slides.PptxSerialization.PartParser.XmlParser.cht_CT_ChartElementData.AddLegend()";
			}

			@Override
			public Object invoke() {
				return getLegend();
			}

			public Legend getLegend() {
				return parsedContent.createLegend();
			}
		}, exportContext);

		// These three flags are always written, unlike on loading, where each is optional.
		parsedContent.createPlotVisOnly().setValue(chart.getPlotVisibleCellsOnly());
		parsedContent.createDispBlanksAs().setValue(chart.getDisplayBlanksAs());
		parsedContent.createShowDLblsOverMax().setValue(chart.getShowDataLabelsOverMaximum());
	}

	/**
	 * Order: data table, plot-area layout, axes, then series formatting, which is the only step
	 * that needs the full id allocator rather than just the export context.
	 */
	private static void applyPlotAreaWithContext(IChart chart, PlotArea2 parsedPlotArea, IdAllocator idAllocator) {
		ExportContext exportContext = idAllocator.getOwner().getSlideContext();

		ChartDataTableHelper.applyDataTableLazy(chart, new ValueProvider() {
			@Override
			public String getDelegateId() {
				return System.identityHashCode(parsedPlotArea)
					+ "Aspose.Slides.PptxSerialization.PartParser.XmlParser.cht_CT_PlotAreaElementData.AddDTable()";
			}

			@Override
			public Object invoke() {
				return getDataTable();
			}

			public DataTable2 getDataTable() {
				return parsedPlotArea.addDataTable();
			}
		}, exportContext);
		PlotAreaElementWriter.writePlotAreaWithDelegates(chart.getPlotArea(), parsedPlotArea, exportContext);

		ChartAxisHelper.applyChartAxes(chart, parsedPlotArea, exportContext);

		ChartSeriesBuilder.applyChartFormatting(chart, parsedPlotArea, idAllocator);
	}

	/**
	 * Writes the space-level options stored by applyChartSpaceProps back into the markup, then
	 * registers the chart's workbook. An embedded part is used unless the stored target mode is 1,
	 * in which case an external relationship is created.
	 */
	private static void applyChartSpaceContext(IChart chart, ChartSpace parsedChart, ExportContext exportContext) {
		ChartFormatOptions format = ((Chart)chart).getFormatOptions();

		parsedChart.addDate1904().setValue(format.getLocked2());
		// lang is written only when a label was stored, so charts loaded without lang stay without
		// it.
		if (format.getLabel() != null)
			parsedChart.addLang().setValue(format.getLabel());

		parsedChart.setPivotSource(format.getPivotSource());
		parsedChart.setProtection(format.getProtection());
		parsedChart.setPrintSettings(format.getPrintSettings());
		ChartContent chart2 = parsedChart.getChart();
		chart2.setPlotArea2Placeholder(format.getPlotArea2Placeholder());

		parsedChart.setRoundedCornersPlaceholder(format.getRoundedCornersPlaceholder());
		chart2.setPivotFmts(format.getPivotFmts());

		ColorMappingHelper.applyColorMapIfEnabled((Chart)chart, new ValueProvider() {
			@Override
			public String getDelegateId() {
				return System.identityHashCode(parsedChart)
					+ "Aspose.Slides.PptxSerialization.PartParser.XmlParser.ChartSpaceElementData.AddClrMapOvr()";
			}

			@Override
			public Object invoke() {
				return getClrMapOvr();
			}

			public ColorScheme getClrMapOvr() {
				return parsedChart.addClrMapOvr();
			}
		});
		Chart3DRotationConverter.extractRotation3D(chart.getRotation3D(), new ValueProvider() {
			@Override
			public String getDelegateId() {
				return System.identityHashCode(chart2)
					+ "Aspose.Slides.PptxSerialization.PartParser.XmlParser.cht_CT_ChartElementData.AddView3D()";
			}

			@Override
			public Object invoke() {
				return getView3D();
			}

			public View3D getView3D() {
				return chart2.addView3D();
			}
		});

		ChartData data = (ChartData)chart.getChartData();
		// Workbook version 2 selects the workbook's own file extension, row values as part data,
		// and the local file rewrite below.
		boolean newVersion = (data.getWorkbookSettings().getWorkbookVersion() == 2) ? true : false;

		PackagePart2 part = null;
		// Workbook type 1 selects a macro-enabled sheet part, type 4 a binary one, and any other
		// value a plain sheet part. The extension switch below follows the same cases.
		switch (data.getWorkbookSettings().getWorkbookType()) {
			case 1:
				part = new MacroEnabledSheetPart();
				break;
			case 4:
				part = new BinarySheetMacroEnabledType();
				break;
			default:
				part = new SheetPart();
				break;
		}

		// Any stored external-data element is reused. One is added when none was stored, so
		// getExternalData() is non-null from here on.
		parsedChart.setExternalData(format.getExternalData());

		if (parsedChart.getExternalData() == null)
			parsedChart.addExternalData();

		Relationship rel = null;
		// Embedded branch: a free number n is found and a part named with the fixed embeddings
		// prefix plus n and ext is created. For example, n 3 and ".xlsx" give a name ending
		// "Worksheet3.xlsx".
		if (format.getTargetMode() != 1) {
			String ext;
			if (newVersion)
				ext = ((ChartDataWorkbook)data.getChartDataWorkbook()).getFileExtension();
			else {
				switch (data.getWorkbookSettings().getWorkbookType()) {
					case 1:
						ext = ".xlsm";
						break;
					case 4:
						ext = ".xlsb";
						break;
					default:
						ext = ".xlsx";
						break;
				}
			}
			int empCount = findUnusedWorkbookNumber(ext, exportContext);

			RelationshipPart uwb = exportContext.getDocumentContext()
				.createPart(StringHelper.concat(new String[]{"/ppt/embeddings/Microsoft_Excel_Worksheet",
					Int32Helper.format(empCount), ext}), null, part);

			// Version 2 stores row values as the part's data; older versions store column values.
			if (newVersion)
				uwb.setData(data.getWorkbookSettings().getRowValues().toArray());
			else
				uwb.setData(data.getWorkbookSettings().getColumnValues().toArray());

			rel = exportContext.getRenamedParts().addPartRelationship(uwb);
		} else {
			// A missing relationship type is filled with the default from NamedValueTypes before
			// the link is added.
			if (format.getRelationshipType() == null)
				format.setRelationshipType(NamedValueTypes.DEFAULT.create());

			final String wPath = PathUtils.normalizePath(data.getWorkbookSettings().getSourcePath());

			rel = exportContext.getRenamedParts().addExternalRelationship(format.getRelationshipType(),
				(StringHelper.startsWith(wPath, "file:///") ? StringHelper.replace(wPath, " ", "%20") : wPath),
				(byte) 1);

			// For version 2 links to an existing local file, the file is deleted and rewritten
			// with the bytes from getImageData(). The stream is disposed in finally even if the
			// write fails.
			if (newVersion && StringHelper.startsWith(wPath, "file:///")) {
				FileInfo fi = new FileInfo(StringHelper.replace(wPath, "file:///", StringHelper.Empty));
				if (fi.exists()) {
					byte[] imageData = ((ChartData)chart.getChartData()).getImageData().toArray();

					fi.delete();
					FileStream2 fs = new FileStream2(fi.getPath(), 1);

					try {
						fs.write(imageData, 0, imageData.length);
					} finally {
						if (fs != null)
							fs.dispose();
					}
				}
			}
		}

		// Links the external-data element to whichever relationship either branch created.
		if (parsedChart.getExternalData() != null)
			parsedChart.getExternalData().setId(rel.getRelationshipId());

		// autoUpdate is written only for a relationship whose target mode is 1. It copies the
		// stored flag, treating absent as false, or is false when nothing was stored.
		if (rel.getTargetMode() == 1) {
			if (format.getExternalData() != null) {
				boolean updateAutomatically = format.getExternalData().getAutoUpdate() != null
					&& format.getExternalData().getAutoUpdate().getValue();

				if (parsedChart.getExternalData().getAutoUpdate() == null)
					parsedChart.getExternalData().addAutoUpdate();

				parsedChart.getExternalData().getAutoUpdate().setValue(updateAutomatically);
			} else {
				if (parsedChart.getExternalData().getAutoUpdate() == null)
					parsedChart.getExternalData().addAutoUpdate();

				parsedChart.getExternalData().getAutoUpdate().setValue(false);
			}
		}
	}

	/**
	 * Takes the next tag number and builds the embedding part name from it. If a part with that
	 * name already exists, it recurses to take another number. It ends only when nextTagNumber
	 * yields a number whose name is not yet used.
	 */
	private static int findUnusedWorkbookNumber(final String ext, final ExportContext exportContext) {
		int embeddingNumber = exportContext.nextTagNumber();

		final String[] partName = {StringHelper.concat(new String[]{"/ppt/embeddings/Microsoft_Excel_Worksheet",
			Int32Helper.format(embeddingNumber), ext})};

		// partName is a one-element array so that the anonymous predicate can read it. The
		// predicate compares each existing part name with it.
		int element = SystemArray.indexOfValue(exportContext.getDocumentContext().getParts(),
			new Predicate() {
				public boolean matches(RelationshipPart i) {
					return StringHelper.equals(i.getPartName(), partName[0]);
				}

				@Override
				public boolean invoke(Object o) {
					return matches((RelationshipPart)o);
				}
			});
		// indexOfValue returns -1 when no existing part has this name, so the number is free.
		if (element == -1)
			return embeddingNumber;

		return findUnusedWorkbookNumber(ext, exportContext);
	}

	/**
	 * Built once, under lock, on first use and then shared. Each entry maps a bar2 type tag to the
	 * drawing value, grouping value and shape that select it in getSeriesChartType.
	 */
	static Dictionary<Integer, ChartTypeInfo> getChartTypeMap() {
		synchronized (lock) {
			if (chartTypeMap == null) {
				chartTypeMap = new Dictionary<Integer, ChartTypeInfo>();
				// Group 2 entries cover tags 3 to 18, four shapes by four groupings. Group 1
				// entries cover 33 and 36 to 46, with no grouping-3 variant.
				chartTypeMap.addItem(3, new ChartTypeInfo(2, 2, 0));
				chartTypeMap.addItem(4, new ChartTypeInfo(2, 4, 0));
				chartTypeMap.addItem(5, new ChartTypeInfo(2, 1, 0));
				chartTypeMap.addItem(6, new ChartTypeInfo(2, 3, 0));
				chartTypeMap.addItem(7, new ChartTypeInfo(2, 2, 3));
				chartTypeMap.addItem(8, new ChartTypeInfo(2, 4, 3));
				chartTypeMap.addItem(9, new ChartTypeInfo(2, 1, 3));
				chartTypeMap.addItem(10, new ChartTypeInfo(2, 3, 3));
				chartTypeMap.addItem(11, new ChartTypeInfo(2, 2, 1));
				chartTypeMap.addItem(12, new ChartTypeInfo(2, 4, 1));
				chartTypeMap.addItem(13, new ChartTypeInfo(2, 1, 1));
				chartTypeMap.addItem(14, new ChartTypeInfo(2, 3, 1));
				chartTypeMap.addItem(15, new ChartTypeInfo(2, 2, 4));
				chartTypeMap.addItem(16, new ChartTypeInfo(2, 4, 4));
				chartTypeMap.addItem(17, new ChartTypeInfo(2, 1, 4));
				chartTypeMap.addItem(18, new ChartTypeInfo(2, 3, 4));
				chartTypeMap.addItem(33, new ChartTypeInfo(1, 2, 0));
				chartTypeMap.addItem(36, new ChartTypeInfo(1, 4, 0));
				chartTypeMap.addItem(37, new ChartTypeInfo(1, 1, 0));
				chartTypeMap.addItem(38, new ChartTypeInfo(1, 2, 3));
				chartTypeMap.addItem(39, new ChartTypeInfo(1, 4, 3));
				chartTypeMap.addItem(40, new ChartTypeInfo(1, 1, 3));
				chartTypeMap.addItem(41, new ChartTypeInfo(1, 2, 1));
				chartTypeMap.addItem(42, new ChartTypeInfo(1, 4, 1));
				chartTypeMap.addItem(44, new ChartTypeInfo(1, 2, 4));
				chartTypeMap.addItem(45, new ChartTypeInfo(1, 4, 4));
				chartTypeMap.addItem(46, new ChartTypeInfo(1, 1, 4));
				chartTypeMap.addItem(43, new ChartTypeInfo(1, 1, 1));
			}
		}

		return chartTypeMap;
	}

	/**
	 * Immutable triple that the bar2 lookup compares against: group against the default drawing
	 * value, variant against the grouping, and style against the shape.
	 */
	static class ChartTypeInfo {
		private final int group;
		private final int variant;
		private final int style;

		public ChartTypeInfo(int barTypeInfo, int barVariantInfo, int styleInfo) {
			group = barTypeInfo;
			variant = barVariantInfo;
			style = styleInfo;
		}

		public final int getGroup() {
			return group;
		}

		public final int getVariant() {
			return variant;
		}

		public final int getStyle() {
			return style;
		}
	}

	/**
	 * Case numbers in getSeriesChartType follow the position of each name in this list.
	 */
	private static final KeywordTable chartTypeNames = new KeywordTable("areaChart", "area3DChart", "lineChart", "line3DChart",
		"stockChart", "radarChart", "scatterChart", "pieChart", "pie3DChart", "doughnutChart", "barChart", "bar3DChart",
		"ofPieChart", "surfaceChart", "surface3DChart", "bubbleChart");
	/**
	 * Null until the first getChartTypeMap call, and only assigned inside the synchronized block.
	 */
	private static Dictionary<Integer, ChartTypeInfo> chartTypeMap;
	/**
	 * Guards the one-time creation of chartTypeMap.
	 */
	private static final Object lock = new Object();
}
