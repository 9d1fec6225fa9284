/*
 * Holds a hatch boundary's paths, name list, boundary count and flags as plain fields behind the
 * HatchData accessors. The constructor allocates both lists, so setBoundaryCount can reserve
 * capacity in names. That call adds no entries, and the count is stored separately, so it does not
 * follow names.size().
 */
package com.belvovio.signature.internal.c.a.i.internal.hatch;

import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

/**
 * The HatchDefinition object.
 *
 */
public class HatchDefinition implements HatchData {

    /**
     * The collection of HatchPath objects.
     */
    @Override
    public final List<HatchPath> getPaths() {
        return paths;
    }

    @Override
    public final void setPaths(List<HatchPath> value) {
        paths = value;
    }

    /**
     * The collection of names.
     */
    @Override
    public final List<String> getNames() {
        return names;
    }

    @Override
    public final void setNames(List<String> value) {
        names = value;
    }

    private List<HatchPath> paths;
    private List<String> names;

    /**
     * The boundary count.
     */
    @Override
    public final int getBoundaryCount() {
        return count;
    }

    @Override
    public final void setBoundaryCount(int value) {
        count = value;
        // If setNames has stored null, this call throws a NullPointerException.
        names.setCapacity(value);
    }

    /**
     * The flags.
     */
    @Override
    public final int getFlags() {
        return flags;
    }

    @Override
    public final void setFlags(int value) {
        flags = value;
    }

    private int flags;

    private int count;

    /**
     * Initializes a new instance of the HatchDefinition class.
     */
    public HatchDefinition() {
        paths = new List<HatchPath>();
        names = new List<String>();
    }
}
