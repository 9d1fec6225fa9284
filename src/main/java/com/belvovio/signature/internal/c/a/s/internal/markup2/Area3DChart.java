/*
 * Models a chart element holding a grouping, optional vary-colors, any number of series, optional
 * data labels, drop lines and gap depth, axis ids and an extension list, read from an XmlReader or
 * built empty and written back as XML. The reading constructor sends each child to a field by its
 * position in childOrder. Series and axis ids are appended to lists, and a repeated single-valued
 * child overwrites the earlier one. The builders getEffectList, getPart, getElement and finish
 * each create one optional child and refuse a second, while getChildElement appends a new series
 * on every call. writeTo emits children in childOrder's order, always writing the grouping and
 * exactly three axId elements.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.core.api.shared.Collections.Generic.List;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.core.api.shared.internal.interop.Operators;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.core.api.shared.ms.System.IDisposable;
import com.belvovio.signature.internal.core.api.shared.ms.System.Xml.XmlReader;

import java.util.Iterator;

public class Area3DChart extends DocumentElement2 implements XmlWritable, ContentSource, EffectListHolder, ElementProvider2 {
	/**
	 * Written without a null check in writeTo, so it must be set before writing; the no-argument
	 * constructor creates it, the reading constructor only when a grouping child is present.
	 */
	private ValueElement12 grouping;
	private OnOffValue varyColors;
    /**
     * Series in the order they were read or added; writeTo emits them in that order as ser
     * elements.
     */
    private List<ChartSeries4> series;
    private DataLabels3 dataLabels;
    private ShapeProperties3 dropLines;
    private PercentageElement gapDepth;
    /**
     * Axis ids; writeTo reads indices 0, 1 and 2, so the list needs at least three entries, and
     * any beyond the third are not written.
     */
    private List<IntValue3> axIds;
	private ExtensionList3 extLst;

    public Area3DChart(XmlReader reader) {
        // The lists must exist before parseFields runs, because the handler appends series and
        // axId entries to them.
        initLists();

        parseFields(reader, new ChildHandler() {
            @Override
            public boolean invoke(XmlReader child) {
                // Maps the current element's local name to its position in childOrder; e.g.
                // "dLbls" gives 3 and creates the data labels. Any index outside 0 to 7 takes the
                // default branch and returns false.
                switch (childOrder.indexOf(reader.getLocalName())) {
                    case 0:
                        grouping = new ValueElement12(reader);
                        break;
                    case 1:
                        varyColors = new OnOffValue(reader);
                        break;
                    case 2:
                        ChartSeries4 s = new ChartSeries4(reader);
                        series.addItem(s);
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
                        IntValue3 axId = new IntValue3(reader);
                        axIds.addItem(axId);
                        break;
                    case 7:
                        extLst = new ExtensionList3(reader);
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });
    }
    
    public Area3DChart() {
    	initLists();
        grouping = new ValueElement12();
        // Three placeholder axis ids, so that writeTo's reads of indices 0 to 2 find entries on a
        // freshly built chart.
        axIds.addItem(new IntValue3());
        axIds.addItem(new IntValue3());
        axIds.addItem(new IntValue3());
    }
    
    private void initLists() {
        series = new List<ChartSeries4>();
        axIds = new List<IntValue3>();
    }
    

    @Override
    public void writeTo(String nsUri, XmlWriter writer, String localName) {
        writer.writeStartElement(nsUri, localName, null);
    	grouping.writeTo("c", writer, "grouping");
        if (varyColors != null) {
        	varyColors.writeTo("c", writer, "varyColors");
        }
        // Series are written between varyColors and dLbls, matching their position in childOrder.
        Iterator iterator = series.iterator();
        try {
            while (iterator.hasNext()) {
                ((ChartSeries4) iterator.next()).writeTo("c", writer, "ser");
            }
        } finally {
            // Runs even if a series write throws, and disposes the iterator only when it
            // implements IDisposable.
            if (Operators.tryCast(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        if (dataLabels != null) {
        	dataLabels.writeTo("c", writer, "dLbls");
        }
        if (dropLines != null) {
            dropLines.writeTo("c", writer, "dropLines");
        }
        if (gapDepth != null) {
            gapDepth.writeTo("c", writer, "gapDepth");
        }
        // Exactly three axId elements are written, taken from list indices 0, 1 and 2.
        getFirstChild().writeTo("c", writer, "axId");
        getSecondChild().writeTo("c", writer, "axId");
        getThirdChild().writeTo("c", writer, "axId");
        if (extLst != null) {
        	extLst.writeTo("c", writer, "extLst");
        }
        
        writer.writeEndElement();
    }

    @Override
    public final OnOffValue getEffectList() {
    	// Creates varyColors once; a second call throws because the field is already set,
    	// including when it came from parsed XML.
    	if (varyColors != null) 
    		throw new com.belvovio.signature.internal.core.api.shared.exceptions.Exception("Only one <varyColors> element can be added.");
		varyColors = new OnOffValue();
		return varyColors;
    }

    @Override
    public ElementVisualBase getChildElement() {
        // Unlike the other builders this has no limit: each call appends a new empty series and
        // returns it.
        ChartSeries4 cs = new ChartSeries4();
        series.addItem(cs);
        return cs;
    }

    @Override
    public final DataLabels3 getPart() {
        if (dataLabels != null) 
        	throw new com.belvovio.signature.internal.core.api.shared.exceptions.Exception("Only one <dLbls> element can be added.");
        dataLabels = new DataLabels3();
        return dataLabels;
    }

    @Override
    public final ShapeProperties3 getElement() {
        if (dropLines != null) 
        	throw new com.belvovio.signature.internal.core.api.shared.exceptions.Exception("Only one <dropLines> element can be added.");
        dropLines = new ShapeProperties3();
        return dropLines;
    }

    @Override
    public final PercentageElement finish() {
        if (gapDepth != null) 
        	throw new com.belvovio.signature.internal.core.api.shared.exceptions.Exception("Only one <gapDepth> element can be added.");
        gapDepth = new PercentageElement();
        return gapDepth;
    }

	@Override
	public void setExtension(CopyableElement value) {
		// The cast throws ClassCastException for any other CopyableElement type; null clears the
		// extension, so writeTo skips extLst.
		extLst = (ExtensionList3)value;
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
        return series.toArray(new ChartSeries4[0]);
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
    public IntValue3 getFirstChild() {
        return axIds.get_Item(0);
    }
    @Override
    public IntValue3 getSecondChild() {
        return axIds.get_Item(1);
    }

    @Override
    public IntValue3 getThirdChild() {
        return axIds.get_Item(2);
    }

	@Override
	public CopyableElement getExtension() {
		return extLst;
	}
	
    /**
     * Positions in this table are the case numbers of the reading constructor's switch, so
     * inserting or reordering names shifts which field each case fills.
     */
    private static final KeywordTable childOrder = new KeywordTable(
    		"grouping",
            "varyColors",
            "ser",
            "dLbls",
            "dropLines",
            "gapDepth",
            "axId",
            "extLst");
}
