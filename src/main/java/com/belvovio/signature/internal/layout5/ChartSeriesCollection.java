package com.belvovio.signature.internal.layout5;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * This holds no list of its own. Every call reads chart property 13 of the owner, so changes go
 * straight to the owner's list.
 */
final class ChartSeriesCollection implements Iterable<ChartSeries>
{
    /** 
     The chart object that owns this object.
     
    */
    private ChartBase owner;

    /** 
     The legend containing legend entries for current series.
     
    */
    private ChartLegendEntryCollection getLegendEntries()
    {
        ChartElements tempVar = this.owner.getOwner().getElements();
        // This is null when the chart has no legend.
        return (tempVar.getLegend() == null) ? null : tempVar.getLegend().getLegendEntries();
    }

    /** 
     A list of series in the current chart.
     
    */
    private ArrayList<ChartSeries> getSeriesList()
    {
        // Property 13 must hold an ArrayList<ChartSeries>, or the cast fails here or on first
        // element access.
        return (ArrayList<ChartSeries>)this.owner.getChartProperties().getProperty(13);
    }

    /** 
     Creates a collection of series for a chart.

     @param owner A chart object owning this collection.
     
    */
    ChartSeriesCollection(ChartBase owner)
    {
        this.owner = owner;
    }

    /** 
     Returns an iterator over the collection of series.

     @return An iterator over the collection of chart series.
     
    */
    @Override
    public final Iterator<ChartSeries> iterator()
    {
        return this.getSeriesList().iterator();
    }

    /** 
     Adds a series to the series collection.

     @param ser Series to be added.
     
    */
    final void addSeries(ChartSeries ser)
    {
        this.getSeriesList().add(ser);
        if (this.getLegendEntries() != null)
        {
            // The legend is reindexed after the series is already in the list.
            this.getLegendEntries().reindexAfterInsert(ser);
        }
    }

    /** 
     Adds a series to the series collection.
     Does not change the legend entries.

     @param ser Series to be added.
     
    */
    final void addWithoutLegend(ChartSeries ser)
    {
        this.getSeriesList().add(ser);
    }

    /** 
     Removes a series with given index.

     @param serInd The index of series.
     
    */
    final void removeAt(int serInd)
    {
        ChartSeries s = this.getSeriesList().get(serInd);
        if (this.getLegendEntries() != null) // changes legend entries indexes if there is a legend
        {
            // The legend is reindexed while the series is still in the list.
            this.getLegendEntries().reindexAfterRemove(s);
        }
        // For chart type 16, a series with a non-negative source index also removes that workbook
        // source.
        if (this.owner.getChartType() == 16 && s.getSourceIndex() >= 0)
        {
            this.owner.getWorkbook().getSources().remove(s.getSourceIndex());
        }
        // Removal comes last, so the steps above still see the series in place.
        this.getSeriesList().remove(serInd);
    }
    
    /** 
     Removes a series from the collection.
     @param ser Series to remove.
     */
    final void removeSeries(ChartSeries ser)
    {
        // A series not in the collection gives index -1, and get(-1) throws
        // IndexOutOfBoundsException.
        this.removeAt(this.getSeriesList().indexOf(ser));
    }

    /** 
     Removes all series from series collection.
     
    */
    final void clear()
    {
        if (this.getLegendEntries() != null)
        {
            // Legend entries are cleared before the series, so no entry outlives its series.
            this.getLegendEntries().clear();
        }
        this.getSeriesList().clear();
    }

    /** 
     Returns the index of a series.

     @param item A series that is searched for.
     @return A zero-based index of the series in the series collection.
     
    */
    final int indexOf(ChartSeries item)
    {
        return this.getSeriesList().indexOf(item);
    }

    /** 
     Gets a series at the specified index.

     @param serInd The zero-based index of the series in the series collection.
     @return A chart series with the specified index.
     
    */
    final ChartSeries get(int serInd)
    {
        return this.getSeriesList().get(serInd);
    }

    /** 
     Gets the number of series in current collection.
     
    */
    final int getCount()
    {
        return this.getSeriesList().size();
    }
    
}
