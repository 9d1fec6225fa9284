package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.array.StringFormatter;

/**
 * Base for matchers that apply one lookup to a glyph run. Subclasses supply buildMatchers, which
 * fills matchers with one rule per lookup entry; it runs on first use. matchFrom and matchAll scan
 * positions and call matchAt, which rejects glyphs the lookup flags say to skip and then tries
 * each rule in order.
 */
abstract class LookupMatcher implements GlyphRunMatcher {

    protected LayoutTable2 lookup;
    protected int subtableIndex;
    /**
     * Built lazily by buildMatchers; must hold at least as many rules as lookup.getEntries() has
     * entries.
     */
    protected LookupRule[] matchers;


    LookupMatcher(LayoutTable2 lookup, int subtableIndex) {
        this.lookup = lookup;
        this.subtableIndex = subtableIndex;
    }


    protected abstract void buildMatchers();


    @Override
    public boolean matchFrom(GlyphRun2 glyphs, int[] glyphPos, int ligCount) {
        // matchers are built once per lookup
        if (this.matchers == null) {
            this.buildMatchers();
        }

        boolean ret = false;

        // ligCount is the end position of the scan and is clamped to the glyph count.
        if (ligCount > glyphs.getGlyphCount()) {
            ligCount = glyphs.getGlyphCount();
        }

        // glyphPos is a one-element array so matchAt can move the position; a successful match
        // does not advance it here, so the rule must move glyphPos[0] forward or the loop tries
        // the same spot again.
        while (glyphPos[0] < ligCount) {
            if (this.matchAt(glyphs, glyphPos)) {
                ret = true;
            } else {
                glyphPos[0]++;
            }
        }

        return ret;
    }


    @Override
    public boolean matchAll(GlyphRun2 glyphs) {
        // matchers are built once per lookup
        if (this.matchers == null) {
            this.buildMatchers();
        }

        int j = 0;
        boolean ret = false;

        while (j < glyphs.getGlyphCount()) {
            // A fresh holder per step; its value after matchAt becomes the next start, and a
            // failed attempt steps forward by one.
            int[] matchPos = new int[] { j };
            boolean matched = this.matchAt(glyphs, matchPos);
            j = matchPos[0];
            if (matched) {
                ret = true;
            } else {
                j++;
            }
        }
        return ret;
    }


    @Override
    public boolean matchAt(GlyphRun2 glyphs, int[] i) {
        if (glyphs.getLayout() != null && StringFormatter.areEqual(glyphs.getLayout().getFeatureTag(), "rphf")) {
            // For the rphf feature, glyphs whose mask has the bit of value 4 set are rejected
            // before any rule is tried.
            if ((~glyphs.getGlyph(i[0]).getMask() & TypeHelper.castToUInt64(Long.valueOf(4L), 10)) == 0) {
                return false;
            }
        }

        if (this.shouldSkip(glyphs.getGlyph(i[0]).getGlyphId(), glyphs)) {
            return false;
        }

        // The first rule that matches wins; later rules are not tried.
        for (int g = 0; g < this.lookup.getEntries().size(); g++) {
            if (this.matchers[g].match(glyphs, i)) {
                return true;
            }
        }

        return false;
    }


    protected boolean shouldSkip(final GlyphId id, final GlyphRun2 run) {
        // Skipping follows the GDEF glyph class: class 1 when IgnoreBaseGlyphs is set, class 2
        // when IgnoreLigatures is set, class 3 as LookupHelper decides; any other class is never
        // skipped.
        switch (GdefTable.toGlyphClass(run.getFont().getFontProgram2().getGdef().getGlyphClassDef().getGlyphClass(id))) {
            case 1:
                if (this.lookup.getLookupFlags().isIgnoreBaseGlyphs()) {
                    return true;
                }
                break;
            case 2:
                if (this.lookup.getLookupFlags().isIgnoreLigatures()) {
                    return true;
                }
                break;
            case 3:
                return LookupHelper.shouldSkipGlyph(id, run.getFont().getFontProgram2().getGdef(), this.lookup,
                        this.lookup.getLookupFlags());
        }
        return false;
    }
}
