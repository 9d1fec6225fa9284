/*
 * Keeps font descriptors in insertion order and combines them: getCombinedName joins their family
 * names and getUnionBounds merges their bounds into one rectangle. Both walk the list again on
 * each call, so descriptors added later are included.
 */
package com.belvovio.signature.internal.c.a.s.internal.shading;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;

import java.util.Iterator;

/**
 * Text run collection.
 */
public class RunCollection {
    /**
     * The runs
     */
    private final List<FontDescriptor> runs = new List<>();

    public final FontDescriptor[] getRuns() {
        return runs.toArray(new FontDescriptor[0]);
    }

    /**
     * Gets the name of the combined.
     */
    public final String getCombinedName() {
        TextBuilder2 name = new TextBuilder2();
        Iterator iterator = runs.iterator();
        try {
            while (iterator.hasNext()) {
                // No separator is added, so names "Ab" and "Cd" combine into "AbCd"; with no runs
                // the result is empty.
                name.append(((FontDescriptor) iterator.next()).getFamilyName());
            }
        } finally {
            if (TypeHelper.is(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }

        return name.toString();
    }

    /**
     * Gets the union bounds.
     */
    public final RectangleF2 getUnionBounds() {
        // EMPTY is a sentinel: the first bounds replace it instead of being unioned, so an empty
        // collection returns EMPTY.
        RectangleF2 unionBbox = RectangleF2.EMPTY.copy();
        Iterator iterator = runs.iterator();
        try {
            while (iterator.hasNext()) {
                final RectangleF2 bb = ((FontDescriptor) iterator.next()).getBounds().copy();
                (RectangleF2.isEqual(unionBbox, RectangleF2.EMPTY) ? bb : RectangleF2.unionOf(unionBbox.copy(), bb.copy())).copyTo(unionBbox);
            }
        } finally {
            if (TypeHelper.is(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }

        return unionBbox;
    }

    /**
     * Adds the run.
     *
     * @param run The run.
     */
    public final void addRun(FontDescriptor run) {
        // The same descriptor can be added more than once, and then it counts twice in the name
        // and the bounds.
        runs.addItem(run);
    }
}
