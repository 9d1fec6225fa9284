/*
 * Applies one lookup to a glyph run by trying its subtables at each glyph position. The subtables
 * array is filled lazily by the subclass's loadSubtables on the first apply or applyRange call;
 * applyAt does not load it, so it must follow one of those calls. Positions are passed as a
 * one-element int array so that subtables can move the cursor. A glyph is skipped when the lookup
 * header's ignore flags match its GDEF glyph class.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

abstract class AbstractLookupSubtable implements LookupSubtable {
    protected LayoutTable lookup;
    protected LookupAction[] subtables;
    protected int lookupIndex;

    AbstractLookupSubtable(LayoutTable lookup, int lookupIndex) {
        this.lookup = lookup;
        this.lookupIndex = lookupIndex;
    }

    protected abstract void loadSubtables();

    @Override
    public boolean applyRange(GlyphRun2 glyphRun, int[] idx, int length) {
        if (subtables == null) {
            loadSubtables();
        }

        boolean flag = false;
        // Clamps the end so that positions past the run are never visited; for example, a length
        // of 10 on a 6-glyph run stops at index 6.
        if (length > glyphRun.getLength()) {
            length = glyphRun.getLength();
        }

        // When applyAt succeeds the cursor is not advanced here, so the matching subtable must
        // move idx[0] itself for the loop to progress.
        while (idx[0] < length) {
            if (applyAt(glyphRun, idx)) {

                flag = true;
                continue;
            }
            idx[0]++;
        }

        return flag;
    }

    @Override
    public boolean apply(GlyphRun2 glyphRun) {
        if (subtables == null) {
            loadSubtables();
        }

        boolean flag = false;

        int i = 0;
        while (i < glyphRun.getLength()) {
            // A fresh holder for each position lets applyAt report where the next position starts;
            // i takes that value before the match is checked.
            int[] idx = {i};
            boolean applied = applyAt(glyphRun, idx);
            i = idx[0];
            if (applied) {
                flag = true;
            } else {
                i++;
            }
        }

        return flag;
    }

    @Override
    public boolean applyAt(GlyphRun2 glyphRun, int[] idx) {

        // Under a layout plan tagged "rphf", a glyph whose flags hold every bit of the converted
        // mask is left untouched.
        if (glyphRun.getLayoutPlan() != null && StringHelper.areEqual(glyphRun.getLayoutPlan().getTag(), "rphf")) {

            if ((~glyphRun.getGlyph(idx[0]).getFlags() & TypeConverter.toLongValue(4L, 10)) == 0L) {
                return false;
            }
        }

        if (shouldSkip(glyphRun.getGlyph(idx[0]).getGlyphId(), glyphRun)) {
            return false;
        }

        // The first subtable that applies wins, and later ones are not tried at this position.
        for (int i = 0; i < lookup.getLookups().size(); i++) {


            if (this.subtables[i].applyAt(glyphRun, idx)) {
                return true;
            }
        }

        return false;
    }

    protected boolean shouldSkip(GlyphId glyphId, GlyphRun2 run) {


        // Class 1 follows the header's ignore-base flag, class 2 the ignore-ligature flag, class 3
        // defers to LayoutUtils with the GDEF table, and any other class is never skipped.
        switch (GdefTable.toGlyphClass(run.getFont().getContext().getGdef().getGlyphClassDef().getGlyphClass(glyphId))) {

            case 1:

                if (lookup.getLookupHeader().isIgnoreBaseGlyphs()) {
                    return true;
                } else {
                    return false;
                }


            case 2:

                if (lookup.getLookupHeader().isIgnoreLigatures()) {
                    return true;
                } else {
                    return false;
                }


            case 3:

                return LayoutUtils.shouldSkipGlyph(glyphId, run.getFont().getContext().getGdef(), lookup, lookup.getLookupHeader());

            default:
                return false;
        }
    }
}
