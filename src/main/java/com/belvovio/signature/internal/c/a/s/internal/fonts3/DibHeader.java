/*
 * Applies one feature's lookups to a glyph run as an item callback. accept turns a feature-list
 * index into a feature and marks the run with it. It then resolves each of the feature's lookup
 * indices through the glyph lookup, under the fixed lookupIndex, and applies them in the feature's
 * order.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;

public class DibHeader implements ItemCallback {
    private final RecordTable2 featureList;
    private final int lookupIndex;
    private final GlyphLookup glyphLookup;

    public DibHeader(RecordTable2 featureList, int lookupIndex, GlyphLookup glyphLookup) {
        // A null feature list is rejected here at construction rather than at the first accept
        // call; glyphLookup is not checked.
        if (featureList == null) {
            throw new ArgumentNullException("FeatureList");
        }

        this.featureList = featureList;
        this.lookupIndex = lookupIndex;
        this.glyphLookup = glyphLookup;
    }

    @Override
    public final void accept(int index, GlyphRun value) {
        this.applyFeature(this.featureList.getEntry(index), value);
    }

    private void applyFeature(FeatureTable feature, GlyphRun glyphRun) {
        if (feature == null) {
            throw new ArgumentNullException("Feature");
        }

        glyphRun.applyFeature(feature);

        Integer[] featureIndex = feature.getLookupIndices();
        for (int i : featureIndex) {

            try {
                // Each index is masked to 16 bits, so a stored value of -1 becomes 65535.
                Lookup lookup = this.glyphLookup.getGlyph(this.lookupIndex, i & 0xffff);
                lookup.apply(glyphRun);
            } catch (RuntimeException e) {
                // a lookup that fails is skipped
            }
        }
    }
}
