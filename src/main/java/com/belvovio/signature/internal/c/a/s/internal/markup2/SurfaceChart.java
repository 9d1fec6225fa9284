package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

import java.util.Iterator;

/// <summary>
/// A surface chart with wireframe, series, band formats, axis IDs and extensions.
/// </summary>
public class SurfaceChart extends DocumentElement2 implements IStyleSource, ElementHandler
{
	/**
	 Wireframe property.
	*/
	private OnOffValue wireframe;
	/**
	 Chart series.
	*/
	private List<ChartSeries> series;
	/**
	 Band formats of the chart.
	*/
	private PlainElement bandFormats;
	/**
	 Axis IDs.
	*/
	private List<IntValue3> axisIds;
	/**
	 Extension lists.
	*/
	private ExtensionList3 extensions;
	
	private static final KeywordTable attributeNames = new KeywordTable(
		"wireframe",
		"ser",
		"bandFmts",
		"axId",
		"extLst");
	
	/**
	 Initializes a new instance of the SurfaceChart class.
	*/
	public SurfaceChart()
	{
		initialize();
	}

	/**
	 Initializes a new instance of the SurfaceChart class.
	
	 @param reader Xml reader.
	*/
	public SurfaceChart(XmlReader reader)
	{
		initialize();
		// An empty element has no children and no end tag, so reading on would consume the
		// following sibling.
		if (reader.isEmptyElement())
			return;
		// The start name lets the loop stop at this element's own end tag.
		String startName = reader.getName();
		// skipRead is set when a child parser has already moved the reader to the next node. The
		// loop then inspects that node instead of reading past it.
		boolean skipRead = false;
		// after a child was consumed without reading past it, the current node is examined again
		while (skipRead || reader.read())
		{
			// node type 15 is the end element, 1 a start element
			if ((reader.getNodeType() == 15 && StringHelper.equals(reader.getName(), startName)))
				break;
			skipRead = false;
			// Text, whitespace and other non-start nodes are ignored.
			if (reader.getNodeType() != 1)
				continue;
			switch (attributeNames.indexOf(reader.getName()))
			{
				case 0:
					this.wireframe = new OnOffValue(reader);
					break;
				case 1:
					ChartSeries series = new ChartSeries(reader);
					this.series.addItem(series);
					break;
				case 2:
					this.bandFormats = new PlainElement(reader);
					// PlainElement leaves the reader on the node after bandFmts, so the next read
					// must be suppressed.
					skipRead = true;
					break;
				case 3:
					IntValue3 intValue = new IntValue3(reader);
					this.axisIds.addItem(intValue);
					break;
				case 4:
					this.extensions = new ExtensionList3(reader);
					break;
				default:
					// Unknown children are skipped whole, and the reader then sits on the
					// following node.
					reader.skipElement();
					skipRead = true;
					break;
			}
		}
	}

	private void initialize()
	{
		this.series = new List<ChartSeries>();
		this.axisIds = new List<IntValue3>();
	}

	/**
	 Writes this element to the specified XmlWriter.
	
	 @param prefix Prefix of element namespace.
	 @param writer XmlWriter to write to.
	 @param localName Element name.
	*/
	@Override
	public void writeXml(String prefix, XmlWriter writer, String localName)
	{
		// Children are written in a fixed order: wireframe, ser, bandFmts, axId, extLst. This is
		// independent of the order in which they were read.
		writer.writeStartElement(prefix, localName, null);
		if (this.wireframe != null)
			this.wireframe.writeXml("c", writer, "wireframe");
		Iterator<ChartSeries> iterator = this.series.iterator();
		try
		{
			while (iterator.hasNext())
				iterator.next().writeXml("c", writer, "ser");
		}
		finally
		{
			if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
				((IDisposable)iterator).dispose();
		}
		if (this.bandFormats != null)
			this.bandFormats.writeXml("c", writer, "bandFmts");
		Iterator<IntValue3> iterator2 = this.axisIds.iterator();
		try
		{
			while (iterator2.hasNext())
				iterator2.next().writeXml("c", writer, "axId");
		}
		finally
		{
			if (TypeHelper.isInstanceOf(iterator2, IDisposable.class))
				((IDisposable)iterator2).dispose();
		}
		if (this.extensions != null)
			this.extensions.writeXml("c", writer, "extLst");
		writer.writeEndElement();
	}

	/**
	 Creates the wireframe.
	
	 @return Created instance.
	*/
	@Override
	public OnOffValue createWireframe()
	{
		// A second wireframe throws, whether the first came from parsing or from this method.
		if (this.wireframe != null)
			throw new Exception("Only one <wireframe> element can be added.");
		this.wireframe = new OnOffValue();
		return this.wireframe;
	}

	/**
	 Adds a new chart series.
	
	 @return The added series.
	*/
	@Override
	public ElementVisualBase getChildElement()
	{
		// Each call appends a new empty series and returns it.
		ChartSeries series1 = new ChartSeries();
		this.series.addItem(series1);
		return series1;
	}

	/**
	 Wireframe property.
	*/
	@Override
	public OnOffValue getWireframe()
	{
		return this.wireframe;
	}

	/**
	 Chart series.
	*/
	@Override
	public ElementVisualBase[] getChildElements()
	{
		// Returns a snapshot array. Changing its elements does not add or remove series.
		return this.series.toArray(new ChartSeries[0]);
	}

	/**
	 Band formats of the chart.
	*/
	@Override
	public PlainElement getBandFormats()
	{
		return this.bandFormats;
	}

	/**
	 Axis IDs.
	*/
	@Override
	public IntValue3[] getChildArray()
	{
		return this.axisIds.toArray(new IntValue3[0]);
	}

	/**
	 Extension lists.
	*/
	@Override
	public CopyableElement getExtension()
	{
		return this.extensions;
	}

	/**
	 Sets the band formats of the chart.
	*/
	@Override
	public final void handle(NamespaceDeclarations value)
	{
		// Throws ClassCastException unless the value is a PlainElement.
		this.bandFormats = (PlainElement)value;
	}

	/**
	 Adds a new axis ID.
	
	 @return The added axis ID.
	*/
	@Override
	public final IntValue3 getStyle()
	{
		// Each call appends a new axis ID and returns it.
		IntValue3 intValue = new IntValue3();
		this.axisIds.addItem(intValue);
		return intValue;
	}

	/**
	 Sets the extension list.
	*/
	@Override
	public void setExtension(CopyableElement value)
	{
		// Throws ClassCastException unless the value is an ExtensionList3.
		this.extensions = (ExtensionList3)value;
	}
}
