/*
 * Typed wrapper over CollectionBase that stores Marker segments of one figure, reads them back by
 * index with a cast, and tests whether a segment of an exact runtime type is present.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.slides.Collections.CollectionBase;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.TypeInfo2;

import java.util.Iterator;

public class GlyphPathCollection extends CollectionBase
{
    public final void addSegment( Marker segment )
    {
        getInnerList().addItem(segment);
    }

    public final Marker getSegment( int index )
    {
        return ( Marker )getInnerList().get_Item( index );
    }

    @Override
    public Object get_Item( int index )
    {
        // Indexed reads through the base API also go through the Marker cast.
        return getSegment( index );
    }

    public final boolean containsKind( TypeInfo2 kind )
    {
        Iterator iterator = getInnerList().iterator();
        try
        {
            while ( iterator.hasNext() )
            {
                Marker segment = (Marker)iterator.next();
                // Types are compared by identity, so a subclass of kind does not match. The
                // finally block disposes the iterator both on the early return and after a full
                // scan.
                if ( ObjectUtils.getType( segment ) == kind )
                    return true;
            }
        }
        finally 
        {
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
                ((IDisposable)iterator).dispose();
        }
        return false;
    }
}
