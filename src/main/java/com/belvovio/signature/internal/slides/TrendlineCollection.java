package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;

/**
 * Trendline collection.
 */
public class TrendlineCollection extends DomObject<ChartSeries> implements ITrendlineCollection
{
    /**
     * Holds trendlines in insertion order. Index lookups and bounds come from this list.
     */
    private final List<ITrendline> trendlines = new List<>();

    /**
     * <p>Gets the {@link ITrendline} at the specified index.</p>
     * 
     * @param index The index of element into collection
     * @return {@link ITrendline} object of the specified element into collection
     */
    @Override
	public final ITrendline get_Item(int index)
    {
        return this.trendlines.get_Item(index);
    }

    /**
     * Initializes a new instance of the {@link TrendlineCollection} class.
     * 
     */
    TrendlineCollection(ChartSeries parent)
    {
        super(parent);
    }

    /**
     * <p>Adds {@link ITrendline} to {@link TrendlineCollection}.</p>
     * @param trendlineType The trendline type.
     * @return {@link ITrendline}
     */
    @Override
	public final ITrendline add(int trendlineType)
    {
        // The new trendline gets this collection as parent, so getChart can find the Chart above
        // the owning series.
        Trendline trendline = new Trendline(this);
        trendline.setTrendlineType(trendlineType);
        this.trendlines.addItem(trendline);
        return trendline;
    }

    /**
     * <p>Removes {@link ITrendline} from {@link TrendlineCollection}.</p>
     * @param trendline Trendline to remove.
     */
    @Override
	public final void remove(ITrendline trendline)
    {
        // Removes by the list's own matching. A trendline not in the list is not reported as
        // missing.
        this.trendlines.removeItem(trendline);
    }

    /**
     * <p>Returns an enumerator that iterates through a collection.</p>
     * 
     * @return An IEnumerator object that can be used to iterate through the collection.
     */
    @Override
	public final com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerator<ITrendline> iterator()
    {
        return this.trendlines.iterator();
    }

    /**
     * Delegates to the same list as iterator(), so both walk the same elements in the same order.
     */
    public final com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerator<ITrendline> iteratorJava()
    {
        return this.trendlines.iteratorJava();
    }

    /**
     * <p>Gets the number of elements contained in the {@link TrendlineCollection}.</p>
     * @return Count of elements
     */
    @Override
	public final int getCount()
    {
        return this.trendlines.size();
    }
}
