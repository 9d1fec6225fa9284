/*
 * Holds a table of ARGB colour entries and answers two kinds of question: index to colour through
 * getValue and getSegment, and colour to nearest index through getOffset and indexOf. The
 * nearest-index queries share a PaletteMapper2 built from the entries on first use. Constructors
 * accept raw ints or DrawingColor values, and fromSource copies another TileData's entries into a
 * new Palette. The boolean passed as empty is what isEmpty later reports.
 */
package com.belvovio.signature.internal.raster2;

import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.drawing.callbacks.TileData;
import com.belvovio.signature.internal.drawing4.DrawingColor;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

public final class Palette implements TileData {
    private final int[] entries;
    private PaletteMapper2 lookup;
    private final boolean readOnly;

    /**
     * A null array throws ArgumentNullException2; otherwise the array reference is stored as
     * given, not copied.
     */
    public Palette(int[] argb32Entries, boolean empty) {
        if (argb32Entries == null) {
            throw new ArgumentNullException2("argb32Entries");
        }

        this.entries = argb32Entries;
        this.lookup = null;

        this.readOnly = empty;
    }

    public Palette(int[] argb32Entries) {
        this(argb32Entries, false);
    }

    public Palette(DrawingColor[] colors, boolean empty) {
        this(ColorHelper.toArgbArray(colors), empty);
    }

    public Palette(DrawingColor[] colors) {
        this(colors, false);
    }

    @Override
    public final int getWidth() {
        return this.entries.length;
    }

    @Override
    public final int[] getOffsets() {
        // Returns a copy, so changing the result does not alter the palette's entries.
        final int[] result = new int[this.entries.length];
        System.arraycopy(this.entries, 0, result, 0, this.entries.length);
        return result;
    }

    public final DrawingColor[] getSegments() {
        final DrawingColor[] result = (DrawingColor[]) DotNetArray.toArray(DotNetArray.newArray(TypeHelper.typeOf(DrawingColor.class), this.entries.length));

        for (int i = 0; i < result.length; ++i) {
            // Each slot of the new array receives a copy of the colour converted from the matching
            // entry.
            DrawingColor.fromArgbInt(this.entries[i]).copyTo(result[i]);
        }

        return result;
    }

    @Override
    public final boolean isEmpty() {
        return this.readOnly;
    }

    /**
     * A null source gives null; otherwise the source's offsets are copied into a fresh array sized
     * by its getWidth.
     */
    public static Palette fromSource(TileData palette, boolean isReadOnly) {
        Palette p = null;

        if (palette != null) {
            final int[] arg32bEntries = new int[palette.getWidth()];
            DotNetArray.wrap(palette.getOffsets()).copyTo(DotNetArray.wrap(arg32bEntries), 0);

            p = new Palette(arg32bEntries, isReadOnly);
        }

        return p;
    }

    public static Palette fromSource(TileData palette) {
        // The flag defaults to the source's own isEmpty value, or false for a null source.
        return fromSource(palette, (palette != null) ? palette.isEmpty() : false);
    }

    public final int getOffset(int componentOffset) {
        this.ensureLookup();
        return this.lookup.findNearest(componentOffset);
    }

    public final int indexOf(DrawingColor color) {
        this.ensureLookup();
        return this.lookup.findNearest(color.getArgbInt());
    }

    public final int getValue(int componentValue) {
        // Valid indices run from 0 to entries.length - 1; e.g. with 16 entries, both 16 and -1
        // throw ArgumentOutOfRangeException2.
        if (componentValue < this.entries.length && componentValue >= 0) {
            return this.entries[componentValue];
        }

        throw new ArgumentOutOfRangeException2("index", "The specified index lies out of the entries length.");
    }

    public final DrawingColor getSegment(int componentValue) {
        return DrawingColor.fromArgbInt(this.getValue(componentValue));
    }

    // The nearest-color lookup is built lazily on first use.
    private void ensureLookup() {
        if (this.lookup != null) {
            return;
        }

        // Built once from entries and not rebuilt afterwards.
        this.lookup = new PaletteMapper2(this.entries);
    }
}
