/*
 * Represents a chart plot area: an optional layout, any number of chart groups and axes kept in
 * two ordered lists, and an optional data table, shape properties and extension list. Reading,
 * writing and the add methods all dispatch on positions in one name table. Each chart or axis is
 * stored as a NamedValue that pairs its element name with the parsed object, so writeTo can cast
 * it back by name. writeTo emits layout first, then every chart in list order, then every axis,
 * then dTable, spPr and extLst, so charts and axes that are interleaved in the input come out
 * grouped.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

public class PlotArea2 extends XmlElementBase
{
	private LayoutElement layout;
	/**
	 * Chart groups in the order they were read or added. Each entry's name must be one of the
	 * chart names at positions 1 to 16 of chartNames, or writeTo skips it.
	 */
	private List<NamedValue> charts;
	/**
	 * Axes in read or add order, named with positions 17 to 20 of chartNames. The same skip rule
	 * applies when writing.
	 */
	private List<NamedValue> axes;
	private DataTable2 dataTable;
	private ShapeProperties5 shapeProperties;
	private ExtensionList3 extensionList;

	/**
	 * Shared by the reading handler, writeTo, addChart and addAxis: 0 is layout, 1–16 are chart
	 * groups, 17–20 are axes and 21–23 are the single children. Every switch in this class uses
	 * these fixed positions, so inserting or reordering a name shifts all of them at once.
	 */
	private static final KeywordTable chartNames = new KeywordTable(
		"layout",
		"areaChart",
		"area3DChart",
		"lineChart",
		"line3DChart",
		"stockChart",
		"radarChart",
		"scatterChart",
		"pieChart",
		"pie3DChart",
		"doughnutChart",
		"barChart",
		"bar3DChart",
		"ofPieChart",
		"surfaceChart",
		"surface3DChart",
		"bubbleChart",
		"valAx",
		"catAx",
		"dateAx",
		"serAx",
		"dTable",
		"spPr",
		"extLst");

	/**
	 * Does not touch the single-child fields, so layout, dataTable, shapeProperties and
	 * extensionList stay null unless their element appears.
	 */
	public PlotArea2(final XmlReader reader)
	{
		// The lists must exist before readChildren runs, because the handler appends to them.
		initLists();
		readChildren(reader, new ChildHandler()
		{
			// Child elements are read from the constructor's reader, not the handler's argument
			@Override
			public boolean handle(XmlReader child)
			{
				// The local name picks both the field to fill and the concrete type to construct.
				// Any index outside 0–23 reaches default.
				switch (chartNames.indexOf(reader.getLocalName()))
				{
					case 0:
						// A second layout element replaces the first instead of being rejected as
						// addLayout does.
						layout = new LayoutElement(reader);
						break;
					case 1:
					{
						// For each name, the type built here must match the cast in writeTo and
						// the type created in addChart. For example, area3DChart is a
						// ChartTypeGroup in all three places, and a mismatch would throw
						// ClassCastException when writing.
						AreaChart areaChart = new AreaChart(reader);
						charts.addItem(new NamedValue("areaChart", areaChart));
						break;
					}
					case 2:
					{
						ChartTypeGroup areaChart = new ChartTypeGroup(reader);
						charts.addItem(new NamedValue("area3DChart", areaChart));
						break;
					}
					case 3:
					{
						LineChart lineChart = new LineChart(reader);
						charts.addItem(new NamedValue("lineChart", lineChart));
						break;
					}
					case 4:
					{
						Area3DChart lineChart = new Area3DChart(reader);
						charts.addItem(new NamedValue("line3DChart", lineChart));
						break;
					}
					case 5:
					{
						LineChart2 lineChart = new LineChart2(reader);
						charts.addItem(new NamedValue("stockChart", lineChart));
						break;
					}
					case 6:
					{
						RadarChart radarChart = new RadarChart(reader);
						charts.addItem(new NamedValue("radarChart", radarChart));
						break;
					}
					case 7:
					{
						ScatterChart scatterChart = new ScatterChart(reader);
						charts.addItem(new NamedValue("scatterChart", scatterChart));
						break;
					}
					case 8:
					{
						PieChart2 pieChart = new PieChart2(reader);
						charts.addItem(new NamedValue("pieChart", pieChart));
						break;
					}
					case 9:
					{
						ChartGroup pieChart = new ChartGroup(reader);
						charts.addItem(new NamedValue("pie3DChart", pieChart));
						break;
					}
					case 10:
					{
						PieChart pieChart = new PieChart(reader);
						charts.addItem(new NamedValue("doughnutChart", pieChart));
						break;
					}
					case 11:
					{
						BarChart barChart = new BarChart(reader);
						charts.addItem(new NamedValue("barChart", barChart));
						break;
					}
					case 12:
					{
						BarChart2 barChart = new BarChart2(reader);
						charts.addItem(new NamedValue("bar3DChart", barChart));
						break;
					}
					case 13:
					{
						OfPieChart ofPieChart = new OfPieChart(reader);
						charts.addItem(new NamedValue("ofPieChart", ofPieChart));
						break;
					}
					case 14:
					{
						SurfaceChart surfaceChart = new SurfaceChart(reader);
						charts.addItem(new NamedValue("surfaceChart", surfaceChart));
						break;
					}
					case 15:
					{
						SurfaceChart2 surfaceChart = new SurfaceChart2(reader);
						charts.addItem(new NamedValue("surface3DChart", surfaceChart));
						break;
					}
					case 16:
					{
						BubbleChart bubbleChart = new BubbleChart(reader);
						charts.addItem(new NamedValue("bubbleChart", bubbleChart));
						break;
					}
					case 17:
					{
						// Axes go to their own list, so their order relative to the charts is lost
						// once read.
						ValueAxis valueAxis = new ValueAxis(reader);
						axes.addItem(new NamedValue("valAx", valueAxis));
						break;
					}
					case 18:
					{
						ChartAxis3 chartAxis = new ChartAxis3(reader);
						axes.addItem(new NamedValue("catAx", chartAxis));
						break;
					}
					case 19:
					{
						ChartAxis2 chartAxis = new ChartAxis2(reader);
						axes.addItem(new NamedValue("dateAx", chartAxis));
						break;
					}
					case 20:
					{
						ChartAxis5 chartAxis = new ChartAxis5(reader);
						axes.addItem(new NamedValue("serAx", chartAxis));
						break;
					}
					case 21:
						// Like layout, each of these three replaces any earlier element of the
						// same name.
						dataTable = new DataTable2(reader);
						break;
					case 22:
						shapeProperties = new ShapeProperties5(reader);
						break;
					case 23:
						extensionList = new ExtensionList3(reader);
						break;
					default:
						// Unrecognised children are reported to readChildren as unhandled.
						return false;
				}
				return true;
			}
		});
	}

	public PlotArea2()
	{
		initLists();
	}

	/**
	 * Both constructors call this, so charts and axes are never null; writeTo, getCharts and
	 * getAxes rely on that.
	 */
	private void initLists()
	{
		charts = new List<>();
		axes = new List<>();
	}

	@Override
	public void writeTo(String prefix, XmlWriter writer, String localName)
	{
		writer.writeStartElement(prefix, localName, null);
		if (layout != null)
		{
			// Every child is written with the "c" prefix and a fixed local name, whatever prefix
			// the parent is given.
			layout.writeTo("c", writer, "layout");
		}
		{
			// Walks the list and looks each stored name up again in chartNames to choose the cast.
			Iterator iterator = charts.iterator();
			try
			{
				while (iterator.hasNext())
				{
					NamedValue chartItem = (NamedValue) iterator.next();
					// A name with no case here, such as an axis name placed in the charts list
					// through getCharts, is skipped without output.
					switch (chartNames.indexOf(chartItem.getName()))
					{
						case 1:
						{
							((AreaChart) chartItem.getValue()).writeTo("c", writer, chartItem.getName());
							break;
						}
						case 2:
						{
							((ChartTypeGroup) chartItem.getValue()).writeTo("c", writer, chartItem.getName());
							break;
						}
						case 3:
						{
							((LineChart) chartItem.getValue()).writeTo("c", writer, chartItem.getName());
							break;
						}
						case 4:
						{
							((Area3DChart) chartItem.getValue()).writeTo("c", writer, chartItem.getName());
							break;
						}
						case 5:
						{
							((LineChart2) chartItem.getValue()).writeTo("c", writer, chartItem.getName());
							break;
						}
						case 6:
						{
							((RadarChart) chartItem.getValue()).writeTo("c", writer, chartItem.getName());
							break;
						}
						case 7:
						{
							((ScatterChart) chartItem.getValue()).writeTo("c", writer, chartItem.getName());
							break;
						}
						case 8:
						{
							((PieChart2) chartItem.getValue()).writeTo("c", writer, chartItem.getName());
							break;
						}
						case 9:
						{
							((ChartGroup) chartItem.getValue()).writeTo("c", writer, chartItem.getName());
							break;
						}
						case 10:
						{
							((PieChart) chartItem.getValue()).writeTo("c", writer, chartItem.getName());
							break;
						}
						case 11:
						{
							((BarChart) chartItem.getValue()).writeTo("c", writer, chartItem.getName());
							break;
						}
						case 12:
						{
							((BarChart2) chartItem.getValue()).writeTo("c", writer, chartItem.getName());
							break;
						}
						case 13:
						{
							((OfPieChart) chartItem.getValue()).writeTo("c", writer, chartItem.getName());
							break;
						}
						case 14:
						{
							((SurfaceChart) chartItem.getValue()).writeTo("c", writer, chartItem.getName());
							break;
						}
						case 15:
						{
							((SurfaceChart2) chartItem.getValue()).writeTo("c", writer, chartItem.getName());
							break;
						}
						case 16:
						{
							((BubbleChart) chartItem.getValue()).writeTo("c", writer, chartItem.getName());
							break;
						}
					}
				}
			}
			finally
			{
				// Runs even when a child's writeTo throws, and releases the iterator if it
				// implements IDisposable.
				if (TypeHelper.isInstance(iterator, IDisposable.class))
					((IDisposable) iterator).dispose();
			}
		}
		{
			// Axes follow all charts, and only indices 17 to 20 produce output.
			Iterator iterator = axes.iterator();
			try
			{
				while (iterator.hasNext())
				{
					NamedValue axisItem = (NamedValue) iterator.next();
					switch (chartNames.indexOf(axisItem.getName()))
					{
						case 17:
						{
							((ValueAxis) axisItem.getValue()).writeTo("c", writer, axisItem.getName());
							break;
						}
						case 18:
						{
							((ChartAxis3) axisItem.getValue()).writeTo("c", writer, axisItem.getName());
							break;
						}
						case 19:
						{
							((ChartAxis2) axisItem.getValue()).writeTo("c", writer, axisItem.getName());
							break;
						}
						case 20:
						{
							((ChartAxis5) axisItem.getValue()).writeTo("c", writer, axisItem.getName());
							break;
						}
					}
				}
			}
			finally
			{
				if (TypeHelper.isInstance(iterator, IDisposable.class))
					((IDisposable) iterator).dispose();
			}
		}
		// The optional single children close the element in fixed order after the axes.
		if (dataTable != null)
		{
			dataTable.writeTo("c", writer, "dTable");
		}
		if (shapeProperties != null)
		{
			shapeProperties.writeTo("c", writer, "spPr");
		}
		if (extensionList != null)
		{
			extensionList.writeTo("c", writer, "extLst");
		}
		writer.writeEndElement();
	}

	/**
	 Adds <b>layout  /</b> element.
	*/
	public final LayoutElement addLayout()
	{
		// Unlike the reading constructor, the add methods refuse a second instance by throwing.
		if (layout != null)
		{
			throw new Exception("Only one <layout> element can be added.");
		}

		// Returns the new empty element so the caller can fill it in place; it is the same object
		// that writeTo later writes.
		layout = new LayoutElement();
		return layout;
	}

	/**
	 Adds <b>dTable  /</b> element.
	*/
	public final DataTable2 addDataTable()
	{
		if (dataTable != null)
		{
			throw new Exception("Only one <dTable> element can be added.");
		}

		dataTable = new DataTable2();
		return dataTable;
	}

	/**
	 Adds <b>spPr  /</b> element.
	*/
	public final ShapeProperties5 addShapeProperties()
	{
		if (shapeProperties != null)
		{
			throw new Exception("Only one <spPr> element can be added.");
		}

		shapeProperties = new ShapeProperties5();
		return shapeProperties;
	}

	/**
	 Sets <b>extLst  /</b> element.
	*/
	public final void setExtensionList(ExtensionBase value)
	{
		// No duplicate check is made here: the value simply replaces the field and null clears it.
		// Any ExtensionBase that is not an ExtensionList3 fails the cast with ClassCastException.
		extensionList = (ExtensionList3) value;
	}

	/**
	 Adds item to <b>axes  /</b> collection.
	*/
	public final NamedValue addAxis(String elementName)
	{
		NamedValue value;

		// Only positions 17 to 20 are accepted. A chart or layout name falls to default and
		// throws, so addAxis("barChart") raises "Wrong element: barChart".
		switch (chartNames.indexOf(elementName))
		{
			case 17:
				value = new NamedValue("valAx", new ValueAxis());
				break;
			case 18:
				value = new NamedValue("catAx", new ChartAxis3());
				break;
			case 19:
				value = new NamedValue("dateAx", new ChartAxis2());
				break;
			case 20:
				value = new NamedValue("serAx", new ChartAxis5());
				break;
			default:
				throw new Exception(StringHelper.concat(new String[]{"Wrong element: ", elementName}));
		}

		// The returned NamedValue is the one stored in the list, so the caller reaches the new
		// axis through getValue().
		axes.addItem(value);
		return value;
	}

	/**
	 Adds item to <b>charts  /</b> collection.
	*/
	public final NamedValue addChart(String elementName)
	{
		NamedValue value;

		// Accepts positions 1 to 16 only. Each case pairs the name with the same type the reading
		// constructor builds, for example stockChart with LineChart2.
		switch (chartNames.indexOf(elementName))
		{
			case 1:
				value = new NamedValue("areaChart", new AreaChart());
				break;
			case 2:
				value = new NamedValue("area3DChart", new ChartTypeGroup());
				break;
			case 3:
				value = new NamedValue("lineChart", new LineChart());
				break;
			case 4:
				value = new NamedValue("line3DChart", new Area3DChart());
				break;
			case 5:
				value = new NamedValue("stockChart", new LineChart2());
				break;
			case 6:
				value = new NamedValue("radarChart", new RadarChart());
				break;
			case 7:
				value = new NamedValue("scatterChart", new ScatterChart());
				break;
			case 8:
				value = new NamedValue("pieChart", new PieChart2());
				break;
			case 9:
				value = new NamedValue("pie3DChart", new ChartGroup());
				break;
			case 10:
				value = new NamedValue("doughnutChart", new PieChart());
				break;
			case 11:
				value = new NamedValue("barChart", new BarChart());
				break;
			case 12:
				value = new NamedValue("bar3DChart", new BarChart2());
				break;
			case 13:
				value = new NamedValue("ofPieChart", new OfPieChart());
				break;
			case 14:
				value = new NamedValue("surfaceChart", new SurfaceChart());
				break;
			case 15:
				value = new NamedValue("surface3DChart", new SurfaceChart2());
				break;
			case 16:
				value = new NamedValue("bubbleChart", new BubbleChart());
				break;
			default:
				throw new Exception(StringHelper.concat(new String[]{"Wrong element: ", elementName}));
		}

		// The item is appended at the end, so writeTo emits it after every chart already present.
		charts.addItem(value);
		return value;
	}

	public final LayoutElement getLayout()
	{
		return layout;
	}

	/**
	 * Returns the field itself, so items added through it are written by writeTo if their names
	 * are chart names.
	 */
	public final List<NamedValue> getCharts()
	{
		return charts;
	}

	/**
	 * This is the list writeTo iterates, and only names at positions 17 to 20 in it are written.
	 */
	public final List<NamedValue> getAxes()
	{
		return axes;
	}

	public final DataTable2 getDataTable()
	{
		return dataTable;
	}

	public final ShapeProperties5 getShapeProperties()
	{
		return shapeProperties;
	}

	public final ExtensionBase getExtensionList()
	{
		return extensionList;
	}

}
