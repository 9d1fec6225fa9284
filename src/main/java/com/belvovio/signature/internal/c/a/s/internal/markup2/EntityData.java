/*
 * Models a chart element like the three-axis one, but with ChartSeries7 series, no gap depth, an
 * optional grouping and two axis ids. The reading constructor looks up each child's local name in
 * childOrder and fills the matching field. Series and axId entries are appended, and for any
 * single-valued child the last instance wins. addGrouping, getEffectList, getPart and getElement
 * each create one optional child and throw if it already exists, while getChildElement appends a
 * new series every time. writeTo emits the children that are present in childOrder's order and
 * always writes the first two axis ids.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.core.api.shared.Collections.Generic.List;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.core.api.shared.internal.interop.Operators;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.core.api.shared.ms.System.IDisposable;
import com.belvovio.signature.internal.core.api.shared.ms.System.Xml.XmlReader;

import java.util.Iterator;

public class EntityData extends DocumentElement2 implements ContentSource, EffectListHolder, ElementProvider2 {
	private ValueElement12 grouping;
	private OnOffValue varyColors;
    /**
     * Series in read or insertion order, written as ser elements in that order.
     */
    private List<ChartSeries7> series;
    private DataLabels3 dataLabels;
    private ShapeProperties3 dropLines;
    /**
     * Axis ids; writeTo reads only indices 0 and 1, so the list needs two entries, and later ones
     * are not written.
     */
    private List<IntValue3> axIds;
	private ExtensionList3 extLst;

    public EntityData(XmlReader reader) {
        // The lists must exist before parseFields, whose handler appends series and axId entries
        // to them.
        initLists();

        parseFields(reader, new ChildHandler() {
            @Override
            public boolean invoke(XmlReader child) {
                // Index into this class's own childOrder, where axId is 5 and extLst is 6, so the
                // case numbers differ from the three-axis chart's; any other index returns false.
                switch (childOrder.indexOf(reader.getLocalName())) {
                    case 0:
                        grouping = new ValueElement12(reader);
                        break;
                    case 1:
                        varyColors = new OnOffValue(reader);
                        break;
                    case 2:
                        ChartSeries7 s = new ChartSeries7(reader);
                        series.addItem(s);
                        break;
                    case 3:
                        dataLabels = new DataLabels3(reader);
                        break;
                    case 4:
                        dropLines = new ShapeProperties3(reader);
                        break;
                    case 5:
                        IntValue3 axId = new IntValue3(reader);
                        axIds.addItem(axId);
                        break;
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
    
    public EntityData() {
    	initLists();
        // Two placeholder axis ids, so that writeTo's reads of indices 0 and 1 find entries;
        // grouping stays null and is omitted until addGrouping is called.
        axIds.addItem(new IntValue3());
        axIds.addItem(new IntValue3());
    }
    
    private void initLists() {
        series = new List<ChartSeries7>();
        axIds = new List<IntValue3>();
    }
    

    @Override
    public void writeTo(String nsUri, XmlWriter writer, String localName) {
        writer.writeStartElement(nsUri, localName, null);
        // Grouping is optional here and is skipped when null.
        if (grouping != null) {
        	grouping.writeTo("c", writer, "grouping");
        }
        if (varyColors != null) {
        	varyColors.writeTo("c", writer, "varyColors");
        }
        Iterator iterator = series.iterator();
        try {
            while (iterator.hasNext()) {
                ((ChartSeries7) iterator.next()).writeTo("c", writer, "ser");
            }
        } finally {
            // Disposes the iterator after the loop, or after a failed series write, if it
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
        // Written after dropLines and before extLst, matching childOrder.
        getFirstChild().writeTo("c", writer, "axId");
        getSecondChild().writeTo("c", writer, "axId");
        if (extLst != null) {
        	extLst.writeTo("c", writer, "extLst");
        }
        
        writer.writeEndElement();
    }

    public final ValueElement12 addGrouping() {
        // Throws if grouping already exists, whether it was parsed or added earlier, so this
        // method creates it at most once.
        if (grouping != null) 
        	throw new com.belvovio.signature.internal.core.api.shared.exceptions.Exception("Only one <grouping> element can be added.");
        grouping = new ValueElement12();
        return grouping;
    }

    @Override
    public final OnOffValue getEffectList() {
    	if (varyColors != null) 
    		throw new com.belvovio.signature.internal.core.api.shared.exceptions.Exception("Only one <varyColors> element can be added.");
		varyColors = new OnOffValue();
		return varyColors;
    }

    @Override
    public ElementVisualBase getChildElement() {
        // No limit: every call appends and returns a new empty series.
        ChartSeries7 cs = new ChartSeries7();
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
	public void setExtension(CopyableElement value) {
		// The cast fails with ClassCastException for other CopyableElement types; null removes the
		// extension from the output.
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
    public IntValue3 getFirstChild() {
        return axIds.get_Item(0);
    }
    @Override
    public IntValue3 getSecondChild() {
        return axIds.get_Item(1);
    }

	@Override
	public CopyableElement getExtension() {
		return extLst;
	}
	
    /**
     * Case numbers in the reading constructor are positions in this table; changing the order
     * changes which field each case fills.
     */
    private static final KeywordTable childOrder = new KeywordTable(
    		"grouping",
            "varyColors",
            "ser",
            "dLbls",
            "dropLines",
            "axId",
            "extLst");
}
