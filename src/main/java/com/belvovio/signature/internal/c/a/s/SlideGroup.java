/*
 * Holds a slide group's fixed id and name together with a mutable list of its slides.
 */
package com.belvovio.signature.internal.c.a.s;

import com.belvovio.signature.internal.slides.Collections.Generic.List;

class SlideGroup {
    private final long id;
    private final String name;
    private final List<IBaseSlide> slides = new List<IBaseSlide>();

    public SlideGroup(long id, String name) {
        this.id = id;
        this.name = name;
    }

    public final long getId() {
        return id;
    }

    public final String getName() {
        return name;
    }

    /**
     * Returns the list itself, so callers add and remove slides through it.
     */
    public final List<IBaseSlide> getSlides() {
        return slides;
    }
}
