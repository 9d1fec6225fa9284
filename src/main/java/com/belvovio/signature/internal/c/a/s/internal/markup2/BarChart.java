/*
 * Holds a bar chart's plot settings, which are read from XML and written back under the c prefix.
 * The reading constructor sends each child element, by its local name, into a field or list, and
 * writeElement writes them back in a fixed order. Single-valued parts are created once by
 * add-style methods that throw if the part already exists. Series and series lines can grow
 * without limit. The axis-id list needs at least two entries, because writeElement and the two
 * axis getters read positions 0 and 1.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.slides.Collections.Generic.List;

import java.util.Iterator;

public class BarChart extends DocumentElement2 implements ContentSource, StyleProvider, ElementSource2, EffectListHolder
{
	/**
	 * writeElement writes this without a null check; the no-argument constructor supplies a
	 * default direction.
	 */
	private BarDirection barDir;
	private BarGrouping grouping;
	private OnOffValue varyColors;
	private List<ChartSeries2> series;
	private DataLabels dataLabels;
	private PercentageElement gapWidth;
	private ValueElement17 overlap;
	private List<ShapeProperties3> serLines;
	/**
	 * Axis ids in read order; only positions 0 and 1 are ever written, through getFirstChild and
	 * getSecondChild.
	 */
	private List<IntValue3> axIds;
	private ExtensionList3 extLst;

	public BarChart(final XmlReader reader)
	{
		// The lists must exist before readChildren runs, because the handler appends series,
		// series lines and axis ids to them.
		initLists();
		readChildren(reader, new ElementBase.ChildHandler()
		{
			@Override
			public boolean handle(XmlReader childReader)
			{
				// Case numbers are positions in elementNames, so reordering that table changes
				// which field each child fills; unlisted names return false to readChildren.
				switch (BarChart.elementNames.indexOf(reader.getLocalName()))
				{
				case 0:
					barDir = new BarDirection(reader);
					break;
				case 1:
					grouping = new BarGrouping(reader);
					break;
				case 2:
					varyColors = new OnOffValue(reader);
					break;
				case 3:
					// Each repeated ser element appends another series, in document order.
					ChartSeries2 newSeries = new ChartSeries2(reader);
					series.addItem(newSeries);
					break;
				case 4:
					dataLabels = new DataLabels(reader);
					break;
				case 5:
					gapWidth = new PercentageElement(reader);
					break;
				case 6:
					overlap = new ValueElement17(reader);
					break;
				case 7:
					ShapeProperties3 shapeProperties = new ShapeProperties3(reader);
					serLines.addItem(shapeProperties);
					break;
				case 8:
					IntValue3 intValue = new IntValue3(reader);
					axIds.addItem(intValue);
					break;
				case 9:
					extLst = new ExtensionList3(reader);
					break;
				default:
					return false;
				}
				return true;
			}
		});
	}

	public BarChart()
	{
		initLists();
		barDir = new BarDirection();
		// Two placeholder axis ids are added so that positions 0 and 1 exist for the axis getters
		// and for writeElement.
		axIds.addItem(new IntValue3());
		axIds.addItem(new IntValue3());
	}

	private void initLists()
	{
		series = new List<ChartSeries2>();
		serLines = new List<ShapeProperties3>();
		axIds = new List<IntValue3>();
	}

	@Override
	public void writeElement(String namespaceURI, XmlWriter writer, String elmName)
	{
		writer.writeStartElement(namespaceURI, elmName, null);

		barDir.writeElement("c", writer, "barDir");
		if (grouping != null) grouping.writeElement("c", writer, "grouping");
		if (varyColors != null) varyColors.writeElement("c", writer, "varyColors");

		// The iterator is disposed in finally when it implements IDisposable, so it is released
		// even if writing a series throws.
		Iterator<ChartSeries2> seriesIterator = series.iterator();
		try
		{
			while (seriesIterator.hasNext())
			{
				seriesIterator.next().writeElement("c", writer, "ser");
			}
		}
		finally
		{
			if (TypeHelper.isInstanceOf(seriesIterator, IDisposable.class))
				((IDisposable) seriesIterator).dispose();
		}

		if (dataLabels != null) dataLabels.writeElement("c", writer, "dLbls");
		if (gapWidth != null) gapWidth.writeElement("c", writer, "gapWidth");
		if (overlap != null) overlap.writeElement("c", writer, "overlap");

		Iterator<ShapeProperties3> lineIterator = serLines.iterator();
		try
		{
			while (lineIterator.hasNext())
			{
				lineIterator.next().writeElement("c", writer, "serLines");
			}
		}
		finally
		{
			if (TypeHelper.isInstanceOf(lineIterator, IDisposable.class))
				((IDisposable) lineIterator).dispose();
		}

		// Exactly two axId elements are written, whatever the list holds beyond position 1.
		getFirstChild().writeElement("c", writer, "axId");
		getSecondChild().writeElement("c", writer, "axId");

		if (extLst != null) extLst.writeElement("c", writer, "extLst");

		writer.writeEndElement();
	}

	/**
	 * The order of these names fixes the case numbers in the reading constructor: barDir is 0, ser
	 * is 3, axId is 8 and extLst is 9.
	 */
	private final static KeywordTable elementNames = new KeywordTable("barDir", "grouping", "varyColors", "ser", "dLbls", "gapWidth", "overlap", "serLines", "axId", "extLst");

	public final BarGrouping getGrouping()
	{
		return grouping;
	}

	/**
	 * Creates the grouping only once; a second call throws instead of replacing the existing part.
	 */
	public final BarGrouping addGrouping()
	{
		if (grouping != null)
			throw new Exception("Only one <grouping> element can be " +
					"added.");
		grouping = new BarGrouping();
		return grouping;
	}

	@Override
	public OnOffValue getVaryColors()
	{
		return varyColors;
	}

	@Override
	public final OnOffValue getEffectList()
	{
		if (varyColors != null)
			throw new Exception("Only one <varyColors> element can be " +
					"added.");
		varyColors = new OnOffValue();
		return varyColors;
	}

	@Override
	public ElementVisualBase[] getChildElements()
	{
		return series.toArray(new ChartSeries2[]{});
	}

	@Override
	public ElementVisualBase getChildElement()
	{
		// Each call appends a new empty series and returns it for the caller to fill;
		// getChildElements then includes it.
		ChartSeries2 chartSeries = new ChartSeries2();
		series.addItem(chartSeries);
		return chartSeries;
	}

	@Override
	public DataLabels getPosition()
	{
		return dataLabels;
	}

	@Override
	public final DataLabels getPart()
	{
		if (dataLabels != null)
			throw new Exception("Only one <dLbls> element can be " +
					"added.");
		dataLabels = new DataLabels();
		return dataLabels;
	}

	@Override
	public PercentageElement getGapWidth()
	{
		return gapWidth;
	}

	@Override
	public final PercentageElement getElement()
	{
		if (gapWidth != null)
			throw new Exception("Only one <gapWidth> element can be " +
					"added.");
		gapWidth = new PercentageElement();
		return gapWidth;
	}

	@Override
	public ValueElement17 getOverlap()
	{
		return overlap;
	}

	public final ValueElement17 addOverlap()
	{
		if (overlap != null)
			throw new Exception("Only one <overlap> element can be " +
					"added.");
		overlap = new ValueElement17();
		return overlap;
	}

	@Override
	public ShapeProperties3[] getSerLines()
	{
		return serLines.toArray(new ShapeProperties3[]{});
	}

	@Override
	public final ShapeProperties3 getStyle()
	{
		ShapeProperties3 shapeProperties = new ShapeProperties3();
		serLines.addItem(shapeProperties);
		return shapeProperties;
	}

	@Override
	public BarDirection getDefaultDrawing()
	{
		return barDir;
	}

	@Override
	public IntValue3 getFirstChild()
	{
		// Reads position 0 of axIds; the no-argument constructor makes sure that two entries
		// exist.
		return axIds.get_Item(0);
	}

	@Override
	public IntValue3 getSecondChild()
	{
		return axIds.get_Item(1);
	}

	@Override
	public CopyableElement getExtension()
	{
		return extLst;
	}

	@Override
	public void setExtension(CopyableElement value)
	{
		// The cast requires an ExtensionList3; any other CopyableElement type throws
		// ClassCastException.
		extLst = (ExtensionList3) value;
	}
}
