package com.belvovio.signature.internal.patchmatch;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.utilities.Pair;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

/**
 Builder of source/destination area mapping
 
*/
public class AreaMapBuilder {
    private boolean initialized;

    /**
     Map state
     
    */
    private boolean getInitialized() {
        return this.initialized;
    }

    private void setInitialized(boolean value) {
        this.initialized = value;
    }

    private Area2 destArea;

    private Area2 getDestArea() {
        return this.destArea;
    }

    private void setDestArea(Area2 value) {
        this.destArea = value;
    }

    private Area2 sourceArea;

    private Area2 getSourceArea() {
        return this.sourceArea;
    }

    private void setSourceArea(Area2 value) {
        this.sourceArea = value;
    }

    private Area2 ignoreArea;

    private Area2 getIgnoreArea() {
        return this.ignoreArea;
    }

    /**
     Constructor
     
    */
    public AreaMapBuilder() {
        this.setInitialized(false);
    }

    /**
     Mapping
     
    
     @param destination the destination area
     @param source the source
     @return AreaMapBuilder instance
    */
    public final AreaMapBuilder setMapping(Area2 destination, Area2 source) {
        if (destination == null) {
            throw new ArgumentNullException("destArea");
        }
        if (source == null) {
            throw new ArgumentNullException("sourceArea");
        }

        // Both areas must be non-empty. Calling this again replaces them but keeps any earlier
        // ignore area.
        if (destination.isEmpty() || source.isEmpty()) {
            throw new com.belvovio.signature.internal.c.a.i.internal.Exceptions.Exception("Empty area");
        }

        this.setDestArea(destination);
        this.setSourceArea(source);

        // Set only after validation, so a rejected first call leaves the builder uninitialized
        // until a valid one.
        this.setInitialized(true);
        return this;
    }

    /**
     Specifies area excluded from the source area
     
    
     @param area the ignored area
     @return AreaMapBuilder instance
    */
    public final AreaMapBuilder setIgnoreArea(Area2 area) {
        if (!this.getInitialized()) {
            throw new com.belvovio.signature.internal.c.a.i.internal.Exceptions.Exception("Map is not initialized");
        }

        if (area == null) {
            throw new ArgumentNullException("ignoreArea");
        }

        if (area.isEmpty()) {
            throw new com.belvovio.signature.internal.c.a.i.internal.Exceptions.Exception("Empty area");
        }

        // The ignore area is checked against the source as it is now; a later setMapping is not
        // rechecked. An area that removes the whole source is rejected and leaves the previous
        // ignore area in place.
        if (this.getSourceArea().exclude(area).isEmpty()) {
            throw new com.belvovio.signature.internal.c.a.i.internal.Exceptions.Exception("Area removed");
        }

        this.ignoreArea = area;

        return this;
    }

    /**
     Removes area from destination area. Default behavior is that error raised when last destination area reduced to empty area
     
    
     @param area the removed area
     @return AreaMapBuilder instance
    */
    protected final AreaMapBuilder reduceArea(Area2 area) {
        return this.reduceArea(area, false);
    }

    /**
     Removes area from destination area
     
    
     @param area the removed area
     @param allowRemoved determines whether it is allowed to remove all destination mappings
     @return AreaMapBuilder instance
    */
    public final AreaMapBuilder reduceArea(Area2 area, boolean allowRemoved) {
        if (!this.getInitialized()) {
            throw new com.belvovio.signature.internal.c.a.i.internal.Exceptions.Exception("Map is not initialized");
        }

        if (area == null) {
            throw new ArgumentNullException("reduceArea");
        }

        if (area.isEmpty()) {
            throw new com.belvovio.signature.internal.c.a.i.internal.Exceptions.Exception("Empty area");
        }

        // Reductions accumulate: each call removes from the result of the previous ones.
        Area2 reduced = this.getDestArea().remove(area);

        // With allowRemoved the destination may become empty, and build then maps an empty
        // destination.
        if (reduced.isEmpty() && !allowRemoved) {
            throw new com.belvovio.signature.internal.c.a.i.internal.Exceptions.Exception("Area removed");
        }

        this.setDestArea(reduced);

        return this;
    }

    /**
     Builds mapping
     
    
     @return AreaMap the result mapping
    */
    public final AreaMap build() {
        if (!this.getInitialized()) {
            throw new com.belvovio.signature.internal.c.a.i.internal.Exceptions.Exception("Map is not initialized");
        }

        List<Pair<Area2, Area2>> pairs = new List<Pair<Area2, Area2>>();

        Area2 exCldr = this.getSourceArea();

        // setIgnoreArea never stores an empty area, so in practice this only skips when none was
        // set.
        if (this.getIgnoreArea() != null && !this.getIgnoreArea().isEmpty()) {
            exCldr = exCldr.exclude(this.getIgnoreArea());
        }

        // Destination goes first and the filtered source second. AreaMap unions the firsts and
        // sizes its index arrays by this order. The builder always yields a single pair.
        pairs.insertItem(0, new Pair<Area2, Area2>(this.getDestArea(), exCldr));

        return new AreaMap((Pair[]) pairs.toArray(new Pair[0]));
    }
}
