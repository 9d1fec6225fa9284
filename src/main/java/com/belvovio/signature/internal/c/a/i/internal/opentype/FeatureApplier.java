/*
 * Applies one OpenType feature to a glyph run. The feature is picked from the feature list by
 * position or by four-character tag, the run is given that feature through setLayout, and each of
 * the feature's lookup indices is then resolved in the lookup list for this applier's lookup kind
 * and applied in the order the feature lists them.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.ported.runtime.core.internal.Exceptions.ArgumentNullException;

class FeatureApplier implements FeatureAccessor {
    private FeatureList featureList;
    /**
     * Passed to every getLookup call, so one applier always resolves lookups of this single kind.
     */
    private int lookupKind;
    private LookupListReference lookupList;

    FeatureApplier(FeatureList list, int kind, LookupListReference lookups) {
        if (list == null) {
            throw new ArgumentNullException("parameter FeatureList must not be null");
        }

        featureList = list;
        lookupKind = kind;
        lookupList = lookups;
    }

    @Override
    public void applyFeatureAt(int index, GlyphRun2 glyphRun) {
        FeatureTable record = featureList.getFeature(index);
        applyFeature(record, glyphRun);
    }

    @Override
    public void applyFeatureByTag(String name, GlyphRun2 glyphRun) {
        FeatureTable record = featureList.findFeature(name);
        applyFeature(record, glyphRun);
    }

    private void applyFeature(FeatureTable record, GlyphRun2 glyphRun) {
        // Reached when findFeature finds no matching tag, so an unknown tag throws instead of
        // leaving the run unchanged.
        if (record == null) {
            throw new ArgumentNullException("parameter Feature must not be null");
        }

        glyphRun.setLayout(record);

        for (int lookupIndex : record.getLookupIndices()) {
            lookupList.getLookup(lookupKind, com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper.castToInt(Integer.valueOf(lookupIndex), 8))
                    .apply(glyphRun);
        }
    }
}
