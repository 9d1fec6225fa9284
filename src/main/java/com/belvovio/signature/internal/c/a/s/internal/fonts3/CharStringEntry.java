/*
 * Holds a name with a list of offsets and a list of indices. The constructor stores the lists it
 * is given as they are, and only the name and the offsets have getters.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.slides.Collections.Generic.List;

public class CharStringEntry {

    private final String name;
    private final List<Long> offsets;
    private final List<Integer> indices;

    public final List<Long> getOffsets() {
        return this.offsets;
    }

    public final String getName() {
        return this.name;
    }

    public CharStringEntry(String name, List<Long> offsets, List<Integer> indices) {
        this.name = name;
        this.offsets = offsets;
        this.indices = indices;
    }
}
