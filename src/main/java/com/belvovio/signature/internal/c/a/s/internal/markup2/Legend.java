package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.compat.Collections.Generic.List;
import com.belvovio.signature.internal.compat.exceptions.Exception;
import com.belvovio.signature.internal.compat.ms.System.IDisposable;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.compat.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;

import java.util.Iterator;

/**
 * This element specifies the legend to be displayed for this chart.
 * 
 */
public class Legend
    extends ElementBase
{
    /**
     * This element specifies the position of the legend within the overall chart.
     * 
     */
    private IntValueElement9 legendPos;
    /**
     * The <legendEntry> elements of the legend.
     * 
     */
    private List<ChartAxis> legendEntries;
    /**
     * This element specifies the layout information for the legend.
     * 
     */
    private LayoutElement layout;
    /**
     * This specifies whether the chart legend shall be overlaid on top of the plot area.
     * 
     */
    private OnOffValue overlay;
    /**
     * This element specifies the shape properties which shall be applied to the legend.
     * 
     */
    private ShapeProperties5 spPr;
    /**
     * This element specifies the text properties which shall be applied to the legend.
     * 
     */
    private TextBody txPr;
    /**
     * This element specifies extension content for the legend.
     * 
     */
    private ExtensionList3 extLst;
    private final static KeywordTable childNames;

    static {
        // Positions in this table are the case labels in the child switch.
        childNames = new KeywordTable("legendPos", "legendEntry", "layout", "overlay", "spPr", "txPr", "extLst");
    }

    /**
     * initDefaults runs first so that legendEntry children have a list to go into.
     */
    public Legend(final XmlReader reader) {
        initDefaults();
        parseChildren(reader, new ChildHandler() {

            @Override
            public boolean onChild(XmlReader current) {
                switch (childNames.indexOf(reader.getLocalName())) {
                    case 0:
                        legendPos = new IntValueElement9(reader);
                        break;

                    case 1:
                        // Legend entries accumulate in document order. Every other child is
                        // single, and a repeated one replaces the earlier value.
                        ChartAxis item = new ChartAxis(reader);
                        legendEntries.addItem(item);
                        break;

                    case 2:
                        layout = new LayoutElement(reader);
                        break;

                    case 3:
                        overlay = new OnOffValue(reader);
                        break;

                    case 4:
                        spPr = new ShapeProperties5(reader);
                        break;

                    case 5:
                        txPr = new TextBody(reader);
                        break;

                    case 6:
                        extLst = new ExtensionList3(reader);
                        break;

                    default:
                        // Returning false leaves unrecognized children to parseChildren.
                        return false;
                }
                return true;
            }

        });
    }

    public Legend() {
        initDefaults();
    }

    private void initDefaults() {
        legendEntries = new List<ChartAxis>();
    }

    @Override
    public void write(String namespace, XmlWriter writer, String tagName) {
        // Output order is fixed: legendPos, entries, layout, overlay, spPr, txPr, extLst. This
        // holds regardless of input order. A child that is null is skipped.
        writer.writeStartElement(namespace, tagName, null);
        if (legendPos!= null) {
            legendPos.write("c", writer, "legendPos");
        }
        Iterator iterator = legendEntries.iterator();
        try {
            while (iterator.hasNext()) {
                ((ChartAxis) iterator.next()).write("c", writer, "legendEntry");
            }
        } finally {
            // The iterator is disposed in finally, so disposal also happens when an entry's write
            // throws.
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        if (layout!= null) {
            layout.write("c", writer, "layout");
        }
        if (overlay!= null) {
            overlay.write("c", writer, "overlay");
        }
        if (spPr!= null) {
            spPr.write("c", writer, "spPr");
        }
        if (txPr!= null) {
            txPr.write("c", writer, "txPr");
        }
        if (extLst!= null) {
            extLst.write("c", writer, "extLst");
        }
        writer.writeEndElement();
    }

    /**
     * This element specifies the position of the legend within the overall chart.
     * 
     */
    public final IntValueElement9 addLegendPos() {
        // Each single child can be created at most once. This also throws when the child was
        // already read from the document.
        if (legendPos!= null) {
            throw new Exception("Only one <legendPos> element can be added.");
        }
        legendPos = new IntValueElement9();
        return legendPos;
    }

    /**
     * Adds a new <legendEntry> element to the legend.
     * 
     */
    public final ChartAxis addLegendEntry() {
        // Entries have no limit. Each call appends a new empty entry at the end.
        ChartAxis item = new ChartAxis();
        legendEntries.addItem(item);
        return item;
    }

    /**
     * This element specifies the layout information for the legend.
     * 
     */
    public final LayoutElement addLayout() {
        if (layout!= null) {
            throw new Exception("Only one <layout> element can be added.");
        }
        layout = new LayoutElement();
        return layout;
    }

    /**
     * This specifies whether the chart legend shall be overlaid on top of the plot area.
     * 
     */
    public final OnOffValue addOverlay() {
        if (overlay!= null) {
            throw new Exception("Only one <overlay> element can be added.");
        }
        overlay = new OnOffValue();
        return overlay;
    }

    /**
     * This element specifies the shape properties which shall be applied to the legend.
     * 
     */
    public final ShapeProperties5 addSpPr() {
        if (spPr!= null) {
            throw new Exception("Only one <spPr> element can be added.");
        }
        spPr = new ShapeProperties5();
        return spPr;
    }

    /**
     * This element specifies the text properties which shall be applied to the legend.
     * 
     */
    public final TextBody addTxPr() {
        if (txPr!= null) {
            throw new Exception("Only one <txPr> element can be added.");
        }
        txPr = new TextBody();
        return txPr;
    }

    public final IntValueElement9 getLegendPos() {
        return legendPos;
    }

    public final ChartAxis[] getLegendEntries() {
        return legendEntries.toArray(new ChartAxis[0]);
    }

    public final LayoutElement getLayout() {
        return layout;
    }

    public final OnOffValue getOverlay() {
        return overlay;
    }

    public final ShapeProperties5 getSpPr() {
        return spPr;
    }

    public final TextBody getTxPr() {
        return txPr;
    }

    /**
     * extLst is only ever set while reading. No add method creates it.
     */
    public final CopyableElement getExtLst() {
        return extLst;
    }

}
