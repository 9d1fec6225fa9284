/*
 * Reads and writes a chart type group element: child elements are matched by local name through
 * childNames, and each single child is stored in its own field while repeated ser and axId
 * children are appended to lists. writeElement emits the children in a fixed order under the "c"
 * prefix and skips absent single children. The creator methods addGrouping, getEffectList,
 * getPart, getElement and finish each build their child once and throw on a second call, while
 * getChildElement and getStyle append a new series or axis id on every call. The remaining getters
 * return the stored fields, or arrays of the list contents.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

import java.util.Iterator;

public class ChartTypeGroup extends DocumentElement2 implements IStyleSource, XmlWritable, ContentSource, EffectListHolder, ElementProvider2 {
	private ValueElement12 grouping;
	private OnOffValue varyColors;
	private List<ChartSeries7> series;
	private DataLabels3 dataLabels;
	private ShapeProperties3 dropLines;
	private PercentageElement gapDepth;
	private List<IntValue3> axisIds;
	private ExtensionList3 extensionList;
	
	/**
	 * Positions in this table are the switch cases in the reading handler (grouping is 0, and so
	 * on up to extLst at 7), so reordering the names would route children into the wrong fields.
	 */
	private static final com.belvovio.signature.internal.util2.KeywordTable childNames = new com.belvovio.signature.internal.util2.KeywordTable("grouping", "varyColors", "ser", "dLbls", "dropLines", "gapDepth", "axId", "extLst");
	
	public ChartTypeGroup(final XmlReader reader) {
		// The lists must exist before readChildren runs, because cases 2 and 6 append to them
		// while reading.
		initLists();
		readChildren(reader, new XmlElementBase.ChildHandler() {
			@Override
			public boolean handle(XmlReader current) {
				// An unmatched name returns false, which leaves the child to readChildren's own
				// handling; a repeated single child such as a second grouping replaces the earlier
				// field value.
				switch (childNames.indexOf(reader.getLocalName())) {
					case 0:
						grouping = new ValueElement12(reader);
						break;
					case 1:
						varyColors = new OnOffValue(reader);
						break;
					case 2:
						// Each ser element read adds one series, so series keep their document
						// order.
						ChartSeries7 chartSeries7_1 = new ChartSeries7(reader);
						series.addItem(chartSeries7_1);
						break;
					case 3:
						dataLabels = new DataLabels3(reader);
						break;
					case 4:
						dropLines = new ShapeProperties3(reader);
						break;
					case 5:
						gapDepth = new PercentageElement(reader);
						break;
					case 6:
						IntValue3 intValue3_1 = new IntValue3(reader);
						axisIds.addItem(intValue3_1);
						break;
					case 7:
						extensionList = new ExtensionList3(reader);
						break;
					default:
						return false;
				}
				return true;
			}
		});
	}
	
	public ChartTypeGroup() {
		initLists();
	}

	private void initLists() {
		series = new List<>();
		axisIds = new List<>();
	}

	@Override
	public void writeElement(String prefix, XmlWriter w, String localName) {
		// The output order is grouping, varyColors, every ser, dLbls, dropLines, gapDepth, every
		// axId, then extLst; null fields produce no element, and empty lists produce none.
		w.writeStartElement(prefix, localName, null);
		if (grouping != null)
			grouping.writeElement("c", w, "grouping");
		if (varyColors != null)
			varyColors.writeElement("c", w, "varyColors");
		Iterator<ChartSeries7> it = series.iterator();
		try {
			while (it.hasNext()) {
				ChartSeries7 v = it.next();
				v.writeElement("c", w, "ser");
			}
		} finally {
			// The finally block disposes the iterator only when it implements IDisposable, and it
			// does so even if writing a series throws.
			if (com.belvovio.signature.internal.util2.TypeHelper.isInstance(it, IDisposable.class))
				((IDisposable) it).dispose();
		}
		if (dataLabels != null)
			dataLabels.writeElement("c", w, "dLbls");
		if (dropLines != null)
			dropLines.writeElement("c", w, "dropLines");
		if (gapDepth != null)
			gapDepth.writeElement("c", w, "gapDepth");
		Iterator<IntValue3> it2 = axisIds.iterator();
		try {
			while (it2.hasNext()) {
				IntValue3 v = it2.next();
				v.writeElement("c", w, "axId");
			}
		} finally {
			if (com.belvovio.signature.internal.util2.TypeHelper.isInstance(it2, IDisposable.class))
				((IDisposable) it2).dispose();
		}
		if (extensionList != null)
			extensionList.writeElement("c", w, "extLst");
		w.writeEndElement();
	}
	
	public final ValueElement12 addGrouping() {
		// A second call throws rather than replacing an existing grouping, so callers must check
		// getGrouping first when it may already be set.
		if (grouping != null)
			throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Only one <grouping> element can be added.");
		grouping = new ValueElement12();
		return grouping;
	}
	
	@Override
	public final OnOffValue getEffectList() {
		if (varyColors != null)
			throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Only one <varyColors> element can be added.");
		varyColors = new OnOffValue();
		return varyColors;
	}
	
	@Override
	public ElementVisualBase getChildElement() {
		// Unlike the single-child creators, this never throws: each call appends another series
		// that will be written as a ser element.
		ChartSeries7 chartSeries7 = new ChartSeries7();
		series.addItem(chartSeries7);
		return chartSeries7;
	}
	
	@Override
	public final DataLabels3 getPart() {
		if (dataLabels != null)
			throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Only one <dLbls> element can be added.");
		dataLabels = new DataLabels3();
		return dataLabels;
	}
	
	@Override
	public final ShapeProperties3 getElement() {
		if (dropLines != null)
			throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Only one <dropLines> element can be added.");
		dropLines = new ShapeProperties3();
		return dropLines;
	}
	
	@Override
	public final PercentageElement finish() {
		if (gapDepth != null)
			throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Only one <gapDepth> element can be added.");
		gapDepth = new PercentageElement();
		return gapDepth;
	}
	
	@Override
	public final IntValue3 getStyle() {
		IntValue3 intValue3 = new IntValue3();
		axisIds.addItem(intValue3);
		return intValue3;
	}
	
	@Override
	public void setExtension(ExtensionBase value) {
		// The value is cast to ExtensionList3, so any other ExtensionBase subtype throws
		// ClassCastException; passing null clears the extension list so that no extLst is written.
		extensionList = (ExtensionList3) value;
	}
	
	public final ValueElement12 getGrouping() {
		return grouping;
	}
	
	@Override
	public OnOffValue getVaryColors() {
		return varyColors;
	}
	
	@Override
	public ElementVisualBase[] getChildElements() {
		// The array holds the series in the order they were read or added.
		return series.toArray(new ChartSeries7[0]);
	}
	
	@Override
	public DataLabels3 getPosition() {
		return dataLabels;
	}
	
	@Override
	public ShapeProperties3 getDropLines() {
		return dropLines;
	}
	
	@Override
	public PercentageElement getGapDepth() {
		return gapDepth;
	}
	
	@Override
	public IntValue3[] getChildArray() {
		return axisIds.toArray(new IntValue3[0]);
	}
	
	@Override
	public ExtensionBase getExtension() {
		return extensionList;
	}
}
