package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;

/**
 * Allocates ids for one owner context.
 */
class IdAllocator {
    private SlideRenderContext owner;

    public SlideRenderContext getOwner() {
        return owner;
    }

    private int pendingIndex = -1;

    private Dictionary<Long, Object> objects;

    ///<summary>
    ///     Counter increased on each nextId call
    ///</summary>
    private long idCounter = 1;

    /// <param name="owner" type="SlideRenderContext">
    ///     The owner
    /// </param>
    IdAllocator(SlideRenderContext owner) {
        this.owner = owner;
        objects = new Dictionary<Long, Object>();
    }

    ///<summary>
    ///     Get next id
    ///</summary>
    long nextId() {
        // Pre-increment from a start of 1, so the first id returned is 2 and later ids only grow.
        return ++idCounter;
    }
}
