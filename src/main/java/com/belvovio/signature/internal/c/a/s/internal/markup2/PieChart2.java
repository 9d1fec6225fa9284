/*
 * Models a pie chart element that owns an optional vary-colors flag, any number of series,
 * optional data labels, an optional first-slice angle and an optional extension list. The reader
 * constructor dispatches each child by its local name to the matching type's reader constructor
 * and reports unknown children as unhandled. Creator methods build each single-valued child once
 * and throw if it already exists, while getChildElement appends a new series on every call.
 * writeTo emits the children in a fixed order under the c prefix and skips null ones.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

import java.util.Iterator;

public class PieChart2 extends DocumentElement2 implements ElementHolder, RenderOptions, EffectListHolder
{
    /**
     * Each single-valued child stays null until it is read or created, and writeTo and the getters
     * treat null as absent.
     */
    private OnOffValue varyColors;
    /**
     * Non-null after either constructor, since both call initSeries; the list keeps series in the
     * order they were added, which is the output order.
     */
    private List<PieSeries> series;
    private DataLabels3 dataLabels;
    private IntValue2 firstSliceAngle;
    private ExtensionList3 extensions;
    private static final KeywordTable attributeNames;

    public PieChart2(XmlReader reader)
    {
        // Must come before readChildren, because the ser case adds to this list.
        initSeries();

        readChildren(reader, new ChildHandler()
            {
                @Override
                public boolean onChild(XmlReader childReader)
                {
                    // Case numbers follow the order of the KeywordTable built in the static block,
                    // so reordering that table changes which constructor runs for each child.
                    switch (attributeNames.indexOf(reader.getLocalName()))
                    {
                        // The single-valued cases overwrite their field, so a repeated varyColors
                        // child keeps only the last one read.
                        case 0:
                        {
                            varyColors = new OnOffValue(reader);
                            break;
                        }
                        case 1:
                        {
                            // Each ser child appends, so a chart with three ser elements yields
                            // three series in file order.
                            PieSeries pieSeries = new PieSeries(reader);
                            series.addItem(pieSeries);
                            break;
                        }
                        case 2:
                        {
                            dataLabels = new DataLabels3(reader);
                            break;
                        }
                        case 3:
                        {
                            firstSliceAngle = new IntValue2(reader);
                            break;
                        }
                        case 4:
                        {
                            extensions = new ExtensionList3(reader);
                            break;
                        }
                        default:
                        {
                            return false;
                        }
                    }
                    return true;
                }
            }
        );
    }

    public PieChart2()
    {
        initSeries();
    }

    private void initSeries()
    {
        this.series = new List<PieSeries>();
    }

    @Override
    public void writeTo(String prefix, XmlWriter writer, String localName)
    {
        writer.writeStartElement(prefix, localName, null);

        // The output order is fixed at varyColors, ser, dLbls, firstSliceAng, extLst, no matter
        // how the children were read or created.
        if (this.varyColors != null)
            this.varyColors.writeTo("c", writer, "varyColors");
        // The finally block disposes the iterator if it implements IDisposable, so it is released
        // even when writing a series throws.
        Iterator iterator = this.series.iterator();
        try
        {
            while (iterator.hasNext())
            {
                PieSeries series = (PieSeries)iterator.next();
                series.writeTo("c", writer, "ser");
            }
        }
        finally
        {
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
            {
                ((IDisposable)iterator).dispose();
            }
        }

        if (this.dataLabels != null)
            this.dataLabels.writeTo("c", writer, "dLbls");
        if (this.firstSliceAngle != null)
            this.firstSliceAngle.writeTo("c", writer, "firstSliceAng");
        if (this.extensions != null)
            this.extensions.writeTo("c", writer, "extLst");
        writer.writeEndElement();
    }

    @Override
    public final OnOffValue getEffectList()
    {
        // Enforces one instance per chart: a second call throws, so an existing element must be
        // reached through getVaryColors instead.
        if (this.varyColors != null)
            throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Only one <varyColors> element can be added.");
        this.varyColors = new OnOffValue();
        return this.varyColors;
    }

    @Override
    public ElementVisualBase getChildElement()
    {
        // There is no limit here; each call adds another series and returns it for the caller to
        // fill in.
        PieSeries series = new PieSeries();
        this.series.addItem(series);
        return series;
    }

    @Override
    public final DataLabels3 getPart()
    {
        if (this.dataLabels != null)
            throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Only one <dLbls> element can be added.");
        this.dataLabels = new DataLabels3();
        return this.dataLabels;
    }

    @Override
    public final IntValue2 getElement()
    {
        if (this.firstSliceAngle != null)
            throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Only one <firstSliceAng> element can be added.");
        this.firstSliceAngle = new IntValue2();
        return this.firstSliceAngle;
    }

    @Override
    public void setExtension(CopyableElement ext)
    {
        // The cast makes any CopyableElement that is not an ExtensionList3 fail with
        // ClassCastException; passing null removes the extension list.
        this.extensions = ((ExtensionList3)ext);
    }

    @Override
    public OnOffValue getVaryColors()
    {
        return this.varyColors;
    }

    @Override
    public ElementVisualBase[] getChildElements()
    {
        return this.series.toArray(new PieSeries[0]);
    }

    @Override
    public DataLabels3 getPosition()
    {
        return this.dataLabels;
    }

    @Override
    public IntValue2 getFirstSliceAngle()
    {
        return this.firstSliceAngle;
    }

    @Override
    public CopyableElement getExtension()
    {
        return this.extensions;
    }

    static {
        // Entries are matched against the children's local names, without a prefix.
        attributeNames = new KeywordTable("varyColors", "ser", "dLbls", "firstSliceAng", "extLst");
    }
}
