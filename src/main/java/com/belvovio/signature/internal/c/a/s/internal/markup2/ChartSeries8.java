/*
 * Reads and writes a chart series element with five optional string attributes, any number of
 * domain and data-point children kept in input order, and at most one mean-value, regression-curve
 * and error-indicator child each. The reader constructor creates both lists first. It then lets
 * the inherited readAttributes and readChildren pass each attribute and child to handlers that
 * look names up in one shared keyword table. writeElement emits everything in a fixed order,
 * whatever order it was read in.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.compat.adapter.slides.Collections.Generic.List;
import com.belvovio.signature.internal.compat.adapter.slides.ms.System.IDisposable;
import com.belvovio.signature.internal.compat.adapter.slides.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

public class ChartSeries8 extends ElementBase
{
	/**
	 * Attribute values are kept unparsed; null means the attribute was absent, and a null value is
	 * not written.
	 */
	private String valuesCellRange;
	private String labelCellAddress;
	private String chartClass;
	private String attachedAxis;
	private String styleName;
	/**
	 * Both constructors create this list and dataPoints through initLists, so neither is ever null
	 * and writeElement iterates them without checks.
	 */
	private List<CellRangeAddress> domains;
	private ChartStyle meanValue;
	private ChartStyleReference regressionCurve;
	private ChartStyleReference2 errorIndicator;
	private List<ChartRepeatedElement> dataPoints;
	
	public ChartSeries8(XmlReader reader)
	{
		initLists();
		readAttributes(reader,
			new AttributeHandler()
			{
				@Override
				public boolean handle(String prefix, String value)
				{
					// Indexes 0 to 4 of the shared table are attribute names; any other result
					// falls to default and returns false, so the attribute is not claimed here.
					switch (names.indexOf(prefix))
					{
						case 0:
							valuesCellRange = value;
							return true;
						case 1:
							labelCellAddress = value;
							return true;
						case 2:
							chartClass = value;
							return true;
						case 3:
							attachedAxis = value;
							return true;
						case 4:
							styleName = value;
							return true;
						default:
							return false;
					}
				}
			}
		);
		
		readChildren(reader,
			new ChildHandler()
			{
				@Override
				public boolean handle(XmlReader unused)
				{
					// The handler ignores its argument and reads the local name from the
					// constructor's reader; indexes 5 to 9 are child names, and a repeated
					// mean-value, regression-curve or error-indicator replaces the earlier one.
					switch (names.indexOf(reader.getLocalName()))
					{
						case 5:
							CellRangeAddress domain = new CellRangeAddress(reader);
							domains.addItem(domain);
							break;
						case 6:
							meanValue = new ChartStyle(reader);
							break;
						case 7:
							regressionCurve = new ChartStyleReference(reader);
							break;
						case 8:
							errorIndicator = new ChartStyleReference2(reader);
							break;
						case 9:
							ChartRepeatedElement dataPoint = new ChartRepeatedElement(reader);
							dataPoints.addItem(dataPoint);
							break;
						default:
							return false;
					}
					return true;
				}
			}
		);
	}
	
	public ChartSeries8()
	{
		initLists();
	}
	
	private void initLists()
	{
		domains = new List<CellRangeAddress>();
		dataPoints = new List<ChartRepeatedElement>();
	}
	
	private static final KeywordTable names =
		new KeywordTable(
			"chart:values-cell-range-address",
			"chart:label-cell-address",
			"chart:class",
			"chart:attached-axis",
			"chart:style-name",
			"domain",
			"mean-value",
			"regression-curve",
			"error-indicator",
			"data-point");
	
	@Override
	public void writeElement(String prefix, XmlWriter writer, String localName)
	{
		writer.writeStartElement(prefix, localName, null);
		if (valuesCellRange != null)
			writer.writeAttributeString("chart:values-cell-range-address", valuesCellRange);
		if (labelCellAddress != null)
			writer.writeAttributeString("chart:label-cell-address", labelCellAddress);
		if (chartClass != null)
			writer.writeAttributeString("chart:class", chartClass);
		if (attachedAxis != null)
			writer.writeAttributeString("chart:attached-axis", attachedAxis);
		if (styleName != null)
			writer.writeAttributeString("chart:style-name", styleName);
		// Children always get the chart prefix, whatever prefix the series itself was given;
		// domains come first, then the three single children, then data points.
		Iterator iterator = domains.iterator();
		try
		{
			while (iterator.hasNext())
				((CellRangeAddress) iterator.next()).writeElement("chart", writer, "domain");
		}
		finally
		{
			// The iterator is disposed only when it implements IDisposable, and the finally block
			// does this even if a child write throws.
			if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
				((IDisposable) iterator).dispose();
		}
		if (meanValue != null)
			meanValue.writeElement("chart", writer, "mean-value");
		if (regressionCurve != null)
			regressionCurve.writeElement("chart", writer, "regression-curve");
		if (errorIndicator != null)
			errorIndicator.writeElement("chart", writer, "error-indicator");
		Iterator iterator1 = dataPoints.iterator();
		try
		{
			while (iterator1.hasNext())
				((ChartRepeatedElement) iterator1.next()).writeElement("chart", writer, "data-point");
		}
		finally
		{
			if (TypeHelper.isInstanceOf(iterator1, IDisposable.class))
				((IDisposable) iterator1).dispose();
		}
		writer.writeEndElement();
	}
}
