package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

import java.util.Iterator;

/**
 * <p>Represents pie chart.</p>
 */
public class PieChart extends DocumentElement2 implements ElementHolder, ContentSource, EffectListHolder
{
    /**
     * The <c>varyColors</c> element.
     */
    private OnOffValue varyColors;
    /**
     * The collection of series associated with this pie chart.
     */
    private List<PieSeries> series;
    /**
     * The <c>dLbls</c> element.
     */
    private DataLabels3 dLbls;
    /**
     * The <c>firstSliceAng</c> element.
     */
    private IntValue2 firstSliceAng;
    /**
     * The <c>holeSize</c> element.
     */
    private ByteValueElement7 holeSize;
    /**
     * Extension list for pie chart.
     */
    private ExtensionList3 extLst;

    /**
     * <p>Initializes a new instance of the {@link PieChart} class</p> during parsing from XML content.
     * 
     * @param reader XmlReader to read element from.
     */
    @SuppressWarnings("deprecation")
    public PieChart(XmlReader reader)
    {
        // series must exist before parsing, since every ser child is appended to it.
        initSeries();
        this.readChildren(reader, new ChildHandler()
        {
            @Override
            @SuppressWarnings("deprecation")
            public boolean handle(XmlReader childReader)
            {
                // Each ser child adds a series in document order. Other children keep only their
                // last occurrence.
                switch (ATTRS.indexOf(reader.getName()))
                {
                    case 0: 
                        varyColors = new OnOffValue(reader);
                        break;
                    case 1: 
                        PieSeries item = new PieSeries(reader);
                        series.addItem(item);
                        break;
                    case 2: 
                        dLbls = new DataLabels3(reader);
                        break;
                    case 3: 
                        firstSliceAng = new IntValue2(reader);
                        break;
                    case 4: 
                        holeSize = new ByteValueElement7(reader);
                        break;
                    case 5: 
                        extLst = new ExtensionList3(reader);
                        break;
                    default:
                        return false;
                }
                return true;
            }

        });
    }

    /**
     * <p>Initializes a new instance of the {@link PieChart} class.</p>
     */
    @SuppressWarnings("deprecation")
    public PieChart()
    {
        initSeries();
    }

    @SuppressWarnings("deprecation")
    private void initSeries()
    {
        series = new List<PieSeries>();
    }

    /**
     * <p>Saves element to the specified <see cref="Markup.Writing.Xml .XmlWriter">XmlWriter</see>.</p>
     */
    @Override
    @SuppressWarnings("deprecation")
    public void writeTo(String prefix, XmlWriter writer, String name)
    {
        // Children are written in a fixed order: varyColors, series, dLbls, firstSliceAng,
        // holeSize, extLst. This holds regardless of parse or add order, and absent parts are
        // skipped.
        writer.writeStartElement(prefix, name, null);
        {
            if (varyColors != null)
                varyColors.writeTo("c", writer, "varyColors");
            {
                // The iterator is disposed in finally when it implements IDisposable, even if
                // writing a series throws.
                Iterator<PieSeries> iterator = series.iterator();
                try
                {
                    while (iterator.hasNext())
                        iterator.next().writeTo("c", writer, "ser");
                }
                finally
                {
                    if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
                        ((IDisposable)(iterator)).dispose();
                }
            }			
            if (dLbls != null)
                dLbls.writeTo("c", writer, "dLbls");
            if (firstSliceAng != null)
                firstSliceAng.writeTo("c", writer, "firstSliceAng");
            if (holeSize != null)
                holeSize.writeTo("c", writer, "holeSize");
            if (extLst != null)
                extLst.writeTo("c", writer, "extLst");
        }
        writer.writeEndElement();
    }

    /**
     * <p>Adds the <see cref="DataLabels3">dLbls</see> element.</p>
     * 
     * @return New instance of the {@link DataLabels3}.
     */
    @Override
    @SuppressWarnings("deprecation")
    public final DataLabels3 getPart()
    {
        // This adds dLbls and throws if one already exists.
        if (dLbls != null)
            throw new Exception("Only one <dLbls> element can be added.");
        dLbls = new DataLabels3();
        return dLbls;
    }

    /**
     * <p>Adds the <c>varyColors</c> element.</p>
     * 
     * @return New instance of the {@link OnOffValue}.
     */
    @Override
    @SuppressWarnings("deprecation")
    public final OnOffValue getEffectList()
    {
        // This adds varyColors once, and a second call throws.
        if (varyColors != null)
            throw new Exception("Only one <varyColors> element can be added.");
        varyColors = new OnOffValue();
        return varyColors;
    }

    /**
     * <p>Adds a new series to the series collection.</p>
     * 
     * @return New instance of the {@link ElementVisualBase}.
     */
    @Override
    @SuppressWarnings("deprecation")
    public ElementVisualBase getChildElement()
    {
        // Unlike the single-element adders, this can be called repeatedly, and each call appends a
        // new series.
        PieSeries item = new PieSeries();
        series.addItem(item);
        return item;
    }

    /**
     * <p>Adds the <c>firstSliceAng</c> element.</p>
     * 
     * @return New instance of <see cref="Schema.IntValue2">IntValue2</see>.
     */
    @Override
    @SuppressWarnings("deprecation")
    public final IntValue2 getElement()
    {
        // This adds firstSliceAng once, and a second call throws.
        if (firstSliceAng != null)
            throw new Exception("Only one <firstSliceAng> element can be added.");
        firstSliceAng = new IntValue2();
        return firstSliceAng;
    }

    /**
     * <p>Adds the <c>holeSize</c> element.</p>
     * 
     * @return New instance of the <see cref="ByteValueElement7">ByteValueElement7</see>.
     */
    @SuppressWarnings("deprecation")
    public final ByteValueElement7 addHoleSize()
    {
        if (holeSize != null)
            throw new Exception("Only one <holeSize> element can be added.");
        holeSize = new ByteValueElement7();
        return holeSize;
    }

    /**
     * <p>Sets extension element.</p>
     */
    @Override
    public void setExtension(CopyableElement value)
    {
        // The value must be an ExtensionList3 or null. Any other CopyableElement type fails the
        // cast.
        extLst = ((ExtensionList3)(value));
    }

    /**
     * <p>Gets <c>varyColors</c> property of the {@link PieChart} class.</p>
     */
    @Override
    public OnOffValue getVaryColors()
    {
        return varyColors;
    }

    /**
     * <p>Gets <c>series</c> property of the {@link PieChart} class.</p>
     */
    @Override
    public ElementVisualBase[] getChildElements()
    {
        // The array is typed PieSeries[] and returned as ElementVisualBase[].
        return series.toArray(new PieSeries[] {});
    }

    /**
     * <p>Gets <c>dLbls</c> element of the {@link PieChart} class.</p>
     */
    @Override
    public DataLabels3 getPosition()
    {
        return dLbls;
    }

    /**
     * <p>Gets <c>firstSliceAng</c> element of the {@link PieChart} class.</p>
     */
    @Override
    public IntValue2 getFirstSliceAng()
    {
        return firstSliceAng;
    }

    /**
     * <p>Gets <c>holeSize</c> element of the {@link PieChart} class.</p>
     */
    @Override
    public ByteValueElement7 getHoleSize()
    {
        return holeSize;
    }

    /**
     * <p>Gets <c>extLst</c> element of the {@link PieChart} class.</p>
     */
    @Override
    public CopyableElement getExtension()
    {
        return extLst;
    }

	/**
	 * Case numbers in the parsing constructor follow this order.
	 */
	private static final KeywordTable ATTRS = new KeywordTable(
		"varyColors", 
    	"ser", 
    	"dLbls", 
    	"firstSliceAng", 
    	"holeSize", 
    	"extLst");
}
