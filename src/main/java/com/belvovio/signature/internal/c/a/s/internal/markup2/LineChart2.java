/*
 * Models a line chart element made of series, optional data labels, drop lines, high-low lines,
 * up-down bars, axis ids and an extension list. The reader constructor dispatches each child by
 * local name: series and axis ids are appended, and the single-valued parts are replaced. Writing
 * emits the children in a fixed order with prefix c: series, labels, drop lines, high-low lines,
 * up-down bars, two axis ids, then the extension list. The create methods each add one blank part
 * and refuse a second, while the plain getters only return fields.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

import java.util.Iterator;

public class LineChart2 extends DocumentElement2 implements TextBodyContainer, ContentSource, ElementProvider2
{
	private List<ChartSeries4> series;
	private DataLabels3 dataLabels;
	private ShapeProperties3 dropLines;
	private ShapeProperties3 hiLowLines;
	private BarSeriesGroup upDownBars;
	/**
	 * writeElement reads entries 0 and 1, so at least two must exist. The default constructor adds
	 * them, while parsing depends on two axId children being present.
	 */
	private List<IntValue3> axIds;
	private ExtensionList3 extLst;

	private static final KeywordTable attributeNames = new KeywordTable(
		"ser", "dLbls", "dropLines", "hiLowLines", "upDownBars", "axId", "extLst");

	public LineChart2(XmlReader reader)
	{
		initialize();
		parseChildren(reader, new ChildHandler()
		{
			@Override
			public boolean handleChild(XmlReader child) {
				// Repeated single-valued children overwrite each other, so only the last one read
				// is kept.
				switch (attributeNames.lookup(reader.getLocalName()))
				{
					case 0:
						{
							ChartSeries4 item = new ChartSeries4(reader);
							series.addItem(item);
							break;
						}

					case 1:
						dataLabels = new DataLabels3(reader);
						break;

					case 2:
						dropLines = new ShapeProperties3(reader);
						break;

					case 3:
						hiLowLines = new ShapeProperties3(reader);
						break;

					case 4:
						upDownBars = new BarSeriesGroup(reader);
						break;

					case 5:
						{
							IntValue3 item = new IntValue3(reader);
							axIds.addItem(item);
							break;
						}

					case 6:
						extLst = new ExtensionList3(reader);
						break;

					default:
						return false;
				}
				return true;
			}
		});
	}

	public LineChart2()
	{
		initialize();
		// Two blank axis ids let writeElement run on a newly built chart without any other setup.
		axIds.addItem(new IntValue3());
		axIds.addItem(new IntValue3());
	}

	private void initialize()
	{
		// Only the lists are created here; the optional parts stay null until they are read or
		// added.
		series = new List<ChartSeries4>();
		axIds = new List<IntValue3>();
	}

	@Override
	public void writeElement(String prefix, XmlWriter writer, String localName)
	{
		writer.writeStartElement(prefix, localName, null);

		Iterator iterator = series.iterator();
		try
		{
			while (iterator.hasNext())
			{
				ChartSeries4 item = (ChartSeries4)iterator.next();
				item.writeElement("c", writer, "ser");
			}
		}
		finally
		{
			if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
				((IDisposable)iterator).dispose();
		}

		if (dataLabels != null)
		{
			dataLabels.writeElement("c", writer, "dLbls");
		}

		if (dropLines != null)
		{
			dropLines.writeElement("c", writer, "dropLines");
		}

		if (hiLowLines != null)
		{
			hiLowLines.writeElement("c", writer, "hiLowLines");
		}

		if (upDownBars != null)
		{
			upDownBars.writeElement("c", writer, "upDownBars");
		}

		// These are written unconditionally, and any axis id after the second stays in the list
		// but is never written.
		getFirstChild().writeElement("c", writer, "axId");
		getSecondChild().writeElement("c", writer, "axId");

		if (extLst != null)
		{
			extLst.writeElement("c", writer, "extLst");
		}

		writer.writeEndElement();
	}

	@Override
	public ElementVisualBase getChildElement()
	{
		// Appends a blank series at the end, so it is written after all existing series.
		ChartSeries4 item = new ChartSeries4();
		series.addItem(item);
		return item;
	}

	@Override
	public final DataLabels3 getPart()
	{
		// The null check makes this a one-time call: a second call throws instead of replacing
		// labels that are already set.
		if (dataLabels != null)
		{
			throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Only one <dLbls> element can be added.");
		}

		dataLabels = new DataLabels3();
		return dataLabels;
	}

	@Override
	public final ShapeProperties3 getElement()
	{
		// The same one-time rule as getPart applies here to drop lines; getStyleSheet and
		// getCharacterStyle apply it to high-low lines and up-down bars.
		if (dropLines != null)
		{
			throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Only one <dropLines> element can be added.");
		}

		dropLines = new ShapeProperties3();
		return dropLines;
	}

	@Override
	public final ShapeProperties3 getStyleSheet()
	{
		if (hiLowLines != null)
		{
			throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Only one <hiLowLines> element can be added.");
		}

		hiLowLines = new ShapeProperties3();
		return hiLowLines;
	}

	@Override
	public final BarSeriesGroup getCharacterStyle()
	{
		if (upDownBars != null)
		{
			throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Only one <upDownBars> element can be added.");
		}

		upDownBars = new BarSeriesGroup();
		return upDownBars;
	}

	@Override
	public void setExtension(CopyableElement extension)
	{
		// Any other CopyableElement subtype fails this cast with ClassCastException, and null
		// clears the extension list.
		extLst = (ExtensionList3)extension;
	}

	@Override
	public ElementVisualBase[] getChildElements() { return series.toArray(new ChartSeries4[0]); }
	@Override
	public DataLabels3 getPosition() { return dataLabels; }
	@Override
	public ShapeProperties3 getDropLines() { return dropLines; }
	@Override
	public ShapeProperties3 getHiLowLines() { return hiLowLines; }
	@Override
	public BarSeriesGroup getBounds() { return upDownBars; }
	@Override
	public IntValue3 getFirstChild() { return axIds.get_Item(0); }
	@Override
	public IntValue3 getSecondChild() { return axIds.get_Item(1); }
	@Override
	public CopyableElement getExtension() { return extLst; }
}
