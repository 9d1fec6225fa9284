/*
 * Models one chart series element. The reader constructor matches each child element by local name
 * and stores each known child in its own field. Every dPt child is appended to an ordered list.
 * The add-style getters create a missing child and throw if it already exists; the dPt one is the
 * exception and appends without limit. writeElement emits everything under the "c" prefix in a
 * fixed order, so the output order does not depend on the order in which children were read or
 * added.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

public class ChartSeries3 extends ElementVisualBase implements ElementSource
{
	private LongValue idx;
	private LongValue order;
	private SeriesText tx;
	private ShapeProperties5 spPr;
	private MarkerElement marker;
	/**
	 * Ordered dPt children, created in initFields so both constructors can append to it; an empty
	 * list writes nothing.
	 */
	private List<ChartSeries> dataPoints;
	private DataLabels3 dLbls;
	private CategorySource cat;
	private DataSource val;
	private ExtensionList3 extLst;

	public ChartSeries3(XmlReader reader)
	{
		initFields();
		parseChildren(reader, new ElementBase.ChildHandler()
		{
			@Override
			public boolean handle(XmlReader reader)
			{
				// The case numbers are NAMES positions, so reordering the KeywordTable remaps
				// elements. A repeated single child, such as a second tx, silently overwrites the
				// earlier one here, unlike the add methods, which throw.
				switch (NAMES.indexOf(reader.getLocalName()))
				{
					case 0: /* idx */
						idx = new LongValue(reader);
						break;
					case 1: /* order */
						order = new LongValue(reader);
						break;
					case 2: /* tx */
						tx = new SeriesText(reader);
						break;
					case 3: /* spPr */
						spPr = new ShapeProperties5(reader);
						break;
					case 4: /* marker */
						marker = new MarkerElement(reader);
						break;
					case 5: /* dPt */
						ChartSeries s = new ChartSeries(reader);
						dataPoints.addItem(s);
						break;
					case 6: /* dLbls */
						dLbls = new DataLabels3(reader);
						break;
					case 7: /* cat */
						cat = new CategorySource(reader);
						break;
					case 8: /* val */
						val = new DataSource(reader);
						break;
					case 9: /* extLst */
						extLst = new ExtensionList3(reader);
						break;
					default:
						// Unknown names return false, so parseChildren sees the child as not
						// handled by this class.
						return false;
				}

				return true;
			}
		});
	}

	/**
	 * idx and order are created up front because writeElement calls them without a null check.
	 */
	public ChartSeries3()
	{
		initFields();
		idx = new LongValue();
		order = new LongValue();
	}
	
	private void initFields()
	{
		dataPoints = new List<ChartSeries>();
	}

	@Override
	public SeriesText getTertiaryOutline()
	{
		// Each single-valued child follows this create-once rule: a second call throws instead of
		// replacing the existing object.
		if (tx != null)
			throw new Exception("Only one <tx> element can be added.");
		tx = new SeriesText();
		return tx;
	}
	@Override
	public ShapeProperties5 getSecondaryOutline()
	{
		if (spPr != null)
			throw new Exception("Only one <spPr> element can be added.");
		spPr = new ShapeProperties5();
		return spPr;
	}
	@Override
	public MarkerElement getTitleFill()
	{
		if (marker != null)
			throw new Exception("Only one <marker> element can be added.");
		marker = new MarkerElement();
		return marker;
	}
	@Override
	public ChartSeries getSeries()
	{
		// Unlike the other add methods this has no limit: each call appends a new dPt entry,
		// written later in call order.
		ChartSeries result = new ChartSeries();
		dataPoints.addItem(result);
		return result;
	}
	@Override
	public DataLabels3 getLegendFill()
	{
		if (dLbls != null)
			throw new Exception("Only one <dLbls> element can be added.");
		dLbls = new DataLabels3();
		return dLbls;
	}
	@Override
	public final CategorySource getElementType()
	{
		if (cat != null)
			throw new Exception("Only one <cat> element can be added.");
		cat = new CategorySource();
		return cat;
	}
	@Override
	public final DataSource getChildContainer()
	{
		if (val != null)
			throw new Exception("Only one <val> element can be added.");
		val = new DataSource();
		return val;
	}
	@Override
	public CopyableElement getSecondaryEffect()
	{
		if (extLst != null)
			throw new Exception("Only one <extLst> element can be added.");
		extLst = new ExtensionList3();
		return extLst;
	}

	@Override
	public void setPrimaryEffect(CopyableElement value)
	{
		// Replaces extLst even when one exists, unlike the create-once getter; a CopyableElement
		// of another type fails the cast with ClassCastException.
		extLst = (ExtensionList3)value;
	}

	@Override
	public LongValue getPrimaryFill()
	{
		return idx;
	}

	@Override
	public LongValue getSecondaryFill()
	{
		return order;
	}

	@Override
	public SeriesText getTertiaryFill()
	{
		return tx;
	}

	@Override
	public ShapeProperties5 getPrimaryOutline()
	{
		return spPr;
	}

	@Override
	public MarkerElement getTitleStyle()
	{
		return marker;
	}

	@Override
	public ChartSeries[] getSeriesArray()
	{
		return dataPoints.toArray(new ChartSeries[] { });
	}

	@Override
	public DataLabels3 getLegend()
	{
		return dLbls;
	}

	@Override
	public CategorySource getHeaderStyle()
	{
		return cat;
	}

	@Override
	public DataSource getHeaderFill()
	{
		return val;
	}

	@Override
	public CopyableElement getPrimaryEffect()
	{
		return extLst;
	}

	@Override
	public void writeElement(String ns, XmlWriter w, String name)
	{
		w.writeStartElement(ns, name, null);
		idx.writeElement("c", w, "idx");
		order.writeElement("c", w, "order");
		if (tx != null)
			tx.writeElement("c", w, "tx");
		if (spPr != null)
			spPr.writeElement("c", w, "spPr");
		if (marker != null)
			marker.writeContents("c", w, "marker");
		// dPt entries are written in list order between marker and dLbls. The finally block
		// disposes the iterator when it implements IDisposable, even if a write throws.
		Iterator<ChartSeries> iterator = dataPoints.iterator();
		try
		{
			while (iterator.hasNext())
				iterator.next().writeTo("c", w, "dPt");
		}
		finally
		{
			if (TypeHelper.isInstance(iterator, IDisposable.class))
				((IDisposable) iterator).dispose();
		}
		if (dLbls != null)
			dLbls.writeElement("c", w, "dLbls");
		if (cat != null)
			cat.writeContent("c", w, "cat");
		if (val != null)
			val.writeElement("c", w, "val");
		if (extLst != null)
			extLst.writeElement("c", w, "extLst");
		w.writeEndElement();
	}

	/**
	 * Index order here must match the case numbers in the constructor switch.
	 */
	private static final KeywordTable NAMES = new KeywordTable("idx", "order", "tx", "spPr", "marker", "dPt", "dLbls", "cat", "val", "extLst");
}
