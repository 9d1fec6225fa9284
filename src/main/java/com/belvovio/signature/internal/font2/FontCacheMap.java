/*
 * Holds two separate caches, each mapping a Long key to a Dictionary<Integer, Point3>, and folds
 * another instance into this one. The getters and setters hand out and replace the dictionaries
 * themselves, so callers can fill them directly. merge applies the same add-if-absent rule first
 * to the primary cache, then to the secondary cache.
 */
package com.belvovio.signature.internal.font2;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.drawing8.Point3;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;

import java.util.Iterator;

public class FontCacheMap
{
    public final Dictionary<Long, Dictionary<Integer, Point3> > getPrimaryCache()  {
        return _primaryCache;
    }
    
    public final void setPrimaryCache(Dictionary<Long, Dictionary<Integer, Point3> > value) {
        _primaryCache = value;
    }
    
    /**
     * Created when the instance is built, so both caches start non-null until a setter replaces
     * them.
     */
    private Dictionary<Long, Dictionary<Integer, Point3> > _primaryCache =
        new Dictionary<Long, Dictionary<Integer, Point3> >();
    
    public final Dictionary<Long, Dictionary<Integer, Point3> > getSecondaryCache()   {
        return _secondaryCache;
    }
    
    public final void setSecondaryCache(Dictionary<Long, Dictionary<Integer, Point3> > value) {
        _secondaryCache = value;
    }
    
    private Dictionary<Long, Dictionary<Integer, Point3> > _secondaryCache =
        new Dictionary<Long, Dictionary<Integer, Point3> >();

    /**
     * A key already present here keeps its own inner dictionary, and the other's dictionary for
     * that key is ignored rather than combined. For example, if both hold key 5 and only the other
     * holds key 7, entry 5 stays as it is and 7 is added. A null argument does nothing.
     */
    public final void merge(FontCacheMap other) {
        if (other == null) {
            return;
        }
        
        Iterator<KeyValuePair<Long, Dictionary<Integer, Point3> > > iterator = other.getPrimaryCache().iterator();
        try
        {
            while (iterator.hasNext()) {
                KeyValuePair<Long, Dictionary<Integer, Point3> > cache = iterator.next();
                
                if (!getPrimaryCache().containsKey(cache.getKey())) {
                    getPrimaryCache().addItem(cache.getKey(), cache.getValue());
                }
            }
        }
        finally
        {
            // The iterator is disposed only when it implements IDisposable, and the finally block
            // runs even if adding an entry throws.
            if (TypeHelper.isInstance(iterator, IDisposable.class))
            {
                ((IDisposable) iterator).dispose();
            }
        }
        
        iterator = other.getSecondaryCache().iterator();
        try
        {
            while (iterator.hasNext()) {
                KeyValuePair<Long, Dictionary<Integer, Point3> > cache = iterator.next();
                
                if (!getSecondaryCache().containsKey(cache.getKey())) {
                    getSecondaryCache().addItem(cache.getKey(), cache.getValue());
                }
            }
        }
        finally
        {
            if (TypeHelper.isInstance(iterator, IDisposable.class))
            {
                ((IDisposable) iterator).dispose();
            }
        }
    }
}
