/*
 * Ordered collection of a series' DataPoints, tied to a chart model and to the options object that
 * owns it. Points enter through addPoint, or through getItemByValue, which builds a new point for
 * the chart; each added point is attached back to this collection. The other methods read the same
 * inner list to sum values, build sorted copies, find the smallest non-zero magnitude and apply
 * every point.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.system.collections.ListUtil;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class SeriesCollection2 extends CollectionBase
    implements PivotItemSource
{
    private ChartOptions owner;
    private ChartModel chart;

    SeriesCollection2(ChartModel chartmodel, ChartOptions chartelementproperties)
    {
        chart = chartmodel;
        owner = chartelementproperties;
    }

    ChartOptions getOwner()
    {
        return owner;
    }

    @Override
    public ChartElementProperties getSource()
    {
        return owner;
    }

    @Override
    public ShapeProperties2 getItemAt(int i)
    {
        // Out-of-range indexes, including any index on an empty collection, return null instead of
        // throwing.
        if(i >= 0 && i <= getCount() - 1)
        {
            return (ShapeProperties2)InnerList.get(i);
        } else
        {
            return null;
        }
    }

    public DataPoint getPointAt(int i)
    {
        if(i >= 0 && i <= getCount() - 1)
        {
            return (DataPoint)InnerList.get(i);
        } else
        {
            return null;
        }
    }

    ChartModel getChart()
    {
        return chart;
    }

    int addPoint(DataPoint point)
    {
        ListUtil.add(InnerList, point);
        point.attachTo(this);
        // Returns the new point's index, which is the last position.
        return InnerList.size() - 1;
    }

    @Override
    public ShapeProperties2 getItemByValue(double d)
    {
        // Every call creates and appends a new point, even for a value already present.
        DataPoint point = new DataPoint(chart, d);
        addPoint(point);
        return point;
    }

    List getPoints()
    {
        return InnerList;
    }

    double sumValues()
    {
        // Sums the Y values; an empty collection gives 0.
        double d = 0.0D;
        DataPoint point;
        for(Iterator iterator = InnerList.iterator(); iterator.hasNext(); d += point.getY())
            point = (DataPoint)iterator.next();

        return d;
    }

    /**
     * Insertion sort into a new list: each point goes before the first one with a strictly greater
     * X, so equal X values keep their original order; X values 3, 1, 3, 2 come out as 1, 2, 3, 3.
     */
    ArrayList sortedByXAscending()
    {
        ArrayList arraylist = new ArrayList();
        for(int i = 0; i < InnerList.size(); i++)
        {
            DataPoint point = getPointAt(i);
            if(i != 0)
            {
                boolean flag = false;
                for(int j = 0; j < arraylist.size(); j++)
                    if(((DataPoint)arraylist.get(j)).getX() > point.getX())
                    {
                        arraylist.add(j, point);
                        flag = true;
                        break;
                    }

                if(!flag)
                    ListUtil.add(arraylist, point);
                continue;
            }
            ListUtil.add(arraylist, point);
        }

        return arraylist;
    }

    /**
     * Same insertion sort on Y, largest first; equal Y values keep their original order.
     */
    ArrayList sortedByYDescending()
    {
        ArrayList arraylist = new ArrayList();
        for(int i = 0; i < InnerList.size(); i++)
        {
            DataPoint point = getPointAt(i);
            if(i != 0)
            {
                boolean flag = false;
                for(int j = 0; j < arraylist.size(); j++)
                    if(((DataPoint)arraylist.get(j)).getY() < point.getY())
                    {
                        arraylist.add(j, point);
                        flag = true;
                        break;
                    }

                if(!flag)
                    ListUtil.add(arraylist, point);
                continue;
            }
            ListUtil.add(arraylist, point);
        }

        return arraylist;
    }

    /**
     * Seeds with the first non-null point's Y, then keeps any smaller non-zero magnitude: Y values
     * 5, -2, 0 give 5, then 2, and 0 is skipped. An empty collection returns 0.
     */
    double minAbsValue()
    {
        double d = 0.0D;
        boolean flag = true;
        for(Iterator iterator = InnerList.iterator(); iterator.hasNext();)
        {
            DataPoint point = (DataPoint)iterator.next();
            if(point != null)
            {
                double abs = Math.abs(point.getY());
                if(flag)
                {
                    d = point.getY();
                    flag = false;
                }
                if(abs > 0.0D && abs < d)
                    d = abs;
            }
        }

        return d;
    }

    /**
     * Calls apply on each point in list order; an exception stops the remaining points.
     */
    void applyAll() throws Exception {
        for(Iterator iterator = InnerList.iterator(); iterator.hasNext(); ((DataPoint)iterator.next()).apply())
            ;
    }

    @Override
    public Object get(int i)
    {
        return getItemAt(i);
    }
}
