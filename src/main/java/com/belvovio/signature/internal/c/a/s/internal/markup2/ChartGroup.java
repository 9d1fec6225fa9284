/*
 * Models a pie-style chart group made of an optional varyColors flag, any number of PieSeries,
 * optional data labels and an optional extension list. The reading constructor fills these from
 * child elements matched by local name, so a namespace prefix does not affect the match.
 * writeContent then emits them with the c prefix in a fixed order, whatever order they were read
 * in. The add methods build empty children for code that assembles a chart, and the getters expose
 * the same fields.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.compat.exceptions.Exception;
import com.belvovio.signature.internal.compat.ms.System.IDisposable;
import com.belvovio.signature.internal.compat.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.compat.Collections.Generic.List;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

public class ChartGroup extends DocumentElement2 implements ContentSource, EffectListHolder {
    private OnOffValue varyColors;
    /**
     * Both constructors create this list, so it is never null, and series are written in insertion
     * order.
     */
    private List<PieSeries> series;
    private DataLabels3 dataLabels;
    private ExtensionList3 extLst;
    private static final KeywordTable childKeys = new KeywordTable(new String[]{"varyColors", "ser", "dLbls", "extLst"});

    public ChartGroup(XmlReader reader) {
        this.initSeries();
        readChildren(reader, new ElementBase.ChildHandler() {
            @Override
            public boolean handleChild(XmlReader innerReader) {
                // A repeated varyColors, dLbls or extLst child overwrites the earlier one, while
                // each ser child appends a new series.
                switch(childKeys.indexOf(reader.getLocalName())) {
                    case 0:
                        ChartGroup.this.varyColors = new OnOffValue(reader);
                        break;
                    case 1:
                        PieSeries pieSeries = new PieSeries(reader);
                        ChartGroup.this.series.addItem(pieSeries);
                        break;
                    case 2:
                        ChartGroup.this.dataLabels = new DataLabels3(reader);
                        break;
                    case 3:
                        ChartGroup.this.extLst = new ExtensionList3(reader);
                        break;
                    default:
                        return false;
                }

                return true;
            }
        });
    }

    public ChartGroup() {
        this.initSeries();
    }

    private void initSeries() {
        this.series = new List<>();
    }

    @Override
    public void writeContent(String name, XmlWriter writer, String prefix) {
        writer.writeStartElement(name, prefix, null);
        // Absent optional children are skipped rather than written as empty elements.
        if (this.varyColors != null) {
            this.varyColors.writeTo("c", writer, "varyColors");
        }

        Iterator iterator = this.series.iterator();

        try {
            while(iterator.hasNext()) {
                PieSeries pieSeries = (PieSeries)iterator.next();
                pieSeries.writeTo("c", writer, "ser");
            }
        } finally {
            // Disposal runs even when a series write throws, and only for iterators that implement
            // IDisposable.
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable)iterator).dispose();
            }

        }

        if (this.dataLabels != null) {
            this.dataLabels.writeTo("c", writer, "dLbls");
        }

        if (this.extLst != null) {
            this.extLst.writeTo("c", writer, "extLst");
        }

        writer.writeEndElement();
    }

    @Override
    public final OnOffValue addVaryColors() {
        // Refuses to replace a flag that already exists, whether it came from parsing or from an
        // earlier call.
        if (this.varyColors != null) {
            throw new Exception("Only one <varyColors> element can be added.");
        } else {
            this.varyColors = new OnOffValue();
            return this.varyColors;
        }
    }

    @Override
    public ElementVisualBase addSeries() {
        PieSeries pieSeries = new PieSeries();
        this.series.addItem(pieSeries);
        return pieSeries;
    }

    @Override
    public final DataLabels3 addDataLabels() {
        if (this.dataLabels != null) {
            throw new Exception("Only one <dLbls> element can be added.");
        } else {
            this.dataLabels = new DataLabels3();
            return this.dataLabels;
        }
    }

    @Override
    public void setExtLst(CopyableElement extension) {
        // The cast throws ClassCastException for any CopyableElement that is not an
        // ExtensionList3. Passing null clears the list, so it is left out of the output.
        this.extLst = (ExtensionList3)extension;
    }

    @Override
    public OnOffValue getVaryColors() {
        return this.varyColors;
    }

    @Override
    public ElementVisualBase[] getSeriesArray() {
        // The array is typed as PieSeries[] even though the declared return type is the wider
        // ElementVisualBase[].
        return this.series.toArray(new PieSeries[0]);
    }

    @Override
    public DataLabels3 getDataLabels() {
        return this.dataLabels;
    }

    @Override
    public CopyableElement getExtLst() {
        return this.extLst;
    }
}
