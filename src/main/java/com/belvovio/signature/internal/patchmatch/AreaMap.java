package com.belvovio.signature.internal.patchmatch;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.aggregates.Query;
import com.belvovio.signature.internal.c.a.i.internal.arrays.ArrayAdapter;
import com.belvovio.signature.internal.c.a.i.internal.delegates.Delegates;
import com.belvovio.signature.internal.graphics.IntRect;
import com.belvovio.signature.internal.c.a.i.internal.mixing.ArrayMixer;
import com.belvovio.signature.internal.c.a.i.internal.utilities.Pair;

/**
 Non-rectangular source/destination area mapping.
 This defines the available corresponses (Area2 object pairs) for patches (source to destination) in the image.
 
*/
public class AreaMap {
    private Area2 result;

    /**
     Gets mapping result (as a single Area2 object)
     
    
    
    */
    public final Area2 getResult() {
        return this.result;
    }

    public final void setResult(Area2 value) {
        this.result = value;
    }

    private Pair<Area2, Area2>[] areaPairs;

    /**
     Initial area mappings
     
    */
    private Pair<Area2, Area2>[] getAreaPairs() {
        return this.areaPairs;
    }

    private void setAreaPairs(Pair<Area2, Area2>[] value) {
        this.areaPairs = value;
    }

    /**
     Constructor
     
    
     @param areas Areas mappings
    */
    public AreaMap(Pair<Area2, Area2>[] areas) {
        if (areas == null) {
            throw new ArgumentNullException("areas");
        }

        // Both sides of every pair must be non-null. A null element itself fails with a
        // NullPointerException on getFirst rather than ArgumentNullException.
        for (Pair areaPair : areas) {
            if (areaPair.getFirst() == null || areaPair.getSecond() == null) {
                throw new ArgumentNullException();
            }
        }

        // The array is stored as given; computeMapping works on a clone of it.
        this.areaPairs = areas;
        // Union of all destination areas
        this.result = Query.from(Area2.class, ArrayAdapter.adapt(areas)).aggregate(Area2.EMPTY,
                new Delegates.Accumulator<Area2, Pair<Area2, Area2>, Area2>() {
            @Override
            public Area2 get(Area2 union, Pair<Area2, Area2> areaPair) {
                // The first of each pair is the destination. An empty array leaves the result as
                // Area2.EMPTY.
                return union.union(areaPair.getFirst());
            }
        }, new Delegates.Selector2<Area2, Area2>() {
            @Override
            public Area2 get(Area2 area) {
                // The accumulated union is returned unchanged.
                return area;
            }
        });
    }

    /**
     Computes mapping rows/columns (source/destination) indices from mapping
     
    
     @param firstDiff passed when filling the destination (column) indices
     @param multiplier passed when filling the source (row) indices
     @param ena passed when filling both index arrays
     @return array of found neighborhoods
    */
    public final Neighborhood[] computeMapping(int firstDiff, int multiplier, boolean ena) {
        // Cloned so that whatever the mixing below does to the array cannot change the stored
        // pairs between calls.
        Pair[] areaPairs = this.getAreaPairs().clone();

        ArrayMixer.mixCoordinatesPairs(areaPairs);

        Neighborhood[] neighborhoods = new Neighborhood[areaPairs.length];

        for (int offset = 0; offset < areaPairs.length; offset++) {
            Pair pair = areaPairs[offset];
            Neighborhood neighborhood = new Neighborhood();
            // Column indices are sized by the destination width and filled with firstDiff. Row
            // indices are sized by the source width and filled with multiplier. The region is the
            // source bounds.
            neighborhood.setColIndices(new int[((Area2) pair.getFirst()).getWidth()]);
            neighborhood.setRowIndices(new int[((Area2) pair.getSecond()).getWidth()]);
            neighborhood.setRegion(((Area2) pair.getSecond()).getBounds());

            ((Area2) pair.getFirst()).fillIndices(neighborhood.getColIndices(), firstDiff, ena);
            ((Area2) pair.getSecond()).fillIndices(neighborhood.getRowIndices(), multiplier, ena);

            neighborhoods[offset] = neighborhood;
        }

        // One neighborhood per pair, in mixed order; the array is empty when no pairs were given.
        return neighborhoods;
    }

    /**
     Gets result's width
     
    */
    public final int getWidth() {
        // Width and bounds describe the union of destinations, not of sources.
        return this.result.getWidth();
    }

    /**
     Gets bounding IntRect object
     
    */
    public final IntRect getBounds() {
        return this.result.getBounds();
    }
}
