/*
 * Keeps an ordered list of ChartOptions items in the inherited InnerList and answers lookups over
 * it. Items are filtered by group index (getIndex), type and visibility. Ordering uses
 * RowColumnComparator, with a further stable pass by getPosition in getGroupedItems. Sorting
 * always works on a new list, so InnerList keeps insertion order. Child elements are gathered from
 * every item, all together or split by isGrouped. The primary/secondary lists and layer arrays are
 * only stored and returned here.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.drawing.collections.ListUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

class ShapeCollection6 extends CollectionBase implements SeriesCollectionView
{
	@Override
	public ChildCollection getStartRange() { return startRange; }
	@Override
	public ChildCollection getEndRange() { return endRange; }
	/**
	 * Passed to every item that createItem builds.
	 */
	private ChartModel owner;
	
	private ElementCollection2 startRange; 
	private ElementCollection2 endRange; 	
	
	private ArrayList primaryItems;
	private ArrayList secondaryItems;

	ShapeCollection6(ChartModel owner)
	{
		super();

		this.owner = owner;

		startRange = new ElementCollection2(null);
		endRange = new ElementCollection2(null);	

		primaryItems = new ArrayList();
		secondaryItems = new ArrayList();

	}

	ArrayList getPrimaryItems()
	{
		return this.primaryItems;
	}

	void setPrimaryItems(ArrayList value)
	{
		this.primaryItems = value;
	}

	ArrayList getSecondaryItems()
	{
		return this.secondaryItems;
	}

	void setSecondaryItems(ArrayList value)
	{
		this.secondaryItems = value;
	}

	boolean isSorted = false;
	boolean isSynced = false;

	/**
	 * Stays null until setItemLayers is called; the same holds for groupLayers.
	 */
	private ArrayList []itemLayers;
	ArrayList []getItemLayers()
	{
		return itemLayers;
	}

	void setItemLayers(ArrayList []value)
	{
		this.itemLayers = value;
	}

	private ArrayList rootItems = new ArrayList();
	ArrayList getRootItems()
	{
		return rootItems;
	}

	private ArrayList []groupLayers;
	ArrayList []getGroupLayers()
	{
		return groupLayers;
	}

	void setGroupLayers(ArrayList []value)
	{
		groupLayers =value;
	}
	/// <summary>
	/// Gets element by input index
	/// </summary><param name="index">int</param><returns>ChartElementProperties</returns>
	@Override
	public ChartElementProperties getElement(int index)
	{
		// Throws if index is outside InnerList or the stored object is not a ChartOptions.
		return (ChartOptions)InnerList.get(index);
	}

	ChartOptions getItem(int index)
	{
		return (ChartOptions)InnerList.get(index);
	}
	@Override
	public Object get(int i)
	{
		return (Object)getElement(i);
	}
	/// <summary>
	/// Creates a new series and adds it to current collection
	/// </summary><returns>ChartElementProperties Interface properties of Series</returns>
	@Override
	public ChartElementProperties createItem(int index)
	{
		// Row, column and sheet indices are all set to the count before the add. The first item
		// gets 0 and the second gets 1, so a new item takes the next free position.
		ChartOptions item = new ChartOptions(owner, this, index);
		item.setRowIndex(getCount());
		item.setColumnIndex(getCount());
		item.setSheetIndex(getCount());
		ListUtil.add(InnerList, item);
		return item;

	}

	void addItem(ChartOptions series)
	{
		ListUtil.add(InnerList, series);
	}
	
	/**
	 * Largest getAxis().getCount() over all elements; 0 when the collection is empty.
	 */
	int getMaxColumnCount()
	{
	    int count = 0;
	    ArrayList list = new ArrayList();
	                
	    for (int i = 0; i < getCount(); i++)
	    {
	        count = Math.max(count, this.getElement(i).getAxis().getCount());
	    }
	    return count;
	}

	/**
	 * Returns the first match in iteration order, or null; hidden items are skipped even if their
	 * index matches.
	 */
	ChartOptions findVisibleItem(int groupIndex)
	{ 
		Iterator enm=iterator();
		while (enm.hasNext())
		{
			ChartOptions item = (ChartOptions)enm.next();
			if (item.isVisible() && item.getIndex() == groupIndex)
				return item;
		}
		return null;
	}

	int countVisibleItems(int groupIndex)
	{
		int result = 0;

		Iterator enm=iterator();
		while (enm.hasNext())
		{
			ChartOptions item = (ChartOptions)enm.next();
			if (item.isVisible() && groupIndex == item.getIndex())
				result++;
		}
		return result;
	}
	
	/**
	 * Unlike findVisibleItem, visibility is ignored; the type must be equal, not just matched.
	 */
	ChartOptions findItem(int itemIndex, int type)
	{
	    
	    Iterator enm=iterator();
		while (enm.hasNext())
		{
			ChartOptions item = (ChartOptions)enm.next();
			if (item.getType() == type && itemIndex == item.getIndex())
				return item;
		}
	    return null;
	}

	int countItems(int itemIndex, int type)
	{
	    int result = 0;

		Iterator enm=iterator();
		while (enm.hasNext())
		{
			ChartOptions item = (ChartOptions)enm.next();
			if (item.getType() == type && itemIndex == item.getIndex())
				result++;

		}
	    return result;
	}

	List getItems()
	{
		return InnerList;
	}
	
	/**
	 * The sort runs on a new list, so calling this never reorders InnerList.
	 */
	ArrayList getSortedItems()
	{
	    ArrayList result = new ArrayList();
	    ListUtil.add(result, InnerList);
	    
	    // Sort the series using row and column comparer
	    Collections.sort(result, new RowColumnComparator());
	    
	    return result;
	}
	
	ArrayList getGroupedItems()
	{
		return insertionSort(getSortedItems());
	}
	
	//called from getGroupedItems only
	private ArrayList insertionSort(ArrayList items)
	{
	    ArrayList result = new ArrayList();
	    if (items.size() > 0)
	    {
	        ListUtil.add(result, items.get(0));
	    }
	    for (int i = 1; i < items.size(); i++)
	    {
	    	ChartOptions currentItem = (ChartOptions)items.get(i);
	        boolean isInserted = false;
	        for (int j = 0; j < result.size(); j++)
	        {
	        	ChartOptions orderedSeries = (ChartOptions)result.get(j);
	        
				if (currentItem.getPosition() < orderedSeries.getPosition())
	            {
	            	result.add(j, currentItem);
	                isInserted = true;
	                break;
	            }
	        }
	
	        if (!isInserted) 
	        	ListUtil.add(result, currentItem);
	        
	    }
	    return result;
	}
	
	/**
	 * Results follow the row/column sorted order, filtered by matchesTypes and group index.
	 */
	List findItemsByTypes(int groupIndex, int[] types)
	{
	    Iterable items = getSortedItems();
	    ArrayList result = new ArrayList();
	
	    Iterator enm=items.iterator();
		while (enm.hasNext())
		{
			ChartOptions item = (ChartOptions)enm.next();
			if (item.matchesTypes(types) && item.getIndex() == groupIndex)
				ListUtil.add(result, item);
		}
		
	    return result;
	}

	List findItemsWithFlag(int groupIndex, int type)
	{
	    Iterable items = getSortedItems();
	    ArrayList result = new ArrayList();
	
		Iterator enm=items.iterator();
		while (enm.hasNext())
		{
			ChartOptions item = (ChartOptions)enm.next();
			if (item.matchesType(type) && item.getIndex() == groupIndex)
				ListUtil.add(result, item);
		}
	    return result;
	}

	/**
	 * The index counts within the sorted, filtered list for the group and type. The result is null
	 * when the index is at or past that list's size.
	 */
	ChartOptions getItemAt(int index, int groupIndex, int type)
	{
	    List series = findItemsWithFlag(groupIndex, type);
	
	    if (series.size() > index)
	    	return (ChartOptions)series.get(index);
	    
	    return null;
	}
	
	int indexOfItemByTypes(ChartOptions item, int groupIndex, int[] types)
	{
	    ArrayList series = new ArrayList();
	    
	    // The inner break adds each item at most once even when several entries in types match it.
	    for (Object o : this)
	    {
	    	ChartOptions s = (ChartOptions)o;
	        
			for (int type : types)
	        {
	            if (s.getType() == type && s.getIndex() == groupIndex)
	            {
	                ListUtil.add(series, s);
	                break;
	            }
	        }
	    }
	
	    if (series.size() > 0)
	    {	
	    	Collections.sort(series, new RowColumnComparator());
	                
	        // Find the item's index in the sorted sequence
	        for (int i = 0; i < series.size(); i++)
	        {	
				// Returns the item's position among matching items in row/column order; -1 if none
				// match or the item is not among them.
				if (item.equals(((ChartOptions) series.get(i))))
	                return i;
	        }
	    }
	    return -1;
	}
	
	/**
	 * Same as indexOfItemByTypes but for a single type.
	 */
	int indexOfItem(ChartOptions item, int groupIndex, int type)
	{
		ArrayList series = new ArrayList();
	
	    for (Object o : this)
	    {
	    	ChartOptions s = (ChartOptions)o;
	        
			if (s.getType() == type && s.getIndex() == groupIndex)
	        {
	            ListUtil.add(series, s);
	        }
	    }
		
	    if (series.size() > 0)	
	    {
	    	Collections.sort(series, new RowColumnComparator());
	
	        // Find the item's index in the sorted sequence
	        for (int i = 0; i < series.size(); i++)
	        {
				if (item.equals(((ChartOptions) series.get(i))))
	                return i;
	        }
	    }
	    return -1;
	}	

	/**
	 * Children are flattened in item order, with each item's children kept in their own order.
	 */
	ArrayList getAllChildren()
	{
		ArrayList children = new ArrayList();

		for (int i = 0; i < InnerList.size(); i++)
		{
			ChartOptions item = (ChartOptions)getItem(i);

			for (int childIndex = 0; childIndex < item.getChildren().getCount(); childIndex++)
			{
				ListUtil.add(children, item.getChildren().get(childIndex));
			}
		}
		return children;
	}
	
	/**
	 * Together with getGroupedChildren this returns the same elements as getAllChildren, split by
	 * each item's isGrouped flag.
	 */
	ArrayList getUngroupedChildren()
	{
		ArrayList children = new ArrayList();

		for (int seriesCount = 0; seriesCount < InnerList.size(); seriesCount++)
		{

			ChartOptions item = (ChartOptions)getItem(seriesCount);

			if (!item.isGrouped())
			{
				for (int i = 0; i < item.getChildren().getCount(); i++)
				{
					ListUtil.add(children, item.getChildren().get(i));
				}
			}
		}
		return children;
	}

	ArrayList getGroupedChildren()
	{
		ArrayList children = new ArrayList();
		for (int seriesCount = 0; seriesCount < InnerList.size(); seriesCount++)
		{
			ChartOptions item = (ChartOptions)getItem(seriesCount);
			if (item.isGrouped())
			{
				for (int i = 0; i < item.getChildren().getCount(); i++)
				{
					ListUtil.add(children, item.getChildren().get(i));
				}
			}
		}
		return children;
	}
	
	boolean hasChildren()
	{
	        // Builds the full child list just to test whether it is empty.
	        return !(getAllChildren().size() == 0);
    	}	
	
	/**
	 * Starts at the item count, then rises to the highest row + 1. Type-75 items also count column
	 * + 1. Example: two items at rows 0 and 4 give 5; if one is type 75 with column 6, the result
	 * is 7.
	 */
	int getRequiredSize()
	{
		int actualCount = InnerList.size();
		for (Object obj : InnerList)
		{
			ChartOptions series = (ChartOptions)obj;
			if (series.getRow() + 1 > actualCount)
			{
				actualCount = series.getRow() + 1;
			}
			if (series.getType() == 75)
			{
				if (actualCount < series.getColumn() + 1)
				{
					actualCount = series.getColumn() + 1;
				}
			}
		}
		return actualCount;
	}

	/**
	 * Refreshes items in list order; an exception from one item stops the rest from being
	 * refreshed.
	 */
	void refreshAll() throws Exception
	{
		Iterator enm=InnerList.iterator();
		while (enm.hasNext())
		{
			ChartOptions shape = (ChartOptions)enm.next();
			shape.refresh();
		}
	}	
}
