/*
 * Holds font faces in a two-kind by four-slot grid and lazily turns each slot's face data into a
 * loaded font. For each slot, kind 1 data is preferred; kind 0 data is unwrapped before use.
 * resolve loads every slot and gives slots that hold the same font name and style one shared
 * merged font. put, merge and copy all clear the cache, so the next fontAt or firstFont call
 * resolves again.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.ext.office.words.internal.FontFactory;
import com.belvovio.signature.internal.ext.office.words.internal.LoadedFont;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;
import com.belvovio.signature.internal.ext.office.words.internal.SystemUtil;

import java.util.ArrayList;

final class FontSlots {
    /**
     * True once resolvedFonts matches the current faces; reset clears it.
     */
    private boolean resolved;
    private FontFace[][] faces; // indexed by [kind][slot]
    /**
     * One entry per slot, null where the slot has no data or its loading failed.
     */
    private LoadedFont[] resolvedFonts;

    FontSlots() {
        resolvedFonts = new LoadedFont[4];
        faces = new FontFace[2][];
        for (int kind = 0; kind < 2; kind++) {
            faces[kind] = new FontFace[4];
        }
    }

    /**
     * Each row array is copied, but the FontFace objects are shared; the copy starts unresolved.
     */
    final FontSlots copy() {
        FontSlots copy = new FontSlots();
        for (int kind = 0; kind < faces.length; kind++) {
            FontFace[] source = faces[kind];
            FontFace[] target = new FontFace[source.length];
            System.arraycopy(source, 0, target, 0, source.length);
            copy.faces[kind] = target;
        }
        copy.reset();
        return copy;
    }

    /**
     * A face from other fills an empty slot, or replaces a resolved face with an unresolved one.
     * In every other case the existing face stays.
     */
    final void merge(FontSlots other) {
        for (int kind = 0; kind < 2; kind++) {
            FontFace[] source = other.faces[kind];
            for (int sif = 0; sif < 4; sif++) {
                if ((source[sif]) != null &&
                        (faces[kind][sif] == null ||
                                (faces[kind][sif]).isResolved() && !(source[sif]).isResolved())) {
                    faces[kind][sif] = source[sif];
                }
            }
        }
        reset();
    }

    final FontFace[] row(int kind) {
        return faces[kind];
    }

    final FontFace face(int kind, int sif) {
        return faces[kind][sif];
    }

    /**
     * The face's own kind and sif choose the cell, and any face already there is overwritten.
     */
    final void put(FontFace face) {
        faces[face.getKind()][face.getSif()] = face;
        reset();
    }

    /**
     * sif must be 0 to 3; the result is null where nothing loaded.
     */
    final LoadedFont fontAt(int sif) {
        resolve();
        return resolvedFonts[sif];
    }

    /**
     * Returns the lowest slot's loaded font, or null when all four slots are empty.
     */
    final LoadedFont firstFont() {
        resolve();
        for (LoadedFont font : resolvedFonts) {
            if (font != null) {
                return font;
            }
        }
        return null;
    }

    private void reset() {
        resolved = false;
        for (int index = 0; index < 4; index++) {
            resolvedFonts[index] = null;
        }
    }

    /**
     * Slots are settled in order 0, 1, 2, 3, and a later slot already filled by merging is
     * skipped. For example, if slots 0 and 2 hold the same font name and style, both get one
     * merged font and slot 2's own step does nothing. Slot 1 is compared only with slot 3.
     */
    private void resolve() {
        if (resolved) {
            return;
        }
        resolved = true;

        LoadedFont[] nonEastAsian = new LoadedFont[4];
        nonEastAsian[0] = loadFont(dataFor(0));
        nonEastAsian[1] = loadFont(dataFor(1));
        nonEastAsian[2] = loadFont(dataFor(2));
        nonEastAsian[3] = loadFont(dataFor(3));

        if (nonEastAsian[0] != null) {
            resolvedFonts[0] = nonEastAsian[0];
            // Slots holding the same font as slot 0 share one merged font.
            linkFonts(nonEastAsian, 0, 1, 2, 3);
        }
        if (resolvedFonts[1] == null && nonEastAsian[1] != null) {
            resolvedFonts[1] = nonEastAsian[1];
            linkFonts(nonEastAsian, 1, 3);
        }
        if (resolvedFonts[2] == null && nonEastAsian[2] != null) {
            resolvedFonts[2] = nonEastAsian[2];
            linkFonts(nonEastAsian, 2, 3);
        }
        if (resolvedFonts[3] == null && nonEastAsian[3] != null) {
            resolvedFonts[3] = nonEastAsian[3];
        }

        // A merged font shared by several slots is marked once for each slot.
        for (LoadedFont font : resolvedFonts) {
            if (font != null) {
                font.setResolved(true);
            }
        }
    }

    /**
     * Either slot being empty gives false; otherwise the full font name and the style must both
     * match.
     */
    private static boolean sameFont(LoadedFont[] fonts, int s1, int s2) {
        LoadedFont first = fonts[s1];
        LoadedFont second = fonts[s2];
        if (first == null || second == null) {
            return false;
        }
        return StringUtil2.equals(first.getFullFontName(), second.getFullFontName()) &&
                first.getStyle() == second.getStyle();
    }

    /**
     * When no other slot matches, the root keeps the unmerged font the caller already stored.
     * Otherwise one merged font is built from the group and assigned to the root and to every
     * matching slot.
     */
    private void linkFonts(LoadedFont[] fonts, int root, int... others) {
        ArrayList<Integer> group = new ArrayList<Integer>();
        group.add(root);
        for (int other : others) {
            if (sameFont(fonts, root, other)) {
                group.add(other);
            }
        }
        if (group.size() <= 1) {
            return;
        }

        ArrayList<LoadedFont> parts = new ArrayList<LoadedFont>();
        for (int slot : group) {
            parts.add(fonts[slot]);
        }

        LoadedFont merged = FontFactory.merge(parts);
        resolvedFonts[root] = merged;
        for (int slot : group) {
            resolvedFonts[slot] = merged;
        }
    }

    /**
     * Kind 1 data is returned as is; kind 0 data is passed through SystemUtil.unwrap. If neither
     * has data, the result is null.
     */
    final byte[] dataFor(int sif) {
        FontFace exp = face(1, sif);
        if (exp != null && exp.getData() != null) {
            return exp.getData();
        }
        FontFace cloud = face(0, sif);
        return cloud != null && cloud.getData() != null ? SystemUtil.unwrap(cloud.getData()) : null;
    }

    /**
     * Null data or any exception while loading yields null, so one bad font leaves its slot empty
     * instead of stopping resolve.
     */
    private static LoadedFont loadFont(byte[] fontData) {
        if (fontData == null) {
            return null;
        }
        try {
            return new FontFactory().load(fontData, null);
        } catch (Exception fontError) {
            return null;
        }
    }
}
