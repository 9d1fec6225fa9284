/*
 * Spatial lookup over items that each expose a Quad. Each item is wrapped with its bounding
 * rectangle and stored in a CollectionStore, which is created on the first add and appended to
 * afterwards. Queries first ask the store for entries near the query quad's bounds. They then keep
 * only the items whose own quad passes an exact test from GeometryUtils. findAt and findAround are
 * thin layers over findInQuad.
 */
package com.belvovio.signature.internal.binarization;

import com.belvovio.signature.internal.arrayutil.Releasable;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.imaging.analysis.core.internal.spatial.BoundsProvider;
import com.belvovio.signature.internal.imaging.analysis.core.internal.spatial.CollectionStore;
import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.drawing4.Rect2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Index class to optimize neighbor and containing region searches based on arbitrary quads
 */
public class QuadIndex<T extends QuadProvider>
{
    /**
     * Pairs an item with a bounds rectangle copied once at construction, so later changes to the
     * item's quad are not reflected in the bounds the store uses.
     */
    protected class IndexEntry implements BoundsProvider
    {
        public final T item;
        public final Rect2 bounds = new Rect2();
        
        
        public IndexEntry(T src)
        {
            this.item = src;
            this.item.getQuad().getBounds().copyTo(this.bounds);
        }
        
        
        @Override
        public Rect2 getBounds()
        {
            return this.bounds;
        }
    }
    
    protected CollectionStore<IndexEntry> index = null;
    
    /**
     * Wrap every given element into an IndexEntry structure for internal storage
     */
    protected List<IndexEntry> wrapAll(T[] items)
    {
        List<IndexEntry> wrapped = new ArrayList<IndexEntry>();
        for (T item : items)
        {
            wrapped.add(new IndexEntry(item));
        }
        return wrapped;
    }
    
    /**
     * Used by addAll through List.toArray; the cast to T is unchecked, so the caller must supply
     * only T elements.
     */
    protected List<IndexEntry> wrapAll(Object[] arr)
    {
        List<IndexEntry> wrapped = new ArrayList<IndexEntry>();
        for (Object oneObj : arr)
        {
            @SuppressWarnings("unchecked")
			T obj = (T)oneObj;
            wrapped.add(new IndexEntry(obj));
        }
        return wrapped;
    }
    
    /**
     * Query for all symbols that are within or lightly touching the quad
     */
    public List<T> findInQuad(Quad quad)
    {
        // Before anything is added there is no store, so an empty list is returned.
        if (null == this.index)
        {
            return new ArrayList<T>();
        }
        Rect2 nearBounds = quad.getBounds();
        // The coarse store query works on the rectangle bounds, passing 1 as the extra argument;
        // the loop below keeps only candidates for which quadsWithinDistance with 0.5 holds.
        List<IndexEntry> nearEntries = this.index.query(nearBounds, 1);
        
        List<T> neighbors = new ArrayList<T>();
        
        for (IndexEntry entry : nearEntries)
        {
            if (GeometryUtils.quadsWithinDistance(quad, entry.item.getQuad(), .5))
            {
                // close enough
                neighbors.add(entry.item);
            }
        }
        return neighbors;
    }
    
    /**
     * Search for all symbols immediately around a point
     */
    public List<T> findAt(IntPoint point)
    {
        // The probe quad is built from the point, (x+1, y) and (x+1, y+1), which limits the coarse
        // search to the cell at the point before the exact containment test below.
        Quad quad = new Quad(point.copy(), new IntPoint(point.getX() + 1, point.getY()), new IntPoint(point.getX() + 1, point.getY() + 1), new IntPoint(point.getX(), point.getY()));
        
        List<T> found = this.findInQuad(quad);
        List<T> filtered = new ArrayList<T>();
        Iterator<T> iterator = found.iterator();
        try
        {
            while (iterator.hasNext())
            {
                T candidate = iterator.next();
                if (GeometryUtils.quadContainsInt(candidate.getQuad(), point.copy()))
                {
                    filtered.add(candidate);
                }
            }
        }
        finally
        {
            // The iterator is released only when it implements Releasable, and the finally block
            // does this even if a containment test throws.
            if (TypeHelper.isInstance(iterator, Releasable.class))
            {
            	((Releasable)iterator).release();
            }
        }
        return filtered;
    }
    
    /**
     * Query for all symbols that are within or lightly touching the quad of the given item
     */
    public List<T> findAround(T item)
    {
        return this.findInQuad(item.getQuad());
    }
    
    public void clear()
    {
        // Clearing keeps the store object, so later adds append to it instead of creating a new
        // one.
        if (null != this.index)
        {
            this.index.clear();
        }
    }
    
    /**
     * toArray yields Object[], so this goes through the unchecked wrapAll overload.
     */
    public void addAll(List<T> items)
    {
        this.addItems(items.toArray());
    }
    
    public void addItems(T[] items)
    {
        List<IndexEntry> newEntries = this.wrapAll(items);
        
        if (null == this.index)
        {
            this.index = new CollectionStore<IndexEntry>(newEntries);
        }
        else
        {
            this.index.append(newEntries);
        }
    }
    
    
    public void addItems(Object[] items)
    {
        List<IndexEntry> newEntries = this.wrapAll(items);
        
        if (null == this.index)
        {
            this.index = new CollectionStore<IndexEntry>(newEntries);
        }
        else
        {
            this.index.append(newEntries);
        }
    }
    
    
    public QuadIndex(List<T> symbols)
    {
        addAll(symbols);
    }
    

    public QuadIndex(T[] symbols)
    {
        this.addItems(symbols);
    }

    public QuadIndex()
    {
    }
}
