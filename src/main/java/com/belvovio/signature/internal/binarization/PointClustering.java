package com.belvovio.signature.internal.binarization;

import com.belvovio.signature.internal.arrayutil.FloatUtil;
import com.belvovio.signature.internal.c.a.b.internal.cancellation.AbortCheck;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.drawing4.Rect2;
import com.belvovio.signature.internal.core.shared.base.internal.spatial.BitListUtils;
import com.belvovio.signature.internal.core.shared.base.internal.spatial.BoundsProvider;
import com.belvovio.signature.internal.core.shared.base.internal.spatial.CollectionStore;

import java.util.ArrayList;
import java.util.List;

/// <summary>
/// A class of static methods that specialise in clustering a set of IPolygonProvider items.
/// </summary>
public class PointClustering
{
	// Items added to a collection to be clustered.
    
	protected static class ClusterItem implements BoundsProvider, Comparable
	{
        // The quad associated with this item.    
	    public QuadProvider point;
	    
	    // The area of this item's quad, used as the sort key.
	    protected float sortKey;
	    
	    /**
	     * Set once an item is grouped or has started a group. It is never cleared, so each item
	     * appears in at most one group.
	     */
	    public boolean visited = false;
	
		public int compareSortKey(ClusterItem other)
		{
		    return FloatUtil.compareFloat(sortKey, other.sortKey);
		}	
		
		@Override public Rect2 getBounds() {return this.point.getQuad().getBounds();}
	
		public ClusterItem(QuadProvider item)
		{
		    this.point = item;
		    // The area is read once here, so later changes to the quad do not reorder the item.
		    sortKey = (float)GeometryUtils.quadAreaFloat(this.point.getQuad());
		}

		@Override public int compareTo(Object o)
		{
		    return compareSortKey((ClusterItem)o);
		}

		
	}
		
    protected static List<QuadProvider> extractItems(List<ClusterItem> cluster)
    {
        List<QuadProvider> result = new ArrayList<QuadProvider>();
        for (int i = 0; i < cluster.size(); i++)
        {
            result.add(cluster.get(i).point);
        }

        return result;
    }
    
    /**
     * Fresh wrappers are made on every call, so visited starts false for every item.
     */
    protected static GenericList<ClusterItem> wrapItems(List<QuadProvider> items)
    {
        GenericList<ClusterItem> wrapped = new GenericList<ClusterItem>();
        for (int i = 0; i < items.size(); i++)
        {
            wrapped.add(new ClusterItem(items.get(i)));
        }

        return wrapped;
    }
    
    ///<summary>
    ///Clusters the given items into groups of nearby items, using a proximity distance of 1.5.
    ///The selector is called once for each group of more than one item and its results stand for that group.
    ///</summary>
    ///<param name="points">The items to cluster.</param>
    ///<param name="representativeLme">Selects the items that represent a group.</param>
    ///<param name="abortCheck">Checked between the steps.</param>
    ///<returns>Returns the ungrouped items and the representatives of each group</returns>
	public static GenericList<QuadProvider> clusterPoints(GenericList<QuadProvider> points, BlobFilter representativeLme, AbortCheck abortCheck)
	{
		return clusterPointsWithin(points, representativeLme, 1.5, abortCheck);
	}

    ///<summary>
    ///Clusters the given items into groups of items that lie within the proximity distance of each other.
    ///The selector is called once for each group of more than one item and its results stand for that group.
    ///</summary>
    ///<param name="stage0Collection">The items to cluster.</param>
    ///<param name="clusterRepresentativeSelector">Selects the items that represent a group.</param>
    ///<param name="proximityDistance">The distance within which items are grouped.</param>
    ///<param name="abortCheck">Checked between the steps.</param>
    ///<returns>Returns the ungrouped items and the representatives of each group</returns>
	public static GenericList<QuadProvider> clusterPointsWithin(List<QuadProvider> stage0Collection, BlobFilter clusterRepresentativeSelector, double proximityDistance, AbortCheck abortCheck)
	{
	    abortCheck.shouldAbort(true);
	    // An empty input gives an empty result.
	    GenericList<QuadProvider> result = new GenericList<QuadProvider>();
	
	    // Wrap with booleans for tracking which items have already been used.
	    GenericList<PointClustering.ClusterItem> collection = wrapItems(stage0Collection);
	
	    abortCheck.shouldAbort(true);
	    // Sorted ascending by area, then reversed, so groups are started from the largest
	    // unvisited item.
	    collection.sort2();
	    collection.reverse();    // This makes the largest item first.
	
	    abortCheck.shouldAbort(true);
	    BitListUtils rtree = new CollectionStore<PointClustering.ClusterItem>(collection);
	
	    for (int i = 0; i < collection.size(); i++)
	    {
	        abortCheck.shouldAbort(true);
	        if (!collection.get(i).visited)
	        {
	            PointClustering.ClusterItem start = collection.get(i);
	            collection.get(i).visited = true;
	
	            List<PointClustering.ClusterItem> neighbours = new ArrayList<PointClustering.ClusterItem>();
	            // Candidates come from the spatial index by bounds, and the exact distance test
	            // follows below.
	            GenericList<PointClustering.ClusterItem> neighbourhood = rtree.search(start.getBounds(), 4);
	
	            // Largest candidates are checked first, which fixes their order in the group
	            // passed to the selector.
	            neighbourhood.sort2();
	            neighbourhood.reverse();
	
	            for (int other = 0; other < neighbourhood.size(); other++)
	            {
	                PointClustering.ClusterItem target = neighbourhood.get(other);
	
	                // Distance is measured to the start item only, so grouping is not transitive.
	                // An item near a member but not near start stays out and may start its own
	                // group later.
	                if (
	                    !target.visited &&
	                    GeometryUtils.quadsWithinDistance(start.point.getQuad(), target.point.getQuad(), proximityDistance))
	                {
	                    target.visited = true;
	                    neighbours.add(target);
	                }
	            }
	
	            if (neighbours.size() > 0)
	            {
	                // The start item goes first in the list given to the selector.
	                neighbours.add(0, start);
	                result.addAll(clusterRepresentativeSelector.filter(extractItems(neighbours)));
	            }
	            else
	            {
	                // An item with no unvisited neighbour passes through unchanged.
	                result.add(start.point);
	            }
	        }
	    }
	    return result;
	}
}
